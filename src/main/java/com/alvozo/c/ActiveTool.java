package com.alvozo.c;

/**
 * A mouse tool; the Toolbox holds the one that is active.
 */
public abstract class ActiveTool
{
    /**
     * Called by the Toolbox when the tool becomes the active one.
     */
    protected void activate()
    {
    }

    /**
     * Called by the Toolbox when another tool becomes the active one.
     */
    protected void deactivate()
    {
    }

    /**
     * Return the name of the tool, or null.
     */
    public String getToolName()
    {
        return null;
    }
}
