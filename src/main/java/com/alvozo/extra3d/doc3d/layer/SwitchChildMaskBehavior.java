/*
 * Java 3D behavior that waits for a PostBehavior post under the property's hashCode id, takes the
 * posted value under that PostBehavior's lock and applies it as the selection of one Switch or of
 * a growing list of Switches. A BitSet becomes a child mask and an Integer a whichChild index;
 * each target Switch must allow switch writes once live.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.media.j3d.Behavior;
import javax.media.j3d.Switch;
import javax.media.j3d.WakeupOnBehaviorPost;

public class SwitchChildMaskBehavior extends Behavior {

    private Switch switchNode;
    private List switches;
    private WakeupOnBehaviorPost postWakeup;
    
    BitSet childMask = null;
    int whichChild = Switch.CHILD_NONE;

    public SwitchChildMaskBehavior(Switch switchNode, PostBehavior postBehavior, LayerProperty propertyName) {
    	this.switchNode = switchNode;
    	this.switches = null;
        postWakeup = new WakeupOnBehaviorPost(postBehavior, propertyName.hashCode());
    }
    
    public SwitchChildMaskBehavior(PostBehavior postBehavior, LayerProperty propertyName) {
    	this.switchNode = null;
    	this.switches = new Vector();
        postWakeup = new WakeupOnBehaviorPost(postBehavior, propertyName.hashCode());
    }
    
    public void addSwitch(Switch s) {
    	// Only the list constructor creates switches, so in single-switch mode added switches are
    	// ignored.
    	if(switches == null) return;
    	switches.add(s);
    }
    
    public void processStimulus(Enumeration criteria) {
        Behavior postBehavior = postWakeup.getTriggeringBehavior();
        if(!(postBehavior instanceof PostBehavior)) {
        	throw new IllegalArgumentException("SetSwitchChildMaskBehavior expects a PostBehavior object to call postId.");
        }
        PostBehavior b = (PostBehavior)postBehavior;
        MutexLock lock = b.obtainAccessLock();
        try {
            setChildSelection(b.takeValue());
        } finally {
            lock.release();
        }
        wakeupOn(postWakeup);
    }

    public void initialize() { 
        wakeupOn(postWakeup);
    }

    private void applyChildSelection(Switch switchNode) {
    	if(childMask != null) {
            // The mask is set before CHILD_MASK is selected, so the switch enters mask mode with
            // the new bits.
            switchNode.setChildMask(childMask);
            switchNode.setWhichChild(Switch.CHILD_MASK);
    	}
    	else switchNode.setWhichChild(whichChild);   	
    }
    
    public void setChildSelection(Object value) {
    	// Fields are reset before validation and again after applying, so they hold a value only
    	// during this call; a wrong type throws before any switch changes.
    	childMask = null;
    	whichChild = Switch.CHILD_NONE;
    	if(!((value instanceof BitSet) || (value instanceof Integer))) {
        	throw new IllegalArgumentException("SetSwitchChildMaskBehavior.execute expects a BitSet object or Integer index.");
        }
    	if(value instanceof BitSet) {
    		childMask = (BitSet)value;
    	}
    	else if(value instanceof Integer) {
    		// Example: 2 shows only the third child, and Switch.CHILD_ALL shows every child.
    		whichChild =((Integer)value).intValue();
    	}   
    	if(switchNode == null) {
    		Iterator switchIter = switches.iterator();
    		while(switchIter.hasNext()) {
    			applyChildSelection((Switch)switchIter.next());
    		}
    	}
    	else applyChildSelection(switchNode);
    	childMask = null;
    	whichChild = Switch.CHILD_NONE;
    }
    
}
