package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.extra3d.gui3d.PickableList;
import com.alvozo.util.MutexLock;

import java.awt.Point;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Moves the view platform, or the selected transform groups, given the
 * relative end location of the mouse drag.
 */
public class MousePanViewPlatformBehavior extends Behavior {
	private ViewGroup				view;
	private WakeupOnBehaviorPost	postWakeup;
	private Layer3D					layer;
	private LayerProperty			behaviorId;

	public MousePanViewPlatformBehavior(ViewGroup theViewGroup,
			PostBehavior postBehavior, LayerProperty behaviorId, Layer3D layer) {
		view = theViewGroup;

		// The wakeup id is the hash code of behaviorId, so the poster must use the same
		// LayerProperty.
		postWakeup = new WakeupOnBehaviorPost(postBehavior, behaviorId
				.hashCode());

		this.layer = layer;
		this.behaviorId = behaviorId;
	}

	public void processStimulus(Enumeration criteria) {
		Behavior refBeh = postWakeup.getTriggeringBehavior();

		if (!(refBeh instanceof PostBehavior))
			throw new IllegalArgumentException(
					"MousePanViewPlatformBehavior expects a PostBehavior object to call postId!");

		PostBehavior postBeh = (PostBehavior) refBeh;

		MutexLock access = postBeh.obtainAccessLock();
		try {
			Object value = postBeh.takeValue();

			panViewPlatform(value);
		} finally {
			access.release();
		}

		wakeupOn(postWakeup);
	}

	public void initialize() {
		wakeupOn(postWakeup);
	}

	/**
	 * Performs the pan...
	 * 
	 * @param valueObj
	 *            A Point object describing the relative end point of the mouse
	 *            dragged. The start point is assumed to be 0,0...
	 */
	public void panViewPlatform(Object valueObj) {
		if (!(valueObj instanceof Point))
			throw new IllegalArgumentException(
					"MousePanViewPlatformBehavior.execute expects a Point object.");

		Point location = (Point) valueObj;
		Canvas3D canvas = view.getFirstCanvas();

		// Image plate coordinates of the canvas origin...
		Point3d canvasOrigin = new Point3d();
		canvas.getPixelLocationInImagePlate(0, 0, canvasOrigin);

		Point3d clickPoint = new Point3d();
		canvas.getPixelLocationInImagePlate(location.x, location.y, clickPoint);

		// This transform is reused for every group. setTranslation replaces only its translation
		// part.
		Transform3D translatXForm = new Transform3D();

		// Get the TransformGroup List: which contains transform groups for each
		// layer...
		TransformGroup[] tgList = null;
		// A null pick target or owner raises NullPointerException inside this block and yields a
		// null tgList.
		try {
			PickableList pickTarget = layer.getPickTarget();

			tgList = pickTarget.getSelection().getTransformGroups();
		} catch (NullPointerException npe) {
			// No owner: treat as a null tgList...
			tgList = null;
		}

		if (tgList != null)
			if (tgList[0] == null)
				// At least the first entry is empty, so assume
				// them all to be.
				tgList = null;

		// VIEW_TRANSLATION moves the view platform. Every other id moves the pick target's groups.
		if (behaviorId == LayerProperty.VIEW_TRANSLATION) {
			TransformGroup vpTG = view.getParentTransform();
			Transform3D imagePlateToVworld = new Transform3D();
			canvas.getImagePlateToVworld(imagePlateToVworld);

			Transform3D local2Vworld = new Transform3D();
			vpTG.getLocalToVworld(local2Vworld);

			Transform3D vworld2Local = new Transform3D();
			vworld2Local.invert(local2Vworld);

			Transform3D localXForm = new Transform3D();
			// Maps image plate points into the local frame of the view platform's parent
			// transform.
			localXForm.mul(vworld2Local, imagePlateToVworld);

			// Find the canvas origin in local coordinates
			Point3d origOrigin = new Point3d();
			localXForm.transform(canvasOrigin, origOrigin);

			Point3d screenClick = new Point3d();
			localXForm.transform(clickPoint, screenClick);

			// Determine the offset for the
			// translation in local coordinates....
			Vector3d screenVector = new Vector3d(
					-(screenClick.x - origOrigin.x),
					-(screenClick.y - origOrigin.y), 0
					);

			// The offset is negated because moving the viewer opposite to the drag makes the scene
			// follow the mouse. z is zeroed so the pan stays in the view plane.
			translatXForm.setTranslation(screenVector);
			// Translate in local coordinates...

			Transform3D currentTrans = new Transform3D();
			vpTG.getTransform(currentTrans);
			// Post-multiplying applies the offset in vpTG's local frame.
			currentTrans.mul(currentTrans, translatXForm);

			vpTG.setTransform(currentTrans);
		} else {
			// No groups means nothing to pan.
			if (tgList == null)
				// Nothing to move: return...
				return;

			for (int i = 0; i < tgList.length; i++) {
				Transform3D imagePlateToVworld = new Transform3D();
				canvas.getImagePlateToVworld(imagePlateToVworld);

				// Find the canvas origin in VWORLD coordinates
				Point3d origOrigin = new Point3d();
				imagePlateToVworld.transform(canvasOrigin, origOrigin);

				Point3d screenClick = new Point3d();
				imagePlateToVworld.transform(clickPoint, screenClick);

				// The inverse of the group's own transform expresses the click offset in the
				// group's child frame. Post-multiplying then applies it there.
				Transform3D inv = new Transform3D();
				tgList[i].getTransform(inv);
				inv.invert();

				inv.transform(screenClick);
				inv.transform(origOrigin);

				// Unlike the VIEW_TRANSLATION branch, the z difference is kept here.
				Vector3d screenVector = new Vector3d(screenClick.x
						- origOrigin.x, screenClick.y - origOrigin.y,
						screenClick.z - origOrigin.z);

				// Translate in node coordinates...
				translatXForm.setTranslation(screenVector);

				Transform3D currentTrans = new Transform3D();
				tgList[i].getTransform(currentTrans);
				currentTrans.mul(currentTrans, translatXForm);

				tgList[i].setTransform(currentTrans);
			}// For all transform groups of the pick target...
		}// not highlight layer here...

	}// End method
}
