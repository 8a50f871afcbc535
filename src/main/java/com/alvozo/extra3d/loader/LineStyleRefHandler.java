package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Appearance;
import javax.media.j3d.LineAttributes;

import org.xml.sax.AttributeList;

/**
 * The LineStyleRefHandler class looks up the line attributes stored under the
 * referenced ID and applies them to the pending geometry of an enclosing F, L
 * or PT element, unless line attributes were already applied to it.
 * <p>
 */
public class LineStyleRefHandler implements ElementHandler {

	String text;
    boolean hasValue;
    
	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("LINESTYLEREF")) {
			throw new NestedParseException(
					"Expecting element LINESTYLEREF but received element! - " + qName);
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
		// Pops the ID pushed by characters.
		Integer id = (Integer)state.popObject();
		// LINESTYLEREF is still on the stack here, so parentElement is the enclosing F, L or PT.
		if(state.parentElement().equals("F") || state.parentElement().equals("L") ||
				   state.parentElement().equals("PT"))
		{
			// Line attributes already applied by a LINESTYLE or an earlier reference are not
			// replaced.
			if(!state.isLineStyleApplied()){
				// The attributes stored under this Integer ID by LineStyleHandler.
				LineAttributes la = (LineAttributes) state.getLineStyle(id);
				Appearance app = (Appearance)state.getPendingData()[1];
				app.setLineAttributes(la);
				state.setLineStyleApplied(true);
			}
		}
		state.popElement();
		text = null;
	}

	/**
	 * Parses the first white-space-separated value as the style ID and pushes it,
	 * replacing any value pushed before.
	 */
	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		if (!state.currentElement().equals("LINESTYLEREF"))
			throw new NestedParseException(
					"Getting character data for a LINESTYLEREF element but the current "
							+ "element is - " + state.currentElement());

		text = text.concat(new String(ch, start, length));
		// This splits on white space, unlike the other handlers, which split on commas.
		StringTokenizer vectorTokenizer = new StringTokenizer(text);
		int counter = 0;
		int intValue = 0;

		while (vectorTokenizer.hasMoreTokens()) {
			String num = vectorTokenizer.nextToken().trim();
			if (counter < 1) {
					// There is no digit check here, so text that is not an integer throws
					// NumberFormatException.
					intValue = Integer.parseInt(num);
			}
			counter++;
		}
		Integer intInt = new Integer(intValue);
		// Replace rather than stack, so that endElement's single pop finds just one value.
		if (hasValue)
			state.popObject();
		state.pushObject(intInt);
		hasValue = true;
	}
}
