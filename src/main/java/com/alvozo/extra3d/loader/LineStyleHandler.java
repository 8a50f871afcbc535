package com.alvozo.extra3d.loader;

import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.LineAttributes;

import org.xml.sax.AttributeList;

/**
 * The LineStyleHandler class creates line attributes for a LINESTYLE element.
 * If the element has an ID the attributes are stored under it. When the
 * element ends inside an F, L or PT element, the attributes are applied to
 * the pending geometry.
 * <p>
 */
public class LineStyleHandler implements ElementHandler {

	Integer styleId;

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("LINESTYLE")) {
			throw new NestedParseException(
					"Expecting element LINESTYLE but received element! - " + qName);
		}
		state.pushElement(qName);
		LineAttributes la = new LineAttributes();
		// Java 3D uses the pattern mask only with PATTERN_USER_DEFINED, so the value set by
		// LINEPATTERN takes effect.
		la.setLinePattern(LineAttributes.PATTERN_USER_DEFINED);
		
		/*
		 * If an ID is found for this element, store the attributes so a
		 * LINESTYLEREF element can find them.
		 */
		if (atts.getValue("ID") != null) {
			// The ID must parse as an integer, or NumberFormatException is thrown. LINESTYLEREF
			// looks the attributes up by the same Integer key.
			styleId = new Integer(atts.getValue("ID"));	
			state.putLineStyle(styleId, la);
		}		
		// Made current so that nested LINEPATTERN, LINEPATTERNFACTOR and LINEWIDTH elements change
		// this object.
		state.setLineAttributes(la);
		//pushing LA to stack since endElement pops it.
		state.pushObject(la);
	}

	public void endElement(String qName, XglParseState state, Map data)
			throws NestedParseException {

		if (!state.currentElement().equals(qName)) {
			throw new NestedParseException(
					"Ending element that is not the current element! - " + qName);
		}
		LineAttributes la = (LineAttributes)state.popObject();
		state.setLineAttributes(null);
		// Popped first, so that currentElement below is the element enclosing the LINESTYLE.
		state.popElement();
		
		if(state.currentElement().equals("F") || state.currentElement().equals("L") ||
				state.currentElement().equals("PT"))
		{
			// The lineStyleApplied flag marks line attributes as already applied, so only the first
			// style reaches the Appearance in slot 1 of the pending data.
			if(!state.isLineStyleApplied()){
				Appearance app = (Appearance)state.getPendingData()[1];
				app.setLineAttributes(la);
				state.setLineStyleApplied(true);
			}
		}
	}

	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		return;
	}
}
