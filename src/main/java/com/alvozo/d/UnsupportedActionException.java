package com.alvozo.d;

/**
 * Thrown when a view does not support the requested action.
 */
public class UnsupportedActionException extends CommandException
{
    public UnsupportedActionException(String message)
    {
        super(message);
    }
}
