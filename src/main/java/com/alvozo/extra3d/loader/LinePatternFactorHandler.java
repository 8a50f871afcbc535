package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;

/**
 * Class to handle Line Pattern Factor data from an XGL file. The value is set
 * as the pattern scale factor of the current line attributes.
 * <p>
 */
public class LinePatternFactorHandler implements ElementHandler {

	String text;
	boolean hasValue;

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("LINEPATTERNFACTOR")) {
			throw new NestedParseException(
					"Expecting element LINEPATTERNFACTOR but received element! - " + qName);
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
		// The factor goes into the line attributes made current by the enclosing LINESTYLE. An
		// element without text pushed nothing and leaves the factor as it was.
		Integer lPatternFactor = hasValue ? (Integer)state.popObject()
				: new Integer(state.getLineAttributes().getPatternScaleFactor());
		
		state.getLineAttributes().setPatternScaleFactor(lPatternFactor);
		
		state.popElement();
		text = null;
	}

	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		if (!state.currentElement().equals("LINEPATTERNFACTOR"))
			throw new NestedParseException(
					"Getting character data for a LINEPATTERNFACTOR element but the current "
							+ "element is - " + state.currentElement());

		// The text is accumulated across calls and parsed again whole each time.
		text = text.concat(new String(ch, start, length));
		StringTokenizer vectorTokenizer = new StringTokenizer(text, ",");
		int counter = 0;
		int lPatternFactor = 0;

		while (vectorTokenizer.hasMoreTokens()) {
			String num = vectorTokenizer.nextToken().trim();
			if (counter < 1) {
				// The first token is read as a decimal integer, so "3" gives 3. Text that is not
				// an integer throws NumberFormatException.
				lPatternFactor = Integer.parseInt(num);
			}
			counter++;
		}
		Integer lPatternFactorInt = new Integer(lPatternFactor);
		if (hasValue)
			state.popObject();
			// This push runs on every call. Only the pop depends on hasValue.
			state.pushObject(lPatternFactorInt);
		hasValue = true;
	}
}
