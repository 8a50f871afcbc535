/*
 * Assembles a cursor branch: a unit square plane with outline, eight small sphere handles on its
 * corners and edge midpoints, and three axis lines under a Switch, all inside contentGroup, which
 * sits in alignGroup and then rootGroup. setOrientation rotates alignGroup into the XY, YZ or XZ
 * plane, contentGroup's transform places the square in that frame, and rootGroup positions the
 * whole cursor. getAxisDirection and pickVector read these transforms back to give the cursor
 * normal and screen displacements in cursor coordinates.
 */
package com.alvozo.extra3d.doc3d.layer;

import java.awt.Point;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Material;
import javax.media.j3d.ModelClip;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

import com.alvozo.extra3d.doc3d.ViewPlane;

public class CursorGroup extends BranchGroup {

	private static final Color3f redColor = new Color3f(1.0f, 0, 0);
	private static final ColoringAttributes colorAttributes = new ColoringAttributes(redColor, ColoringAttributes.NICEST);
	
    /**
     * Static, so every CursorGroup shares these two objects and a runtime change recolors all
     * cursors; normalAppearance, with a red material and red ColoringAttributes, goes on the axes,
     * and highlightAppearance goes on the handles.
     */
    public static final Appearance normalAppearance;
    public static final Appearance highlightAppearance;
    static {
		Material material = new Material();
        material.setDiffuseColor(redColor);
        material.setSpecularColor(0.7f, 0.7f, 0.7f);
        material.setAmbientColor(0.5f, 0.5f, 0.5f);
		normalAppearance = new Appearance();
		normalAppearance.setMaterial(material);
		normalAppearance.setColoringAttributes(colorAttributes);
		
		// The handle material uses diffuse (0.1, 0.6, 0.6) and gets no ColoringAttributes.
		Material material1 = new Material();
        material1.setDiffuseColor(0.1f, 0.6f, 0.6f);
        material1.setSpecularColor(0.7f, 0.7f, 0.7f);
        material1.setAmbientColor(0.5f, 0.5f, 0.5f);
		highlightAppearance = new Appearance();
		highlightAppearance.setMaterial(material1);
    }
    
	/**
	 * Created at declaration, before the constructor body runs, and holds the plane, outline,
	 * handles and axis switch; its transform moves and sizes the unit square.
	 */
	private TransformGroup contentGroup = new TransformGroup();
	private TransformGroup rootGroup;
	private TransformGroup alignGroup;
    private ModelClip clipNode;
    private GridPlaneShape cursorNode;
    private CursorHandle cursorUp;
    private CursorHandle cursorDown;
    private CursorHandle cursorRight;
    private CursorHandle cursorLeft;
    private CursorHandle cursorTopRight;
    private CursorHandle cursorTopLeft;
    private CursorHandle cursorBottomRight;
    private CursorHandle cursorBottomLeft;
    private Switch cursorSwitch;
    private LineShape yAxis;
    private LineShape xAxis;
    private LineShape zAxis;
    private Shape3D outlineShape;
    
