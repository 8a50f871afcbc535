package com.alvozo.client;

/**
 * Owner class of a group of commands; the 3D UI loads it by name and enables the commands that
 * belong to it.
 */
public class gr
{
}
