package com.alvozo.client;

import com.alvozo.c.ToolContext;
import com.alvozo.c.Toolbox;
import com.alvozo.c.ViewState;
import com.alvozo.d.DocObject;
import com.alvozo.gui.DocumentWindow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * Base of the view commands. It follows the view of the active window: on each change of the
 * window or of its view it sets <code>view</code>, calls <code>attach</code> and sets the enabled
 * state from <code>isAvailable</code>.
 */
public abstract class ToolBase extends AbstractAction
{
    protected ViewCafe viewCafe;
    protected ToolContext viewContext;
    protected ToolContext viewDefaults;
    protected ViewState viewState;
    protected DocObject view;
    protected DocObject activeDocument;
    protected DocumentWindow documentWindow;

    public ToolBase(ViewCafe client, Toolbox parent)
    {
        this(client.getToolContext(), parent);
        viewCafe = client;
    }

    public ToolBase(ToolContext context, Toolbox parent)
    {
        viewContext = context;
        viewDefaults = context;
        viewState = context.getViewState();
        context.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                String name = e.getPropertyName();
                if (name.equals("changeActiveViewPanel") || name.equals("allViewPanelRemoved")
                    || name.equals(ViewPanelManager.VIEW_CHANGED))
                    viewChanged();
            }
        });
    }

    private void viewChanged()
    {
        documentWindow = viewContext.getActiveWindow();
        view = (documentWindow == null) ? null : documentWindow.getDocObject();
        attach(view);
        setEnabled(isAvailable());
    }

    /**
     * Return true if the command can be used with the current view.
     */
    protected boolean isAvailable()
    {
        return view != null;
    }

    /**
     * Called with the new view of the active window (may be null).
     */
    protected void attach(DocObject viewer)
    {
        activeDocument = viewer;
    }

    /**
     * Show the command <code>group.item</code>, if there is one, as the current choice among the
     * commands of its group and class.
     */
    protected void fireCoreChange(String group, String item)
    {
        if (viewCafe != null)
            viewCafe.selectCommand(group + "." + item);
    }

    /**
     * Record <code>item</code> as the user's last choice in <code>group</code>.
     */
    protected void storeSetting(String group, String item)
    {
        viewContext.setString(group, item);
    }
}
