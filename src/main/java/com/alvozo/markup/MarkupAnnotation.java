package com.alvozo.markup;

/**
 * Template of the markups a markup tool places.
 */
public class MarkupAnnotation
{
	private Markup prototype;

	public MarkupAnnotation(Markup prototype)
	{
		this.prototype = prototype;
	}

	/**
	 * Returns a fresh copy of the template, ready for placement.
	 */
	public Markup createMarkup()
	{
		return (Markup) prototype.clone();
	}
}
