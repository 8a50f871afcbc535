package com.alvozo.d;

import java.io.Serializable;

/**
 * Named keys for view and document properties. Keys are equal when their names are equal.
 */
public class DocFlags implements Serializable
{
    private String name;

    protected DocFlags(String name)
    {
        this.name = name;
    }

    /**
     * Background colour of the view
     * Color
     */
    public final static DocFlags BACKGROUND_COLOR = new DocFlags("BackgroundColor");

    /**
     * The ids of the layers of a view
     * String[]
     */
    public final static DocFlags LAYER_IDS = new DocFlags("LayerIds");

    /**
     * Page to view transform
     * AffineTransform
     */
    public final static DocFlags VIEW_TRANSFORM = new DocFlags("ViewTransform");

    /**
     * State of the view; a change asks for a refresh
     */
    public final static DocFlags VIEW_STATE = new DocFlags("ViewState");

    /**
     * Mirror the painted image horizontally
     * Boolean
     */
    public final static DocFlags FLIP_X = new DocFlags("FlipX");

    /**
     * Mirror the painted image vertically
     * Boolean
     */
    public final static DocFlags FLIP_Y = new DocFlags("FlipY");

    /**
     * Whether the model explorer is shown
     */
    public final static DocFlags MODEL_EXPLORER = new DocFlags("ModelExplorer");

    /**
     * Step of a mouse wheel rotation
     * Integer
     */
    public final static DocFlags MOUSE_WHEEL_STEP = new DocFlags("MouseWheelStep");

    /**
     * Capability: the view can be rotated
     */
    public final static DocFlags ROTATION = new DocFlags("Rotation");

    /**
     * Capability: the view can be zoomed
     */
    public final static DocFlags ZOOM = new DocFlags("Zoom");

    /**
     * Request to zoom the view to fit
     * Boolean
     */
    public final static DocFlags ZOOM_FIT = new DocFlags("ZoomFit");

    /**
     * Selection is on
     * Boolean
     */
    public final static DocFlags SELECTED = new DocFlags("Selected");

    /**
     * Show the selected items
     * Boolean
     */
    public final static DocFlags SHOW_SELECTED = new DocFlags("ShowSelected");

    /**
     * Show the picked items
     * Boolean
     */
    public final static DocFlags SHOW_PICKED = new DocFlags("ShowPicked");

    /**
     * Return the property of <code>source</code> stored under <code>key</code>, or
     * <code>dflt</code> if there is none.
     */
    public static Object getProperty(PropertySource source, Object key, Object dflt)
    {
        Object value = source.getProperty(key);
        return value == null ? dflt : value;
    }

    /**
     * Return the Integer property stored under <code>key</code>, or <code>dflt</code> if there
     * is none.
     */
    public static int getInt(PropertySource source, Object key, int dflt)
    {
        Object value = source.getProperty(key);
        return value instanceof Integer ? ((Integer) value).intValue() : dflt;
    }

    /**
     * Return the Boolean property stored under <code>key</code>, or <code>dflt</code> if there
     * is none.
     */
    public static boolean getFlag(PropertySource source, Object key, boolean dflt)
    {
        Object value = source.getProperty(key);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : dflt;
    }

    public boolean equals(Object obj)
    {
        return obj instanceof DocFlags && ((DocFlags) obj).name.equals(name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }

    public String toString()
    {
        return name;
    }
}
