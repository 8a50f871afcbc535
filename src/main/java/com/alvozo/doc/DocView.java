package com.alvozo.doc;

import com.alvozo.d.DocFlags;
import com.alvozo.d.DocObject;
import com.alvozo.d.DocumentBase;
import com.alvozo.d.Renderer;
import com.alvozo.doc2d.layer.Layer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the views that show a list of 2D layers. Listeners receive <code>"viewProperty"</code>
 * events whose new value is the key that was set.
 */
public abstract class DocView implements DocObject
{
    protected DocumentBase doc;
    protected Map viewProperties;
    protected List layers;
    protected Map layerMap;
    protected Component component;
    protected PropertyChangeSupport changeSupport;
    /** Lock to hold while iterating over the renderers. */
    protected Object rendererLock;

    /** Renderers keyed by level, painted in ascending level order. */
    private TreeMap renderers;

    /**
     * Used by the copy methods of the subclasses.
     */
    protected DocView()
    {
        rendererLock = new Object();
        renderers = new TreeMap();
    }

    protected DocView(DocumentBase doc)
    {
        this();
        this.doc = doc;
        viewProperties = new Hashtable();
        layers = new LinkedList();
        layerMap = new HashMap();
        changeSupport = new PropertyChangeSupport(this);
    }

    public DocumentBase getDocument()
    {
        return doc;
    }

    public List getLayerList()
    {
        return layers;
    }

    public boolean supports(Object feature)
    {
        return false;
    }

    public Object getProperty(Object key)
    {
        return viewProperties.get(key);
    }

    /**
     * Store a view property and notify the listeners; a null value removes the property.
     */
    public void setProperty(Object key, Object value)
    {
        if (value == null)
            viewProperties.remove(key);
        else
            viewProperties.put(key, value);
        changeSupport.firePropertyChange("viewProperty", null, key);
    }

    public Map getViewProperties()
    {
        return viewProperties;
    }

    /**
     * Set each property of <code>map</code>; other properties are left alone.
     */
    public void setViewProperties(Map map)
    {
        for (Iterator i = map.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) i.next();
            setProperty(entry.getKey(), entry.getValue());
        }
    }

    public void updateViewProperties(Map map)
    {
        setViewProperties(map);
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
     * A renderer added at a level already in use replaces the one there.
     */
    public void addRenderer(Renderer renderer, int level)
    {
        synchronized (rendererLock)
        {
            renderers.put(new Integer(level), renderer);
        }
    }

    /**
     * Remove the first entry holding this renderer, compared by identity.
     */
    public void removeRenderer(Renderer renderer)
    {
        synchronized (rendererLock)
        {
            for (Iterator i = renderers.entrySet().iterator(); i.hasNext(); )
            {
                Map.Entry entry = (Map.Entry) i.next();
                if (entry.getValue() == renderer)
                {
                    renderers.remove(entry.getKey());
                    return;
                }
            }
        }
    }

    /**
     * Return the renderers in level order; callers must hold rendererLock.
     */
    protected Iterator getRenderers()
    {
        return renderers.values().iterator();
    }

    /**
     * Return a copy of the view transform stored under DocFlags.VIEW_TRANSFORM; identity if none
     * is set.
     */
    public AffineTransform getViewTransform()
    {
        return new AffineTransform((AffineTransform) DocFlags.getProperty(this, DocFlags.VIEW_TRANSFORM, new AffineTransform()));
    }

    /**
     * Adjust page bounds before they are shaped and transformed; the base view leaves them as
     * they are.
     */
    protected Rectangle2D adjustBounds(Rectangle2D bounds)
    {
        return bounds;
    }

    /**
     * Return the shape in which a page rectangle is displayed.
     */
    protected Shape toShape(Rectangle2D bounds)
    {
        return bounds;
    }

    /**
     * Extend page bounds by the bounds of the items shown on the page; the base view shows none.
     */
    protected Rectangle2D includeItemBounds(Rectangle2D bounds)
    {
        return bounds;
    }

    /**
     * Make sure the layers are ready to be painted.
     */
    protected void initLayers()
    {
        if (layers == null)
            layers = new LinkedList();
    }

    /**
     * Paint one 2D layer; the graphics are already in page coordinates.
     */
    protected void paintLayer2D(Graphics2D g, Layer layer, boolean forPrint)
    {
        layer.paint(g);
    }

    /**
     * Paint the 2D layers under the view transform.
     */
    public void paintLayers(Graphics g, boolean forPrint)
    {
        Graphics2D g2d = (Graphics2D) g;
        initLayers();
        AffineTransform oldTransform = g2d.getTransform();
        g2d.transform(getViewTransform());
        for (Iterator i = layers.iterator(); i.hasNext(); )
        {
            Object obj = i.next();
            if (obj instanceof Layer)
                paintLayer2D(g2d, (Layer) obj, forPrint);
        }
        g2d.setTransform(oldTransform);
    }

    /**
     * Release the view; the base view holds nothing to release.
     */
    public void release()
    {
    }
}
