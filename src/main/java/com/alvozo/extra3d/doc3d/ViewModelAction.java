package com.alvozo.extra3d.doc3d;

import com.alvozo.d.ActionType;

/**
 * <code>ViewModelAction</code> represents the collection of actions that can be
 * taken against a <code>Doc3DView</code>.
 * 
 */

public class ViewModelAction extends ActionType {
	
	/**
	 * Each constant has a branch in Doc3DView.performAction; a constant added without a branch
	 * there makes that method throw UnsupportedActionException.
	 */
	public static final ViewModelAction ROTATE_VIEW_XYZ = new ViewModelAction("RotateViewXYZ");
	public static final ViewModelAction TRANSLATE_VIEW = new ViewModelAction("TranslateView");
	public static final ViewModelAction SCALE_VIEW = new ViewModelAction("ScaleView");
	public static final ViewModelAction NORMAL_TRANSLATE_CROSS_SECTION_PLANE = new ViewModelAction("NormalTranslateCrossSectionPlane");
	public static final ViewModelAction ROTATE_CROSS_SECTION_PLANE_NS = new ViewModelAction("RotateCrossSectionPlaneNS");
	public static final ViewModelAction ROTATE_CROSS_SECTION_PLANE_EW = new ViewModelAction("RotateCrossSectionPlaneEW");
	public static final ViewModelAction PART_ROTATE_VIEW_XYZ = new ViewModelAction("PartRotateViewXYZ");
	public static final ViewModelAction PART_TRANSLATE_VIEW = new ViewModelAction("PartTranslateView");
	public static final ViewModelAction PART_SCALE_VIEW = new ViewModelAction("PartScaleView");
	public static final ViewModelAction EXPLODE = new ViewModelAction("Explode");
	
	/**
	 * An action built here has no name given by this class.
	 */
	public ViewModelAction() {}
	
	protected ViewModelAction(String n) {super(n);}

}
