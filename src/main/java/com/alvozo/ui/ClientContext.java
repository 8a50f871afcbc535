package com.alvozo.ui;

/**
 * Client-wide services.
 */
public class ClientContext
{
	/** Shows the property dialogs of the markups. */
	public static DialogManager dialogManager = new DialogManager();
}
