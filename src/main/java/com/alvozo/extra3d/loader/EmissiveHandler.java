/*
 * Gives the pending material an emissive color taken from an EMISS element. startElement pushes a
 * new Color3f under the element name. characters reparses all the text gathered so far and writes
 * the values into that color on the top of the stack. endElement pops the color and applies it.
 * Nothing else may be pushed between the start and the end, or the cast on the top object would
 * fail.
 */
package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Material;
import javax.vecmath.Color3f;

import org.xml.sax.AttributeList;

/**
 * A class to handle Emissive element data. This is the emissive color of a mesh
 * element.
 * <p>
 */
public class EmissiveHandler implements ElementHandler {

	/**
	 * Collects the EMISS text across character calls, from startElement until endElement.
	 */
	String text;

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("EMISS")) {
			throw new NestedParseException(
					"Expecting element EMISS but received element! - " + qName);
		}
		state.pushElement(qName);
		Color3f eColor = new Color3f();
		state.pushObject(eColor);
		text = new String();
	}

	public void endElement(String qName, XglParseState state, Map data)
			throws NestedParseException {

		if (!state.currentElement().equals(qName)) {
			throw new NestedParseException(
					"Ending element that is not the current element! - "
							+ qName);
		}

		// The emissive color goes only to the material in slot 0 of the pending material.
		Color3f eColor = (Color3f) state.popObject();
		Material material = (Material) state.getPendingMaterial()
			[0];

		material.setEmissiveColor(eColor);

		state.popElement();
		text = null;
	}

	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		if (!state.currentElement().equals("EMISS"))
			throw new NestedParseException(
					"Getting character data for a EMISS element but the current element is - "
							+ state.currentElement());

		text = text.concat(new String(ch, start, length));
		StringTokenizer vectorTokenizer = new StringTokenizer(text, ",");
		int counter = 0;
		// Components with no parsed value stay 0. For example, "0.1,0.3" gives (0.1, 0.3, 0).
		// Tokens after the third are counted but not parsed.
		float[] aVector = new float[3];

		while (vectorTokenizer.hasMoreTokens()) {
			String num = vectorTokenizer.nextToken().trim();
			if (counter < 3) {
				// An unfinished first-three token, one whose last character is not a digit, ends
				// this call and keeps the color as it was until more text arrives.
				if (!(num.length() > 0 && Character.isDigit(num.charAt(num.length() - 1))))
					return;
				aVector[counter] = Float.parseFloat(num);
			}
			counter++;

		}
		((Color3f) state.peekObject()).set(aVector);
	}
}