	public CursorGroup() {
        //
        // Innermost content node holding the cursor geometry
        //
        contentGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        contentGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        
        //
        // Rotate content to XY orientation
        //
        alignGroup = new TransformGroup();
        alignGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        alignGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        alignGroup.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
        alignGroup.addChild(contentGroup);
        
        //
        // Position content within root of view scene-graph
        //
        rootGroup = new TransformGroup();
        rootGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        // pickVector calls getLocalToVworld on rootGroup, which needs this capability once the
        // branch is live.
        rootGroup.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
        rootGroup.addChild(alignGroup);
        addChild(rootGroup);        
        
        //
        // Clip node under the align group
        //
        Vector4d clipPlane = new Vector4d(0.0, 0.0, -1.0, 0.0);
        clipNode = new ModelClip();
        clipNode.setPlane(0, clipPlane);
        clipNode.setEnable(0, true);
        // Only plane 0 is wanted, so planes 1 to 5 are switched off explicitly and cannot clip
        // anything.
        clipNode.setEnable(1, false);
        clipNode.setEnable(2, false);
        clipNode.setEnable(3, false);
        clipNode.setEnable(4, false);
        clipNode.setEnable(5, false);
        // Added beside contentGroup rather than inside it, the clip node turns with setOrientation
        // but does not follow contentGroup's transform.
        alignGroup.addChild(clipNode);
        
        //
        // Cursor plane node
        //
        cursorNode = new GridPlaneShape();
        cursorNode.setCapability(Shape3D.ALLOW_LOCAL_TO_VWORLD_READ);
        cursorNode.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        contentGroup.addChild(cursorNode);
        
        //
        // Cursor outline
        //
        LineStripArray lineArray = new LineStripArray(5, GeometryArray.COORDINATES, new int[] {5});
		lineArray.setCoordinate(0, new Point3d(-0.5, -0.5, 0));
		lineArray.setCoordinate(1, new Point3d(0.5, -0.5, 0));
		lineArray.setCoordinate(2, new Point3d(0.5, 0.5, 0));
		lineArray.setCoordinate(3, new Point3d(-0.5, 0.5, 0));
		lineArray.setCoordinate(4, new Point3d(-0.5, -0.5, 0));
		lineArray.setCapability(GeometryArray.ALLOW_COUNT_READ);
		lineArray.setCapability(GeometryArray.ALLOW_FORMAT_READ);
		lineArray.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        Appearance outlineAppearance = new Appearance();
        // The outline reuses the plane's own ColoringAttributes object, so a color change on the
        // plane's attributes also changes the outline.
        outlineAppearance.setColoringAttributes(cursorNode.getAppearance().getColoringAttributes());
        outlineShape = new Shape3D();
        outlineShape.setGeometry(lineArray);
        outlineShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        outlineShape.setAppearance(outlineAppearance);
        contentGroup.addChild(outlineShape);
        
        //
    	// Cursor drag handles
		//
		cursorUp = new CursorHandle(new Point3d(0.0, 0.5, 0.0), 0.01, new Vector3d(0.0, 0.0, 1.0), new Vector3d(0.0, 1.0, 0.0));
		cursorUp.setCapability(15);
		cursorUp.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
		cursorUp.setAppearance(highlightAppearance);
		cursorUp.setCapability(12);
		contentGroup.addChild(cursorUp);
				
		cursorDown = new CursorHandle(new Point3d(0.0, -0.5, 0.0), 0.01, new Vector3d(0.0, 0.0, 1.0), new Vector3d(0.0, 1.0, 0.0));
		cursorDown.setCapability(15);
		cursorDown.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
		cursorDown.setAppearance(highlightAppearance);
		cursorDown.setCapability(12);
		contentGroup.addChild(cursorDown);		
		
		cursorRight = new CursorHandle(new Point3d(0.5, 0.0, 0.0), 0.01, new Vector3d(0.0, 0.0, 1.0), new Vector3d(0.0, 1.0, 0.0));
		cursorRight.setCapability(15);
		cursorRight.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
		cursorRight.setAppearance(highlightAppearance);
		cursorRight.setCapability(12);
		contentGroup.addChild(cursorRight);	
		
		cursorLeft = new CursorHandle(new Point3d(-0.5, 0.0, 0.0), 0.01, new Vector3d(0.0, 0.0, 1.0), new Vector3d(0.0, 1.0, 0.0));
		cursorLeft.setCapability(15);
		cursorLeft.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
		cursorLeft.setAppearance(highlightAppearance);
		cursorLeft.setCapability(12);
		contentGroup.addChild(cursorLeft);	

		cursorTopRight = new CursorHandle(new Point3d(0.5, 0.5, 0.0), 0.01, new Vector3d(0.0, 0.0, 1.0), new Vector3d(0.0, 1.0, 0.0));
		cursorTopRight.setCapability(15);
		cursorTopRight.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
		cursorTopRight.setAppearance(highlightAppearance);
		cursorTopRight.setCapability(12);
		contentGroup.addChild(cursorTopRight);
		
		cursorTopLeft = new CursorHandle(new Point3d(-0.5, 0.5, 0.0), 0.01, new Vector3d(0.0, 0.0, 1.0), new Vector3d(0.0, 1.0, 0.0));
		cursorTopLeft.setCapability(15);
		cursorTopLeft.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
		cursorTopLeft.setAppearance(highlightAppearance);
		cursorTopLeft.setCapability(12);
		contentGroup.addChild(cursorTopLeft);
		
		cursorBottomRight = new CursorHandle(new Point3d(0.5, -0.5, 0.0), 0.01, new Vector3d(0.0, 0.0, 1.0), new Vector3d(0.0, 1.0, 0.0));
		cursorBottomRight.setCapability(15);
		cursorBottomRight.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
		cursorBottomRight.setAppearance(highlightAppearance);
		cursorBottomRight.setCapability(12);
		contentGroup.addChild(cursorBottomRight);
		
		cursorBottomLeft = new CursorHandle(new Point3d(-0.5, -0.5, 0.0), 0.01, new Vector3d(0.0, 0.0, 1.0), new Vector3d(0.0, 1.0, 0.0));
		cursorBottomLeft.setCapability(15);
		cursorBottomLeft.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
		cursorBottomLeft.setAppearance(highlightAppearance);
		cursorBottomLeft.setCapability(12);
		contentGroup.addChild(cursorBottomLeft);
		
        //
        // Cursor axis
        //
        cursorSwitch = new Switch();
        cursorSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);
        contentGroup.addChild(cursorSwitch);
        
