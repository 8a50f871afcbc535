/*
 * Java 3D behavior that waits for a PostBehavior post under the property's hashCode id and, when
 * the posted value is Boolean true, resets the view's parent transform to identity and sets its
 * view transform to a uniform scale of 0.7; false does nothing.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupOnBehaviorPost;

public class ZoomToFitBehavior extends Behavior {

	private ViewGroup viewer;
    private WakeupOnBehaviorPost postWakeup;

    /**
     * Shared identity transform; it is only read or copied, never modified, so every instance can
     * use it.
     */
    private static final Transform3D baseTransform = new Transform3D();
    
    public ZoomToFitBehavior(ViewGroup viewer, PostBehavior postBehavior, LayerProperty propertyName) {
    	this.viewer = viewer;
        postWakeup = new WakeupOnBehaviorPost(postBehavior, propertyName.hashCode());
    }
    
    public void processStimulus(Enumeration criteria) {
        Behavior postBehavior = postWakeup.getTriggeringBehavior();
        if(!(postBehavior instanceof PostBehavior)) {
        	throw new IllegalArgumentException("ZoomToFitBehavior expects a PostBehavior object to call postId.");
        }
        PostBehavior b = (PostBehavior)postBehavior;
        MutexLock lock = b.obtainAccessLock();
        try {
            zoomToFit(b.takeValue());
        } finally {
            lock.release();
        }
        wakeupOn(postWakeup);
    }

    public void initialize() { 
        wakeupOn(postWakeup);
    }

    public void zoomToFit(Object value) {
    	if(!(value instanceof Boolean)) {
        	throw new IllegalArgumentException("ZoomToFitBehavior.execute expects a Boolean object.");    		
    	}
    	if( ((Boolean)value).booleanValue() == true ) {  
    		viewer.getViewTransform().setTransform(baseTransform);
    		Transform3D t1 = new Transform3D(baseTransform);
    		// Scaling by 0.7 also shrinks the platform offset beneath viewTransform: an offset of
    		// 5.05 becomes 3.535 in the parent frame, moving the viewer closer.
    		t1.setScale(0.7);
    		viewer.getViewTransform().setTransform(t1);
    		viewer.getParentTransform().setTransform(baseTransform);
    	}
    }
    
}
