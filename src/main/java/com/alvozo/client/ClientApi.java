package com.alvozo.client;

import com.alvozo.gui.DocumentWindow;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Commands and queries of the client made by name.
 */
public class ClientApi
{
    /**
     * Invoke the command registered under <code>name</code>, with the name as action command.
     * An unknown name does nothing.
     */
    public void runCommand(ViewCafe cafe, String name)
    {
        Action action = cafe.getAction(name);
        if (action != null)
            action.actionPerformed(new ActionEvent(cafe, ActionEvent.ACTION_PERFORMED, name));
    }

    /**
     * Return the region shown by the active window (its view bounds), or null without a view.
     */
    public Object getViewedRegion(ViewCafe cafe)
    {
        DocumentWindow window = cafe.getViewPanelManager().getActiveWindow();
        if (window == null || window.getDocObject() == null)
            return null;
        return window.getDocObject().getBoundsInView();
    }
}
