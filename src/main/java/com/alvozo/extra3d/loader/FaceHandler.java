package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

/**
 * A class to handle F (face) elements. If no geometry kind has been chosen
 * yet, the geometry is marked as triangles.
 * <P>
 */
public class FaceHandler implements ElementHandler {

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("F")) {
			throw new NestedParseException(
					"Expecting element F but received element! - " + qName);
		}
		state.pushElement(qName);
		// Only the first F or L element sets the geometry kind. The non-null tag element marks it as
		// chosen, so later elements leave the tag alone.
		if (state.getTagElement() == null) {
			state.setTag("TRIANGLE");
			state.setTagElement(qName);
		}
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
