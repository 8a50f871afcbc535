/*
 * On each post for its id, takes a Point from the PostBehavior under its access lock and pushes
 * every node of the layer's pick target along the line from the selection's center to the node's
 * center. The selection box is the union of the part bounds moved by their transform groups, or
 * else the selection's own box; without either nothing moves. The click's offset from the canvas
 * origin sets how far, and the sign of its vertical offset sets outward or inward.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.extra3d.gui3d.PickableList;
import com.alvozo.extra3d.gui3d.SceneNode3D;
import com.alvozo.util.MutexLock;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Iterator;

import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class ExplodeBehavior extends Behavior {
	private ViewGroup				view;
	private WakeupOnBehaviorPost	postWakeup;
	private Layer3D					layer;
	private LayerProperty			behaviorId;

	public ExplodeBehavior(ViewGroup theViewGroup, PostBehavior postBehavior,
			LayerProperty behaviorId, Layer3D layer) {
		view = theViewGroup;

		postWakeup = new WakeupOnBehaviorPost(postBehavior, behaviorId
				.hashCode());

		this.layer = layer;
		this.behaviorId = behaviorId;
	}

	public void processStimulus(Enumeration criteria) {
		Behavior refBeh = postWakeup.getTriggeringBehavior();

		if (!(refBeh instanceof PostBehavior))
			throw new IllegalArgumentException(
					"ExplodeBehavior expects a PostBehavior object to call postId!");

		PostBehavior postBeh = (PostBehavior) refBeh;

		MutexLock access = postBeh.obtainAccessLock();
		// If execute throws, the lock is still released and the exception leaves before wakeupOn.
		try {
			// takeValue throws IllegalStateException when no value is ready, otherwise clears the
			// flag and wakes a poster blocked in postValue.
			Object value = postBeh.takeValue();
			execute(value);
		} finally {
			access.release();
		}

		wakeupOn(postWakeup);
	}

	public void initialize() {
		wakeupOn(postWakeup);
	}

	public void execute(Object valueObj) {
		if (!(valueObj instanceof Point))
			throw new IllegalArgumentException(
					"ExplodeBehavior.execute expects a Point object.");

		Point location = (Point) valueObj;

		Canvas3D canvas = view.getFirstCanvas();

		// Image plate coordinates of the canvas origin...
		Point3d canvasOrigin = new Point3d();
		// Pixel (0,0) in image-plate coordinates is the reference each click offset is measured
		// from.
		canvas.getPixelLocationInImagePlate(0, 0, canvasOrigin);

		Point3d clickPoint = new Point3d();
		canvas.getPixelLocationInImagePlate(location.x, location.y, clickPoint);

		Transform3D translatXForm = new Transform3D();

		// Get the TransformGroup List: which contains transform groups for each
		// layer...
		PickableList pickTarget = layer.getPickTarget();
		TransformGroup[] tgList = null;
		BoundingBox[] bbList = null;
		// A null pick target or selection throws here and falls through to the single-box branch
		// below.
		try {
			tgList = pickTarget.getSelection().getTransformGroups();
			bbList = pickTarget.getSelection().getPartBounds();
		} catch (NullPointerException npe) {
			// No owner: treat as a null tgList...
			tgList = null;
		}

		if (tgList != null)
			if (tgList[0] == null)
				// At least the first entry is empty, so assume
				// them all to be.
				tgList = null;

		BoundingBox owningBoundingbox = null;

		if (tgList != null) {
			BoundingBox partBounds;
			Transform3D xForm;

			for (int i = 0; i < tgList.length; i++) {
				// Bounds.transform changes the box in place, so the stored part bounds are cloned
				// first; bbList is indexed in step with tgList.
				partBounds = (BoundingBox) bbList[i].clone();

				xForm = new Transform3D();
				tgList[i].getTransform(xForm);

				partBounds.transform(xForm);

				// The first transformed box becomes the accumulator and combine grows it to
				// enclose each later one.
				if (owningBoundingbox == null) {
					owningBoundingbox = partBounds;
				} else {
					owningBoundingbox.combine(partBounds);
				}
			}
		} else if (pickTarget != null && pickTarget.getSelection() != null) {
			owningBoundingbox = pickTarget.getSelection().getBoundingBox();
		}

		if (owningBoundingbox == null)
			return;

		// Compute the centroid of the whole group

		Point3d upperPoint = new Point3d();
		Point3d lowerPoint = new Point3d();
		owningBoundingbox.getUpper(upperPoint);
		owningBoundingbox.getLower(lowerPoint);

		// Midpoint of the corners: lower (0,0,0) and upper (4,2,6) give a center of (2,1,3).
		Point3d groupCenter = new Point3d((upperPoint.x + lowerPoint.x) / 2,
				(upperPoint.y + lowerPoint.y) / 2,
				(upperPoint.z + lowerPoint.z) / 2);

		// Process nodes...
		Iterator nodeWalker = pickTarget.iterator();
		while (nodeWalker.hasNext()) {
			SceneNode3D node = (SceneNode3D) nodeWalker.next();

			BoundingBox nodeBounds = node.getBounds3();
			Transform3D nodeXForm = new Transform3D();
			node.getTransform(nodeXForm);
			nodeBounds.transform(nodeXForm);

			Point3d uPoint = new Point3d();
			Point3d lPoint = new Point3d();
			nodeBounds.getUpper(uPoint);
			nodeBounds.getLower(lPoint);

			Point3d nodeCenter = new Point3d((uPoint.x + lPoint.x) / 2,
					(uPoint.y + lPoint.y) / 2, (uPoint.z + lPoint.z) / 2);

			// Vector is between group and node center...
			Vector3d nodeDir = new Vector3d(nodeCenter.x - groupCenter.x,
					nodeCenter.y - groupCenter.y, nodeCenter.z - groupCenter.z);

			Transform3D imagePlateToVworld = new Transform3D();

			canvas.getImagePlateToVworld(imagePlateToVworld);

			// Find the canvas origin in VWORLD coordinates
			Point3d origOrigin = new Point3d();
			imagePlateToVworld.transform(canvasOrigin, origOrigin);

			Point3d screenClick = new Point3d();
			imagePlateToVworld.transform(clickPoint, screenClick);

			// Both points are put through the inverse of the node's transform so their difference
			// is measured in that node's frame.
			Transform3D inv = new Transform3D();
			node.getTransform(inv);
			inv.invert();

			inv.transform(screenClick);
			inv.transform(origOrigin);

			// Determine an explode vector....
			Vector3d screenVector = new Vector3d(screenClick.x - origOrigin.x,
					screenClick.y - origOrigin.y, screenClick.z - origOrigin.z);

			// Base explode distance on the square root of the length of the
			// screenVector, negated when the mouse is below the canvas origin,
			// then reduced to at most 0.1...
			double explodeScale = Math.sqrt(screenVector.length());
			if (canvasOrigin.y > clickPoint.y) {
				explodeScale *= -1.0;
			}

			// Dividing by 10 until the magnitude is at most 0.1 keeps only the leading digits: a
			// screen length of 6.25 gives sqrt 2.5, then 0.25, then 0.025; zero stays zero.
			while (Math.abs(explodeScale) > .1)
				explodeScale = explodeScale / 10;

			// Doubled, so before the inverse is applied the step is at most 0.2 of the node's
			// offset from the group center.
			nodeDir.scale(2 * explodeScale);

			// Translate in node coordinates...

			inv.transform(nodeDir);

			translatXForm.setTranslation(nodeDir);
			// Post-multiplying applies the step in the node's local frame, before its existing
			// transform, and accumulates across posts.
			nodeXForm.mul(nodeXForm, translatXForm);
			node.setTransform(nodeXForm);

		} // End node processing...

	} // End method...
}
