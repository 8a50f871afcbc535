package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.TransparencyAttributes;

import org.xml.sax.AttributeList;

/**
 * This class handles the MATREF element which contains a reference
 * to a MAT element.
 *
 */
public class MatRefHandler implements ElementHandler {
    /**
     * text gathers the chunks from characters. hasText records whether this element's ID is
     * already on the object stack.
     */
    String text;
    boolean hasText;

    /**
     * Allocate a buffer for the character data associated with this
     * element. Push the element name onto the parse stack. Since we get
     * the character data in more than one chunk, we have to collect it
     * before we can handle it.
     *
     * @param name Name of the element, as a string.
     * @param attributeList Attributes for this event, as an AttributeList.
     *   This element does not have any attributes.
     */
    public void startElement(String name,
			     AttributeList attributeList,
			     XglParseState parseState,
			     Map optionsMap)
	throws NestedParseException
    {

	if (!name.equals("MATREF")) {
	    throw new NestedParseException("Expecting element MATREF but received element! - " + name);
	}
	parseState.pushElement(name);
	text = new String();
	hasText = false;
    }

    /**
     * We have all the character data available now.
     * Pop the ID from the stack and apply the referenced material
     * based on the parent of the MATREF element.
     */
    public void endElement(String name,
			   XglParseState parseState,
			   Map optionsMap)
	throws NestedParseException
    {
	if (!parseState.currentElement().equals(name)) {
	    throw new NestedParseException("Ending element that is not the current element! - " + name);
	}
	Object[] finishData;
	// characters leaves exactly one Integer on the object stack for a MATREF that has text.
	Integer materialId = (Integer) parseState.popObject();
	// faces take material and transparency, lines and points take the coloring
	if (parseState.parentElement().equals("F")) {
	    if (!parseState.isMaterialApplied()) {
		// The array was registered by MaterialHandler under this ID, with the same slot layout 0
		// to 2.
		finishData = (Object[]) parseState.getMaterial(materialId);
		Appearance app = (Appearance) parseState.getPendingData()[1];
		app.setMaterial((Material) finishData[0]);
		app.setTransparencyAttributes((TransparencyAttributes)finishData[1]);
		parseState.setMaterialApplied(true);
	    }
	} else if (parseState.parentElement().equals("L") || parseState.parentElement().equals("PT")) {
	    if (!parseState.isMaterialApplied()) {
		finishData = (Object[]) parseState.getMaterial(materialId);
		Appearance app = (Appearance) parseState.getPendingData()[1];
		app.setColoringAttributes((ColoringAttributes)finishData[2]);
		parseState.setMaterialApplied(true);
	    }
	}
	parseState.popElement();
	text = null;
    }

    /**
     * Remember character data until we have it all. Put it on the parse
     * stack so that we can pop it off later in endElement.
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
	if (!parseState.currentElement().equals("MATREF")) {
	    throw new NestedParseException("Getting character data for a MATREF element but the current element is - " + parseState.currentElement());
	}
	// The whole buffer is tokenized again on every call, so a number split across chunks is read
	// in full by the last call. For example, chunks "1" then "2" give 12. Only the first
	// white-space-separated token is used. If there is no token, the ID is 0.
	text = text.concat(new String(ch, start, length));
	StringTokenizer st = new StringTokenizer(text);
	int token = 0;
	int cnt = 0;
	while (st.hasMoreTokens()) {
	    String tstr = st.nextToken().trim();
	    if (cnt < 1) {
		token = Integer.parseInt(tstr);
	    }
	    cnt++;
	}		
	Integer materialId = new Integer(token);
	// The ID pushed by an earlier chunk is replaced, so the stack holds only one per element.
	if (hasText) {
	    parseState.popObject();
	}
	parseState.pushObject(materialId);
	hasText = true;
    }
}
