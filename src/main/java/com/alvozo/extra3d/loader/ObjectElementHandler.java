/*
 * Handles XGL OBJECT elements by turning each into a Java 3D shape that is attached to its parent
 * and registered as a pickable part. startElement pushes a three-slot array (shape, transform
 * group, id) on the parse state's object stack. If the object below it is such an array, that
 * array is first replaced by a GroupNode, so the new object becomes its child. endElement pops the
 * array and attaches it according to whether the parent is a GroupNode or a live Group: it builds
 * a Switch, TransformGroup and shape chain, gives a default appearance, sets capabilities and
 * records the part in pickableList. A LODObjectInfo entry in extraData turns this into layer
 * handling.
 */
package com.alvozo.extra3d.loader;

import com.alvozo.extra3d.doc3d.layer.LayerBounds;

import java.util.Enumeration;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.CompressedGeometry;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Raster;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Text3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;

import org.xml.sax.AttributeList;

public class ObjectElementHandler implements ElementHandler {
	/**
	 * Holds the last ID read at an OBJECT start. It persists between elements and is only
	 * rewritten when an element carries an ID.
	 */
	Integer objectId;
	/**
	 * Numbers the default part names. It grows by one for every part this handler instance
	 * registers, named or not, so an unnamed part that follows a named first part becomes "Part
	 * 2".
	 */
	int partCounter = 1;

	/* (non-Javadoc)
	 * @see com.alvozo.extra3d.loader.ElementHandler#startElement(java.lang.String, org.xml.sax.AttributeList, com.alvozo.extra3d.loader.XglParseState, java.util.Map)
	 */
	public void startElement(
		String name,
		AttributeList atts,
		XglParseState parseState,
		Map extraData)
		throws NestedParseException {
		if (!(name.equals("OBJECT"))) {
			throw new NestedParseException(
				"Expecting element OBJECT"
					+ " but received element! - "
					+ name);
		}
		parseState.pushElement(name);

		// For an XGL OBJECT element, we just create the object list that
		// we will need.  However, if we inherit a shape, then we create a
		// group node for that shape's transform, pop our other object array,
		// and push the group node

		Object parent = parseState.peekObject();
		// A parent OBJECT still sits on the stack as its raw array, and a child OBJECT means the
		// parent must become a group. The parent's transform group is reused when slot 1 holds
		// one, otherwise a new BranchGroup stands in. An ID in slot 2 is re-registered, so later
		// lookups by that ID find the GroupNode instead of the array.
		if (parent instanceof Object[]) {
			if (((Object[]) parent)[0] instanceof Shape3D) {
				GroupNode newGrp = null;
				if (((Object[]) parent)[1] instanceof TransformGroup) {
					newGrp =
						new GroupNode((TransformGroup) ((Object[]) parent)[1]);
				} else {
					newGrp = new GroupNode(new BranchGroup());
				}
				// The array is swapped for the GroupNode before the child's array is pushed, so
				// the child's endElement sees the GroupNode as its parent.
				parseState.popObject();
				parseState.pushObject(newGrp);
				if (((Object[]) parent)[2] instanceof Integer) {
					parseState.putShape(
						(Integer) ((Object[]) parent)[2],
						newGrp);
				}
			}
		}

		Object[] objectArray = new Object[3];

		// Slot 1 starts empty, and endElement chooses its path by whether that slot holds a
		// TransformGroup when the element ends.
		objectArray[0] = new Shape3D();

		objectArray[1] = null;

		if (atts.getValue("ID") != null) {
			// A non-numeric ID throws NumberFormatException from the Integer constructor.
			objectId = new Integer(atts.getValue("ID"));
			objectArray[2] = objectId;
			parseState.putShape(objectId, objectArray);

		}
		parseState.pushObject(objectArray);
		parseState.setObjectFound(true);
		// The name is cleared here so that a name from an earlier object is not reused as this
		// part's tab name.
		parseState.nameValue = null;
	}

