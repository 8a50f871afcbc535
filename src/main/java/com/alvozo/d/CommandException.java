package com.alvozo.d;

/**
 * Thrown when an action on a view fails.
 */
public class CommandException extends Exception
{
    public CommandException(String message)
    {
        super(message);
    }
}
