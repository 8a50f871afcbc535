/*
 * Java 3D behavior that switches back-face culling on a PolygonAttributes from posted Boolean
 * values, using the wake, lock and re-arm cycle of the other posted-value behaviors.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.WakeupOnBehaviorPost;

public class SetBackFaceCullingBehavior
	extends Behavior
{
	private PolygonAttributes polygonAttributes;
	private WakeupOnBehaviorPost wakeupOnPost;
	private int defaultCullFace;

public SetBackFaceCullingBehavior(PolygonAttributes polygonAttributes, PostBehavior postBehavior, LayerProperty postId) {
	this.polygonAttributes = polygonAttributes;
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, postId.hashCode());
	// The cull mode at construction is saved so that turning culling off restores it instead of
	// forcing a fixed mode.
	this.defaultCullFace = polygonAttributes.getCullFace();
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	Behavior behavior = wakeupOnPost.getTriggeringBehavior();
	if (!(behavior instanceof PostBehavior))
		throw new IllegalArgumentException("SetBackFaceCullingBehavior expects a PostBehavior object to call postId.");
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
	if (!(object instanceof Boolean)) 
		throw new IllegalArgumentException("SetBackFaceCullingBehavior.execute expects a Boolean.");
		
	Boolean cullBackFaces = (Boolean) object;
	
	// True sets CULL_BACK and false restores the saved mode. For example, attributes built with
	// CULL_FRONT return to CULL_FRONT, not CULL_NONE.
	if (cullBackFaces.booleanValue())
		polygonAttributes.setCullFace(PolygonAttributes.CULL_BACK);
	else
		polygonAttributes.setCullFace(defaultCullFace);
}

}
