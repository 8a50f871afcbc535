package com.alvozo.extra3d.doc3d.layer;

import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.View;

/**
 * The Java3D Viewer physical view
 */
public class PhysicalView extends View {

    /**
     * Constructor to build a Java3D physical view
     */
    public PhysicalView() {

        // init super class
        super();

        // init physical body
        PhysicalBody pb = new PhysicalBody();
        // A View needs both a body and an environment before it can render; defaults are used
        // here.
        this.setPhysicalBody(pb);

        // init physical environment
        PhysicalEnvironment pe = new PhysicalEnvironment();
        this.setPhysicalEnvironment(pe);

    }

}
