package com.alvozo.c;

import com.alvozo.gui.DocumentWindow;

import java.beans.PropertyChangeListener;

/**
 * The defaults for new views, the client's options and the active document window. Listeners
 * are told of <code>"changeActiveViewPanel"</code> (new value the window),
 * <code>"allViewPanelRemoved"</code> and changes of the view shown in the active window.
 */
public interface ToolContext
{
    /**
     * Store a view default; the value may be null.
     */
    void setProperty(Object key, Object value);

    Object getProperty(Object key);

    /**
     * Return the saved value of a view default.
     */
    Object getSavedValue(Object key);

    /**
     * Store an option.
     */
    void setString(String name, String value);

    /**
     * Return the option stored by <code>setString</code>, or null.
     */
    Object getOption(String name);

    /**
     * Return the active document window, or null.
     */
    DocumentWindow getActiveWindow();

    ViewState getViewState();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
