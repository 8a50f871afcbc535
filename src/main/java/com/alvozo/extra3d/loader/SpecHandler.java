package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Material;
import javax.vecmath.Color3f;

import org.xml.sax.AttributeList;

/**
 * SpecHandler is responsible for handling the SPEC element in the
 * XGL file.
 * 
 */
public class SpecHandler implements ElementHandler {

	/**
	 * Accumulated character data, reset in startElement and nulled in endElement.
	 */
	String text;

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
	 * @exception NestedParseException If an element other than SPEC
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("SPEC")) {
			throw new NestedParseException ("Expecting element SPEC but " +
				"received element! - " + name);
		}
		state.pushElement (name);
		// Pushed at start and filled in place by characters(), so no replace logic is needed. With
		// no text the color stays (0, 0, 0).
		state.pushObject (new Color3f());
		text = new String();
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method sets the specular color of the pending material and
	 * resets the XGL parse state's "currentElement" flag to the prior
	 * element.
	 *
	 * @param name The qualified name of the element.
	 * @param state The XglParseState used to maintain state information during
	 *		    the translation.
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

		// The Material must be in slot 0 of the pending material, the same slot SHINE uses.
		Color3f specColor = (Color3f)state.popObject();
		((Material)state.getPendingMaterial()[0]).setSpecularColor (specColor);
		state.popElement();
		text = null;
	}

	/**
	 * Specular color components are processed here.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 *		    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the current element is not SPEC.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals ("SPEC")) {
			throw new NestedParseException (
				"Getting character data for a SPEC element but the "
					+ "current element is - " + state.currentElement());
		}
		// The accumulated text is re-parsed on each chunk, so the color reflects everything
		// received so far.
		text = text.concat(new String (ch, start, length));
		StringTokenizer tokenizer = new StringTokenizer (text, ",");
		float[] f = new float[3];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			if (i < 3) {
				// A token not ending in a digit stops parsing and leaves the color unchanged.
				// Example: "0.5, 0.5, 1" sets (0.5, 0.5, 1.0). Tokens past the third are ignored,
				// and missing ones stay 0.
				if (token.length() > 0 && Character.isDigit (token.charAt (token.length() - 1))) {
					f[i] = Float.parseFloat (token);
				} else {
					return;
				}
			}
			i++;
		}
		((Color3f)state.peekObject()).set (f);
	}
}
