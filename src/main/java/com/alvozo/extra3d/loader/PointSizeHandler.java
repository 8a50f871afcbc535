package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;

/**
 * PointSizeHandler is responsible for handling the PointSize
 * element in the XGL file.
 * 
 */
public class PointSizeHandler implements ElementHandler {

	/**
	 * Accumulated character data, reset in startElement and nulled in endElement.
	 */
	String text;

	/**
	 * Set once a size has been pushed, so later chunks replace it instead of stacking another
	 * Float.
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
	 * @exception NestedParseException If an element other than PointSize
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("POINTSIZE")) {
			throw new NestedParseException ("Expecting element POINTSIZE but " +
				"received element! - " + name);
		}
		state.pushElement (name);
		text = new String();
		textSeen = false;
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method sets the point size of the current point attributes and
	 * resets the XGL parse state's "currentElement" flag to the prior
	 * element.
	 *
	 * @param name The qualified name of the element.
	 * @param state The XglParseState used to maintain state information during
	 * 			    the translation.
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

		// Requires characters() to have pushed a Float, because startElement pushes nothing.
		Float size = (Float)state.popObject();
		// Applies to the attributes that an enclosing POINTSTYLE made current in its startElement
		// and clears in its endElement.
		state.getPointAttributes().setPointSize (size.floatValue());
		state.popElement();
		text = null;
	}

	/**
	 * The point size value is parsed here.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 * 			    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the current element is not
	 * 			  POINTSIZE.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals ("POINTSIZE")) {
			throw new NestedParseException (
				"Getting character data for a POINTSIZE element but the "
					+ "current element is - " + state.currentElement());
		}
		text = text.concat(new String (ch, start, length));
		StringTokenizer tokenizer = new StringTokenizer (text, ",");
		float value = 0.0f;
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			// Only the first comma-separated token counts: "2.5" and "2.5,7" both give 2.5f. A
			// first token not ending in a digit returns before anything is pushed.
			if (i < 1) {
				if (token.length() > 0 && Character.isDigit (token.charAt (token.length() - 1))) {
					value = Float.parseFloat (token);
				} else {
					return;
				}
			}
			i++;
		}
		Float size = new Float (value);
		if (textSeen) {
			state.popObject();
		}
		state.pushObject (size);
		textSeen = true;
	}
}
