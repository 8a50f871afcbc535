package com.alvozo.markup;

import java.io.Serializable;
import java.util.Vector;

/**
 * Names of the editable properties of a markup.
 */
public class PropertyNames implements Serializable
{
	private Vector names = new Vector();

	public void addNames(String[] newNames)
	{
		for (int i = 0; i < newNames.length; i++)
		{
			names.add(newNames[i]);
		}
	}
}
