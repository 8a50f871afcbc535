package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

/**
 * PtHandler is responsible for handling the Point element in the
 * XGL file.
 * 
 */
public class PtHandler implements ElementHandler {

	/**
	 * The event callback issued at the start of a element. This is a
	 * receive notification of the beginning of an element. When called
	 * the method pushes the element's name onto the element stack of the
	 * XglParseState and, if no tag element is set yet, marks the geometry as
	 * "POINT".
	 *
	 * @param name The qualified name of the element.
	 * @param attributes The element's attribute list.
	 * @param state The XglParseState used to maintain state information during
	 *        the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If an element other than PT
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("PT")) {
			throw new NestedParseException ("Expecting element PT but " +
				"received element! - " + name);
		}
		// Nothing is pushed on the object stack, so endElement only pops the element.
		state.pushElement (name);

		// A tag that is already set, for example by STR, is kept. Otherwise the geometry is marked
		// POINT. Setting the tag element to the element name makes it non-null, so later PT elements
		// leave the tag alone until STR's endElement clears both.
		if (state.getTagElement() == null) {
			state.setTag ("POINT");
			state.setTagElement (name);
		}
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. The method resets
	 * the XGL parse state's "currentElement" flag to the prior element.
	 *
	 * @param name The qualified name of the element.
	 * @param state The XglParseState used to maintain state information during
	 *	    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the element being ended is not
	 *            the current element.
	 */
	public void endElement (String name,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals (name)) {
			throw new NestedParseException ("Ending element that is not the " +
				"current element! - " + name);
		}
		// Only the element stack is touched, keeping it balanced with startElement.
		state.popElement();
	}

	/**
	 * Character data is ignored for this element.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 *		    the translation.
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
