package com.alvozo.markup;

/**
 * Holder of markups.
 */
public interface MarkupOwner
{
	/**
	 * Whether the markups it holds may be changed.
	 */
	boolean isReadOnly();
}
