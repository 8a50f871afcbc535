package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.TransparencyAttributes;

import org.xml.sax.AttributeList;

/**
 * A class to handle alpha data found in an XGL file. If a positive
 * transparency is found it is applied to the current mesh being parsed.
 */
public class AlphaHandler implements ElementHandler {

	String text;
    boolean hasValue;

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("ALPHA")) {
			throw new NestedParseException(
					"Expecting element ALPHA but received element! - " + qName);
		}
		state.pushElement(qName);
		text = new String();
		hasValue = false;
	}

	public void endElement(String qName, XglParseState state, Map data)
			throws NestedParseException {

		if (!state.currentElement().equals(qName)) {
			throw new NestedParseException(
					"Ending element that is not the current element! - "
							+ qName);
		}

		// Pops the value pushed by characters, which is already one minus the file's value. A file
		// value of 0.25 gives 0.75 here, and an element with no value gives 0. Only a result above
		// zero sets blended transparency in slot 1 of the pending material.
		Float alpha = hasValue ? (Float) state.popObject() : new Float(0);
		Object[] pendingMaterial = state.getPendingMaterial();
		if (alpha > 0.0) {
			pendingMaterial[1] =
				new TransparencyAttributes(TransparencyAttributes.BLENDED, alpha);
		}

		state.popElement();
		text = null;
	}

	/**
	 * Accumulates the character data, parses the first value and pushes one
	 * minus that value as the transparency, replacing any value pushed before.
	 */
	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		if (!state.currentElement().equals("ALPHA"))
			throw new NestedParseException(
					"Getting character data for a ALPHA element but the current element is - "
							+ state.currentElement());

		// Character data can come in several calls, so the text is kept and the whole of it is
		// parsed again on each call.
		text = text.concat(new String(ch, start, length));
		StringTokenizer vectorTokenizer = new StringTokenizer(text, ",");
		int counter = 0;
		float alphaValue = 0f;

		while (vectorTokenizer.hasMoreTokens()) {
			String num = vectorTokenizer.nextToken().trim();
			if (counter < 1) {
				// If the first token does not end in a digit, the call returns without pushing,
				// and any earlier value stays.
				if (!(num.length() > 0 && Character.isDigit(num.charAt(num.length() - 1))))
					return;
				alphaValue = 1 - Float.parseFloat(num);
			}
			counter++;
		}
		Float alphaFloat = new Float(alphaValue);
		// Replace rather than stack, so that endElement's single pop finds just one value.
		if (hasValue)
			state.popObject();
		state.pushObject(alphaFloat);
		hasValue = true;
	}

}
