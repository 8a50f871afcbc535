package com.alvozo.markup;

import com.alvozo.d.DocObject;
import com.alvozo.d.Renderer;

import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

/**
 * The markups of a document, by view id. It paints them as a renderer of each view it holds
 * markups for, with the tools of the selected markup on top.
 */
public class MarkupList implements MarkupContext, MarkupOwner, Renderer, Serializable
{
	/** Renderer level of the markups in a view. */
	public static final int LEVEL = 10;

	private Map markups = new HashMap();
	private transient Markup selected;
	private transient Vector selectedTools;

	public MarkupList()
	{
	}

	/**
	 * Returns a copy of the list of markups of the view.
	 */
	public synchronized LinkedList getMarkups(DocObject view)
	{
		LinkedList list = (LinkedList) markups.get(view.getViewId());
		if (list == null)
		{
			return new LinkedList();
		}
		return new LinkedList(list);
	}

	public synchronized int getMarkupCount(Object viewId)
	{
		LinkedList list = (LinkedList) markups.get(viewId);
		if (list == null)
		{
			return 0;
		}
		return list.size();
	}

	/**
	 * Stores the markup under the view's id and paints it in the view from now on.
	 */
	public void add(DocObject view, Markup m)
	{
		synchronized (this)
		{
			LinkedList list = (LinkedList) markups.get(view.getViewId());
			if (list == null)
			{
				list = new LinkedList();
				markups.put(view.getViewId(), list);
			}
			list.add(m);
		}
		m.setOwner(this);
		// A renderer added again at the same level replaces itself.
		view.addRenderer(this, LEVEL);
	}

	/**
	 * Selects the markup (null for none); the tools are painted over it.
	 */
	public synchronized void select(Markup m, Vector tools)
	{
		selected = m;
		selectedTools = tools;
	}

	public boolean isReadOnly()
	{
		return false;
	}

	public void setForPrint(boolean forPrint)
	{
	}

	public void render(Graphics2D g, DocObject view)
	{
		LinkedList list = getMarkups(view);
		for (Iterator i = list.iterator(); i.hasNext(); )
		{
			Markup m = (Markup) i.next();
			m.draw(g, view);
			m.paint(g, view);
		}
		Markup current;
		Vector tools;
		synchronized (this)
		{
			current = selected;
			tools = selectedTools;
		}
		if ((current == null) || !list.contains(current))
		{
			return;
		}
		Vector selection = new Vector();
		selection.add(current);
		for (Iterator i = tools.iterator(); i.hasNext(); )
		{
			MenuTool tool = (MenuTool) i.next();
			if (tool.matches(selection, false))
			{
				tool.paint(g, view);
			}
		}
	}
}
