package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;

/**
 * PrefHandler is responsible for handling the PREF element in the
 * XGL file.
 * 
 */
public class PrefHandler implements ElementHandler {

	/**
	 * Accumulated character data, reset in startElement and nulled in endElement.
	 */
	String text;

	/**
	 * Set once an index has been pushed, so later chunks replace it instead of stacking another
	 * Integer.
	 */
	boolean textSeen;

	/**
	 * The event callback issued at the start of a element. This is a
	 * receive notification of the beginning of an element. When called
	 * the method pushes the element's name onto the element stack of the
	 * XglParseState.
	 *
	 * @param name The qualified name of the element.
	 * @param attributes The element's attribute list.
	 * @param state The XglParseState used to maintain state information during
	 *        the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If an element other than PREF
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("PREF")) {
			throw new NestedParseException ("Expecting element PREF but " +
				"received element! - " + name);
		}
		state.pushElement (name);
		text = new String();
		textSeen = false;
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method adds the point reference to the pending point table and
	 * resets the XGL parse state's "currentElement" flag to the prior
	 * element.
	 *
	 * @param name The qualified name of the element.
	 * @param state The XglParseState used to maintain state information during
	 *	    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the element being ended is not
	 *            the current element.
	 */
	public void endElement (String name,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals (name)) {
			throw new NestedParseException ("Ending element that is not the " +
				"current element! - " + name);
		}

		// Requires an index pushed by characters(). Each PREF appends one index to the
		// PointNormalTable in pending-data slot 0, so document order is index order.
		Integer pointRef = (Integer)state.popObject();
		((PointNormalTable)state.getPendingData()[0]).addPointIndex (pointRef);
		state.popElement();
		text = null;
	}

	/**
	 * The referenced point index is parsed here.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 *	    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the current element is not PREF.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals ("PREF")) {
			throw new NestedParseException (
				"Getting character data for a PREF element but the "
					+ "current element is - " + state.currentElement());
		}
		text = text.concat(new String (ch, start, length));
		StringTokenizer tokenizer = new StringTokenizer (text);
		int value = 0;
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			// Only the first token is used: "5 6" gives 5. Whitespace-only text
			// gives 0, and a non-numeric token throws NumberFormatException.
			if (i < 1) {
				value = Integer.parseInt (token);
			}
			i++;
		}
		Integer id = new Integer (value);
		if (textSeen) {
			state.popObject();
		}
		state.pushObject (id);
		textSeen = true;
	}
}
