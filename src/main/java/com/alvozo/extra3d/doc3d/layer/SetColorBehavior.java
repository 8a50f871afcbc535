/*
 * Java 3D behavior that sets the color of a ColoringAttributes from each posted Color3f, waking
 * only for posts whose id equals postId.hashCode().
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Color3f;

public class SetColorBehavior
	extends Behavior {
	private ColoringAttributes coloring;
	private WakeupOnBehaviorPost wakeupOnPost;
	
public SetColorBehavior(ColoringAttributes coloring, PostBehavior postBehavior, LayerProperty postId) {
	this.coloring = coloring;
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, postId.hashCode());
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	Behavior behavior = wakeupOnPost.getTriggeringBehavior();
	if (!(behavior instanceof PostBehavior))
		throw new IllegalArgumentException("SetColorBehavior expects a PostBehavior object to call postId.");
	PostBehavior postBehavior = (PostBehavior) behavior;
	// The poster's lock covers both taking and applying the value, and finally releases it if
	// execute throws.
	MutexLock mutex = postBehavior.obtainAccessLock();
	try {
		this.execute(postBehavior.takeValue());
	} finally {
		mutex.release();
	}
	wakeupOn(wakeupOnPost);
}

public void initialize() {
	wakeupOn(wakeupOnPost);
}

public void execute(Object object) {
	// Values of any other type, including null, are rejected before the attributes change.
	if (!(object instanceof Color3f)) 
		throw new IllegalArgumentException("SetColorBehavior.execute expects a Color3f object.");
		
	Color3f color3f = (Color3f) object;
	coloring.setColor(color3f);

}

}
