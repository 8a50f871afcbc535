/*
 * Turns a DIFF element's text into a Color3f and, when the element closes, makes it the diffuse
 * color of the pending material. startElement pushes the element name and an empty color.
 * characters fills that color while it is still the top object. endElement pops the color and
 * applies it. Calls must nest in the usual start, characters, end order.
 */
package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Material;
import javax.vecmath.Color3f;

import org.xml.sax.AttributeList;

/**
 * A class to handle Diffuse element data. This is the diffuse color of a mesh
 * element.
 * <p>
 */
public class DiffuseHandler implements ElementHandler {

	/**
	 * Holds the DIFF text gathered across character callbacks. It is only valid between
	 * startElement and endElement.
	 */
	String text;

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("DIFF")) {
			throw new NestedParseException(
					"Expecting element DIFF but received element! - " + qName);
		}
		state.pushElement(qName);
		Color3f dColor = new Color3f();
		state.pushObject(dColor);
		text = new String();
	}

	public void endElement(String qName, XglParseState state, Map data)
			throws NestedParseException {

		if (!state.currentElement().equals(qName)) {
			throw new NestedParseException(
					"Ending element that is not the current element! - "
							+ qName);
		}

		// The diffuse color goes only to the material in slot 0 of the pending material.
		Color3f dColor = (Color3f) state.popObject();
		Material material = (Material) state.getPendingMaterial()
			[0];

		material.setDiffuseColor(dColor);

		state.popElement();
		text = null;
	}

	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		if (!state.currentElement().equals("DIFF"))
			throw new NestedParseException(
					"Getting character data for a DIFF element but the current element is - "
							+ state.currentElement());

		text = text.concat(new String(ch, start, length));
		StringTokenizer vectorTokenizer = new StringTokenizer(text, ",");
		int counter = 0;
		// The array starts at zero on each call, so any component the text does not supply is 0.
		// For example, "0.5" alone gives (0.5, 0, 0). Only the first three tokens are parsed.
		float[] aVector = new float[3];

		while (vectorTokenizer.hasMoreTokens()) {
			String num = vectorTokenizer.nextToken().trim();
			if (counter < 3) {
				// A token that does not end in a digit yet, such as "1." at the end of a chunk,
				// stops this call without any change. The next chunk extends the text and parses
				// it again.
				if (!(num.length() > 0 && Character.isDigit(num.charAt(num.length() - 1))))
					return;
				aVector[counter] = Float.parseFloat(num);
			}
			counter++;

		}
		((Color3f) state.peekObject()).set(aVector);
	}
}
