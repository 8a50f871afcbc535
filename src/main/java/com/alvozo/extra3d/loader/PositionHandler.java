package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.xml.sax.AttributeList;

import com.alvozo.extra3d.geometry.TransformUtils;

/**
 * PositionHandler is responsible for handling the POSITION element in the
 * XGL file.
 * 
 */
public class PositionHandler implements ElementHandler {

	/**
	 * Accumulated character data, reset in startElement and nulled in endElement.
	 */
	String text;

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
	 * @exception NestedParseException If an element other than POSITION
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("POSITION")) {
			throw new NestedParseException ("Expecting element POSITION but " +
				"received element! - " + name);
		}
		state.pushElement (name);
		// Pushed empty so characters() can fill it in place. With no character data it stays (0,
		// 0, 0).
		state.pushObject (new Point3d());
		text = new String();
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method applies the position either to the transform frame or
	 * as the current position, and resets the XGL parse state's
	 * "currentElement" flag to the prior element.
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
		Point3d p3d = (Point3d)state.popObject();
		Vector3d forward = state.getForwardVector();
		Vector3d up = state.getUpVector();
		// A frame is built only when both forward and up vectors are set. If only one is set, the
		// point is treated as a plain position.
		if (forward != null && up != null) {
			//--------------------------------------------------------
			// The position variable contains the frame origin.
			//--------------------------------------------------------
			TransformUtils.setTransformFrame (state.getTransform(),
				forward, up, p3d);
			// Both vectors are cleared so the next POSITION counts as a plain point unless they
			// are set again.
			state.setForwardVector (null);
			state.setUpVector (null);
		} else {
			//--------------------------------------------------------
			// In this case, the position variable contains the
			// cartesian coordinates of the point.
			//--------------------------------------------------------
			state.setPosition (p3d);
		}
		state.popElement();
		text = null;
	}

	/**
	 * Position related coordinates are processed here.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 *        the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the current element is not
	 *            POSITION.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals ("POSITION")) {
			throw new NestedParseException (
				"Getting character data for a POSITION element but the "
					+ "current element is - " + state.currentElement());
		}
		// The accumulated text is re-parsed on each chunk, so the point reflects everything
		// received so far.
		text = text.concat(new String (ch, start, length));
		StringTokenizer tokenizer = new StringTokenizer (text, ",");
		double[] d = new double[3];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			if (i < 3) {
				// A token not ending in a digit stops parsing and leaves the point unchanged.
				// Example: "0, 10.5, -2" sets (0.0, 10.5, -2.0). Tokens past the third are
				// ignored, and missing ones stay 0.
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
