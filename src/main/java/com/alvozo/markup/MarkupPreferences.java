package com.alvozo.markup;

/**
 * User preferences of the markup tools.
 */
public class MarkupPreferences
{
	/**
	 * Whether refreshing a markup shows its property dialog.
	 */
	public boolean isPromptOnUpdate()
	{
		return true;
	}
}
