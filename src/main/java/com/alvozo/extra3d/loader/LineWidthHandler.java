package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;

/**
 * Class to handle Line Width data from an XGL file. The value is set as the
 * line width of the current line attributes.
 * <p>
 */
public class LineWidthHandler implements ElementHandler {

	String text;
    boolean hasValue;
	
	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("LINEWIDTH")) {
			throw new NestedParseException(
					"Expecting element LINEWIDTH but received element! - " + qName);
		}
		state.pushElement(qName);
		text = new String();
		hasValue = false;
	}

	public void endElement(String qName, XglParseState state, Map data)
			throws NestedParseException {

		if (!state.currentElement().equals(qName)) {
			throw new NestedParseException(
					"Ending element that is not the current element! - " + qName);
		}
		// The width goes into the line attributes made current by the enclosing LINESTYLE.
		Float lWidth = (Float)state.popObject();
		
		state.getLineAttributes().setLineWidth(lWidth);
	
		state.popElement();
		text = null;
	}

	/**
	 * Parses the first value as the line width and pushes it, replacing any
	 * value pushed before.
	 */
	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		if (!state.currentElement().equals("LINEWIDTH"))
			throw new NestedParseException(
					"Getting character data for a LINEWIDTH element but the current "
							+ "element is - " + state.currentElement());

		// The text is accumulated across calls and parsed again whole each time.
		text = text.concat(new String(ch, start, length));
		StringTokenizer vectorTokenizer = new StringTokenizer(text, ",");
		int counter = 0;
		float lWidth = 0f;

		while (vectorTokenizer.hasMoreTokens()) {
			String num = vectorTokenizer.nextToken().trim();
			if (counter < 1) {
				// If the first token does not end in a digit, the call returns without pushing.
				// Otherwise "2.5,9" gives a width of 2.5.
				if (!(num.length() > 0 && Character.isDigit(num.charAt(num.length() - 1))))
					return;
				lWidth = Float.parseFloat(num);
			}
			counter++;
		}
		Float lWidthFloat = new Float(lWidth);
		// Replace rather than stack, so that endElement's single pop finds just one value.
		if (hasValue)
			state.popObject();
		state.pushObject(lWidthFloat);
		hasValue = true;
	}
}
