package com.alvozo.client;

import com.alvozo.c.ToolContext;
import com.alvozo.c.ViewState;
import com.alvozo.d.DocObject;
import com.alvozo.extra3d.doc3d.Doc3DView;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.gui.DocumentWindow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The client's tool context: the view defaults, the options and the active document window.
 * Each 3D model view shown gets the defaults it does not have yet. When the active window shows
 * another view, listeners receive <code>VIEW_CHANGED</code> with the new view.
 */
public class ViewPanelManager implements ToolContext
{
    /**
     * Name of the event fired when the active window shows another view.
     */
    public static final String VIEW_CHANGED = "activeViewChanged";

    private Map defaults = new HashMap();
    private Map options = new HashMap();
    private ViewState viewState = new ViewState(this);
    private DocumentWindow activeWindow;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private PropertyChangeListener windowListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            if (e.getPropertyName().equals("changeView"))
            {
                initView((DocObject) e.getNewValue());
                changeSupport.firePropertyChange(VIEW_CHANGED, null, e.getNewValue());
            }
        }
    };

    public ViewPanelManager()
    {
        // views start without autospin
        defaults.put(View3DProperty.AUTOSPIN, Boolean.FALSE);
    }

    public void setProperty(Object key, Object value)
    {
        defaults.put(key, value);
    }

    public Object getProperty(Object key)
    {
        return defaults.get(key);
    }

    /**
     * Return the saved view default, which is the current one.
     */
    public Object getSavedValue(Object key)
    {
        return defaults.get(key);
    }

    public void setString(String name, String value)
    {
        options.put(name, value);
    }

    public Object getOption(String name)
    {
        return options.get(name);
    }

    public DocumentWindow getActiveWindow()
    {
        return activeWindow;
    }

    public ViewState getViewState()
    {
        return viewState;
    }

    /**
     * Make <code>window</code> the active window (null when no window is left) and tell the
     * listeners.
     */
    public void setActiveWindow(DocumentWindow window)
    {
        if (activeWindow != null)
            activeWindow.removePropertyChangeListener(windowListener);
        activeWindow = window;
        if (window == null)
        {
            changeSupport.firePropertyChange("allViewPanelRemoved", null, null);
            return;
        }
        initView(window.getDocObject());
        window.addPropertyChangeListener(windowListener);
        changeSupport.firePropertyChange("changeActiveViewPanel", null, window);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Give a 3D model view the defaults it does not have yet.
     */
    private void initView(DocObject view)
    {
        if (!(view instanceof Doc3DView))
            return;
        for (Iterator i = defaults.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            if (entry.getValue() != null && view.getProperty(entry.getKey()) == null)
                view.setProperty(entry.getKey(), entry.getValue());
        }
    }
}
