package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.awt.Point;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Vector3d;

/**
 * Moves the cursor plane group along its axis direction, by a distance picked from the posted
 * mouse delta.
 */
public class MouseNormTranslateXSectionPlaneBehavior extends Behavior {
	private ViewGroup cursorViewGroup;
	private CursorGroup cursorPlaneGroup;

	private WakeupOnBehaviorPost postWakeup;
	
	private CrossSectionCursorInfoBehavior cursorBehavior;
	
	private CrossSectionCursorBehavior selector;
	
	private Vector3d cursorDelta; 
	private Point pixelPos;
	private Vector3d planeNormal;
	private Transform3D translation;
	private Transform3D groupTransform;
	
	public MouseNormTranslateXSectionPlaneBehavior(ViewGroup vp, CursorGroup planeGroup,
			CrossSectionCursorInfoBehavior cursorBehavior, 
			CrossSectionCursorBehavior selector, 
			PostBehavior postBehavior, 
			LayerProperty behaviorID){
		
		cursorViewGroup = vp;
		cursorPlaneGroup = planeGroup;
		
		this.cursorBehavior = cursorBehavior;		 
		
		this.selector = selector;	
		
		postWakeup = new WakeupOnBehaviorPost(postBehavior, behaviorID.hashCode());
		
		cursorDelta = new Vector3d();
		pixelPos = new Point();
		planeNormal = new Vector3d();
		translation = new Transform3D();
		groupTransform = new Transform3D();
	}
	
	public void processStimulus(Enumeration criteria) {
		Behavior refBeh = postWakeup.getTriggeringBehavior();
		
		if(!(refBeh instanceof PostBehavior))
			throw new IllegalArgumentException(
					"MouseNormTranslateXSectionPlaneBehavior expects a PostBehavior object to call postId.");

		PostBehavior postBeh = (PostBehavior) refBeh;

		MutexLock access = postBeh.obtainAccessLock();

		try {
			Object value = postBeh.takeValue();
			translatePlane(value);
		} finally {
			access.release();
		}

		wakeupOn(postWakeup);
	}
	
	public void initialize() {
		wakeupOn(postWakeup);
	}
	
	public void translatePlane(Object valueObj){
		if (!(valueObj instanceof Point))
			throw new IllegalArgumentException(
					"MouseNormTranslateXSectionPlaneBehavior.execute expects a Point object.");

		Point location = (Point) valueObj;
		pixelPos.x = location.x;
		pixelPos.y = location.y;
		
		// The state is filled by CrossSectionCursorInfoBehavior. OFF holds the plane normal in
		// image plate coordinates.
		CompassState cursorInfo = cursorBehavior.getCursorInfo();
		
		int cursorOrientation = cursorInfo.getOrientation(selector.getCursor());
		cursorInfo.getVector(RenderMode.OFF, cursorDelta);
		
		//We only want the current vertical or horizontal component 
		//of the mouse deltas, whichever corresponds to the cursor's orientation
		if(cursorOrientation == CompassState.ORIENTATION_X){
			pixelPos.y = 0;
		} else{
			pixelPos.x = 0;
		}
		
		// pickVector gets the delta with one component zeroed.
		Vector3d distanceVector = cursorPlaneGroup.pickVector(pixelPos, 
				cursorViewGroup);

		Vector3d transVector = cursorPlaneGroup.getAxisDirection();
		// planeNormal becomes the unit axis direction, so the final move is exactly the picked
		// distance.
		planeNormal.normalize(transVector);
		
		//The sign of the distance is chosen from the on-screen direction of the
		//cursor axis and the direction of the mouse movement.

		double distance = distanceVector.length();
		
		// Orientation 1 negates the distance when the normal's screen x and the mouse x have
		// opposite signs, e.g. cursorDelta.x -0.5 with pixelPos.x 3.
		if(cursorOrientation == CompassState.ORIENTATION_X){
			//East-West (x-axis) slice is selected.  
			//Prepare for a possible rightward translation...
			if((cursorDelta.x < 0 && pixelPos.x > 0)
					|| (cursorDelta.x > 0 && pixelPos.x < 0))
				distance = -distance;
		} else{
			//Translating North-South (y-orientated) slice...
			//When the Y component of the axis is close to zero, only the
			//Z component decides the direction...
			if(Math.abs(cursorDelta.y) <= 0.001){
				// Both tests below can apply. pixelPos.y < 0 together with cursorDelta.z > 0
				// cancel out and leave the distance positive.
				if(pixelPos.y < 0)
					distance = -distance;
				if(cursorDelta.z > 0)
					distance = -distance;
			} else {
				// On y, the distance is negated when the signs match, the reverse of the x rule.
				if((cursorDelta.y < 0 && pixelPos.y < 0) 
						|| (cursorDelta.y > 0 && pixelPos.y > 0)){
					distance = -distance;
				}
			}
		}
		
		// A zero distance leaves the transform unchanged.
		planeNormal.scale(distance);

		translation.setTranslation(planeNormal);

		cursorPlaneGroup.getRootGroup().getTransform(groupTransform);
		// Pre-multiplying applies the move in the parent's frame, after the existing transform.
		groupTransform.mul(translation, groupTransform);

		cursorPlaneGroup.getRootGroup().setTransform(groupTransform);
	}
}
