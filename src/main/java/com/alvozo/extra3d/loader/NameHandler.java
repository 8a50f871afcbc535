package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

/**
 * A class that accepts any element. The outermost element it opens is
 * remembered in the parse state until that element ends.
 * <p>
 */
public class NameHandler implements ElementHandler {

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		// Only the outermost element's name is kept, so nested elements never overwrite it.
		if (state.getOuterElementName() == null) {
			state.setOuterElementName(qName);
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
		String name = state.popElement();
		// The name is cleared when an element with that name ends, and an inner element with the
		// same name clears it too.
		if (name.equals(state.getOuterElementName())) {
			state.setOuterElementName(null);
		}
	}

	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {
	}
}
