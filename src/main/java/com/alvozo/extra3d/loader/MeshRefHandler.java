package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;

import org.xml.sax.AttributeList;

/**
 * This class handles the MESHREF element which contains a reference
 * to a MESH element.
 *
 */
public class MeshRefHandler implements ElementHandler {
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

	if (!name.equals("MESHREF")) {
	    throw new NestedParseException("Expecting element MESHREF but received element! - " + name);
	}
	parseState.pushElement(name);
	text = new String();
	hasText = false;
    }

    /**
     * We have all the character data available now.
     * Pop the ID from the stack and set the referenced mesh's
     * geometry and appearance on the enclosing Shape3D.
     */
    public void endElement(String name,
			   XglParseState parseState,
			   Map optionsMap)
	throws NestedParseException
    {
	if (!parseState.currentElement().equals(name)) {
	    throw new NestedParseException("Ending element that is not the current element! - " + name);
	}
	// The ID left by characters selects the entry MeshHandler registered. Slot 0 is the geometry,
	// or null for a mesh without points, and slot 1 is the appearance.
	Object[] meshData = (Object[]) parseState.getGeometry((Integer) parseState.popObject());
	// Only a Shape3D on the stack can take the referenced mesh.
	Object shape3DObject = parseState.peekObject();
	// Nothing is applied unless the enclosing object is an Object[] whose slot 0 is a Shape3D.
	if (shape3DObject instanceof Object[]) {
	    if (((Object[]) shape3DObject)[0] instanceof Shape3D) {
		((Shape3D) ((Object[]) shape3DObject)[0]).setGeometry((Geometry) meshData[0]);
		((Shape3D) ((Object[]) shape3DObject)[0]).setAppearance((Appearance) meshData[1]);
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
	if (!parseState.currentElement().equals("MESHREF")) {
	    throw new NestedParseException("Getting character data for a MESHREF element but the current element is - " + parseState.currentElement());
	}
	text = text.concat(new String(ch, start, length));
	// The whole buffer is tokenized again on each call, so an ID split across chunks is read in
	// full by the last call. Only the first white-space-separated token counts, and no token
	// gives 0.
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
	Integer meshId = new Integer(token);
	// The ID pushed by an earlier chunk is replaced, so the stack holds only one per element.
	if (hasText) {
	    parseState.popObject();
	}
	parseState.pushObject(meshId);
	hasText = true;
    }
}
