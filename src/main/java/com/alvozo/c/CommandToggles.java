package com.alvozo.c;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;

/**
 * The check and enabled state of the menus and menu items, by label.
 */
public class CommandToggles
{
    private Map items = new HashMap();

    /**
     * Record the menu or menu item shown under <code>label</code>.
     */
    public void add(String label, JMenuItem item)
    {
        items.put(label, item);
    }

    /**
     * Check or uncheck the item; null unchecks it.
     */
    public void setSelected(String label, Boolean on)
    {
        JMenuItem item = (JMenuItem) items.get(label);
        if (item != null)
            item.setSelected(Boolean.TRUE.equals(on));
    }

    /**
     * Grey out the menu or item while <code>state</code> is true.
     */
    public void setMenuState(String label, boolean state)
    {
        setItemEnabled(label, !state);
    }

    public void setItemEnabled(String label, boolean enabled)
    {
        JMenuItem item = (JMenuItem) items.get(label);
        if (item != null)
            item.setEnabled(enabled);
    }
}
