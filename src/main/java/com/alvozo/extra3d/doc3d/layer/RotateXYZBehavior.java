/*
 * Java 3D behavior that applies posted X, Y and Z rotation increments either to the view root or
 * to each currently selected transform group. processStimulus takes the posted value under the
 * poster's lock, passes it to execute, and then re-arms the wakeup. For selected groups, the
 * rotation is wrapped between the selection's pre and post transforms.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Vector3d;

/**
 * <p>RotateXYZBehavior rotates its <code>rotationGroup</code> the given the 
 * rotations in X, Y and Z.  These rotations are posted to the behavior in a 
 * <code>PostBehavior</code>.</p>
 */
public class RotateXYZBehavior
	extends Behavior {

	private TransformGroup rotationGroup;
	private WakeupOnBehaviorPost wakeupOnPost;
	private boolean premultiply;
	private Layer3D layer;
	private ViewGroup viewSource; 
	private LayerProperty mode;
	
public RotateXYZBehavior(ViewGroup vg, boolean premultiply, PostBehavior postBehavior, LayerProperty mode, Layer3D layer) {
	this.viewSource = vg;
	this.rotationGroup = vg.getRootTransform();
	this.premultiply = premultiply;
	// Only posts whose id equals mode.hashCode() wake this behavior, so the poster must use the
	// same LayerProperty.
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, mode.hashCode());
	this.layer = layer;
	this.mode  = mode;
}

public void initialize() {
	wakeupOn(wakeupOnPost);
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	Behavior behavior = wakeupOnPost.getTriggeringBehavior();
	if (!(behavior instanceof PostBehavior))
		throw new IllegalArgumentException("RotateXYZBehavior expects a PostBehavior object to call postId.");
	PostBehavior postBehavior = (PostBehavior) behavior;
	// The lock is held while the value is taken and applied, and finally releases it even when
	// execute throws, for example on a non-Vector3d value.
	MutexLock mutex = postBehavior.obtainAccessLock();
	try {
		this.execute(postBehavior.takeValue());
	} finally {
		mutex.release();
	}
	// Java 3D wakeup conditions fire once, so without re-arming the behavior would respond to only
	// one post.
	wakeupOn(wakeupOnPost);
}

public void execute(Object object) {
	
	if (!(object instanceof Vector3d)) 
		throw new IllegalArgumentException("RotateXYZBehavior.execute expects a Vector3d object.");
		
	Vector3d xyzIncrement = (Vector3d) object;
	
	TransformGroup[] targetTransformGroups = null;
	try {
		// A missing pick target or selection shows up as a NullPointerException and leaves the
		// array null.
		targetTransformGroups =  layer.getPickTarget().getSelection().getTransformGroups();
	} catch (NullPointerException e) {
		//target tG is null
	}
	
	if (targetTransformGroups != null) {
		// An array whose first entry is null counts as no selection.
		if (targetTransformGroups[0] == null) {
			targetTransformGroups = null;
		}
	}
	
	// Any mode other than VIEW_ROTATION rotates only the selected groups and does nothing without a
	// selection. VIEW_ROTATION rotates the whole view root.
	if (this.mode != LayerProperty.VIEW_ROTATION) {
		if (targetTransformGroups == null) {
			return;
		}
		
		// A selection that still returns groups but reports a count of zero or less is also
		// ignored.
		if (layer.getPickTarget().getSelection().getSelectionCount() <= 0) {
			return;
		}
		
		Transform3D[] preTransforms = layer.getPickTarget().getSelection().getPreTransforms();
		Transform3D[] postTransforms = layer.getPickTarget().getSelection().getPostTransforms();
		// preTransforms and postTransforms are read at the same index as the groups, so they need
		// at least as many entries.
		for (int tgCount = 0; tgCount < targetTransformGroups.length;
				tgCount++) {
			Transform3D tg = new Transform3D();
			targetTransformGroups[tgCount].getTransform(tg);
			Transform3D tmpTransform = new Transform3D();
			this.viewSource.getRootTransform().getTransform(tmpTransform);
			
			// Each target takes its own copy of xyzIncrement, carried first through the view root
			// and then through the inverse of the target's transform. The posted value is unchanged.
			Vector3d increment = new Vector3d();
			tmpTransform.transform(xyzIncrement, increment);
			
			Transform3D rotX = new Transform3D();
			Transform3D rotY = new Transform3D();
			Transform3D rotZ = new Transform3D();
			Transform3D origRot = new Transform3D();
			targetTransformGroups[tgCount].getTransform(origRot);
			origRot.invert();
			origRot.transform(increment);
			// Each component of the transformed increment is an angle in radians about its axis.
			rotX.rotX(increment.x);
			rotY.rotY(increment.y);
			rotZ.rotZ(increment.z);
			
			// Premultiplying gives post * rotZ * rotY * rotX * pre * tg, and postmultiplying gives
			// tg * pre * rotX * rotY * rotZ * post. With identity pre and post and an increment of
			// (0.1, 0, 0), the result is the old transform with a 0.1 radian X rotation on the
			// left or on the right.
			if (premultiply) {
				tg.mul(preTransforms[tgCount], tg);
				tg.mul(rotX, tg);
				tg.mul(rotY, tg);
				tg.mul(rotZ, tg);
				tg.mul(postTransforms[tgCount], tg);
			}
			else {
				tg.mul(tg, preTransforms[tgCount]);
				tg.mul(tg, rotX);
				tg.mul(tg, rotY);
				tg.mul(tg, rotZ);
				tg.mul(tg, postTransforms[tgCount]);
			}

			targetTransformGroups[tgCount].setTransform(tg);

		}
		return;
	}
	// The view rotation uses the raw increment, with no view-root or inverse transform and no pre
	// or post transforms.
	Transform3D tg = new Transform3D();
	rotationGroup.getTransform(tg);

	Transform3D rotX = new Transform3D();
	Transform3D rotY = new Transform3D();
	Transform3D rotZ = new Transform3D();
	rotX.rotX(xyzIncrement.x);
	rotY.rotY(xyzIncrement.y);
	rotZ.rotZ(xyzIncrement.z);
	
	if (premultiply) {
		tg.mul(rotX, tg);
		tg.mul(rotY, tg);
		tg.mul(rotZ, tg);
	}
	else {
		tg.mul(tg, rotX);
		tg.mul(tg, rotY);
		tg.mul(tg, rotZ);
	}

	rotationGroup.setTransform(tg);
}

}
