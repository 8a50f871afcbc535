package com.alvozo.markup;

/**
 * Default edit tool of a markup.
 */
public class MarkupEditTool extends MenuTool
{
	public MarkupEditTool(Markup owner)
	{
		super(owner, 0);
	}
}
