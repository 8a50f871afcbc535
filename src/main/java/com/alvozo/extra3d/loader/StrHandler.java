package com.alvozo.extra3d.loader;

import java.util.Map;

import org.xml.sax.AttributeList;

import com.alvozo.extra3d.doc3d.layer.LayerBounds;

/**
 * StrHandler is responsible for handling the STR element in the
 * XGL file.
 * 
 */
public class StrHandler implements ElementHandler {

	/**
	 * Collected only while a LODString or OBJECT COUNT entry is present. Chunks are concatenated.
	 */
	String text;
	/**
	 * The text collected so far while OBJECT COUNT is present, without surrounding white space.
	 */
	String objectCount;

	/**
	 * The event callback issued at the start of a element. This is a
	 * receive notification of the beginning of an element. When called
	 * the method pushes the element's name onto the element stack of the
	 * XglParseState and records what the string's NAME attribute refers to.
	 *
	 * @param name The qualified name of the element.
	 * @param attributes The element's attribute list.
	 * @param state The XglParseState used to maintain state information during
	 *        the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If an element other than STR
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("STR")) {
			throw new NestedParseException ("Expecting element STR but " +
				"received element! - " + name);
		}
		state.pushElement (name);

		// The NAME attribute must be present, since it is compared on every path. DataParent and
		// DataOrg are read from providerState before any branch.
		String element = attributes.getValue ("NAME");
		String parentElement = (String)providerState.get ("DataParent");
		String dataOrg = (String)providerState.get ("DataOrg");

		if (element.equals ("OBJECTNAME")) {
			//----------------------------------------------------------------
			// This is a name related string so see if we are being called
			// from a DATA element that contains the objects layer name;
			// otherwise ignore the string element.
			//----------------------------------------------------------------
			if (parentElement.equals ("OBJECT") &&
				dataOrg.equals ("Alvozo Corporation")) {
				// Set only when the enclosing DATA belongs to an OBJECT and DataOrg matches the
				// expected organization. Any other OBJECTNAME string is ignored.
				state.objectNameExpected = true;
			}
		} else if (element.equals ("LOD LEVEL") ||
				element.equals ("LOD ID") ||
				element.equals ("LOD REF")) {

			if (parentElement.equals ("OBJECT") &&
				dataOrg.equals ("Alvozo Corporation")) {
				// The key name is stored, not its value. The value arrives as character data and
				// endElement interprets it according to this key.
				providerState.put ("LODString", element);
			}
		} else if (element.equals ("TRIANGLE") ||
				element.equals ("LINE") ||
				element.equals ("POINT")) {
			// Records the geometry type. Setting the tag element to "STR" makes it non-null, so a
			// nested PT keeps this tag; endElement clears both.
			state.setTag (attributes.getValue ("NAME"));
			state.setTagElement (name);
		} else if (parentElement.equals ("WORLD") &&
			element.equals ("TOTAL OBJECT COUNT")) {
			// Only the presence of this entry matters to characters() and endElement. The stored
			// value is the key name.
			providerState.put ("OBJECT COUNT", element);
		}
		text = new String();
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method stores any LOD information or object count collected
	 * for the string and resets the XGL parse state's "currentElement"
	 * flag to the prior element.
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

		// An LOD entry takes precedence over an object count when both are present.
		if (providerState.containsKey ("LODString")) {
			//--------------------------------------------------------------
			// This STR element is related to LOD encoding in a
			// DATA element.
			//--------------------------------------------------------------

			//--------------------------------------------------------------
			// Create an object related to LOD data and preload
			// it with LOD information.
			//--------------------------------------------------------------

			LayerBounds layerInfo = null;

			// One LayerBounds accumulates the LOD LEVEL, LOD ID and LOD REF strings of an object.
			// Each STR sets one field.
			if (!providerState.containsKey ("LODObjectInfo")) {
				layerInfo = new LayerBounds();
			} else {
				//----------------------------------------------------------
				// An object for LOD information has already been
				// instantiated so retrieve the original instance and add
				// the new LOD data to the instance.
				//----------------------------------------------------------
				layerInfo =
					(LayerBounds)providerState.get ("LODObjectInfo");
			}

			//----------------------------------------------------------
			// The string element that was processed in this method
			// contains the LOD key.  The key will be represented by
			// a "LOD LEVEL", "LOD ID" or "LOD REF" string; the LOD
			// data is the element's character data.
			//----------------------------------------------------------
			String key = (String)providerState.get ("LODString");
			if (key.equals ("LOD LEVEL")) {
				// The text is used untrimmed, so it must be exactly "FULL" or an integer. "FULL"
				// gives first level 0, and "2" gives 2.
				if (text.equals ("FULL")) {
					layerInfo.setFirst (0);
				} else {
					layerInfo.setFirst (Integer.parseInt (text));
				}
			} else if (key.equals ("LOD ID")) {
				layerInfo.setLast (Integer.parseInt (text));
			} else if (key.equals ("LOD REF")) {
				// Boolean.valueOf is true only for "true" in any case. Any other text, including
				// "1", gives false.
				layerInfo.setVisible (Boolean.valueOf (text).booleanValue());
			}

			// Stored back so a newly created instance persists for the next LOD string.
			providerState.put ("LODObjectInfo", layerInfo);
			//--------------------------------------------------------------
			// Remove the LOD information from the Map providerState.
			//--------------------------------------------------------------
			providerState.remove ("LODString");
		} else if (providerState.containsKey ("OBJECT COUNT")) {
			//--------------------------------------------------------------
			// This STR element is related to the object count associated
			// with the scene graph.
			//--------------------------------------------------------------
			state.setLayerIndex (Integer.parseInt (objectCount));
			// Removed so the next STR is not treated as an object count.
			providerState.remove ("OBJECT COUNT");
		}

		//--------------------------------------------------------------
		// Clear the tag and tag element and reset the currentElement attribute
		// in the state.
		//--------------------------------------------------------------
		state.setTag (null);
		// Cleared on every STR end, whatever branch ran. This also drops a POINT tag set by an
		// earlier PT.
		state.setTagElement (null);
		state.popElement();
		text = null;
	}

	/**
	 * LOD data and the object count are collected here.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 *		    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
		// Character data outside the LOD and object-count cases is discarded.
		if (providerState.containsKey ("LODString")) {
			text = text.concat(new String (ch, start, length));
		} else if (providerState.containsKey ("OBJECT COUNT")) {
			text = text.concat(new String (ch, start, length));
			objectCount = text.trim();
		}
	}
}
