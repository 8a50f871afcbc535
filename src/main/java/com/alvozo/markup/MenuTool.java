package com.alvozo.markup;

import com.alvozo.d.DocObject;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.Serializable;
import java.util.Vector;

/**
 * Tool offered by a selected markup.
 */
abstract public class MenuTool implements Serializable
{
	private Markup owner;

	public MenuTool(Markup owner, int kind)
	{
		this.owner = owner;
	}

	/**
	 * Whether the tool applies to the selection.
	 */
	public boolean matches(Vector selection, boolean isContextual)
	{
		return selection.contains(owner);
	}

	public Shape getShape(DocObject view)
	{
		return owner.getShape(view);
	}

	/**
	 * Paints the tool over the selected markup.
	 */
	public void paint(Graphics2D g, DocObject view)
	{
	}
}
