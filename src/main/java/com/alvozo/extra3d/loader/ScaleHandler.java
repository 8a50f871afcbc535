package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;

/**
 * ScaleHandler is responsible for handling the SCALE element in the
 * XGL file.
 * 
 */
public class ScaleHandler implements ElementHandler {

	/**
	 * Accumulated character data, reset in startElement and nulled in endElement.
	 */
	String text;

	/**
	 * Set once a value has been pushed, so later chunks replace it instead of stacking another
	 * Double.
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
	 * @exception NestedParseException If an element other than SCALE
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("SCALE")) {
			throw new NestedParseException ("Expecting element SCALE but " +
				"received element! - " + name);
		}
		state.pushElement (name);
		text = new String();
		textSeen = false;
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method sets the scale of the current transform and resets the
	 * XGL parse state's "currentElement" flag to the prior element.
	 *
	 * @param name The qualified name of the element.
	 * @param state The XglParseState used to maintain state information during
	 *			    the translation.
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
		// Requires characters() to have pushed a Double, because startElement pushes nothing.
		Double scaleValue = (Double)state.popObject();
		// Applied to the transform the state holds while this element is open.
		state.getTransform().setScale (scaleValue.doubleValue());
		state.popElement();
		text = null;
	}

	/**
	 * Scale value.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 * 			    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the current element is not SCALE.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals ("SCALE")) {
			throw new NestedParseException (
				"Getting character data for a SCALE element but the "
					+ "current element is - " + state.currentElement());
		}
		text = text.concat(new String (ch, start, length));
		StringTokenizer tokenizer = new StringTokenizer (text, ",");
		double value = 0.0;
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			if (i < 1) {
				// Only the first comma-separated token counts: "2.0" and "2.0,3.0" both give 2.0.
				// A first token not ending in a digit, such as "2.", returns without pushing, so
				// any earlier value stays.
				if (token.length() > 0 && Character.isDigit (token.charAt (token.length() - 1))) {
					value = Double.parseDouble (token);
				} else {
					return;
				}
			}
			i++;
		}
		Double scaleValue = new Double (value);
		if (textSeen) {
			state.popObject();
		}
		state.pushObject (scaleValue);
		textSeen = true;
	}
}
