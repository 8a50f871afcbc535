/*
 * Java 3D behavior that sets the orientation of a CursorGroup from each posted ViewPlane, waking
 * only for posts whose id equals postId.hashCode().
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.extra3d.doc3d.ViewPlane;
import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupOnBehaviorPost;

public class SetInitialCrossSectionPlaneBehavior
	extends Behavior {
	
	private CursorGroup crossSection;
	private WakeupOnBehaviorPost wakeupOnPost;

public SetInitialCrossSectionPlaneBehavior(CursorGroup crossSection, PostBehavior postBehavior, LayerProperty postId) {
	this.crossSection = crossSection;
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, postId.hashCode());
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	Behavior behavior = wakeupOnPost.getTriggeringBehavior();
	if (!(behavior instanceof PostBehavior))
		throw new IllegalArgumentException("SetInitialCrossSectionPlaneBehavior expects a PostBehavior object to call postId.");
	PostBehavior postBehavior = (PostBehavior) behavior;
	// The poster's lock is held while the plane is taken and applied, and finally releases it even
	// when execute throws.
	MutexLock mutex = postBehavior.obtainAccessLock();
	try {
		this.execute(postBehavior.takeValue());
	} finally {
		mutex.release();
	}
	// Each wakeup fires once, so re-arming is what lets later planes be applied.
	wakeupOn(wakeupOnPost);
}

public void initialize() {
	wakeupOn(wakeupOnPost);
}

public void execute(Object object) {
	// A value that is not a ViewPlane, including null, throws and leaves the orientation
	// unchanged.
	if (!(object instanceof ViewPlane)) 
		throw new IllegalArgumentException("SetInitialCrossSectionPlaneBehavior.execute expects an InitialCrossSectionPlane object.");
		
	ViewPlane initialPlane = (ViewPlane) object;
	crossSection.setOrientation(initialPlane);
}

}
