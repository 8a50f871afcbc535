/*
 * Builds one drag handle: a small sphere placed and oriented by a TransformGroup whose transform
 * comes from the given axis, up direction and center, and whose appearance can still be replaced
 * after the branch is live.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class CursorHandle extends BranchGroup {

	private Point3d center;
	private double radius;
	@SuppressWarnings("unused")
	private Vector3d axisDirection;
	@SuppressWarnings("unused")
	private Vector3d upDirection;
	private TransformGroup positionGroup;
	private Sphere sphere;
	
	public CursorHandle(Point3d center, double radius, Vector3d axisDirection, Vector3d upDirection) {
		// The caller's Point3d is stored as is and getPosition returns that same object, so
		// changing it afterwards changes the reported position but not the sphere's placement,
		// which was computed once here.
		this.center = center;
		this.radius = radius;
		this.axisDirection = axisDirection;
		this.upDirection = upDirection;
		Transform3D positionTransform = 
			com.alvozo.extra3d.geometry.TransformUtils.createTransform(axisDirection, upDirection, center);
		positionGroup = new TransformGroup();
		positionGroup.setTransform(positionTransform);
		addChild(positionGroup);
		sphere = new Sphere((float)radius, Primitive.GENERATE_NORMALS, 36);
		sphere.getShape().setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		positionGroup.addChild(sphere);	
	}
	
	public Point3d getPosition() {
		return center;
	}
	
	public double getRadius() {
		return radius;
	}
	
	public void setAppearance(Appearance appearance) {
		sphere.setAppearance(appearance);
	}
	
}
