package com.alvozo.d;

/**
 * A named action that can be performed on a view.
 */
public class ActionType
{
    private String name;

    public ActionType()
    {
        this("");
    }

    protected ActionType(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return name;
    }
}
