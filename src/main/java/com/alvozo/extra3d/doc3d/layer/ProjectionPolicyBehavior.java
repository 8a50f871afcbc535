/*
 * Java 3D behavior that waits for a post from a PostBehavior under the id given by the property's
 * hashCode, then reads the posted value under that PostBehavior's lock and switches the view's
 * projection policy, picking matching clip distances.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.WakeupOnBehaviorPost;

public class ProjectionPolicyBehavior extends Behavior {

	private ViewGroup viewer;
    private WakeupOnBehaviorPost postWakeup;
    private TransformGroup transformGroup;
    private BoundingBoxShape projectionHandle;
    
    public ProjectionPolicyBehavior(ViewGroup viewer, 
    		TransformGroup transformGroup,
    		BoundingBoxShape projectionHandle,
    		PostBehavior postBehavior,
    		LayerProperty propertyName) {
    	
    	this.viewer = viewer;
    	this.transformGroup = transformGroup;
    	this.projectionHandle = projectionHandle;
        postWakeup = new WakeupOnBehaviorPost(postBehavior, propertyName.hashCode());
    }
    
    public void processStimulus(Enumeration criteria) {
        Behavior postBehavior = postWakeup.getTriggeringBehavior();
        if(!(postBehavior instanceof PostBehavior)) {
        	throw new IllegalArgumentException("SetProjectionPolicyBehavior expects a PostBehavior object to call postId.");
        }
        PostBehavior b = (PostBehavior)postBehavior;
        MutexLock lock = b.obtainAccessLock();
        try {
            applyProjectionPolicy(b.takeValue());
        } finally {
            lock.release();
        }
        // A Java 3D behavior must re-register its wakeup after each stimulus or it never runs
        // again; an exception thrown above skips this line.
        wakeupOn(postWakeup);
    }

    public void initialize() { 
        wakeupOn(postWakeup);
    }

    public void applyProjectionPolicy(Object value) {
    	if(!(value instanceof Integer)) {
        	throw new IllegalArgumentException("SetProjectionPolicyBehavior.execute expects an Integer object.");    		
    	}
    	Integer policy = (Integer)value;
    	viewer.getView().setProjectionPolicy(policy.intValue());
    	// Both ranges keep a back-to-front ratio of 100, and setClipDistances also moves the view
    	// platform to the range midpoint, 2.7775 for perspective and 5.05 otherwise; any other
    	// Integer gets the second range.
    	if(policy.intValue() == View.PERSPECTIVE_PROJECTION) {
    		viewer.setClipDistances(0.055, 5.5);
    	}
    	else {
    		viewer.setClipDistances(0.1, 10.0);
    	}   	
    }
    
}
