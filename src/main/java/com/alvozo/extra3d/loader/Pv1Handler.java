package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

/**
 * Pv1Handler is responsible for handling the PV1 element in the
 * XGL file.
 * 
 */
public class Pv1Handler implements ElementHandler {

	/**
	 * The event callback issued at the start of a element. This is a
	 * receive notification of the beginning of an element. When called
	 * the method pushes the element's name onto the element stack of the
	 * XglParseState.
	 *
	 * @param name The qualified name of the element.
	 * @param attributes The element's attribute list.
	 * @param state The XglParseState used to maintain state information during
	 *        the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If an element other than PV1
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		// PV1 is a pure marker. Nothing is pushed on the object stack and character data is
		// ignored, so start and end only keep the element stack balanced.
		if (!name.equals ("PV1")) {
			throw new NestedParseException ("Expecting an PV element but " +
				"received element! - " + name);
		}
		// Pushing the name lets nested handlers see PV1 as their parent and lets endElement check
		// nesting.
		state.pushElement (name);
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method resets the XGL parse state's "currentElement" flag
	 * to the prior element.
	 *
	 * @param name The qualified name of the element.
	 * @param state The XglParseState used to maintain state information during
	 *		    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the element being ended is not
	 *            the current element.
	 */
	public void endElement (String name,
							XglParseState state,
							Map providerState) throws NestedParseException {
		// A mismatched end tag means the element stack is out of step, so parsing stops instead of
		// popping the wrong element.
		if (!state.currentElement().equals (name)) {
			throw new NestedParseException ("Ending element that is not the " +
				"current element! - " + name);
		}
		state.popElement();
	}

	/**
	 * Character data is ignored for this element.
	 *
	 * @param ch The character array holding the data.
	 * @param start The starting position in the array.
	 * @param length The number of characters to process.
	 * @param state The XglParseState used to maintain state information during
	 * 			    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
	}
}
