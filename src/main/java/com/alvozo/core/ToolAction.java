package com.alvozo.core;

import com.alvozo.c.ActiveTool;
import com.alvozo.c.ToolContext;
import com.alvozo.c.Toolbox;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * Command that makes its tool the active tool of the Toolbox. Listeners receive
 * <code>"active"</code> with TRUE when the tool becomes active and FALSE when another tool does.
 */
public class ToolAction extends AbstractAction
{
    private Toolbox toolbox;
    private ActiveTool tool;

    public ToolAction(ToolContext context, Toolbox toolbox, ActiveTool tool)
    {
        this.toolbox = toolbox;
        this.tool = tool;
        toolbox.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                fireState();
            }
        });
    }

    /**
     * Return the tool this command makes active.
     */
    public ActiveTool getTool()
    {
        return tool;
    }

    public void actionPerformed(ActionEvent e)
    {
        toolbox.setActiveTool(tool);
    }

    /**
     * A new listener learns at once whether the tool is active.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        super.addPropertyChangeListener(listener);
        fireState();
    }

    private void fireState()
    {
        firePropertyChange("active", null,
                           toolbox.getActiveTool() == tool ? Boolean.TRUE : Boolean.FALSE);
    }
}
