package com.alvozo.gui;

import com.alvozo.c.PropertyStore;

/**
 * Chooses the popup menu of the document windows it accepts. The menu is built from the
 * commands the store lists under the menu's name.
 */
public abstract class ObjectFilter
{
    private String popupMenuName;

    public ObjectFilter(String popupMenuName, PropertyStore store)
    {
        this.popupMenuName = popupMenuName;
    }

    /**
     * Return true if the popup menu of this filter applies to the window.
     */
    public abstract boolean accepts(DocumentWindow window);

    public String getPopupMenuName()
    {
        return popupMenuName;
    }
}
