package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;

import org.xml.sax.AttributeList;

/**
 * PointHandler is responsible for handling the Point element in the
 * XGL file.
 * 
 */
public class PointHandler implements ElementHandler {

	/**
	 * Taken from the ID attribute of a P element. It is null for a P without ID, which no PREF can
	 * refer to; such a point is added under -1.
	 */
	Integer pointId;

	String text;

	/**
	 * Create an instance of the PointHandler.
	 */
	public PointHandler() {}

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
	 * @exception NestedParseException If an element other than P is
	 *            received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("P")) {
			throw new NestedParseException ("Expecting element P but " +
				"received element! - " + name);
		}
		state.pushElement (name);

		Point3d p3d = new Point3d();
		pointId = null;
		if (attributes.getValue ("ID") != null) {
			// A non-integer ID throws NumberFormatException.
			pointId = new Integer (attributes.getValue ("ID"));
			// The point is registered before its coordinates are parsed. characters() fills this
			// same instance in place, so the registered entry ends up with the final values.
			state.putPoint (pointId, p3d);
		}
		state.pushObject (p3d);

		text = new String();
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method adds the point to the pending point table and resets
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

		// The parsed point goes into the PointNormalTable held in slot 0 of the pending data.
		Point3d p3d = (Point3d)state.popObject();
		((PointNormalTable)state.getPendingData()[0])
			.addPoint (pointId == null ? -1 : pointId.intValue(), p3d);

		//--------------------------------------------------------------------
		// Reset the current element to the prior element so that we can
		// continue to walk up the parse tree.
		//--------------------------------------------------------------------
		state.popElement();

		text = null;
	}

	/**
	 * P coordinates are formated here.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 *		    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the current element is not P.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals ("P")) {
			throw new NestedParseException (
				"Getting character data for a P element but the "
					+ "current element is - " + state.currentElement());
		}
		// Chunks are appended and the full text is re-parsed, so the point always reflects all
		// text received so far.
		text = text.concat(new String (ch, start, length));
		StringTokenizer tokenizer = new StringTokenizer (text, ",");
		double[] d = new double[3];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			if (i < 3) {
				// If a token does not end in a digit, the method returns and leaves the point as
				// it was until a later chunk completes the text. Example: "1.0, 2.5, -3" sets
				// (1.0, 2.5, -3.0). Tokens past the third are ignored, and missing ones stay 0.
				if (token.length() > 0 && Character.isDigit (token.charAt (token.length() - 1))) {
					d[i] = Double.parseDouble (token);
				} else {
					return;
				}
			}
			i++;
		}
		((Point3d)state.peekObject()).set (d);
	}
}
