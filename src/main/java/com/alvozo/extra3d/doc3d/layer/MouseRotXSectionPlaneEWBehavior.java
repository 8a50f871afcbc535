/*
 * On each post for its id, takes a Point of mouse deltas and rotates the cursor group's align
 * group about its local x axis. The selected cursor's orientation from the shared CompassState
 * picks the x or y delta, and the east-west axis stored under RenderMode.ALL flips the sign.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.awt.Point;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Vector3d;

public class MouseRotXSectionPlaneEWBehavior extends Behavior {
	private ViewGroup cursorViewGroup;
	private CursorGroup cursorPlaneGroup;

	private WakeupOnBehaviorPost postWakeup;

	private CrossSectionCursorInfoBehavior cursorBehavior;

	private Vector3d axisVector;
	private Transform3D rotation;
	private Transform3D currentTransform;

	private CrossSectionCursorBehavior selector;

	public MouseRotXSectionPlaneEWBehavior(ViewGroup vp, CursorGroup planeGroup,
			CrossSectionCursorInfoBehavior cursorBehavior,
			CrossSectionCursorBehavior selector, PostBehavior postBehavior,
			LayerProperty behaviorID) {
		cursorViewGroup = vp;
		cursorPlaneGroup = planeGroup;

		this.cursorBehavior = cursorBehavior;

		this.selector = selector;

		postWakeup = new WakeupOnBehaviorPost(postBehavior, behaviorID
				.hashCode());

		axisVector = new Vector3d();
		rotation = new Transform3D();

		currentTransform = new Transform3D();
	}

	public void processStimulus(Enumeration criteria) {
		Behavior refBeh = postWakeup.getTriggeringBehavior();

		if (!(refBeh instanceof PostBehavior))
			throw new IllegalArgumentException(
					"MouseRotXSectionPlaneEWBehavior expects a PostBehavior object to call postId.");

		PostBehavior postBeh = (PostBehavior) refBeh;

		MutexLock access = postBeh.obtainAccessLock();

		// finally releases the lock when the cast or rotation throws; the exception then leaves
		// before wakeupOn.
		try {
			Object value = postBeh.takeValue();
			rotateSectionEW(value);
		} finally {
			access.release();
		}

		wakeupOn(postWakeup);
	}

	public void initialize() {
		wakeupOn(postWakeup);
	}

	public void rotateSectionEW(Object valueObj) {
		Point rotationDelta = (Point) valueObj;

		CompassState cursorInfo = cursorBehavior.getCursorInfo();

		int cursorOrientation = cursorInfo.getOrientation(selector.getCursor());
		cursorInfo.getVector(RenderMode.ALL, axisVector);

		// At 0.01 radians per pixel, a delta of 30 gives 0.3 radians, or -0.3 when the chosen axis
		// component is negative.
		double angle = 0.0f;

		if (cursorOrientation == CompassState.ORIENTATION_X) {
			// Slice EAST to WEST is selected
			angle = rotationDelta.x * .01;

			// axisVector holds the east-west axis in image-plate coordinates, so its sign follows
			// how that axis faces on screen.
			if (axisVector.y < 0)
				angle = -angle;
		} else {
			angle = rotationDelta.y * .01;

			if (axisVector.x < 0)
				angle = -angle;
		}

		// rotX overwrites the whole matrix, so rotation holds only this step's angle.
		rotation.rotX(angle);

		cursorPlaneGroup.getAlignGroup().getTransform(currentTransform);

		// Post-multiplying turns about the align group's own x axis and adds to its earlier
		// rotation.
		currentTransform.mul(currentTransform, rotation);

		cursorPlaneGroup.getAlignGroup().setTransform(currentTransform);
	}
}
