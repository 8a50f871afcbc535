/*
 * Waits for a post from a PostBehavior, then projects the cursor group's three axes and eight
 * probe handles through the first canvas into image-plate and pixel space, recording them in one
 * CompassState. processStimulus holds the poster's access lock while computeCursorInfo fills that
 * state and returns it with setValue, then re-arms the wakeup. getCursorInfo hands out the same
 * instance, so movement behaviors read whatever the latest post produced.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.awt.Point;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * This behavior checks the locations of the probes and sets the <code>CompassState</code> 
 * information.  This information is read later by the behaviors that position and
 * rotate the cursor slice.
 * @see CompassState
 * @see ViewGroup
 */
public class CrossSectionCursorInfoBehavior extends Behavior {

	private ViewGroup cursorViewGroup;
	private CursorGroup cursorPlaneGroup;

	/**
	 * Fires only when the given PostBehavior calls postId with behaviorID.hashCode().
	 */
	private WakeupOnBehaviorPost postWakeup;
	
	private CompassState cursorInfo;
	
	/**
	 * Scratch values shared by recordAxes and recordProbe and overwritten on every call.
	 */
	private Transform3D vworldToImagePlate;
	private Transform3D localToVworld;
	private Point3d worldPoint;
	private Point2d imagePoint;
	private Point pixelPos;
	private Vector3d offsetVector;
	
	public CrossSectionCursorInfoBehavior(ViewGroup vp, CursorGroup cursorPlaneGroup,
								PostBehavior postBehavior, 
								LayerProperty behaviorID){
		cursorViewGroup = vp;
		this.cursorPlaneGroup = cursorPlaneGroup;
		
		this.cursorInfo = new CompassState();
		
		postWakeup = new WakeupOnBehaviorPost(postBehavior, behaviorID.hashCode());
		
		vworldToImagePlate = new Transform3D();
		localToVworld = new Transform3D();
		worldPoint = new Point3d(); 
		imagePoint = new Point2d();
		pixelPos = new Point();
		offsetVector = new Vector3d();
	}
	
	public void processStimulus(Enumeration criteria) {
		Behavior refBeh = postWakeup.getTriggeringBehavior();
		
		if(!(refBeh instanceof PostBehavior))
			throw new IllegalArgumentException(
					"GetCrossSectionCursorInfo expects a PostBehavior object to call postId.");

		PostBehavior postBeh = (PostBehavior) refBeh;

		MutexLock access = postBeh.obtainAccessLock();

		// setValue marks the value ready and notifies the thread waiting in renderAndAwait; the
		// value is null when the cursor group is not live.
		postBeh.setValue(computeCursorInfo());

		access.release();

		// A Java 3D wakeup condition fires once, so without re-arming no later post would reach
		// this behavior.
		wakeupOn(postWakeup);
	}
	
	public void initialize() {
		wakeupOn(postWakeup);
	}
	
	public Object computeCursorInfo(){
		// Java 3D allows getLocalToVworld only on live nodes, so a detached cursor yields null and
		// leaves the stored state unchanged.
		if(!cursorPlaneGroup.isLive())
			return null;

		recordAxes();
		
		recordProbe(CrossSectionCursor.PROBE_1);
		recordProbe(CrossSectionCursor.PROBE_2);
		recordProbe(CrossSectionCursor.PROBE_3);
		recordProbe(CrossSectionCursor.PROBE_4);
		recordProbe(CrossSectionCursor.PROBE_5);
		recordProbe(CrossSectionCursor.PROBE_6);		
		recordProbe(CrossSectionCursor.PROBE_7);
		recordProbe(CrossSectionCursor.PROBE_8);
		
		return cursorInfo;
	}
	
	private void recordProbe(CrossSectionCursor cursor){
		Canvas3D canvas = cursorViewGroup.getFirstCanvas();		
		canvas.getVworldToImagePlate(vworldToImagePlate);
		
		CursorHandle probeHandle = cursorPlaneGroup.getCrossSectionCursor(cursor);
		probeHandle.getLocalToVworld(localToVworld);
		// Maps the probe position from handle-local to virtual-world coordinates, then in place to
		// image-plate coordinates, so worldPoint ends in image-plate space.
		localToVworld.transform(probeHandle.getPosition(),worldPoint);
        vworldToImagePlate.transform(worldPoint);	
        
        canvas.getPixelLocationFromImagePlate(worldPoint, imagePoint);
		
        // Casting truncates toward zero, so 12.9 becomes 12.
        pixelPos.x = (int)imagePoint.x;
        pixelPos.y = (int)imagePoint.y;

        cursorInfo.setPoint(cursor, pixelPos);
        cursorInfo.setValue(cursor, worldPoint.z);
        
        offsetVector.x = probeHandle.getRadius();
        offsetVector.y = 0;
        offsetVector.z = 0;
        
        // Transforming a vector skips translation, so only rotation and scale change the radius
        // before its length is taken.
        localToVworld.transform(offsetVector);
        vworldToImagePlate.transform(offsetVector);
        
        worldPoint.x += offsetVector.length();
        
        canvas.getPixelLocationFromImagePlate(worldPoint, imagePoint);
        // distanceSq yields the squared pixel distance, so an edge 10 pixels away stores 100,
        // truncated to int.
        int radius = (int)pixelPos.distanceSq(imagePoint.x, imagePoint.y);
        
        cursorInfo.setRadius(cursor, radius);
	}
	
	private void recordAxes(){
		cursorViewGroup.getFirstCanvas().getVworldToImagePlate(vworldToImagePlate);
		GridPlaneShape axesNode = cursorPlaneGroup.getCursorNode();
		axesNode.getLocalToVworld(localToVworld);
		
		// The normal axis is stored under RenderMode.OFF, north-south under ON and east-west under
		// ALL; the translate and rotate behaviors read these keys.
		localToVworld.transform(axesNode.getNormalAxis(), offsetVector);
        vworldToImagePlate.transform(offsetVector);
        cursorInfo.setVector(RenderMode.OFF, offsetVector);
        
    	localToVworld.transform(axesNode.getNorthSouthAxis(), offsetVector);
        vworldToImagePlate.transform(offsetVector);
        cursorInfo.setVector(RenderMode.ON, offsetVector);
        
        localToVworld.transform(axesNode.getEastWestAxis(), offsetVector);
        vworldToImagePlate.transform(offsetVector);
        cursorInfo.setVector(RenderMode.ALL, offsetVector);
	}
	
	/**
	 * Returns the shared <code>CompassState</code> instance that all the cursor movement 
	 * behaviors read from.
	 * @return the shared cursor information
	 */
	public CompassState getCursorInfo(){
		return cursorInfo;
	}
}
