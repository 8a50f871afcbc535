/*
 * Java 3D behavior that sets a Background's color from each posted Color3f, waking only for posts
 * whose id equals postId.hashCode() and reading the value under the poster's lock.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Background;
import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Color3f;

public class SetBackgroundColorBehavior
	extends Behavior {
	private Background background;
	private WakeupOnBehaviorPost wakeupOnPost;
	
public SetBackgroundColorBehavior(Background background, PostBehavior postBehavior, LayerProperty postId) {
	this.background = background;
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, postId.hashCode());
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	Behavior behavior = wakeupOnPost.getTriggeringBehavior();
	if (!(behavior instanceof PostBehavior))
		throw new IllegalArgumentException("SetBackgroundColorBehavior expects a PostBehavior object to call postId.");
	PostBehavior postBehavior = (PostBehavior) behavior;
	MutexLock mutex = postBehavior.obtainAccessLock();
	try {
		this.execute(postBehavior.takeValue());
	} finally {
		mutex.release();
	}
	// Without re-arming, only the first posted color would be applied.
	wakeupOn(wakeupOnPost);
}

public void initialize() {
	wakeupOn(wakeupOnPost);
}

public void execute(Object object) {
	// Any other value type, including null, throws before the background is touched.
	if (!(object instanceof Color3f)) 
		throw new IllegalArgumentException("SetBackgroundColorBehavior.execute expects a Color3f object.");
		
	Color3f color = (Color3f) object;
	background.setColor(color);

}

}
