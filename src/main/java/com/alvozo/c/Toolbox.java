package com.alvozo.c;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the active mouse tool. Listeners are told of <code>"activeTool"</code> changes.
 */
public class Toolbox
{
    private ActiveTool activeTool;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public ActiveTool getActiveTool()
    {
        return activeTool;
    }

    /**
     * Deactivate the active tool and activate <code>tool</code> (may be null). A tool made
     * active again is deactivated and activated, so it binds to the current view.
     */
    public void setActiveTool(ActiveTool tool)
    {
        ActiveTool old = activeTool;
        if (old != null)
            old.deactivate();
        activeTool = tool;
        if (tool != null)
            tool.activate();
        changeSupport.firePropertyChange("activeTool", null, tool);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }
}
