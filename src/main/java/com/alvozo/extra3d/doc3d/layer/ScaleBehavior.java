/*
 * Java 3D behavior that applies a posted Vector3d scale to a fixed target group or to each
 * selected transform group, depending on mode. It follows the same wake, lock, execute and re-arm
 * cycle as the other posted-value behaviors in this package.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Vector3d;

public class ScaleBehavior
	extends Behavior {

	private TransformGroup target;
	private WakeupOnBehaviorPost wakeupOnPost;
	private boolean premultiply;
	Layer3D layer;
	LayerProperty mode;
/**
 * Scales target in VIEW_SCALE mode and the selected groups in every other mode. It wakes only
 * for posts whose id equals mode.hashCode().
 */
public ScaleBehavior(TransformGroup target, boolean premultiply, PostBehavior postBehavior, LayerProperty mode, Layer3D layer) {
	this.target = target;
	this.premultiply = premultiply; 
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, mode.hashCode());
	this.layer = layer;
	this.mode = mode;
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	Behavior behavior = wakeupOnPost.getTriggeringBehavior();
	if (!(behavior instanceof PostBehavior))
		throw new IllegalArgumentException("ScaleBehavior expects a PostBehavior object to call postId.");
	PostBehavior postBehavior = (PostBehavior) behavior;
	MutexLock mutex = postBehavior.obtainAccessLock();
	try {
		this.execute(postBehavior.takeValue());
	} finally {
		mutex.release();
	}
	// Re-arming is needed because each Java 3D wakeup condition fires only once.
	wakeupOn(wakeupOnPost);
}

public void initialize() {
	wakeupOn(wakeupOnPost);
}

public void execute(Object object) {
	if (!(object instanceof Vector3d)) 
		throw new IllegalArgumentException("ScaleBehavior.execute expects a Vector3d object.");
		
	Vector3d scale = (Vector3d) object;
	TransformGroup[] targetTransformGroup = null;
	try {
		// A missing pick target or selection throws NullPointerException here, which is treated as
		// no selection.
		targetTransformGroup = layer.getPickTarget().getSelection().getTransformGroups();
	} catch (NullPointerException e) {
		targetTransformGroup = null;
	
	}
	if (targetTransformGroup != null) {
		// An array whose first entry is null counts as no selection.
		if (targetTransformGroup[0] == null) {
			targetTransformGroup = null;
		}
	}
	
	// Selected groups get each component mirrored around 1: a posted 1.1 becomes 0.9 and 0.8
	// becomes 1.2, while 1.0 stays 1.0. The view path uses the posted scale unchanged.
	Vector3d realScale = new Vector3d(2.0 - scale.x, 2.0 - scale.y, 2.0 - scale.z);
	if (this.mode != LayerProperty.VIEW_SCALE) {
		// Unlike rotation, no selection count is checked here; a non-null first group is enough.
		if (targetTransformGroup == null) {
			return;
		}
		
		// Pre and post transforms are indexed alongside the groups and must have at least as many
		// entries.
		Transform3D[] preTransforms = layer.getPickTarget().getSelection().getPreTransforms();
		Transform3D[] postTransforms = layer.getPickTarget().getSelection().getPostTransforms();
		for (int tgCount = 0; tgCount < targetTransformGroup.length;
				tgCount++) {
			Transform3D tg = new Transform3D();
			targetTransformGroup[tgCount].getTransform(tg);

			Transform3D tmpScale = new Transform3D();
			tmpScale.setScale(realScale);
			
				// Premultiplying gives post * scale * pre * tg, and postmultiplying gives tg * pre
				// * scale * post.
				if (premultiply) {
					tg.mul(preTransforms[tgCount], tg);
					tg.mul(tmpScale, tg);
					tg.mul(postTransforms[tgCount], tg);
				}
				else {
					tg.mul(tg, preTransforms[tgCount]);
					tg.mul(tg, tmpScale);
					tg.mul(tg, postTransforms[tgCount]);
				}
		
			targetTransformGroup[tgCount].setTransform(tg);
		}
		return;
	}
	Transform3D tg = new Transform3D();
	target.getTransform(tg);

	Transform3D tmpScale = new Transform3D();
	// A Vector3d scale allows a different factor per axis. For example, (1, 2, 1) stretches only
	// along Y.
	tmpScale.setScale(scale);
	if (premultiply)
		tg.mul(tmpScale, tg);
	else
		tg.mul(tg, tmpScale);

	target.setTransform(tg);
}

}
