/*
 * Handles TRANSFORM elements. The start creates an identity Transform3D, makes it the parse
 * state's current transform for nested elements to modify, and pushes it. The end pops it, clears
 * the current slot and gives a TransformGroup built from it to the enclosing object.
 */
package com.alvozo.extra3d.loader;

import java.util.Map;

import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import org.xml.sax.AttributeList;

public class TransformHandler implements ElementHandler {

	/** Called whenever a element starts. */
	public void startElement(String tag, AttributeList attributes, XglParseState context, Map values)
			throws NestedParseException {

		if (!tag.equals("TRANSFORM"))
			throw new NestedParseException("Expecting element TRANSFORM but received element! - " + tag);

		context.pushElement(tag);
		Transform3D transform = new Transform3D();
		context.setTransform(transform);
		context.pushObject(transform);
	}

	/** Called whenever a element ends. */
	public void endElement(String tag, XglParseState context, Map values)
			throws NestedParseException {

		if (!context.currentElement().equals(tag))
			throw new NestedParseException("Ending element that is not the current element! - "
					+ tag);

		// Popping first lets peekObject see the enclosing object rather than this transform.
		context.popObject();
		Transform3D transform = context.getTransform();
		context.setTransform(null);
		Object item = context.peekObject();
		if (item instanceof GroupNode) {
			TransformGroup tg = new TransformGroup(transform);
			((GroupNode) item).setNode(tg);
		} else if (item instanceof Object[]) {
			// For a layer entry holding a Shape3D, the TransformGroup replaces slot 1. Other
			// enclosing objects get nothing.
			Object[] layerObject = (Object[]) item;
			if (layerObject[0] instanceof Shape3D) {
				TransformGroup tg = new TransformGroup(transform);
				layerObject[1] = tg;
			}
		}
		context.popElement();
	}

	/** Called when character data is received. */
	public void characters(char[] ch, int start, int length, XglParseState context, Map values)
			throws NestedParseException {

	}
}
