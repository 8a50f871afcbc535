package com.alvozo.core;

import com.alvozo.gui.DocumentWindow;
import com.alvozo.gui.ObjectFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup menu filters. Filters are added from the least to the most specific, so the menu of
 * the last filter that accepts a window is the one shown.
 */
public class PopupRegistry
{
    private List filters = new ArrayList();

    public void add(ObjectFilter filter)
    {
        filters.add(filter);
    }

    /**
     * Return the name of the popup menu for the window, or null when no filter accepts it.
     */
    public String getPopupMenuName(DocumentWindow window)
    {
        for (int i = filters.size() - 1; i >= 0; i--)
        {
            ObjectFilter filter = (ObjectFilter) filters.get(i);
            if (filter.accepts(window))
                return filter.getPopupMenuName();
        }
        return null;
    }
}
