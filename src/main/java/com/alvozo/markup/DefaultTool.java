package com.alvozo.markup;

/**
 * Default edit tool of a markup.
 */
public class DefaultTool extends MenuTool
{
	public DefaultTool(Markup owner)
	{
		super(owner, 0);
	}
}
