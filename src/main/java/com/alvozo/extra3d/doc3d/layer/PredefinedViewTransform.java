package com.alvozo.extra3d.doc3d.layer;

import javax.media.j3d.Transform3D;

import com.alvozo.extra3d.doc3d.ViewDirection;

/**
 * Subclass for determining predefined view transform for a given predefined
 * view.
 * @see Transform3D
 */
public class PredefinedViewTransform extends Transform3D {

    /**
     * Constructor.
     * @param view ViewDirection defined in the ViewDirection class
     * @param perspective boolean true if perspective is turned on, false if off
     */
    public PredefinedViewTransform(ViewDirection view, boolean perspective) {

        // Call super
        super();

       // Init other variables locally
        Transform3D yaw = new Transform3D();
        // yaw and pitch are only used by the isometric case.
        Transform3D pitch = new Transform3D();

        // Determine transform according to perspective on/off
        if (perspective) {

            // Perspective camera
            if (view.equals(ViewDirection.FRONT)) {
                // Front view keeps the identity transform
            }
            else if (view.equals(ViewDirection.BACK)) {
                // rotX and rotY overwrite the whole matrix, so each branch sets exactly one
                // rotation.
                this.rotY(Math.toRadians(180.0));
            }
            else if (view.equals(ViewDirection.RIGHT)) {
                this.rotY(Math.toRadians(90.0));
            }
            else if (view.equals(ViewDirection.LEFT)) {
                this.rotY(Math.toRadians(-90.0));
            }
            else if (view.equals(ViewDirection.TOP)) {
                this.rotX(Math.toRadians(-90.0));
            }
            else if (view.equals(ViewDirection.BOTTOM)) {
                this.rotX(Math.toRadians(90.0));
            }
            else if (view.equals(ViewDirection.ISOMETRIC)) {
                // atan2(1, sqrt(2)) is about 35.26 degrees, the elevation of the cube diagonal
                // (1,1,1). Together with the 45-degree yaw, the view looks along a cube diagonal.
                pitch.rotX(-Math.atan2(1.0, Math.sqrt(2.0)));
                yaw.rotY(Math.toRadians(45.0));
                // yaw*pitch applies the pitch first, then the yaw.
                this.mul(yaw, pitch);
            }
            else throw new IllegalArgumentException("Unrecognized predefined view:  " + view.toString());

        }
        else {

            // Orthographic camera
            if (view.equals(ViewDirection.FRONT)) {
                // Front view keeps the identity transform
            }
            else if (view.equals(ViewDirection.BACK)) {
                this.rotY(Math.toRadians(180.0));
            }
            else if (view.equals(ViewDirection.RIGHT)) {
                // The orthographic angles are the negatives of the perspective ones for every
                // non-front view. Keep the two branches mirrored when editing either.
                this.rotY(Math.toRadians(-90.0));
            }
            else if (view.equals(ViewDirection.LEFT)) {
                this.rotY(Math.toRadians(90.0));
            }
            else if (view.equals(ViewDirection.TOP)) {
                this.rotX(Math.toRadians(90.0));
            }
            else if (view.equals(ViewDirection.BOTTOM)) {
                this.rotX(Math.toRadians(-90.0));
            }
            else if (view.equals(ViewDirection.ISOMETRIC)) {
                pitch.rotX(Math.atan2(1.0, Math.sqrt(2.0)));
                yaw.rotY(Math.toRadians(-45.0));
                this.mul(yaw, pitch);
            }
            else throw new IllegalArgumentException("Unrecognized predefined view:  " + view.toString());

        }

    }

}
