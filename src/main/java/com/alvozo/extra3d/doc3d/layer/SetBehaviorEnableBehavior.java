/*
 * Java 3D behavior that enables or disables another behavior from posted Boolean values, following
 * the wake, lock, execute and re-arm cycle of the other posted-value behaviors.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupOnBehaviorPost;

public class SetBehaviorEnableBehavior
	extends Behavior {
	
	private Behavior behavior;
	private WakeupOnBehaviorPost wakeupOnPost;

public SetBehaviorEnableBehavior(Behavior behavior, PostBehavior postBehavior, LayerProperty postId) {
	this.behavior = behavior;
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, postId.hashCode());
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	// Here trigger is the poster and postBehavior is the same object cast to PostBehavior.
	// The field behavior is the one that gets switched.
	Behavior trigger = wakeupOnPost.getTriggeringBehavior();
	if (!(trigger instanceof PostBehavior))
		throw new IllegalArgumentException("SetBehaviorEnableBehavior expects a PostBehavior object to call postId.");
	PostBehavior postBehavior = (PostBehavior) trigger;
	MutexLock mutex = postBehavior.obtainAccessLock();
	try {
		this.execute(postBehavior.takeValue());
	} finally {
		mutex.release();
	}
	// Re-arming keeps this controller listening even while the behavior it controls is disabled.
	wakeupOn(wakeupOnPost);
}

public void initialize() {
	wakeupOn(wakeupOnPost);
}

public void execute(Object object) {
	if (!(object instanceof Boolean)) 
		throw new IllegalArgumentException("SetBehaviorEnableBehavior.execute expects a Boolean object.");
		
	Boolean enable = (Boolean) object;
	// A disabled Java 3D behavior gets no stimuli, so posting false halts the controlled behavior
	// until true is posted.
	behavior.setEnable(enable.booleanValue());
}

}
