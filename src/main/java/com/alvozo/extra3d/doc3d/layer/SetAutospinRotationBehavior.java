/*
 * Java 3D behavior that forwards posted values to an InterpolatedRotation: a Vector3d replaces its
 * rotation and a Transform3D replaces its base transform. It wakes only for posts whose id equals
 * the given LayerProperty's hashCode, takes the value under the poster's lock, and re-arms after
 * each stimulus.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Vector3d;

public class SetAutospinRotationBehavior
	extends Behavior {

	private InterpolatedRotation rotation;
	private WakeupOnBehaviorPost wakeupOnPost;

public SetAutospinRotationBehavior(InterpolatedRotation rotation, PostBehavior postBehavior, LayerProperty postId) {
	this.rotation = rotation;
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, postId.hashCode());
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	Behavior behavior = wakeupOnPost.getTriggeringBehavior();
	if (!(behavior instanceof PostBehavior))
		throw new IllegalArgumentException("SetAutospinRotationBehavior expects a PostBehavior object to call postId.");
	PostBehavior postBehavior = (PostBehavior) behavior;
	MutexLock mutex = postBehavior.obtainAccessLock();
	try {
		this.execute(postBehavior.takeValue());
	} finally {
		mutex.release();
	}
	// Without this re-arm only the first posted value would reach the rotation.
	wakeupOn(wakeupOnPost);
}

public void initialize() {
	wakeupOn(wakeupOnPost);
}

public void execute(Object object) {
	// The value's runtime type picks the setter. Any other type, including null, throws and
	// changes nothing.
	if (object instanceof Vector3d) {
		Vector3d rotationVector = (Vector3d) object;
		rotation.setRotation(rotationVector);
	}
	else if (object instanceof Transform3D) {
		Transform3D transform = (Transform3D) object;
		rotation.setBaseTransform(transform);
	}
	else
		throw new IllegalArgumentException("SetAutospinRotationBehavior.execute expects a Vector3d or a Transform3D object.");
}

}
