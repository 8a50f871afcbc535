package com.alvozo.client;

/**
 * A print job of the client.
 */
public class PrintJob
{
    private static PrintJob current;

    /**
     * Return the running print job, or null when none runs.
     */
    public static PrintJob getCurrent()
    {
        return current;
    }
}
