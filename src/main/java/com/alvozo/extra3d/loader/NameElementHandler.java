package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

/**
 * This class handles the NAME element which is a string
 * identifier for the current node.
 *
 */
public class NameElementHandler implements ElementHandler {
    /**
     * Gathers the chunks from characters, since the parser may deliver the name in several.
     */
    String text;

    /**
     * Push the current element onto the parse stack. We're not using
     * any attributes for this element.
     *
     * @exception NestedParseException if the element is not NAME
     */
    public void startElement(String name,
			     AttributeList attributeList,
			     XglParseState parseState,
			     Map optionsMap)
	throws NestedParseException
    {

	// Any name other than NAME throws before anything is pushed.
	if (!name.equals("NAME")) {
	    throw new NestedParseException("Expecting element NAME but received element! - " + name);
	}
	parseState.pushElement(name);
	text = new String();
    }

    /**
     * Pop the current element from the parse stack.
     *
     * @exception NestedParseException if the element is not the current one
     */
    public void endElement(String name,
			   XglParseState parseState,
			   Map optionsMap)
	throws NestedParseException
    {

	// The end tag must match the top of the element stack before it is popped.
	if (!parseState.currentElement().equals(name)) {
	    throw new NestedParseException("Ending element that is not the current element! - " + name);
	}
	parseState.popElement();
    }

    /**
     * Handle character data for this element.  Trim off
     * any leading or trailing spaces.  If there are no characters,
     * set the nameValue to null.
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
	if (!parseState.currentElement().equals("NAME")) {
	    throw new NestedParseException("Getting character data for a NAME element but the current element is - " + parseState.currentElement());
	}
	// Each call sets nameValue from all the text gathered so far.
	text = text.concat(new String(ch, start, length));
	parseState.nameValue = text.trim();
	// Empty or whitespace-only text leaves nameValue null, not an empty string.
	if (parseState.nameValue.length() == 0) {
	    parseState.nameValue = null;
	}
    }
}
