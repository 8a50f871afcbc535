package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

/**
 * This class handles the LV1 and LV2 elements.
 *
 */
public class LvHandler implements ElementHandler {
    /**
     * Push the current element onto the parse stack.
     *
     * @param name Name of the element, as a string.
     * @param attributeList Attributes for this event, as an AttributeList.
     *   We're not using any attributes for this element.
     * @exception NestedParseException if the element is not LV1 or LV2
     */
    public void startElement(String name,
			     AttributeList attributeList,
			     XglParseState parseState,
			     Map optionsMap)
	throws NestedParseException
    {
	// Only LV1 and LV2 are accepted. Any other name throws before anything is pushed, so the
	// element stack is left as it was.
	if (!(name.equals("LV1") || name.equals("LV2"))) {
	    throw new NestedParseException("Expecting an LV element but received element! - " + name);
	}
	parseState.pushElement(name);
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
	// The end tag must match the top of the element stack. Checking before popping keeps every
	// start and end event paired.
	if (!parseState.currentElement().equals(name)) {
	    throw new NestedParseException("Ending element that is not the current element! - " + name);
	}
	parseState.popElement();
    }
    /**
     * Handle character data for this element.  This element has no
     * character data.
     */
    public void characters(char[] ch,
			   int start,
			   int length,
			   XglParseState parseState,
			   Map optionsMap)
	throws NestedParseException
    {
    }
}
