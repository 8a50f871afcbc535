package com.alvozo.gui;

import com.alvozo.d.DocObject;
import com.alvozo.d.DocumentBase;
import com.alvozo.d.ViewId;
import com.alvozo.d.ViewableDoc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.util.List;

import javax.swing.JPanel;

/**
 * Window showing one view of a document. When it switches to another view it fires
 * <code>"changeView"</code> with the new view.
 */
public class DocumentWindow extends JPanel implements LayerManager
{
    private DocumentBase document;
    private DocObject view;
    private Component component;
    private MouseAdapter input;
    private boolean projectionMode;

    /**
     * Create the window for the view of the document; <code>input</code> receives the mouse
     * and wheel events of the view's component.
     */
    public DocumentWindow(DocumentBase document, DocObject view, MouseAdapter input)
    {
        super(new BorderLayout());
        this.document = document;
        this.input = input;
        setView(view);
    }

    /**
     * Return the view shown, or null.
     */
    public DocObject getDocObject()
    {
        return view;
    }

    /**
     * Return the user's name of the view; views opened by this client carry no name.
     */
    public String getViewName()
    {
        return null;
    }

    public DocumentBase getDocument()
    {
        return document;
    }

    public LayerManager getLayerManager()
    {
        return this;
    }

    /**
     * Return the layers of the view shown.
     */
    public List getLayers()
    {
        return view.getLayerList();
    }

    /**
     * Switch to the view of the document with the given id.
     */
    public void showView(ViewId id) throws Exception
    {
        DocObject newView = ((ViewableDoc) document).getCachedView(id, true);
        setView(newView);
        firePropertyChange("changeView", null, newView);
    }

    public void refreshView()
    {
        revalidate();
        repaint();
    }

    /**
     * Record whether the window shows a projection view of a 3D document.
     */
    public void setProjectionMode(boolean projectionMode)
    {
        this.projectionMode = projectionMode;
    }

    /**
     * Bring the window's controls up to date after a mode change.
     */
    public void updateControls()
    {
        refreshView();
    }

    private void setView(DocObject newView)
    {
        if (component != null)
        {
            component.removeMouseListener(input);
            component.removeMouseWheelListener(input);
            remove(component);
        }
        view = newView;
        component = view.getComponent();
        component.addMouseListener(input);
        component.addMouseWheelListener(input);
        add(component, BorderLayout.CENTER);
        refreshView();
    }
}
