package com.alvozo.extra3d.loader;

import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.TransparencyAttributes;

import org.xml.sax.AttributeList;

/**
 * This class handles the MAT element which contains the material
 * properties.
 *
 */
public class MaterialHandler implements ElementHandler {
    /**
     * Holds the ID of the most recent MAT that carried one. A MAT without an ID leaves it
     * unchanged.
     */
    Integer materialId;

    /**
     * Allocate a Material, TransparencyAttributes and ColoringAttributes
     * for the data. Push them onto the parse stack so that sub-elements
     * fill in their portion of them.
     *
     * @param name Name of the element, as a string.
     * @param attributeList Attributes for this event, as an AttributeList.
     *   The ID attribute is optional.
     */
    public void startElement(String name,
			     AttributeList attributeList,
			     XglParseState parseState,
			     Map optionsMap)
	throws NestedParseException
    {

	if (!name.equals("MAT")) {
	    throw new NestedParseException("Expecting element MAT but received element! - " + name);
	}
	parseState.pushElement(name);
	// The slot order is fixed: 0 Material, 1 TransparencyAttributes, 2 ColoringAttributes.
	// endElement here and MatRefHandler read these indices, so all three must change together.
	Object[] finishData = new Object[3];
	finishData[0] = new Material();
	finishData[1] = new TransparencyAttributes();
	finishData[2] = new ColoringAttributes();
	if (attributeList.getValue("ID") != null) {
	    // register the material under its ID for later MATREF lookups
	    materialId = new Integer(attributeList.getValue("ID"));
	    // The same array object is registered and pushed, so values the sub-elements fill in are
	    // also seen by later MATREF lookups.
	    parseState.putMaterial(materialId, finishData);
	}
	parseState.setPendingMaterial(finishData);
	parseState.pushObject(finishData);
    }

    /**
     * Finish off the data and apply it to the pending appearance
     * of the enclosing F, L or PT element.
     */
    public void endElement(String name,
			   XglParseState parseState,
			   Map optionsMap)
	throws NestedParseException
    {
	if (!parseState.currentElement().equals(name)) {
	    throw new NestedParseException("Ending element that is not the current element! - " + name);
	}
	Object[] finishData = (Object[]) parseState.popObject();
	parseState.setPendingMaterial(null);
	// After this pop, currentElement names the parent, and the parent decides which parts of the
	// material are applied.
	parseState.popElement();
	// faces take material and transparency, lines and points take the coloring
	if (parseState.currentElement().equals("F")) {
	    // Only the first material in a mesh takes effect. setMaterialApplied(true) makes later MAT or
	    // MATREF elements skip, until MeshHandler clears the flag at the next MESH.
	    if (!parseState.isMaterialApplied()) {
		Appearance app = (Appearance) parseState.getPendingData()[1];
		app.setMaterial((Material) finishData[0]);
		app.setTransparencyAttributes((TransparencyAttributes)finishData[1]);
		parseState.setMaterialApplied(true);
	    }
	} else if (parseState.currentElement().equals("L") || parseState.currentElement().equals("PT")) {
	    if (!parseState.isMaterialApplied()) {
		Appearance app = (Appearance) parseState.getPendingData()[1];
		app.setColoringAttributes((ColoringAttributes)finishData[2]);
		parseState.setMaterialApplied(true);
	    }
	}
    }

    /**
     * No character data.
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
