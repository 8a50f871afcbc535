/*
 * Accepts the three face vertex element names and only keeps the element stack balanced. Each
 * start pushes the name and the matching end pops it, while any character data is dropped.
 */
package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

/**
 * A class to handle the FV1, FV2 and FV3 face vertex elements.
 * <p>
 * Their content is ignored.
 */
public class FvHandler implements ElementHandler {

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		// The name check is case-sensitive, so any other name throws and nothing is pushed.
		if (!qName.equals("FV1") && !qName.equals("FV2") && !qName.equals("FV3")) {
			throw new NestedParseException(
					"Expecting an FV element but received element! - " + qName);
		}
		state.pushElement(qName);
	}

	public void endElement(String qName, XglParseState state, Map data)
			throws NestedParseException {

		if (!state.currentElement().equals(qName)) {
			throw new NestedParseException(
					"Ending element that is not the current element! - "
							+ qName);
		}
		state.popElement();
	}

	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {
	}

}
