package com.alvozo.client;

import com.alvozo.core.FlagStates;

import java.util.HashMap;
import java.util.Map;

/**
 * The tool panel: its tool bars, the UI mode (0 to 3, as ViewState) and the flags of the
 * predefined views, of which one at a time is raised.
 */
public class ToolPanel implements FlagStates
{
    private ToolBar[] toolBars = { new ToolBar(), new ToolBar(), new ToolBar() };
    private Map flags = new HashMap();
    private int mode;

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public ToolBar getToolBar(int index)
    {
        return toolBars[index];
    }

    /**
     * Raise or lower a flag; raising a view flag ("FrontView", ...) lowers the other view flags.
     */
    public void setFlag(String name, boolean on)
    {
        if (on && name.endsWith("View"))
            flags.clear();
        flags.put(name, on ? Boolean.TRUE : Boolean.FALSE);
    }
}