        zAxis = new LineShape(new Point3d(0.0, 0.0, -0.5), new Point3d(0.0, 0.0, 0.5));
        zAxis.setAppearance(normalAppearance);
        // Child positions in the switch come from the hashCode of RenderMode constants, so any
        // index used to select an axis must agree with those values.
        cursorSwitch.insertChild(zAxis, RenderMode.OFF.hashCode());
        
        yAxis = new LineShape(new Point3d(0.0, -0.5, 0.0), new Point3d(0.0, 0.5, 0.0));
        yAxis.setAppearance(normalAppearance);
        cursorSwitch.insertChild(yAxis, RenderMode.ON.hashCode());
		
        xAxis = new LineShape(new Point3d(-0.5, 0.0, 0.0), new Point3d(0.5, 0.0, 0.0));
        xAxis.setAppearance(normalAppearance);
        cursorSwitch.insertChild(xAxis, RenderMode.ALL.hashCode());
		
	}
	
	/**
	 * Maps a handle type to its sphere node; NONE gives null, so callers must check for it, and a
	 * null argument fails with a NullPointerException because equals is called on it.
	 */
	public CursorHandle getCrossSectionCursor(CrossSectionCursor cursorType) {
		if(cursorType.equals(CrossSectionCursor.NONE)) {
			return null;
		}
		else if(cursorType.equals(CrossSectionCursor.UP)) {
			return cursorUp;
		}
		else if(cursorType.equals(CrossSectionCursor.DOWN)) {
			return cursorDown;
		}
		else if(cursorType.equals(CrossSectionCursor.RIGHT)) {
			return cursorRight;
		}
		else if(cursorType.equals(CrossSectionCursor.LEFT)) {
			return cursorLeft;
		}
		else if(cursorType.equals(CrossSectionCursor.TOP_RIGHT)) {
			return cursorTopRight;
		}
		else if(cursorType.equals(CrossSectionCursor.TOP_LEFT)) {
			return cursorTopLeft;
		}
		else if(cursorType.equals(CrossSectionCursor.BOTTOM_RIGHT)) {
			return cursorBottomRight;
		}
		else if(cursorType.equals(CrossSectionCursor.BOTTOM_LEFT)) {
			return cursorBottomLeft;
		}
		else throw new IllegalArgumentException("Unknown cross section cursor " + cursorType + ".");	
	}
	
	public TransformGroup getContentGroup() {
		return contentGroup;
	}
	
	public TransformGroup getRootGroup() {
		return rootGroup;
	}
	
	public TransformGroup getAlignGroup() {
		return alignGroup;
	}
	
	public ModelClip getClipNode() {
		return clipNode;
	}
	
	public GridPlaneShape getCursorNode() {
		return cursorNode;
	}
	
	public Switch getCursorSwitch() {
		return cursorSwitch;
	}
	
	/**
	 * Returns the cursor normal: local +Z transformed by contentGroup, then alignGroup, then
	 * rootGroup, giving its direction in rootGroup's parent frame. Translation is ignored but
	 * scale is not, so the length is 1 only without scaling. Example: identity content and root
	 * with setOrientation(YZ_PLANE) turn (0, 0, 1) into (1, 0, 0).
	 */
	public Vector3d getAxisDirection() {
		Transform3D cursorTransform = new Transform3D();
		contentGroup.getTransform(cursorTransform);
		Transform3D rootTransform = new Transform3D();
		rootGroup.getTransform(rootTransform);
		Transform3D alignTransform = new Transform3D();
		alignGroup.getTransform(alignTransform);
		Vector3d zAxis = new Vector3d(0, 0, 1);
		cursorTransform.transform(zAxis);
		alignTransform.transform(zAxis);
		rootTransform.transform(zAxis);
		return zAxis;
	}
	
	/**
	 * Maps pixel (0, 0) and the given pixel from the image plate into the frame reported by
	 * rootGroup's getLocalToVworld and returns their difference, so translations cancel and only
	 * the displacement remains. The branch must be live and the view must hold a canvas, since
	 * getFirstCanvas reads index 0.
	 */
	public Vector3d pickVector(Point screenPoint, ViewGroup view) {
		Canvas3D canvas = view.getFirstCanvas();
		Transform3D imagePlateToVWorld = new Transform3D();
		canvas.getImagePlateToVworld(imagePlateToVWorld);
		Transform3D cursorToVWorld = new Transform3D();
		rootGroup.getLocalToVworld(cursorToVWorld);
		Transform3D vWorldToCursor = new Transform3D();
		vWorldToCursor.invert(cursorToVWorld);
		Transform3D imagePlateToCursor = new Transform3D();
		// mul(a, b) forms a times b, so points go from the image plate to the virtual world first
		// and then into the cursor frame.
		imagePlateToCursor.mul(vWorldToCursor, imagePlateToVWorld);
		Point3d imagePlateOrigin = new Point3d();
		canvas.getPixelLocationInImagePlate(0, 0, imagePlateOrigin);
		Point3d imagePlatePickPoint = new Point3d();
		canvas.getPixelLocationInImagePlate(screenPoint.x, screenPoint.y, imagePlatePickPoint);
		Point3d cursorOrigin = new Point3d();
		imagePlateToCursor.transform(imagePlateOrigin, cursorOrigin);
		Point3d cursorPickPoint = new Point3d();
		imagePlateToCursor.transform(imagePlatePickPoint, cursorPickPoint);
		Vector3d pickVector = new Vector3d();
		// Example: if pixel (0, 0) maps to (-1, 1, 0) and the pick pixel to (0.5, 0.25, 0), the
		// result is (1.5, -0.75, 0).
		pickVector.sub(cursorPickPoint, cursorOrigin);
		return pickVector;
	}
	
	/**
	 * Rotates alignGroup so the cursor square lies in the chosen plane, replacing any earlier
	 * rotation; a plane that matches none of the three cases leaves the current transform
	 * unchanged.
	 */
	public void setOrientation(ViewPlane plane) {
		Transform3D transform = new Transform3D();
		if(plane.equals(ViewPlane.XY_PLANE)) {
			alignGroup.setTransform(transform);
		}
		else if(plane.equals(ViewPlane.YZ_PLANE)) {
			double radians = Math.toRadians(90.0);
			// rotY(90°) swings the normal from (0, 0, 1) to (1, 0, 0), so the square lies in YZ.
			transform.rotY(radians);
			alignGroup.setTransform(transform);
		}
		else if(plane.equals(ViewPlane.XZ_PLANE)) {
			double radians = Math.toRadians(-90.0);
			// rotX(-90°) swings the normal from (0, 0, 1) to (0, 1, 0), so the square lies in XZ.
			transform.rotX(radians);
			alignGroup.setTransform(transform);
		}
	}
	
}
