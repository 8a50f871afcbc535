package com.alvozo.d;

/**
 * Thrown when a document cannot create the requested view.
 */
public class ViewCreationException extends Exception
{
    public ViewCreationException(String message)
    {
        super(message);
    }
}
