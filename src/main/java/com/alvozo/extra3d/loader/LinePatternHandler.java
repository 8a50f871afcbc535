package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;

/**
 * Class to handle Line Pattern data from an XGL file. The value is set as the
 * pattern mask of the current line attributes.
 * <br><br>
 * Pattern masks come from the XGL text as a hex number.
 * <br> 
 * This hex number must be changed to an integer before putting into the Java3D 
 * LineAttribute object.
 * <p>
 */
public class LinePatternHandler implements ElementHandler {

	String text;
	boolean hasValue;

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("LINEPATTERN")) {
			throw new NestedParseException(
					"Expecting element LINEPATTERN but received element! - " + qName);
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
		// The mask goes into the line attributes made current by the enclosing LINESTYLE. An
		// element without text pushed nothing and leaves the mask as it was.
		Integer lPattern = hasValue ? (Integer)state.popObject()
				: new Integer(state.getLineAttributes().getPatternMask());
		
		state.getLineAttributes().setPatternMask(lPattern);
		
		state.popElement();
		text = null;
	}

	/**
	 * Parses the first value as a hex number and pushes it, replacing any
	 * value pushed before.
	 */
	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		if (!state.currentElement().equals("LINEPATTERN"))
			throw new NestedParseException(
					"Getting character data for a LINEPATTERN element but the current "
							+ "element is - " + state.currentElement());

		// The text is accumulated across calls and parsed again whole each time.
		text = text.concat(new String(ch, start, length));
		StringTokenizer vectorTokenizer = new StringTokenizer(text, ",");
		int counter = 0;
		int lPattern = 0;

		while (vectorTokenizer.hasMoreTokens()) {
			String num = vectorTokenizer.nextToken().trim();
			if (counter < 1) {
				// The first comma-separated token is read as hex, so "FF00" gives 65280. Text that
				// is not hex throws NumberFormatException rather than NestedParseException.
				lPattern = Integer.parseInt(num, 16);
			}
			counter++;
		}
		Integer lPatternInt = new Integer(lPattern);
		if (hasValue)
			state.popObject();
			// This push runs on every call. Only the pop depends on hasValue.
			state.pushObject(lPatternInt);
		hasValue = true;
	}
}
