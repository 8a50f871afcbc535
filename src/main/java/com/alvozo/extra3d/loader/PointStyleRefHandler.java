package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Appearance;
import javax.media.j3d.PointAttributes;

import org.xml.sax.AttributeList;

/**
 * PointStyleRefHandler is responsible for handling the PointStyleRef
 * element in the XGL file.
 * 
 */
public class PointStyleRefHandler implements ElementHandler {

	/**
	 * Accumulated character data, reset in startElement and nulled in endElement.
	 */
	String text;

	/**
	 * Set once an id has been pushed, so later chunks replace it instead of stacking another
	 * Integer.
	 */
	boolean textSeen;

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
	 * @exception NestedParseException If an element other than POINTSTYLEREF
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("POINTSTYLEREF")) {
			throw new NestedParseException ("Expecting element POINTSTYLEREF " +
				"but received element! - " + name);
		}
		state.pushElement (name);
		text = new String();
		textSeen = false;
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method applies the referenced point attributes to the pending
	 * appearance and resets the XGL parse state's "currentElement" flag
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
		if (!state.currentElement().equals (name)) {
			throw new NestedParseException ("Ending element that is not the " +
				"current element! - " + name);
		}
		// Requires characters() to have pushed the referenced id, so the element must carry text.
		Integer styleId = (Integer)state.popObject();

		//-----------------------------------------------------------
		// Process the pointAttributes if the parent element is a
		// mesh, point or polyline array and no point attributes
		// have been applied to it yet.
		//-----------------------------------------------------------
		if (state.parentElement().equals ("F") ||
			state.parentElement().equals ("L") ||
			state.parentElement().equals ("PT")) {
			// parentElement() is read before popElement, so it names the enclosing F, L or PT. The
			// applied flag is shared with POINTSTYLE, so whichever style comes first under a
			// parent is the one applied.
			if (!state.isPointStyleApplied()) {
				// Looked up in the table POINTSTYLE fills with putPointStyle, so the referenced style
				// must appear earlier in the document.
				PointAttributes pointAttributes =
					(PointAttributes)state.getPointStyle (styleId);
				// Slot 1 of the pending data must hold the Appearance.
				Appearance app = (Appearance)state.getPendingData()[1];
				app.setPointAttributes (pointAttributes);
				state.setPointStyleApplied (true);
			}
		}

		//--------------------------------------------------------------------
		// Pop the current element so that the parse can continue up the tree.
		//--------------------------------------------------------------------
		state.popElement();
		text = null;
	}

	/**
	 * The referenced point style id is parsed here.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 * 			    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the current element is not
	 * 			  POINTSTYLEREF.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals ("POINTSTYLEREF")) {
			throw new NestedParseException (
				"Getting character data for a POINTSTYLEREF element but the "
					+ "current element is - " + state.currentElement());
		}
		text = text.concat(new String (ch, start, length));
		StringTokenizer tokenizer = new StringTokenizer (text);
		int value = 0;
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			// Only the first token is used: "3 4" gives 3. Whitespace-only text
			// gives 0, and a non-numeric token throws NumberFormatException.
			if (i < 1) {
				value = Integer.parseInt (token);
			}
			i++;
		}
		Integer id = new Integer (value);
		if (textSeen) {
			state.popObject();
		}
		state.pushObject (id);
		textSeen = true;
	}
}
