package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

/**
 * A class to handle DATA elements in XGL files. While the element is open its
 * ORG attribute and its parent element are kept in the shared data map.
 * <p>
 */
public class DataHandler implements ElementHandler {

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("DATA")) {
			throw new NestedParseException(
					"Expecting element DATA but received element! - " + qName);
		}
		// These are recorded before the push, so currentElement is still the enclosing element.
		// Both keys exist only while DATA is open.
		data.put("DataOrg", atts.getValue("ORG"));
		data.put("DataParent", state.currentElement());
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
		data.remove("DataOrg");
		data.remove("DataParent");
	}

	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {
	}
}
