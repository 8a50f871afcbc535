package com.alvozo.markup;

/**
 * Knows the markups stored for the views.
 */
public interface MarkupContext
{
	/**
	 * Number of markups stored under the given view id.
	 */
	int getMarkupCount(Object viewId);
}
