package com.alvozo.doc2d;

import com.alvozo.client.OverlayPainter;
import com.alvozo.doc.DocView;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.extra3d.doc3d.Doc3DViewEssence;
import com.alvozo.d.CommandException;
import com.alvozo.d.DocObject;
import com.alvozo.d.Renderer;
import com.alvozo.d.UnsupportedActionException;
import com.alvozo.d.PageView;
import com.alvozo.d.ViewEssence;
import com.alvozo.d.ViewId;
import com.alvozo.paint.PagePainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class Doc2DView extends DocView  implements PageView
{
	public Doc2DPage essence;
	private Doc3DViewEssence projectionEssence;

    /**
     * Constructor.
     *
     * @param essence  The essential information from which to build the View
     * @param loadObjects  true to load the layers.
     */
    public Doc2DView(Doc2DDocument document, Doc2DPage essence,boolean loadObjects)
		throws Exception
    {
		super(document);
		this.essence = essence;
		// The essence's view properties go in first, so a layer property with the same key
		// replaces them.
		viewProperties.putAll(essence.getViewProperties());
		if (loadObjects)
		{
			layers = essence.getLayers(document);
			Iterator i = layers.iterator();
			while (i.hasNext())
			{
				Layer lay = (Layer) i.next();
				layerMap.put(lay.getName(),lay);
				viewProperties.putAll(lay.getProperties());
			}
		}
		// Built lazily by matchesEssence, the first time a 3D essence is offered to a type 1
		// view.
		projectionEssence = null;
    }


    /**
     * Used by the copy method.
     */
	private Doc2DView()
	{}

	/**
     * Creates a copy of this object that shares its document and layers.
     *
     * @return A copy of this object.
     * @see DocObject#copy
     */
	public DocObject copy()
	{
		// The copy shares the essence and the layers list with this view. Only layerMap and
		// properties are new maps, so adding or removing a layer in one view does not touch the
		// other's name map.
		Doc2DView rtnValue = new Doc2DView();

		rtnValue.doc = doc;
		rtnValue.essence = essence;
		rtnValue.layerMap = new HashMap();
		rtnValue.layerMap.putAll(layerMap);
		rtnValue.layers = layers;

		if (component != null)
		{
			// A canvas is made for the copy only when this view already has one. Otherwise
			// getComponent creates it lazily.
			rtnValue.component = new Doc2DCanvas(rtnValue);
			rtnValue.component.setBounds(component.getBounds());
		}
		rtnValue.changeSupport = new PropertyChangeSupport(rtnValue);
		rtnValue.viewProperties = new Hashtable();
		rtnValue.viewProperties.putAll(viewProperties);

		return rtnValue;
	}

	/**
     * Executes the passed action and values.
	 *
     * @param action  The action to do.
     * @param values  The values defining the action.
     */
	public void performAction(Object action,Object values)
		throws CommandException
	{
		throw new UnsupportedActionException(
			action.toString() +
			"is not a supported action for a Doc2DView.");
	}

	/**
     * Gets the dotted extent bounds of this component.
     *
     * @return The dotted bounds.
     */
	public Rectangle2D getBoundsInView()
    {
		AffineTransform transform = getViewTransform();

		Rectangle2D bounds = essence.getBounds(doc);
		if (bounds == null)
		{
			// With no canvas bounds, a 1x1 unit rectangle is returned, so callers never receive
			// null.
			return new Rectangle2D.Double(0,0,1,1);
		}
		bounds = adjustBounds(bounds);

		// The bounds are adjusted, turned into a display shape and then transformed. The result is
		// the axis-aligned box around the transformed shape.
		return transform.createTransformedShape(toShape(bounds)).getBounds2D();
    }

	/**
     * Creates the view id that defines this View.
     *
     * @return The view id.
     */
	public ViewId getViewId()
	{
		return new Doc2DViewId(essence.type);
	}

	/**
     * Creates an essence object that defines this View.
     *
     * @param language  The language of the essence, "2D" or "3D"
     * @return  null if the View type is unknown otherwise ViewEssence will be
     *   returned.
     */
	public ViewEssence getEssence(String language)
    {
		// Only the name "2D" yields an essence. Any other name gives null.
		if (language.equals("2D"))
		{
			return new Doc2DViewEssence(essence.type);
		}
		return null;
    }

	/**
     * Returns true if the View was created from the Essence passed.
     *
     * @param e  The essence
     * @return true if the View was created from the essence passed.
     */
	public boolean matchesEssence(ViewEssence e)
	{
		if (e instanceof Doc2DViewEssence)
		{
			if (((Doc2DViewEssence) e).type == essence.type)
			{
				return true;
			}
		}
		else if (e instanceof Doc3DViewEssence)
		{
			// A type 1 view also accepts the 3D essence named "projection". The match depends on
			// Doc3DViewEssence.equals.
			if (essence.type == 1)
			{
				if (projectionEssence == null)
				{
					projectionEssence = new Doc3DViewEssence("projection");
				}
				if (e.equals(projectionEssence))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gets the visual component associated with this View.
	 *
     * @return The visual component
     */
    public java.awt.Component getComponent()
    {
		if (component == null)
		{
			component = new Doc2DCanvas(this);
		}
		return component;
    }

	/**
     * Gets the page number.
     *
     * @return The page number.
     */
	public int getPageNumber()
	{
		return essence.type;

	}

	/**
     * Gets the bounding box of the canvas.
     *
     * @return The reference bounds
     */
	public Rectangle2D getPageBounds()
	{
    	return essence.getBounds(doc);
	}
	/**
     * Gets the essence's properties. The properties should not be stored in this View.
     *
     * @return See super description.
     */
	public Map getPageProperties()
	{
    	return essence.getPageProperties();
	}

	/**
     * See DocObject.paint().
     */
	public void paint(Graphics g, boolean forPrint)
    {
		Graphics2D g2 = (Graphics2D) g;
		// Background and decorations are painted first so that the renderers draw on top of them.
		PagePainter.paintPage(g2,essence.getBounds(doc),this,forPrint);
		OverlayPainter.paint(g2,this);

	    // rendererLock is held for the whole renderer iteration.
	    synchronized (rendererLock) {
			Iterator i = getRenderers();
			while (i.hasNext())
			{
			    Renderer r = (Renderer) i.next();
			    r.setForPrint(forPrint);

			    r.render(g2, this);
			    // The print flag is cleared after every render, so no renderer is left set for
			    // print.
			    r.setForPrint(false);
			}
	    }
    }
}
