package com.alvozo.extra3d.loader;

import com.alvozo.util.AccumulateTimer;
import com.alvozo.util.Status;

import java.util.Iterator;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.Shape3D;

import org.xml.sax.AttributeList;

/**
 * Handles the WORLD root element. Its timer also prints every AccumulateTimer that other handlers
 * left in the shared values map.
 */
public class WorldHandler implements ElementHandler {

	AccumulateTimer timer;

	public WorldHandler() {
		timer = new AccumulateTimer("World Tag", "Time spent parsing XGL");
	}

	/** Called whenever a element starts. */
	public void startElement(String tag, AttributeList attributes, XglParseState context, Map values)
			throws NestedParseException {

		if (!tag.equals("WORLD"))
			throw new NestedParseException("Expecting element WORLD but received element! - " + tag);

		timer.startTimer();
		context.pushElement(tag);
		// The layer's root group sits at the bottom of the object stack, where child elements find
		// it.
		context.pushObject(context.getRoot());
		context.setObjectFound(false);
	}

	/** Called whenever a element ends. */
	public void endElement(String tag, XglParseState context, Map values)
			throws NestedParseException {

		if (!context.currentElement().equals(tag))
			throw new NestedParseException("Ending element that is not the current element! - "
					+ tag);

		context.popObject();
		Group root = (Group) context.getRoot();

		// Check for a file without OBJECT elements.
		if (!context.isObjectFound()) {
			// When no OBJECT was found, every stored geometry is turned into its own Shape3D under the
			// root. More than one such geometry is logged but still added.
			if (context.countGeometries() > 1)
				Status.log(1, "XGL file error: file contains no <OBJECT> tags, but multiple <MESH> tags.");
			// Each entry is an array holding the geometry in slot 0 and the appearance in slot 1.
			for (Iterator it = context.getGeometries().iterator(); it.hasNext();) {
				Object[] items = (Object[]) it.next();
				Shape3D shape = new Shape3D();
				shape.setGeometry((Geometry) items[0]);
				shape.setAppearance((Appearance) items[1]);
				context.addNode(root, shape);
			}

		}

		context.popElement();
		timer.stopTimer();
		timer.printResult();
		// Timers are printed only after the root element closes, so each one reports its total for
		// the whole file.
		for (Iterator it = values.values().iterator(); it.hasNext();) {
			Object value = it.next();
			if (value instanceof AccumulateTimer)
				((AccumulateTimer) value).printResult();
		}
	}

	/** Called when character data is received. */
	public void characters(char[] ch, int start, int length, XglParseState context, Map values)
			throws NestedParseException {

	}
}