	/* (non-Javadoc)
	 * @see com.alvozo.extra3d.loader.ElementHandler#endElement(java.lang.String, com.alvozo.extra3d.loader.XglParseState, java.util.Map)
	 */
	public void endElement(
		String name,
		XglParseState parseState,
		Map extraData)
		throws NestedParseException {
		if (!(parseState.currentElement().equals(name))) {
			throw new NestedParseException(
				"Ending element that is not"
					+ " the current element! - "
					+ name);
		}
		
		boolean updating = false;
		LayerBounds info = null;
		
		// Check for LODObjectInfo.
		
		if (extraData.containsKey("LODObjectInfo")) {
			// The entry applies to this one object and is removed, so the next object is not
			// treated as a layer part. A visible layer sets updating, which swaps the shape of an
			// existing layer part instead of building a new part.
			info = (LayerBounds) extraData.get("LODObjectInfo");
			extraData.remove("LODObjectInfo");
			updating = info.isVisible();
		}
		
		// Set up switch.  It's our NO-OP Group node.
		
		Switch sWitch = new Switch();
		// Every child stays shown, so the Switch changes nothing until later code alters it
		// through the read and write capabilities granted here.
		sWitch.setWhichChild(Switch.CHILD_ALL);
		sWitch.setCapability(Switch.ALLOW_SWITCH_WRITE);
		sWitch.setCapability(Switch.ALLOW_SWITCH_READ);

		// Set up a purple appearance for shapes that have none.

		Color3f objColor = new Color3f(0.8f, 0.0f, 1.0f);
		// Each call builds a fresh purple material and appearance, which are only assigned to
		// shapes that arrive without an appearance.
		Material aMaterial = new Material();
		aMaterial.setDiffuseColor(objColor);
		aMaterial.setSpecularColor(objColor);
		aMaterial.setAmbientColor(objColor);
		aMaterial.setShininess(128.0f);
		Appearance purpleLookingGlass = new Appearance();
		purpleLookingGlass.setPolygonAttributes(
			new PolygonAttributes(
				PolygonAttributes.POLYGON_FILL,
				PolygonAttributes.CULL_NONE,
				0.0f));
		purpleLookingGlass.setMaterial(aMaterial);
		
		// Time to pop the object we pushed on the startElement and to check
		// and see whether it's a node that we can add it to.

		Object currentObj = parseState.popObject();
		// After this object is popped, the top of the stack is its parent, and the parent's type
		// picks the branch. A GroupNode collects children, a Group receives them directly, and any
		// other parent leaves the object unattached.
		Object lastObj = parseState.peekObject();
		if (lastObj instanceof GroupNode) {
			if (currentObj instanceof GroupNode) {
				// We add a group node to a group node - so, easy.
				((GroupNode)lastObj).addChild(currentObj);
			} else if (currentObj instanceof Object[]) {
				// Topmost loop gives us an array object with a length of 3.
				// The first item is the shape added by the part it represents,
				// the second is a transform group node, and the third is an id number.
				if (((Object[]) currentObj)[0] instanceof Shape3D) {
					// With a transform group, the GroupNode chain runs from the parent to a
					// Switch, then to the object's transform group, then to an extra
					// TransformGroup, then to the shape. When updating, the chain is built but not
					// attached, so only the layer data below reaches the parent.
					if (((Object[]) currentObj)[1] instanceof TransformGroup) {
						GroupNode sibIgnore = new GroupNode(new TransformGroup());
						GroupNode handler =
							new GroupNode((TransformGroup)((Object[]) currentObj)[1]);
						GroupNode sWitchNode = new GroupNode(sWitch);
						
						if (!updating) {
							((GroupNode)lastObj).addChild(sWitchNode);
							sWitchNode.addChild(handler);
							handler.addChild(sibIgnore);
						}

						// We worry about children whether we're updating or not.
						
						Shape3D shape = (Shape3D) ((Object[]) currentObj)[0];
						// Shapes without visible content are neither attached nor registered, and
						// the part counter does not advance for them.
						if (!isEmpty(shape)) {
							shape.setCapability(
								Shape3D.ALLOW_GEOMETRY_READ);
							shape.setCapability(
								Shape3D.ALLOW_APPEARANCE_READ);
							shape.setCapability(
								Shape3D.ALLOW_APPEARANCE_WRITE);
							if (shape.getAppearance() == null) {
								shape.setAppearance(purpleLookingGlass);
							}
							shape.getAppearance().setCapability(
								Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
							// Layer shapes are added as a two-slot array of the shape and its
							// LayerBounds instead of as a bare shape. For a visible layer, that
							// pair goes straight into the parent and skips the Switch chain.
							if (info == null) {
								sibIgnore.addChild(shape);
							} else {
								Object[] shapeInfo = new Object[2];
								shapeInfo[0] = shape;
								shapeInfo[1] = info;
								if (updating) {
									((GroupNode)lastObj).addChild(shapeInfo);
								} else {
									sibIgnore.addChild(shapeInfo);
								}
							}
							TransformGroup trans = (TransformGroup) ((Object[]) currentObj)[1];
							try {							
								
								// Set up rotate capabilities
								handler.getNode().setCapability(
									TransformGroup.ALLOW_TRANSFORM_WRITE);
								handler.getNode().setCapability(
									TransformGroup.ALLOW_TRANSFORM_READ);
								handler.getNode().setCapability(
									TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);

								// Allow reading the shape's bounds.
								shape.setCapability(Node.ALLOW_BOUNDS_READ);
								
								String tabName;
								// A missing name, or the name "Body", falls back to a numbered
								// name, for example "Part 3" when partCounter is 3.
								if (parseState.nameValue != null && !parseState.nameValue.equals("Body")) {
									tabName = new String(parseState.nameValue);
								} else {
									tabName = new String("Part " + partCounter);
								}
								++partCounter;
								// A visible layer only replaces the shape of an existing layer
								// part. A hidden layer or a plain object registers a new part
								// together with its transform group and Switch.
								if (info != null && updating) {
									parseState.pickableList.updateLayerPart(info.getLast(),
															info.getFirst(), 
															shape);
								} else if (info != null  && !updating) {
										parseState.pickableList.addLayerPart(tabName,
																info.getLast(),
																info.getFirst(),
																shape,
																trans,
																(Switch) sWitchNode.getNode());
								} else {
									parseState.pickableList.addPart(tabName,
															shape, 
															trans, 
															(Switch) sWitchNode.getNode());
								}
							} catch (Exception e) {
								// Any failure while registering, including unchecked exceptions,
								// stops the parse, wrapped in a NestedParseException.
								throw new NestedParseException("Error registering a part of the model!", e);
							}
						}
					} else {
						// Without a transform group, the bare shape or its layer pair goes
						// straight into the GroupNode, with no Switch, no emptiness check and no
						// part registration.
						if (info == null) {
							((GroupNode)lastObj).addChild(((Object[]) currentObj)[0]);
						} else {
							Object[] shapeInfo = new Object[2];
							shapeInfo[0] = ((Object[])currentObj)[0];
							shapeInfo[1] = info;
							((GroupNode)lastObj).addChild(shapeInfo);
						}
					}
				}
			}
		} else if (lastObj instanceof Group) {
			// A live parent Group receives children at once through parseState, and a GroupNode
			// child attaches its collected subtree to that Group.
			if (currentObj instanceof GroupNode) {
				((GroupNode)currentObj).addToGroup(parseState,
												(Group)lastObj);
			} else if (currentObj instanceof Object[] && ((Object[]) currentObj)[0] instanceof Shape3D) {
				Shape3D aShape;
				// aGroup is only used when the object brought no transform group of its own.
				TransformGroup aGroup = new TransformGroup();
				if (((Object[]) currentObj)[1] instanceof TransformGroup) {
					aShape = (Shape3D) ((Object[]) currentObj)[0];
					if (!isEmpty(aShape)) {
						aShape.setCapability(
							Shape3D.ALLOW_APPEARANCE_READ);
						aShape.setCapability(
							Shape3D.ALLOW_APPEARANCE_WRITE);
						if (aShape.getAppearance() == null) {
							aShape.setAppearance(purpleLookingGlass);
						}	
						aShape.getAppearance().setCapability(
							Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
						
						TransformGroup trans = (TransformGroup) ((Object[]) currentObj)[1];
						// When updating, the shape goes directly under the parent through
						// addNodeToLayer. Otherwise the Switch and the transform group are added
						// first, so the shape ends up below the parent, then the Switch, then the
						// transform.
						if (updating) {
							parseState.addNodeToLayer((Group)lastObj, aShape, info);
						} else {
							parseState.addNode((Group)lastObj, sWitch);
							parseState.addNode(sWitch, trans);
							parseState.addNodeToLayer(trans, aShape, info);
						} 
						
						try {
							// Set up rotate capabilities
							
							trans.setCapability(
								TransformGroup.ALLOW_TRANSFORM_WRITE);
							trans.setCapability(
								TransformGroup.ALLOW_TRANSFORM_READ);
							trans.setCapability(
								TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);

							aShape.setCapability(Node.ALLOW_BOUNDS_READ);
							String tabName;
							if (parseState.nameValue != null && !parseState.nameValue.equals("Body")) {
								tabName = new String(parseState.nameValue);
							} else {
								tabName = new String("Part " + partCounter);
							}
							++partCounter;
							if (info != null && updating) {
								parseState.pickableList.updateLayerPart(info.getLast(),
														info.getFirst(), 
														aShape);
							} else if (info != null  && !updating) {
									parseState.pickableList.addLayerPart(tabName,
															info.getLast(),
															info.getFirst(),
															aShape,
															trans,
															sWitch);
							} else {
								parseState.pickableList.addPart(tabName,
														aShape, 
														trans, 
														sWitch);
							}
						} catch (Exception e) {
							throw new NestedParseException("Error registering a part of the model!", e);
						}
					}
				} else {
					aShape = (Shape3D) ((Object[]) currentObj)[0];
					if (!isEmpty(aShape)) {
						if (aShape.getAppearance() == null) {
							aShape.setAppearance(purpleLookingGlass);
						}
						aShape.setCapability(
							Shape3D.ALLOW_APPEARANCE_READ);
						aShape.setCapability(
							Shape3D.ALLOW_APPEARANCE_WRITE);	
						aShape.getAppearance().setCapability(
							Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
						if (updating) {
							parseState.addNodeToLayer((Group)lastObj, aShape, info);
						} else {
							parseState.addNode((Group)lastObj, sWitch);
							// A fresh TransformGroup takes the place of the missing one, so the
							// chain has the same form as in the branch above and the part still
							// has a transform to register.
							parseState.addNode(sWitch, aGroup);
							parseState.addNodeToLayer(aGroup, aShape, info);
						}
						aGroup.setCapability(
							TransformGroup.ALLOW_TRANSFORM_WRITE);
						aGroup.setCapability(
							TransformGroup.ALLOW_TRANSFORM_READ);
						aGroup.setCapability(
							TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
						
						try {
							aShape.setCapability(Node.ALLOW_BOUNDS_READ);
							String tabName;
							if (parseState.nameValue != null && !parseState.nameValue.equals("Body")) {
								tabName = new String(parseState.nameValue);
							} else {
								tabName = new String("Part " + partCounter);
							}
							++partCounter;
							if (info != null && updating) {
								parseState.pickableList.updateLayerPart(info.getLast(),
														info.getFirst(), 
														aShape);
							} else if (info != null  && !updating) {
									parseState.pickableList.addLayerPart(tabName,
															info.getLast(),
															info.getFirst(),
															aShape,
															aGroup,
															sWitch);
							} else {
								parseState.pickableList.addPart(tabName,
														aShape, 
														aGroup, 
														sWitch);
							}
						} catch (Exception e) {
							throw new NestedParseException("Error registering a part of the model!", e);
						}
					}
				}
			}
		}

		parseState.popElement();
	}

	/* (non-Javadoc)
	 * @see com.alvozo.extra3d.loader.ElementHandler#characters(char[], int, int, com.alvozo.extra3d.loader.XglParseState, java.util.Map)
	 */
	public void characters(
		char[] cData,
		int offset,
		int size,
		XglParseState parseState,
		Map extraData)
		throws NestedParseException {
	}

	/**
	 * A shape counts as non-empty as soon as one geometry is compressed geometry, a raster, 3D
	 * text, or a GeometryArray with at least one vertex. A shape with no geometries, only
	 * zero-vertex arrays, or only geometry types not listed counts as empty.
	 */
	private boolean isEmpty(Shape3D aShape) {
		if (aShape.numGeometries() < 1) {
			return true;
		} else {
			Enumeration geoms = aShape.getAllGeometries();
			Geometry aGeom;
			while (geoms.hasMoreElements()) {
				aGeom = (Geometry)geoms.nextElement();
				if (aGeom instanceof CompressedGeometry
					|| aGeom instanceof Raster
					|| aGeom instanceof Text3D) {
					return false;
				} else if (
					aGeom instanceof GeometryArray) {
					// A geometry array only counts if it has vertices.
					if (((GeometryArray)aGeom).getVertexCount() > 0) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
