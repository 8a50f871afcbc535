package com.alvozo.client;

import java.util.HashMap;
import java.util.Map;

/**
 * A tool bar of the tool panel; it keeps the state of its toggles by name.
 */
public class ToolBar
{
    private Map toggles = new HashMap();

    public void setToggle(String name, boolean on)
    {
        toggles.put(name, on ? Boolean.TRUE : Boolean.FALSE);
    }
}
