package com.alvozo.extra3d.doc3d.layer;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingLeaf;
import javax.media.j3d.Bounds;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Group;
import javax.media.j3d.SpotLight;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Light group used by Java3D Viewer
 */
public final class LightGroup extends TransformGroup {

    /**
     * Ambient light
     */
    protected AmbientLight ambientLight;

    /**
     * Directional light
     */
    protected DirectionalLight directionalLight;

    /**
     * Spot light
     */
    protected SpotLight spotLight;

    /**
     * Constructor to build a Java3D LightGroup
     */
    public LightGroup() {

        // init super class
        super();

        // ambient light
        Color3f ambientColor = new Color3f(0.4f, 0.4f, 0.4f);
        // The three lights together sum to 1.35 grey at full exposure.
        this.ambientLight = new AmbientLight(ambientColor);
        this.addChild(this.ambientLight);

        // directional light
        Color3f directionColor = new Color3f(0.25f, 0.25f, 0.25f);
        // The negative z component sends light away from a viewer looking down -z.
        Vector3f direction = new Vector3f(4.0f, 3.0f, -2.0f);
        this.directionalLight = new DirectionalLight(directionColor, direction);
        this.addChild(this.directionalLight);

        // spot light
        Color3f spotColor = new Color3f(0.7f, 0.7f, 0.7f);
        // The direction is -10 times the position, so the spot aims straight back through the
        // origin.
        Vector3f spotDirection = new Vector3f(-12.5f, -12.5f, -10.0f);
        Point3f spotPosition = new Point3f(1.25f,1.25f,1.0f);

        // constant attenuation only
        Point3f attenuation = new Point3f(1.0f,0.0f,0.0f);

        int spreadAngle  = 72;            // spread angle in degrees
        // The angle is converted to radians (72 degrees is about 1.2566). A concentration of 0
        // keeps the intensity even across the cone.
        this.spotLight = new SpotLight(spotColor,spotPosition,attenuation,spotDirection,(float) Math.toRadians(spreadAngle),0.0f);
        this.addChild(this.spotLight);

    }

    /**
     * Sets the influencing bounds of all lights.
     * 
     * @param region bounding region to set as influencing bounds
     */
    public void setInfluencingBounds(Bounds region) {
        // Java3D lights affect nothing until they have influencing bounds or a bounding leaf. This
        // call sets the same region on all three lights.
        ambientLight.setInfluencingBounds(region);
        directionalLight.setInfluencingBounds(region);
        spotLight.setInfluencingBounds(region);
    }

    /**
     * Sets the influencing bounding leaf of all lights.
     * 
     * @param region boundingLeaf to set as the lights' influencing region
     */
    public void setInfluencingBoundingLeaf(BoundingLeaf region) {
        // When a bounding leaf is set, Java3D uses it in place of the influencing bounds.
        ambientLight.setInfluencingBoundingLeaf(region);
        directionalLight.setInfluencingBoundingLeaf(region);
        spotLight.setInfluencingBoundingLeaf(region);
    }

    /**
     * Enable/disable the lights
     * 
     * @param state boolean True to enable the lights, False to disable.
     * @exception CapabilityNotSetException caused by setting enable if the
     * ALLOW_STATE_WRITE capability is not set.
     */
    public void setEnable(boolean state) {
        // Once the lights are live, this needs ALLOW_STATE_WRITE, which setLightCapability must
        // have set beforehand.
        ambientLight.setEnable(state);
        directionalLight.setEnable(state);
        spotLight.setEnable(state);
    }

    /**
     * Sets a capability bit on all lights.
     * 
     * @param bit an int containing the bit index (NOT a mask) for this
     * capability
     */
    public void setLightCapability(int bit) {
        // Capabilities must be set before the lights go live or are compiled.
        ambientLight.setCapability(bit);
        directionalLight.setCapability(bit);
        spotLight.setCapability(bit);
    }

    /**
     * Add a scope to the lights
     * 
     * @param group scope to add to each light
     */
    public void addScope(Group group) {
        // Each call adds one more scope. Once scoped, a light only affects nodes under its scopes.
        ambientLight.addScope(group);
        directionalLight.addScope(group);
        spotLight.addScope(group);
    }

}
