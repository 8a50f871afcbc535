/*
 * Reads the text of an AMB element as a color and applies it to the pending material when the
 * element ends. startElement pushes the element name and a new Color3f onto the parse state's
 * stacks. characters changes that color in place through peekObject, so the color must still be on
 * top of the object stack when character data arrives. endElement then pops the color.
 */
package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.vecmath.Color3f;

import org.xml.sax.AttributeList;

/**
 * A class to handle Ambient element data. This is the ambient color of a mesh
 * element.
 * <p>
 */
public class AmbientHandler implements ElementHandler {

	/**
	 * Holds the character data gathered so far for the open AMB element. startElement resets it
	 * and endElement sets it to null, so characters can only run between those two calls.
	 */
	String text;

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("AMB")) {
			throw new NestedParseException(
					"Expecting element AMB but received element! - " + qName);
		}
		state.pushElement(qName);
		Color3f aColor = new Color3f();
		state.pushObject(aColor);
		text = new String();
	}

	public void endElement(String qName, XglParseState state, Map data)
			throws NestedParseException {

		if (!state.currentElement().equals(qName)) {
			throw new NestedParseException(
					"Ending element that is not the current element! - "
							+ qName);
		}

		Color3f amb = (Color3f) state.popObject();
		// The same color becomes both the material's ambient color (slot 0) and the coloring
		// attributes' color (slot 2) of the pending material.
		Object[] pendingMaterial = state.getPendingMaterial();
		((Material) pendingMaterial[0]).setAmbientColor(amb);
		((ColoringAttributes) pendingMaterial[2])
			.setColor(amb);
		state.popElement();
		text = null;
	}

	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		if (!state.currentElement().equals("AMB"))
			throw new NestedParseException(
					"Getting character data for a AMB element but the current element is - "
							+ state.currentElement());

		// Each call adds its chunk and then parses the whole text again. A number split across two
		// calls is therefore read as if it had arrived in one piece.
		text = text.concat(new String(ch, start, length));
		StringTokenizer vectorTokenizer = new StringTokenizer(text, ",");
		int counter = 0;
		float[] aVector = new float[3];

		while (vectorTokenizer.hasMoreTokens()) {
			String num = vectorTokenizer.nextToken().trim();
			if (counter < 3) {
				// If one of the first three tokens does not end in a digit, such as a cut-off "0."
				// or an empty token, the call returns and leaves the color as it was. For example,
				// "0.2, 0.4, 0.6" gives (0.2, 0.4, 0.6), and "0.2, 0.4" alone gives (0.2, 0.4, 0).
				if (!(num.length() > 0 && Character.isDigit(num.charAt(num.length() - 1))))
					return;
				aVector[counter] = Float.parseFloat(num);
			}
			counter++;

		}
		((Color3f) state.peekObject()).set(aVector);
	}

}
