package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;

/** NREF elements hold an index number that refers to a normal.
 */
public class NrefElementHandler implements ElementHandler {
	/**
	 * Text collected so far for the current NREF element; SAX may deliver it in several chunks.
	 */
	String nrefText;
	boolean hasValue;

	/*
	 * @see com.alvozo.extra3d.loader.ElementHandler#startElement(String,
	 *      AttributeList, XglParseState, Map)
	 */
	public void startElement(
			String name,
			AttributeList atts,
			XglParseState parseState,
			Map extraData) throws NestedParseException {
		if(!( name.equals("NREF") ) ){
			throw new NestedParseException(
				"Expecting element NREF"
					+ " but received element! - "
					+ name
					);
		}
		parseState.pushElement(name);
		nrefText = new String();
		hasValue = false;
	}


	/*
	 * @see com.alvozo.extra3d.loader.ElementHandler#endElement(String,
	 *      XglParseState, Map)
	 */
	public void endElement(
			String name,
			XglParseState parseState,
			Map extraData) throws NestedParseException {
        if (!parseState.currentElement().equals(name)) {
            throw new NestedParseException(
                    "Ending element that is not" +
                        " the current element! - " +
                        name);
        }
        // Pops the Integer pushed by characters and adds it to the PointNormalTable in the first
        // pending-data slot.
        Integer nrefValue = (Integer)parseState.popObject();
        ((PointNormalTable)parseState.getPendingData()[0]).addNormalIndex(nrefValue);
        parseState.popElement();
        nrefText = null;
	}


	/*
	 * @see com.alvozo.extra3d.loader.ElementHandler#characters(char[], int,
	 *      int, XglParseState, Map)
	 */
	public void characters(
			char[] cData,
			int offset,
			int size,
			XglParseState parseState,
			Map extraData) throws NestedParseException {
		if(!parseState.currentElement().equals("NREF")){
			throw new NestedParseException("Getting character data for a NREF "+
					"element but the current element is - "+
					parseState.currentElement());
		}
		// Text is accumulated and reparsed on every chunk because a number can be split: "12"
		// arriving as "1" then "2" first pushes 1, then replaces it with 12. Only the first
		// white-space-separated token is used, whitespace-only text yields 0, and a non-numeric
		// token throws NumberFormatException.
		nrefText = nrefText.concat(new String(cData, offset, size));
		StringTokenizer toker = new StringTokenizer(nrefText);
        int tokeCount = 0;
        int value = 0;

        while (toker.hasMoreTokens()) {
            String tokeText = toker.nextToken();
            if (tokeCount < 1) {
                value = Integer.parseInt(tokeText.trim());
            }
            ++tokeCount;
		}
        Integer normalIndex = new Integer(value);
		// Replacing the earlier value keeps exactly one Integer on the object stack per NREF
		// element.
		if (hasValue) {
			parseState.popObject();
		}
		parseState.pushObject(normalIndex);
		hasValue = true;
	}

}
