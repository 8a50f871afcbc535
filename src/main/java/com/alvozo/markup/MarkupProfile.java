package com.alvozo.markup;

import com.alvozo.c.ToolContext;
import com.alvozo.doc.DocBase;
import com.alvozo.gui.DocumentWindow;

/**
 * The client's markup context: counts the markups of the document in the active window.
 */
public class MarkupProfile implements MarkupContext
{
	private ToolContext context;

	public MarkupProfile(ToolContext context)
	{
		this.context = context;
	}

	public int getMarkupCount(Object viewId)
	{
		DocumentWindow window = context.getActiveWindow();
		if ((window == null) || !(window.getDocument() instanceof DocBase))
		{
			return 0;
		}
		return ((DocBase) window.getDocument()).getMarkupList().getMarkupCount(viewId);
	}
}
