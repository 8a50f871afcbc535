package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.xml.sax.AttributeList;

import com.alvozo.extra3d.geometry.TransformUtils;

/**
 * A class to handle FORWARD elements of an XGL file. The parsed vector either
 * completes the current transform or is stored on its own.
 */
public class ForwardHandler implements ElementHandler {

	String text;

	public void startElement(String qName, AttributeList atts,
			XglParseState state, Map data) throws NestedParseException {

		if (!qName.equals("FORWARD")) {
			throw new NestedParseException(
					"Expecting element FORWARD but received element! - " + qName);
		}
		state.pushElement(qName);
		// Pushed as zero so that characters can fill it in place. If no digits ever arrive,
		// endElement uses (0, 0, 0).
		state.pushObject(new Vector3d());
		text = new String();
	}

	public void endElement(String qName, XglParseState state, Map data)
			throws NestedParseException {

		if (!state.currentElement().equals(qName)) {
			throw new NestedParseException(
					"Ending element that is not the current element! - "
							+ qName);
		}

		Vector3d forward = (Vector3d) state.popObject();

		/*
		 * If both the stored vector and the position are set, build the
		 * transform from them and reset both. Otherwise, store the forward
		 * vector.
		 */
		Vector3d upVector = state.getUpVector();
		Point3d position = state.getPosition();
		if (upVector != null && position != null) {
			TransformUtils
				.setTransformFrame(state.getTransform(), forward, 
					                   upVector, position);
			// Both are cleared so that a later FORWARD element starts a new frame instead of
			// reusing these values.
			state.setUpVector(null);
			state.setPosition(null);
		} else {
			state.setForwardVector(forward);
		}

		state.popElement();
		text = null;
	}

	public void characters(char[] ch, int start, int length,
			XglParseState state, Map data) throws NestedParseException {

		if (!state.currentElement().equals("FORWARD"))
			throw new NestedParseException(
					"Getting character data for a FORWARD element but the current element is - "
							+ state.currentElement());

		// The text is accumulated across calls and parsed again whole each time.
		text = text.concat(new String(ch, start, length));
		StringTokenizer vectorTokenizer = new StringTokenizer(text, ",");
		int counter = 0;
		double[] forward = new double[3];

		while (vectorTokenizer.hasMoreTokens()) {
			String num = vectorTokenizer.nextToken().trim();
			if (counter < 3) {
				// A token among the first three that does not end in a digit stops the update.
				// Extra values are ignored, and missing ones stay 0: "0,0,1" gives (0, 0, 1).
				if (!(num.length() > 0 && Character.isDigit(num.charAt(num.length() - 1))))
					return;
				forward[counter] = Double.parseDouble(num);
			}
			counter++;
		}
		((Vector3d) state.peekObject()).set(forward);
	}
}
