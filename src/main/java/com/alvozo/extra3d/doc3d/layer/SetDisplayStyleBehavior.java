/*
 * Java 3D behavior that maps a posted ShadingMode onto a PolygonAttributes polygon mode and, for
 * the filled styles, onto a ColoringAttributes shade model. It wakes only for posts whose id
 * equals postId.hashCode(), takes the value under the poster's lock, and re-arms after each
 * stimulus.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.extra3d.doc3d.ShadingMode;
import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.WakeupOnBehaviorPost;

public class SetDisplayStyleBehavior
	extends Behavior {

	private PolygonAttributes polygonAttributes;
	private ColoringAttributes coloringAttributes;
	private WakeupOnBehaviorPost wakeupOnPost;
	
public SetDisplayStyleBehavior(PolygonAttributes polygonAttributes, ColoringAttributes coloringAttributes, PostBehavior postBehavior, LayerProperty postId) {
	this.polygonAttributes = polygonAttributes;
	this.coloringAttributes = coloringAttributes;
	this.wakeupOnPost = new WakeupOnBehaviorPost(postBehavior, postId.hashCode());
}

@SuppressWarnings("unchecked")
public void processStimulus(Enumeration criteria) {
	Behavior behavior = wakeupOnPost.getTriggeringBehavior();
	if (!(behavior instanceof PostBehavior))
		throw new IllegalArgumentException("SetDisplayStyleBehavior expects a PostBehavior object to call postId.");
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
	if (!(object instanceof ShadingMode))
		throw new IllegalArgumentException("SetDisplayStyleBehavior.execute expects a DisplayStyle object.");
		
	ShadingMode displayStyle = (ShadingMode) object;

	// Modes are compared with equals, so any instance equal to one of the four constants selects
	// that branch.
	if (displayStyle.equals(ShadingMode.SMOOTH)) {
		polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		coloringAttributes.setShadeModel(ColoringAttributes.SHADE_GOURAUD);
	}
	else if (displayStyle.equals(ShadingMode.FLAT)) {
		polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		coloringAttributes.setShadeModel(ColoringAttributes.SHADE_FLAT);
	}
	else if (displayStyle.equals(ShadingMode.WIREFRAME)) {
		// Wireframe and points change only the polygon mode and keep the shade model from the last
		// filled style. For example, SMOOTH followed by WIREFRAME keeps Gouraud shading.
		polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
	}
	else if (displayStyle.equals(ShadingMode.POINTS)) {
		polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_POINT);
	}
	else {
		// Any other ShadingMode throws before either attributes object is changed.
		throw new IllegalArgumentException("Unknown display style:  "
				+ displayStyle.toString());
	}
}

}
