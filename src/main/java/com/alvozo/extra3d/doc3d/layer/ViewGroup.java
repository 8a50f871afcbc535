/*
 * Builds a Java 3D view branch under nested transform groups and keeps the canvases attached to
 * its view. The constructor attaches the ViewPlatform to a PhysicalView, sizes a bounding leaf to
 * the platform's activation radius and makes it the lights' influencing bounds, then offsets the
 * platform along +z to the middle of the clip range; setClipDistances recomputes that offset
 * whenever the range changes.
 */
package com.alvozo.extra3d.doc3d.layer;

import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.BoundingLeaf;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * View branch nested as root, parent, view, offset. The ViewPlatform and bounding leaf sit under
 * offsetTransform, and the lights sit beside it under viewTransform.
 */
public class ViewGroup extends Group {

	public static final int NONE = -1;
	
	protected ViewPlatform viewPlatform;
	protected PhysicalView view;
	protected TransformGroup rootTransform;
	protected TransformGroup viewTransform;
	protected TransformGroup parentTransform;
	protected TransformGroup offsetTransform;
	protected BoundingLeaf boundingLeaf;
	protected LightGroup lights;
	protected Vector canvases;

	public ViewGroup() {
		canvases = new Vector(2, 0);
		viewPlatform = new ViewPlatform();
		view = new PhysicalView();
		view.attachViewPlatform(viewPlatform);
		BoundingSphere viewBounds = new BoundingSphere(new Point3d(0, 0, 0), 
				viewPlatform.getActivationRadius());
		boundingLeaf = new BoundingLeaf(viewBounds);
		lights = new LightGroup();
		// Lights are limited to the bounding leaf's sphere, which sits under offsetTransform and
		// so moves with the view platform.
		lights.setInfluencingBoundingLeaf(boundingLeaf);
		Vector3d midPoint = new Vector3d();
		// Example: if front is 0.1 and back is 10, z is 5.05, so the scene origin sits halfway
		// through the depth range in front of a platform looking down -z.
		midPoint.z = (view.getBackClipDistance() + view.getFrontClipDistance()) / 2.0;
		Transform3D viewTrans = new Transform3D();
		viewTrans.setTranslation(midPoint);
		offsetTransform = new TransformGroup(viewTrans);
		offsetTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		offsetTransform.addChild(boundingLeaf);
		offsetTransform.addChild(viewPlatform);
		viewTransform = new TransformGroup();
		viewTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		viewTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		viewTransform.addChild(offsetTransform);
		viewTransform.addChild(lights);
		parentTransform = new TransformGroup();
		parentTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		parentTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		parentTransform.addChild(viewTransform);
		rootTransform = new TransformGroup();
		rootTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		rootTransform.addChild(parentTransform);
		addChild(rootTransform);
	}

	public View getView() {
		return view;
	}

	public int addCanvas(Canvas3D canvas) {
		view.addCanvas3D(canvas);
		canvases.add(canvas);
		// Returns the view's last canvas slot, which matches the index into canvases as long as
		// canvases are added only through this method.
		return view.numCanvas3Ds() - 1;
	}
	
	public Canvas3D getCanvas(int index) {
		// An index outside the list throws ArrayIndexOutOfBoundsException; getFirstCanvas fails
		// this way when no canvas was added.
		return (Canvas3D) canvases.get(index);
	}
	
	public Canvas3D getFirstCanvas() {
		return getCanvas(0);
	}

	public ViewPlatform getViewPlatform() {
		return viewPlatform;
	}

	public TransformGroup getRootTransform() {
		return rootTransform;
	}

	public TransformGroup getViewTransform() {
		return viewTransform;
	}

	public TransformGroup getParentTransform() {
		return parentTransform;
	}

	public BoundingLeaf getBoundingLeaf() {
		return boundingLeaf;
	}

	public LightGroup getLights() {
		return lights;
	}
	
	public TransformGroup getOffsetTransform() {
		return offsetTransform;
	}

	public void setClipAndFov(double frontClipDistance, double backClipDistance,
			double fov) {
		view.setFieldOfView(fov);
		setClipDistances(frontClipDistance, backClipDistance);
	}

	public void setClipDistances(double frontClipDistance,
			double backClipDistance) {
		// The platform offset is recomputed from the new range, so the origin stays centred in
		// depth; for example 0.055 and 5.5 put it at 2.7775.
		view.setFrontClipDistance(frontClipDistance);
		view.setBackClipDistance(backClipDistance);
		Vector3d midPoint = new Vector3d(0.0, 0.0, (frontClipDistance + backClipDistance) / 2.0);
		Transform3D viewTrans = new Transform3D();
		viewTrans.set(midPoint);
		offsetTransform.setTransform(viewTrans);
	}
	
	public void finalize() throws Throwable {
		canvases.removeAllElements();
		super.finalize();
	}
	
	public void removeAllCanvases() {
		// Canvases are detached from the view but stay in canvases, so getCanvas still returns
		// them afterwards.
		Iterator canvasIter = canvases.iterator();
		while(canvasIter.hasNext()) {
			view.removeCanvas3D((Canvas3D)canvasIter.next());
		}
	}
	
}
