/*
 * Holds a scene node and its pending children so that a subtree built during parsing can be
 * attached later. addToGroup adds the node to a parent, then attaches the children in insertion
 * order, recursing into nested entries.
 */
package com.alvozo.extra3d.loader;

import com.alvozo.extra3d.doc3d.layer.LayerBounds;

import java.util.LinkedList;
import java.util.ListIterator;

import javax.media.j3d.Group;
import javax.media.j3d.Node;

public class GroupNode {
	Node node;
	LinkedList children;

	public GroupNode(Node n) {
		node = n;
		children = new LinkedList();
	}

	public void setNode(Node n) {
		node = n;
	}

	public Node getNode() {
		return node;
	}

	public void addChild(Object child) {
		children.addLast(child);
	}

	/**
	 * The wrapped node must be a Group if any child gets attached, because every child case casts
	 * it. Children of unmatched types are skipped.
	 */
	public void addToGroup(XglParseState context, Group g) {
		context.addNode(g, node);
		ListIterator iter = children.listIterator(0);
		while (iter.hasNext()) {
			Object child = iter.next();
			if (child instanceof Object[]) {
				// Layer element.
				Object[] layerData = (Object[]) child;
				if (layerData[0] instanceof Node && layerData[1] instanceof LayerBounds)
					context.addNodeToLayer((Group) node, (Node) layerData[0], (LayerBounds) layerData[1]);
			} else if (child instanceof Node)
				context.addNode((Group) node, (Node) child);
			else if (child instanceof GroupNode)
				((GroupNode) child).addToGroup(context, (Group) node);
		}
	}
}
