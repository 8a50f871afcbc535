package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

/**
 * A public interface for XGL element parsing.
 */
public interface ElementHandler {

	/**
	 * @param elementName
	 *            the name of the starting element. Should not be null.
	 * @param element
	 *            the attributes in the startElement tag. Should not be null.
	 * @param state
	 *            the XglParseState object that holds important data about the
	 *            parse state. Should not be null.
	 * @param data
	 *            generic Map that is used to pass data between different
	 *            elements. Data gets passed in this object thru an object put
	 *            onto it. Should not be null.
	 *
	 * @throws NestedParseException
	 *             if the element cannot be handled.
	 */
	public void startElement(String elementName, AttributeList element,
			XglParseState state, Map data) throws NestedParseException;

	/**
	 * @param elementName
	 *            the name of the ending element. Should not be null.
	 * @param state
	 *            the XglParseState object that holds important data about the
	 *            parse state. Should not be null.
	 * @param data
	 *            generic Map that is used to pass data between different
	 *            elements. Data gets passed in this object thru an object put
	 *            onto it. Should not be null.
	 *
	 * @throws NestedParseException
	 *             if the element cannot be handled.
	 */
	public void endElement(String elementName, XglParseState state, Map data)
			throws NestedParseException;

	/**
	 * @param ch
	 *            data gotten from the parser's one-time characters call. Should
	 *            not be null.
	 * @param start
	 *            the starting point in the ch array.
	 * @param length
	 *            the number of characters to parse from the start point of the
	 *            <code>ch</code> array.
	 * @param state
	 *            the XglParseState object that holds important data about the
	 *            parse state. Should not be null.
	 * @param data
	 *            generic Map that is used to pass data between different
	 *            elements. Data gets passed in this object thru an object put
	 *            onto it. Should not be null.
	 *
	 * @throws NestedParseException
	 *             if the character data cannot be handled.
	 */
	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException;

}
