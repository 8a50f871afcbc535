package com.alvozo.core;

/**
 * Client services shared by the markups.
 */
public class Services
{
    /**
     * Brings markups up to date after they change.
     */
    public static Updater updater = new Updater();
}
