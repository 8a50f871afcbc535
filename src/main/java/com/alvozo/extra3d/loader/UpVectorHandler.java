package com.alvozo.extra3d.loader;

import com.alvozo.extra3d.geometry.TransformUtils;

import java.util.Map;
import java.util.StringTokenizer;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.xml.sax.AttributeList;

/**
 * Handles UP elements. Reads a comma-separated vector and either sets the frame of the current
 * transform or keeps the vector as the up vector.
 */
public class UpVectorHandler implements ElementHandler {

	String text;

	/** Called whenever a element starts. */
	public void startElement(String tag, AttributeList attributes, XglParseState context, Map values)
			throws NestedParseException {

		if (!tag.equals("UP"))
			throw new NestedParseException("Expecting element UP but received element! - " + tag);

		context.pushElement(tag);
		Vector3d vector = new Vector3d();
		context.pushObject(vector);
		// Text is gathered from the start of each UP element, because character data may arrive in
		// several chunks.
		text = new String();
	}

	/** Called whenever a element ends. */
	public void endElement(String tag, XglParseState context, Map values)
			throws NestedParseException {

		if (!context.currentElement().equals(tag))
			throw new NestedParseException("Ending element that is not the current element! - "
					+ tag);

		Vector3d vector = (Vector3d) context.popObject();
		Vector3d forward = context.getForwardVector();
		Point3d position = context.getPosition();
		// Unless both a forward vector and a position are already stored, the parsed vector is
		// stored as the up vector instead.
		if (forward == null || position == null)
			context.setUpVector(vector);
		else {
			// Both stored values are cleared after use, so each frame needs its own forward vector
			// and position.
			TransformUtils.setTransformFrame(context.getTransform(), forward, vector, position);
			context.setForwardVector(null);
			context.setPosition(null);
		}
		context.popElement();
		text = null;
	}

	/** Called when character data is received. */
	public void characters(char[] ch, int start, int length, XglParseState context, Map values)
			throws NestedParseException {

		if (!context.currentElement().equals("UP"))
			throw new NestedParseException(
					"Getting character data for a UP element but the current element is - "
							+ context.currentElement());

		// The whole text gathered so far is parsed again on every chunk.
		text = text.concat(new String(ch, start, length));
		StringTokenizer st = new StringTokenizer(text, ",");
		double[] components = new double[3];
		int index = 0;

		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			// Only the first three tokens are used, and extra ones are counted but ignored. If a
			// token does not end in a digit, the text is taken as cut off mid-number and the
			// vector is left unchanged, e.g. "1.0, 2." returns early.
			if (index < 3) {
				if (token.length() > 0 && Character.isDigit(token.charAt(token.length() - 1)))
					components[index] = Double.parseDouble(token);
				else
					return;
			}
			index++;
		}

		// With fewer than three tokens, the missing components are set to 0.
		Vector3d vector = (Vector3d) context.peekObject();
		vector.set(components);
	}
}
