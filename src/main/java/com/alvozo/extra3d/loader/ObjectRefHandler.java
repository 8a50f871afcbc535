package com.alvozo.extra3d.loader;

import java.util.Map;
import java.util.StringTokenizer;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

import org.xml.sax.AttributeList;

/**
 * ObjectRefHandler is responsible for handling the OBJECTREF element.
 * 
 */
public class ObjectRefHandler implements ElementHandler {

	/**
	 * Character data of the current OBJECTREF. It is appended across characters() calls because
	 * one text run may arrive in several chunks. It is reset in startElement and nulled in
	 * endElement.
	 */
	String text;

	/**
	 * Set once characters() has pushed an id for this element. A later chunk then replaces that id
	 * on the object stack instead of stacking a second one.
	 */
	boolean textSeen;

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
	 * @exception NestedParseException If an element other than OBJECTREF
	 *            is received.
	 */
	public void startElement (	String name,
								AttributeList attributes,
								XglParseState state,
								Map providerState) throws NestedParseException {
		if (!name.equals ("OBJECTREF")) {
			throw new NestedParseException ("Expecting element OBJECTREF but " +
				"received element! - " + name);
		}
		state.pushElement (name);

		// A pending shape is an Object[] with a Shape3D in slot 0, an optional TransformGroup in
		// slot 1 and an optional Integer id in slot 2. The array must have at least three slots.
		Object pending = state.peekObject();
		if (pending instanceof Object[]) {
			Object[] pendingShape = (Object[])pending;
			if (pendingShape[0] instanceof Shape3D) {
				//----------------------------------------------------------
				// The pending object is a shape. Replace it on the object
				// stack with a group node built on its TransformGroup (or
				// on a new BranchGroup) and store the group node under the
				// shape's id in the XglParseState.
				//----------------------------------------------------------
				Object objectShape = null;
				GroupNode groupNode = null;
				if (pendingShape[1] instanceof TransformGroup) {
					//-----------------------------------------------------
					// The shape has a TransformGroup; the group node is
					// built on it.
					//-----------------------------------------------------
					groupNode = new GroupNode (	(TransformGroup)
						pendingShape[1]);
				} else {
					groupNode = new GroupNode (new BranchGroup());
				}
				// Popping before pushing keeps the stack depth unchanged. The group node takes the
				// shape array's place, so later peeks see the group.
				state.popObject();
				state.pushObject (groupNode);
				// Without an Integer id in slot 2, the group node still replaces the shape but is
				// not registered by id.
				if (pendingShape[2] instanceof Integer) {
					state.putShape ((Integer)pendingShape[2], groupNode);

				}
			}
		}

		text = new String();
		textSeen = false;
	}

	/**
	 * The event callback issued at the end of an element. This is a
	 * receive notification of the end of an element. When called
	 * the method adds the referenced object to the pending group and
	 * resets the XGL parse state's "currentElement" flag to the prior
	 * element.
	 *
	 * @param name The qualified name of the element.
	 * @param state The XglParseState used to maintain state information during
	 * 			    the translation.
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

		// Requires characters() to have pushed the referenced id, so the element must carry text.
		Integer id = (Integer)state.popObject();
		Object shape = state.getShape (id);
		// The target is peeked, not popped, so it stays on the stack for further references.
		// Targets that are neither GroupNode nor Group, and referenced objects of other types, are
		// left unattached.
		Object pendingShape = state.peekObject();

		if (pendingShape instanceof GroupNode) {
			if (shape instanceof GroupNode) {
				((GroupNode)pendingShape).addChild (shape);
			} else if (shape instanceof Object[]) {
				if (((Object[])shape)[0] instanceof Shape3D) {
					//------------------------------------------------------
					// This is an object shape so add it as a child of the
					// pending group node.
					//------------------------------------------------------
					if (((Object[])shape)[1] instanceof TransformGroup) {

						//--------------------------------------------------
						// The shape has a TransformGroup, so wrap it in a
						// group node and add the shape to that node.
						//--------------------------------------------------
						GroupNode groupNode = new GroupNode (	(TransformGroup)
							((Object[])shape)[1]);
						((GroupNode)pendingShape).addChild (groupNode);
						// The TransformGroup is attached to the pending group first, and the shape
						// then goes under it, so the shape sits below its transform.
						groupNode.addChild (((Object[])shape)[0]);
					} else {
						((GroupNode)pendingShape).addChild (
							((Object[])shape)[0]);
					}
				}
			}
		} else if (pendingShape instanceof Group) {
			if (shape instanceof GroupNode) {
				((GroupNode)shape).addToGroup (
					state, (Group)pendingShape);
			} else if (shape instanceof Object[]) {
				if (((Object[])shape)[0] instanceof Shape3D) {
					//------------------------------------------------------
					// This is an object shape so add it (and its
					// TransformGroup, if any) to the pending group.
					//------------------------------------------------------
					if (((Object[])shape)[1] instanceof TransformGroup) {
						// The parent link comes first, then the shape under the transform,
						// matching the GroupNode branch above.
						state.addNode ((Group)pendingShape,
							(TransformGroup)((Object[])shape)[1]);
						state.addNode ((TransformGroup)((Object[])shape)[1],
							(Shape3D)((Object[])shape)[0]);
					} else {
						state.addNode (	(Group)pendingShape,
										(Shape3D)((Object[])shape)[0]);
					}
				}
			}
		}

		state.popElement();
		text = null;
	}

	/**
	 * The referenced object id is parsed here.
	 *
	 * @param ch The characters from the XML document.
	 * @param start The start position in the array.
	 * @param length The number of characters to read from the array.
	 * @param state The XglParseState used to maintain state information during
	 * 			    the translation.
	 * @param providerState Additional state information maintained by the
	 *        format provider.
	 * @exception NestedParseException If the current element is not
	 * 			  OBJECTREF.
	 */
	public void characters (char[] ch,
							int start,
							int length,
							XglParseState state,
							Map providerState) throws NestedParseException {
		if (!state.currentElement().equals ("OBJECTREF")) {
			throw new NestedParseException (
				"Getting character data for a OBJECTREF element but the "
					+ "current element is - " + state.currentElement());
		}
		// The whole accumulated text is re-tokenized on each call. Chunks "1" and "2" therefore
		// give id 12, not 1.
		text = text.concat(new String (ch, start, length));
		StringTokenizer tokenizer = new StringTokenizer (text);
		int value = 0;
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken().trim();
			// Only the first token is used: "7 9" yields 7. Whitespace-only text
			// yields 0, and a non-numeric first token throws NumberFormatException.
			if (i < 1) {
				value = Integer.parseInt (token);
			}
			i++;
		}
		Integer id = new Integer (value);
		if (textSeen) {
			state.popObject();
		}
		state.pushObject (id);
		textSeen = true;
	}
}
