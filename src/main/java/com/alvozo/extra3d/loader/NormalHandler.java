package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.vecmath.Vector3f;

import org.xml.sax.AttributeList;

/**
 * This class handles the N element.
 *
 */
public class NormalHandler implements ElementHandler {
    /**
     * endElement passes this to addNormal as the index. It is null for an N without an ID, which
     * no NREF can refer to; such a normal is added under -1.
     */
    Integer vertexIndex;
    String text;

    /**
     * Allocate a Vector3f for the N element.
     * Push the vector onto the stack. This vector will get
     * populated with x-, y-, and z-coordinates in
     * the characters method. The N element has an optional
     * identifier attribute.
     *
     * @param name Name of the element.
     * @param attributeList Attributes for this event;
     *   the ID attribute is optional.
     */
    public void startElement(String name,
			     AttributeList attributeList,
			     XglParseState parseState,
			     Map optionsMap)
	throws NestedParseException
    {

	if (!name.equals("N")) {
	    throw new NestedParseException("Expecting element N but received element! - " + name);
	}
	parseState.pushElement(name);
	Vector3f normal = new Vector3f();
	vertexIndex = null;
	if (attributeList.getValue("ID") != null) {
	    // register the normal under its ID
	    vertexIndex = new Integer(attributeList.getValue("ID"));
	    // The same Vector3f is registered and pushed, so the values set in characters also appear
	    // in the registered one.
	    parseState.putNormal(vertexIndex, normal);
	}
	parseState.pushObject(normal);
	text = new String();
    }

    /**
     * Pop the Vector3f off the stack and add it to the
     * pending mesh's point and normal table.
     */
    public void endElement(String name,
			   XglParseState parseState,
			   Map optionsMap)
	throws NestedParseException
    {
	if (!parseState.currentElement().equals(name)) {
	    throw new NestedParseException("Ending element that is not the current element! - " + name);
	}
	Vector3f normal = (Vector3f) parseState.popObject();
	((PointNormalTable)parseState.getPendingData()[0]).addNormal(vertexIndex == null ? -1 : vertexIndex.intValue(), normal);
	parseState.popElement();
	text = null;
    }

    /**
     * Parse the character data for the normal.  The data
     * is a triplet of x-, y-, and z-coordinates, separated
     * by commas.  Extract the values and set the x, y, and z in
     * the Vector3f on the stack.
     *
     * @param ch Character array to parse.
     * @param start Starting offset in character array.
     * @param length Number of characters to consider.
     */
    public void characters(char[] ch,
			   int start,
			   int length,
			   XglParseState parseState,
			   Map optionsMap)
	throws NestedParseException
    {
	if (!parseState.currentElement().equals("N")) {
	    throw new NestedParseException("Getting character data for a N element but the current element is - " + parseState.currentElement());
	}

	// The text may arrive in several chunks, so collect all of it.
	text = text.concat(new String(ch, start, length));

	// The vector is set again on every complete parse. A chunk holding only part of the triplet
	// leaves the missing components at 0 until a later call sets all three.
	StringTokenizer st = new StringTokenizer(text, ",");
	float[] values = new float[3];
	int cnt = 0;
	while (st.hasMoreTokens()) {
	    String tstr = st.nextToken().trim();
	    // Tokens beyond the third are counted but ignored.
	    if (cnt < 3) {
		// Stop if a value is incomplete; only the last character is checked.
		if (tstr.length() > 0 && Character.isDigit(tstr.charAt(tstr.length()-1))) {
		    values[cnt] = Float.parseFloat(tstr);
		} else {
		    return;
		}
	    }
	    cnt++;
	}

	// The vector stays on top of the object stack until endElement pops it.
	Vector3f normal = (Vector3f) parseState.peekObject();
	normal.set(values);
    }
}
