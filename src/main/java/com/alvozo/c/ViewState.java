package com.alvozo.c;

import com.alvozo.d.DocObject;
import com.alvozo.extra3d.doc3d.Doc3D;
import com.alvozo.gui.DocumentWindow;

/**
 * The state of the view in the active window. Modes: 0 no view, 1 a view of a document that is
 * not 3D, 2 the "model" view of a 3D document, 3 another view of a 3D document.
 */
public class ViewState
{
    /**
     * How the view is displayed; "thumbnail" for a thumbnail view.
     */
    public String displayMode = "normal";

    /**
     * True while the view may not be changed.
     */
    public boolean locked = false;

    private ToolContext context;

    public ViewState(ToolContext context)
    {
        this.context = context;
    }

    /**
     * Return true if the active window is in the given mode.
     */
    public boolean isActiveMode(int mode)
    {
        return getMode() == mode;
    }

    /**
     * Return true if the active window shows a 3D document.
     */
    public boolean is3D()
    {
        DocumentWindow window = context.getActiveWindow();
        return window != null && window.getDocument() instanceof Doc3D;
    }

    private int getMode()
    {
        DocumentWindow window = context.getActiveWindow();
        if (window == null || window.getDocObject() == null)
            return 0;
        if (!(window.getDocument() instanceof Doc3D))
            return 1;
        DocObject view = window.getDocObject();
        if (view.getViewId().toString().equals("model"))
            return 2;
        return 3;
    }
}
