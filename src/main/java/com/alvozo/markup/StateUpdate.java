package com.alvozo.markup;

/**
 * Kept on a markup for the updater of its state.
 */
public class StateUpdate
{
}
