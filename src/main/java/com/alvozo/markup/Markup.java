package com.alvozo.markup;

import com.alvozo.c.ActiveTool;
import com.alvozo.d.DocObject;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Vector;

/**
 * Base of the markups drawn over a view. The markups name some operations in two ways
 * (draw and paint, getDrawingTools and getMenus); both have do-nothing defaults here and the
 * markup framework calls both.
 */
abstract public class Markup implements Serializable
{
	private static final MarkupPreferences PREFERENCES = new MarkupPreferences();

	/** Names of the editable properties of the markup. */
	protected PropertyNames rps = new PropertyNames();
	/** Display text of the markup. */
	protected String labelText;
	private String typeName;
	private MarkupOwner owner;
	private transient PropertyDialog propertyDialog;
	private transient StateUpdate stateUpdate;

	protected Markup()
	{
	}

	protected void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	/**
	 * A locked markup offers no tools. Markups are never locked here.
	 */
	public boolean isLocked()
	{
		return false;
	}

	/**
	 * The millimeters flag of the layer's projection helpers: false, the markups work in pixels.
	 */
	public boolean getProjectionFlag()
	{
		return false;
	}

	public MarkupPreferences getPreferences()
	{
		return PREFERENCES;
	}

	public PropertyDialog getPropertyDialog()
	{
		return propertyDialog;
	}

	public void setPropertyDialog(PropertyDialog propertyDialog)
	{
		this.propertyDialog = propertyDialog;
	}

	public StateUpdate getStateUpdate()
	{
		return stateUpdate;
	}

	public void setStateUpdate(StateUpdate stateUpdate)
	{
		this.stateUpdate = stateUpdate;
	}

	/**
	 * The markup list holding the markup; null until it is added to one.
	 */
	public MarkupOwner getOwner()
	{
		return owner;
	}

	void setOwner(MarkupOwner owner)
	{
		this.owner = owner;
	}

	/**
	 * "2D" or "3D".
	 */
	public String getDimension()
	{
		return "2D";
	}

	public void draw(Graphics2D g2d, DocObject view)
	{
	}

	public void paint(Graphics2D g2d, DocObject view)
	{
	}

	public Vector getDrawingTools(ActiveTool tool)
	{
		return new Vector();
	}

	public Vector getMenus(ActiveTool tool)
	{
		return new Vector();
	}

	/**
	 * Hit outline in screen coordinates.
	 */
	abstract public Shape getShape(DocObject view);

	/**
	 * Bounds in view coordinates, or null.
	 */
	abstract public Rectangle2D getBounds();

	/**
	 * Updates the markup after a change, prompting for its properties where it has any.
	 */
	abstract public void refresh(DocObject view);

	/**
	 * Returns a fresh copy in placement state.
	 */
	abstract public Object clone();
}
