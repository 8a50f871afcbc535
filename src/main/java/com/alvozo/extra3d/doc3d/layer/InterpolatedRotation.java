package com.alvozo.extra3d.doc3d.layer;

import java.util.Enumeration;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Interpolator;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * 
 * Interpolated rotation behavior.
 */
public class InterpolatedRotation extends Interpolator {

    /**
     * Target transform base group.
     */
    protected TransformGroup transformGroup;

    /**
     * Base rotation transform.
     */
    protected Transform3D baseTransform;

    /**
     * Reverse flag.
     */
    protected boolean reverse;

    /**
     * Layer
     */
    Layer3D layer;

    /**
     * Container
     */
    private ViewGroup container;

    /**
     * Constructor.
     * 
     * @param container ViewGroup the container
     * @param rotation Vector3d rotation angles about the x, y and z axes
     * @param reverse boolean true = pre-multiply the rotation, false = post-multiply it
     * @param layer Layer3D the layer
     */
    public InterpolatedRotation(ViewGroup container, Vector3d rotation, boolean reverse, Layer3D layer) {

        // Set interpolator alpha.
        this.setAlpha(new Alpha());

        // Remember container and get the root transform group for it.
        this.container = container;
        // The group is looked up once here, so every wakeup rotates this same group.
        this.transformGroup = container.getRootTransform();

        // Calculate base rotation transform and store it.
        this.baseTransform = buildRotation(rotation);

        // Store reverse and layer.
        this.reverse = reverse;
        // The layer is only read in processStimulus, to look up cross-section root nodes.
        this.layer = layer;

    }

    /**
     * Process stimulus.
     * 
     * @param criteria Enumeration
     */
    @SuppressWarnings("unchecked")
	public void processStimulus(Enumeration criteria) {

        // Get root nodes of cross-sections (if they exist)
        TransformGroup[] crossSectionNodes;
        // Any null along the lookup chain is caught and treated as "no cross-sections".
        try { crossSectionNodes = layer.getPickTarget().getCrossSections().getRootNodes(); } catch (NullPointerException except) { crossSectionNodes = null; }
        // Only the first slot is checked. A null there counts as no cross-sections. A zero-length
        // array is not caught here and would throw.
        if (crossSectionNodes != null) { if (crossSectionNodes[0] == null) crossSectionNodes = null; }

        // Cross-section nodes, when present, are rotated in place of the container
        // If cross-sections are being rotated
        if (crossSectionNodes != null) {

            // Get array of cross-section bounding boxes
            BoundingBox[] boxes = layer.getPickTarget().getCrossSections().getBoundingBoxes();

            // Build adjusted rotation for each cross-section
            for (int i = 0; i < crossSectionNodes.length; i++) {

                // Get upper and lower points of next cross-section
                Point3d upper = new Point3d();
                Point3d lower = new Point3d();
                BoundingBox boundingBox = (BoundingBox) boxes[i].clone();
                boundingBox.getUpper(upper);
                boundingBox.getLower(lower);

                // Calculate center of cross-section (model coordinates)
                Vector3d center = new Vector3d((upper.x + lower.x) / 2.0, (upper.y + lower.y) / 2.0, (upper.z + lower.z) / 2.0);

                // Calculate negative center
                Vector3d negCenter = new Vector3d(-center.x, -center.y, -center.z);

                // Build positive and negative translation transforms
                Transform3D translateCenter = new Transform3D();
                Transform3D translateNegCenter = new Transform3D();
                translateCenter.setTranslation(center);
                translateNegCenter.setTranslation(negCenter);

                // Get next current transform
                Transform3D current = new Transform3D();
                crossSectionNodes[i].getTransform(current);

                // Concatenate transforms
                if (reverse) {
                    current.mul(translateCenter, current);
                    current.mul(baseTransform, current);
                    current.mul(translateNegCenter, current);
                }
                else {  
                    current.mul(current, translateCenter);
                    current.mul(current, baseTransform);
                    current.mul(current, translateNegCenter);
                }

                // Set new current transform
                crossSectionNodes[i].setTransform(current);

            }

        }

        // Otherwise the container is being rotated
        else {

            // Get current transform
            Transform3D current = new Transform3D();
            // Each wakeup multiplies baseTransform into the stored transform, so the rotation
            // builds up frame by frame and baseTransform is the step per frame. With reverse set,
            // the step is pre-multiplied and turns about the parent's axes. Otherwise it is
            // post-multiplied and turns about the group's own, already rotated, axes.
            transformGroup.getTransform(current);

            // Concatenate transforms
            if (reverse) current.mul(baseTransform, current);
            else current.mul(current, baseTransform);

            // Set new current transform
            transformGroup.setTransform(current);

        }

        // Wakeup at next frame
        wakeupOn(defaultWakeupCriterion);

    }

    /**
     * Set base transform.
     * 
     * @param transform Transform3D to be used for transformation
     */
    public void setBaseTransform(Transform3D transform) {
        // The caller's object is kept by reference, so later changes to it alter the step used at
        // the next wakeup.
        this.baseTransform = transform;
    }

    /**
     * Set rotation.
     * 
     * @param rotation Vector3d rotation angles about the x, y and z axes
     */
    public void setRotation(Vector3d rotation) {
        // Replaces the step with a fresh transform; it takes effect at the next wakeup.
        this.baseTransform = buildRotation(rotation);
    }

    /**
     * Build rotation.
     * 
     * @param rotation Vector3d rotation angles about the x, y and z axes
     * @return Transform3D
     */
    private Transform3D buildRotation (Vector3d rotation) {

        // Local variables for axis rotations
        Vector3d rotn = new Vector3d(rotation);
        // The angles are in radians, since rotX, rotY and rotZ take radians.
        Transform3D xRotn = new Transform3D();
        Transform3D yRotn = new Transform3D();
        Transform3D zRotn = new Transform3D();
        xRotn.rotX(rotn.x);
        yRotn.rotY(rotn.y);
        zRotn.rotZ(rotn.z);

        // Concatenate rotation
        Transform3D rotation3D = new Transform3D();
        // Starting from identity, the result is Z*Y*X, so a point turns about x first, then y,
        // then z. For example, (PI/2, 0, 0) gives a pure quarter turn about x.
        rotation3D.mul(zRotn);
        rotation3D.mul(yRotn);
        rotation3D.mul(xRotn);
        // Each call returns a new instance, so no transform is shared between callers.
        return rotation3D;

    }

}
