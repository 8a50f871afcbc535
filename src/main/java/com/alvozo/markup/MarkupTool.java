package com.alvozo.markup;

import com.alvozo.client.CafeTool;
import com.alvozo.client.ViewCafe;
import com.alvozo.doc.DocBase;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Mouse tool that places markups copied from a template on the active view. Clicks and mouse
 * moves are fed to the markup being placed; a complete markup goes to the markup list of the
 * document, a cancelled one is dropped. A click on a placed markup selects it, a double click
 * refreshes (edits) it.
 */
public class MarkupTool extends CafeTool implements MouseListener, MouseMotionListener
{
	private Cursor cursor;
	private MarkupAnnotation template;
	/** The markup being placed; null between placements. */
	private Markup current;
	private SelectTool selectTool = new CalloutButton();

	public MarkupTool(ViewCafe cafe, Cursor cursor, MarkupAnnotation template)
	{
		super(cafe);
		this.cursor = cursor;
		this.template = template;
	}

	protected void activate()
	{
		super.activate();
		if (view == null)
		{
			return;
		}
		Component component = view.getComponent();
		component.setCursor(cursor);
		component.addMouseListener(this);
		component.addMouseMotionListener(this);
	}

	protected void deactivate()
	{
		if (view != null)
		{
			Component component = view.getComponent();
			component.removeMouseListener(this);
			component.removeMouseMotionListener(this);
			component.setCursor(Cursor.getDefaultCursor());
			if (current != null)
			{
				current = null;
				component.repaint();
			}
		}
		super.deactivate();
	}

	private MarkupList getMarkupList()
	{
		return ((DocBase) view.getDocument()).getMarkupList();
	}

	public void mousePressed(MouseEvent e)
	{
		if (!SwingUtilities.isLeftMouseButton(e))
		{
			return;
		}
		if (current == null)
		{
			MarkupList list = getMarkupList();
			Markup hit = null;
			for (Iterator i = list.getMarkups(view).iterator(); i.hasNext(); )
			{
				Markup m = (Markup) i.next();
				if (m.getShape(view).contains(e.getPoint()))
				{
					hit = m;
				}
			}
			if (hit != null)
			{
				// The tools are collected into a new Vector: the markups return their own.
				Vector tools = new Vector(hit.getDrawingTools(selectTool));
				tools.addAll(hit.getMenus(selectTool));
				list.select(hit, tools);
				if (e.getClickCount() == 2)
				{
					hit.refresh(view);
				}
				view.getComponent().repaint();
				return;
			}
			list.select(null, null);
			current = template.createMarkup();
		}
		place(e.getPoint(), false);
	}

	public void mouseMoved(MouseEvent e)
	{
		if (current != null)
		{
			place(e.getPoint(), true);
		}
	}

	public void mouseDragged(MouseEvent e)
	{
		mouseMoved(e);
	}

	/**
	 * Feeds one point to the markup being placed.
	 */
	private void place(Point p, boolean preview)
	{
		Point[] pts = new Point[] {p};
		int result;
		if (current instanceof InteractiveMarkup)
		{
			result = ((InteractiveMarkup) current).addPoint(view, pts, preview, false);
		}
		else
		{
			result = ((Editable) current).handleClick(view, pts, preview, false);
		}
		if (result == 0)
		{
			return;
		}
		if (result == 1)
		{
			getMarkupList().add(view, current);
		}
		current = null;
		view.getComponent().repaint();
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
}
