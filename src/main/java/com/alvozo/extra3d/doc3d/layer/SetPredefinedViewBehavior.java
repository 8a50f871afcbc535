/*
 * Java 3D behavior that resets a ViewGroup to a predefined direction from each posted
 * ViewDirection, using the same wake, lock and re-arm cycle as the other posted-value behaviors.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.extra3d.doc3d.ViewDirection;
import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupOnBehaviorPost;

public class SetPredefinedViewBehavior
	extends Behavior {

	private ViewGroup view;
	private WakeupOnBehaviorPost wakeupOnPost;
	
public SetPredefinedViewBehavior(ViewGroup view, PostBehavior postBehavior, LayerProperty postId) {
	this.view = view;
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, postId.hashCode());
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	Behavior behavior = wakeupOnPost.getTriggeringBehavior();
	if (!(behavior instanceof PostBehavior))
		throw new IllegalArgumentException("SetPredefinedViewBehavior expects a PostBehavior object to call postId.");
	PostBehavior postBehavior = (PostBehavior) behavior;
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
	// A value that is not a ViewDirection, including null, throws before any transform is reset.
	if (!(object instanceof ViewDirection)) 
		throw new IllegalArgumentException("SetPredefinedViewBehavior.execute expects a PredefinedView object.");
		
	ViewDirection predefinedView = (ViewDirection) object;

	// The view transform ends as a uniform 0.7 scale, the parent transform as identity, and the
	// root as the PredefinedViewTransform for the posted direction. Whatever these three groups
	// held before is replaced.
	view.getViewTransform().setTransform(new Transform3D());
	final double DEFAULT_ZOOM_SCALE = 0.7;
	Transform3D tg = new Transform3D();
	tg.setScale(DEFAULT_ZOOM_SCALE);
	view.getViewTransform().setTransform(tg);
	view.getParentTransform().setTransform(new Transform3D());
	PredefinedViewTransform tg2 = new PredefinedViewTransform(predefinedView, true);
	view.getRootTransform().setTransform(tg2);
}

}
