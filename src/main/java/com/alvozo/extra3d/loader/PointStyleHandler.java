package com.alvozo.extra3d.loader;

import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.PointAttributes;

import org.xml.sax.AttributeList;

/**
 * PointStyleHandler is responsible for handling the PointStyle
 * element in the XGL file.
 * 
 */
public class PointStyleHandler implements ElementHandler {

	/**
	 * Id from the ID attribute, used as the key under which the attributes are stored with
	 * putPointStyle.
	 */
	Integer styleId;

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
	 * @exception NestedParseException If an element other than POINTSTYLE
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("POINTSTYLE")) {
			throw new NestedParseException ("Expecting element POINTSTYLE but " +
				"received element! - " + name);
		}
		state.pushElement (name);

		PointAttributes pointAttributes = new PointAttributes();
		if (attributes.getValue ("ID") != null) {
			styleId = new Integer (attributes.getValue ("ID"));
			// Registered before any child element runs, so a later POINTSTYLEREF with this id
			// retrieves this same instance.
			state.putPointStyle (styleId, pointAttributes);
		}
		// Made current so a nested POINTSIZE can set its size on it. It is cleared again in
		// endElement.
		state.setPointAttributes (pointAttributes);
		state.pushObject (pointAttributes);
	}


	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method resets the XGL parse state's "currentElement" flag to
	 * the prior element and applies the point attributes to the pending
	 * appearance.
	 *
	 * @param name The qualified name of the element.
	 * @param state The XglParseState used to maintain state information during
	 * 			    the translation.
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
		// The attributes pushed in startElement are on top, because nested POINTSIZE pops its own
		// value.
		PointAttributes pointAttributes = (PointAttributes)state.popObject();
		state.setPointAttributes (null);

		//--------------------------------------------------------------------
		// Reset the current element to the prior element so that we can
		// continue to walk up the parse tree.
		//--------------------------------------------------------------------
		state.popElement();

		//-----------------------------------------------------------
		// Process the pointAttributes if the parent element is a
		// mesh or point array and no point attributes have been
		// applied to it yet.
		//-----------------------------------------------------------
		if (state.currentElement().equals ("F") ||
			state.currentElement().equals ("L") ||
			state.currentElement().equals ("PT")) {
			// This test runs after popElement, so currentElement() names the parent. The applied
			// flag lets only the first point style under an F, L or PT be applied while the flag
			// stays set.
			if (!state.isPointStyleApplied()) {
				// Slot 1 of the pending data must hold the Appearance.
				Appearance app = (Appearance)state.getPendingData()[1];
				app.setPointAttributes (pointAttributes);
				state.setPointStyleApplied (true);
			}
		}
	}

	/**
	 * Character data is ignored for this element.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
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
