package com.alvozo.d;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

/**
 * A view of a document. Listeners receive <code>"viewProperty"</code> events whose new value is
 * the key that was set.
 */
public interface DocObject extends PropertySource
{
    /**
     * Return a copy of the view which shares the document and its layers.
     */
    DocObject copy();

    /**
     * Return the document that owns this view.
     */
    DocumentBase getDocument();

    /**
     * Return the id the view was created from.
     */
    ViewId getViewId();

    /**
     * Return the essence of this view in the given language ("3D" or "2D"), or null.
     */
    ViewEssence getEssence(String language);

    /**
     * Return true if the essence describes this view.
     */
    boolean matchesEssence(ViewEssence essence);

    /**
     * Return true if the view supports the given feature.
     */
    boolean supports(Object feature);

    /**
     * Perform an action on the view.
     */
    void performAction(Object action, Object value) throws CommandException;

    void setProperty(Object key, Object value);

    /**
     * Return the live map of view properties.
     */
    Map getViewProperties();

    void setViewProperties(Map properties);

    void updateViewProperties(Map properties);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Return the component which displays this view.
     */
    Component getComponent();

    /**
     * Add a renderer at the given level; renderers are painted in ascending level order.
     */
    void addRenderer(Renderer renderer, int level);

    void removeRenderer(Renderer renderer);

    /**
     * Return the page to view transform.
     */
    AffineTransform getViewTransform();

    /**
     * Return the page bounds through the view transform.
     */
    Rectangle2D getBoundsInView();

    /**
     * Return the layers shown by the view.
     */
    List getLayerList();

    /**
     * Paint the content of the view, beneath the items on top.
     * @param forPrint true iff the call is made for a print job or off-screen painting
     */
    void paintLayers(Graphics g, boolean forPrint);

    /**
     * Paint the items on top of the content: page frame, overlays and renderers.
     * @param forPrint true iff the call is made for a print job or off-screen painting
     */
    void paint(Graphics g, boolean forPrint);

    /**
     * Release what the view holds on its layers.
     */
    void release();
}
