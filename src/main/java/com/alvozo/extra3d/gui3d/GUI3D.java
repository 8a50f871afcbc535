/*
 * Reads 3D viewer settings from a PropertyStore and turns them into view properties on a
 * ToolContext, then builds and registers the 3D actions and tools under string command keys, and
 * adds popup menu filters to a registry. initialize3DUI and setInitialView set the starting values
 * that the registered actions later work on. For example, the display style is written both as a
 * view property and into the static DisplayStyleAction.currentStyle, so the two must be kept in
 * step. createActions fetches the measurement action from the store, so "View.ToggleMeasurement"
 * must be registered before it runs.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.c.PropertyStore;
import com.alvozo.core.PopupRegistry;
import com.alvozo.c.Toolbox;
import com.alvozo.c.ToolContext;
import com.alvozo.core.ToolAction;
import com.alvozo.core.FlagStates;
import com.alvozo.client.ViewCafe;
import com.alvozo.client.ClientDefaults;
import com.alvozo.client.ToggleMeasurementAction;
import com.alvozo.extra3d.callout.Callout3D;
import com.alvozo.extra3d.callout.Dimension3D;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.markup.MarkupProfile;
import com.alvozo.markup.MarkupAnnotation;
import com.alvozo.util.ColorUtil;
import com.alvozo.util.Config;
import com.alvozo.util.Utility;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;

import javax.vecmath.Vector3d;

/**
 * Holds only static setup methods and keeps no state of its own; the only shared state it writes
 * is DisplayStyleAction.currentStyle.
 */
public class GUI3D
{

    /**
     * Every setting is read with a fallback, so a missing key never stops setup. Keys read without
     * a default can leave their view property set to null.
     */
    public static void initialize3DUI(ToolContext toolContext, PropertyStore store)
    {
	boolean modelMode = true;
	// "3DMode" defaults to TRUE, so only an explicit false selects the "projection" view mode; a
	// missing setting gives "model".
	if (store.getBoolean("3DMode", Boolean.TRUE) == false)
	    modelMode = false;
	if (modelMode)
	    toolContext.setString("InitialViewMode", "model");
	else
	    toolContext.setString("InitialViewMode", "projection");
	// The local stays null unless the store returns a value, so an unset FastAnimation key stores
	// null as the property rather than false.
	Boolean fastAnimation = null;
	Boolean fastAnimationSetting = store.getBoolean("FastAnimation");
	if (fastAnimationSetting != null)
	    fastAnimation = fastAnimationSetting;
	toolContext.setProperty(View3DProperty.FAST_ANIMATION, fastAnimation);
	Boolean perspective = null;
	// Unlike FastAnimation and BoundingBox, perspective has a TRUE default, so it is on when
	// unset.
	Boolean perspectiveSetting = store.getBoolean("PerspectiveProjection",
					      Boolean.TRUE);
	if (perspectiveSetting != null)
	    perspective = perspectiveSetting;
	toolContext.setProperty(View3DProperty.PERSPECTIVE_PROJECTION, perspective);
	Boolean boundingBox = null;
	Boolean boundingBoxSetting = store.getBoolean("BoundingBox");
	if (boundingBoxSetting != null)
	    boundingBox = boundingBoxSetting;
	toolContext.setProperty(View3DProperty.BOUNDING_BOX, boundingBox);
	toolContext.setProperty(View3DProperty.DISABLED_OPTION, Boolean.FALSE);
	// The autospin step is in degrees, and 5 is used whenever the setting is not accepted.
	double autospinStep = 5.0;
	String autospinText = store.getString("InitialAutospinStep", "5");
	int length = autospinText.length();
	// Acts as a flag: it starts at 1 and drops to 0 at the first character that is not a digit. So
	// "12" passes, while "7.5" and "-3" fail on '.' and '-' and keep the 5 degree step.
	int allDigits = 1;
	if (length > 0)
	{
	    for (int index = 0; index < length; index++)
	    {
		char ch = autospinText.charAt(index);
		if (Character.isDigit(ch) == false)
		{
		    allDigits = 0;
		    break;
		}
	    }
	}
	// only a plain number in (0, 180] replaces the default step; an empty setting keeps it too
	if (allDigits != 0 && length > 0)
	{
	    // Re-reads the same key with the same default, so the value parsed is the text that was
	    // just checked. "200" or "0" falls outside (0, 180] and resets to 5, while "180" is kept.
	    autospinStep = Double.parseDouble(store.getString("InitialAutospinStep",
						     "5"));
	    if (autospinStep <= 0.0 || autospinStep > 180.0)
		autospinStep = 5.0;
	}
	// The step becomes a rotation about the Y axis, negated and in radians. For example, 5 degrees
	// gives about -0.0873 rad in the y component, with x and z at zero.
	Vector3d autospinRotation
	    = new Vector3d(0.0, Math.toRadians(-autospinStep), 0.0);
	toolContext.setProperty(View3DProperty.AUTOSPIN_STEP, autospinRotation);
	Boolean crossSection = null;
	Boolean crossSectionSetting = store.getBoolean("CrossSection");
	if (crossSectionSetting != null)
	    crossSection = crossSectionSetting;
	toolContext.setProperty(View3DProperty.CROSS_SECTION, crossSection);
	// XY is stored before the setting is compared, so a name matching none of XY, YZ or XZ leaves
	// the XY plane in place; the match ignores case.
	toolContext.setProperty(View3DProperty.CLIPPING_PLANE,
				com.alvozo.extra3d.doc3d.ViewPlane.XY_PLANE);
	String clippingPlane = store.getString("InitialClippingPlane", "XY");
	if (clippingPlane.equalsIgnoreCase("XY"))
	    toolContext.setProperty(View3DProperty.CLIPPING_PLANE,
				    com.alvozo.extra3d.doc3d.ViewPlane.XY_PLANE);
	else if (clippingPlane.equalsIgnoreCase("YZ"))
	    toolContext.setProperty(View3DProperty.CLIPPING_PLANE,
				    com.alvozo.extra3d.doc3d.ViewPlane.YZ_PLANE);
	else if (clippingPlane.equalsIgnoreCase("XZ"))
	    toolContext.setProperty(View3DProperty.CLIPPING_PLANE,
				    com.alvozo.extra3d.doc3d.ViewPlane.XZ_PLANE);
	// If the configured colour text does not parse to a colour, the built-in name is parsed
	// instead, so the property holds the fallback colour rather than null.
	Color clippingPlaneColor = ColorUtil.parseColor(store.getString
					      ("ClippingPlaneColor",
					       "pastelGray"));
	if (clippingPlaneColor == null)
	    clippingPlaneColor = ColorUtil.parseColor("pastelGray");
	toolContext.setProperty(View3DProperty.CLIPPING_PLANE_COLOR, clippingPlaneColor);
	String displayStyle
	    = store.getString("InitialDisplayStyle", "Smooth Shading");
	// Smooth shading is set first so an unrecognised style name keeps it.
	toolContext.setProperty(View3DProperty.DISPLAY_STYLE,
				com.alvozo.extra3d.doc3d.ShadingMode.SMOOTH);
	// currentStyle is static, so this sets the selected style for every DisplayStyleAction at
	// once.
	DisplayStyleAction.currentStyle = DisplayStyleAction.SMOOTH;
	if (displayStyle.equalsIgnoreCase("Smooth Shading"))
	{
	    toolContext.setProperty(View3DProperty.DISPLAY_STYLE,
				    com.alvozo.extra3d.doc3d.ShadingMode.SMOOTH);
	    DisplayStyleAction.currentStyle = DisplayStyleAction.SMOOTH;
	}
	else if (displayStyle.equalsIgnoreCase("Flat Shading"))
	{
	    toolContext.setProperty(View3DProperty.DISPLAY_STYLE,
				    com.alvozo.extra3d.doc3d.ShadingMode.FLAT);
	    DisplayStyleAction.currentStyle = DisplayStyleAction.FLAT;
	}
	else if (displayStyle.equalsIgnoreCase("Wireframe"))
	{
	    toolContext.setProperty(View3DProperty.DISPLAY_STYLE,
				    com.alvozo.extra3d.doc3d.ShadingMode.WIREFRAME);
	    DisplayStyleAction.currentStyle = DisplayStyleAction.WIREFRAME;
	}
	else if (displayStyle.equalsIgnoreCase("Points"))
	{
	    toolContext.setProperty(View3DProperty.DISPLAY_STYLE,
				    com.alvozo.extra3d.doc3d.ShadingMode.POINTS);
	    DisplayStyleAction.currentStyle = DisplayStyleAction.POINTS;
	}
    }
    
    /**
     * Sets the starting view orientation and raises the matching flag in flagStates. Names are
     * compared ignoring case, so "front" and "FRONT" both select FRONT.
     */
    public static void setInitialView(ToolContext toolContext,
				      PropertyStore store, FlagStates flagStates)
    {
	String initialView
	    = store.getString("InitialView", "isometric");
	// Isometric is applied first, so an unknown or misspelt view name ends up isometric with the
	// IsometricView flag raised.
	toolContext.setProperty(View3DProperty.VIEW_ORIENTATION,
				com.alvozo.extra3d.doc3d.ViewDirection.ISOMETRIC);
        flagStates.setFlag("IsometricView", true);
	if (initialView.equalsIgnoreCase("Front"))
	{
	    toolContext.setProperty(View3DProperty.VIEW_ORIENTATION,
				    com.alvozo.extra3d.doc3d.ViewDirection.FRONT);
            flagStates.setFlag("FrontView", true);
	}
	else if (initialView.equalsIgnoreCase("Back"))
	{
	    toolContext.setProperty(View3DProperty.VIEW_ORIENTATION,
				    com.alvozo.extra3d.doc3d.ViewDirection.BACK);
            flagStates.setFlag("BackView", true);
	}
	else if (initialView.equalsIgnoreCase("Left"))
	{
	    toolContext.setProperty(View3DProperty.VIEW_ORIENTATION,
				    com.alvozo.extra3d.doc3d.ViewDirection.LEFT);
            flagStates.setFlag("LeftView", true);
	}
	else if (initialView.equalsIgnoreCase("Right"))
	{
	    toolContext.setProperty(View3DProperty.VIEW_ORIENTATION,
				    com.alvozo.extra3d.doc3d.ViewDirection.RIGHT);
            flagStates.setFlag("RightView", true);
	}
	else if (initialView.equalsIgnoreCase("Top"))
	{
	    toolContext.setProperty(View3DProperty.VIEW_ORIENTATION,
				    com.alvozo.extra3d.doc3d.ViewDirection.TOP);
            flagStates.setFlag("TopView", true);
	}
        else if (initialView.equalsIgnoreCase("Bottom"))
	{
	    toolContext.setProperty(View3DProperty.VIEW_ORIENTATION,
				    com.alvozo.extra3d.doc3d.ViewDirection.BOTTOM);
            flagStates.setFlag("BottomView", true);
	}
	else if (initialView.equalsIgnoreCase("Isometric"))
	{
	    toolContext.setProperty(View3DProperty.VIEW_ORIENTATION,
				    com.alvozo.extra3d.doc3d.ViewDirection.ISOMETRIC);
            flagStates.setFlag("IsometricView", true);
	}
    }
    
    /**
     * Builds each 3D command and registers it under a fixed key. Most go into store; pan, rotate,
     * zoom, measure and mouse-wheel go into cafe.propertyStore.
     */
    public static void createActions(PropertyStore store, ViewCafe cafe,
				     ToolContext toolContext, Toolbox toolbox,
				     Container mainFrame)
    {
	// The four style actions differ only in the style constant; currentStyle, set in
	// initialize3DUI, records which one is active.
	store.register("DisplayStyle.SmoothShading", 
		       new DisplayStyleAction(cafe, DisplayStyleAction.SMOOTH));
	store.register("DisplayStyle.FlatShading", 
		       new DisplayStyleAction(cafe, DisplayStyleAction.FLAT));
	store.register("DisplayStyle.Wireframe", 
		       new DisplayStyleAction(cafe, DisplayStyleAction.WIREFRAME));
	store.register("DisplayStyle.Points", 
		       new DisplayStyleAction(cafe, DisplayStyleAction.POINTS));
	// These toggles take the same View3DProperty keys that initialize3DUI fills, so they start
	// from the values set there.
	store.register("3D.FastAnimation",
		       new TogglePropertyAction
			   (cafe, toolContext, store,
			    View3DProperty.FAST_ANIMATION));
	store.register("3D.PerspectiveProjection",
		       new TogglePropertyAction
			   (cafe, toolContext, store,
			    View3DProperty.PERSPECTIVE_PROJECTION));
	store.register("3D.BoundingBox",
		       new TogglePropertyAction
			   (cafe, toolContext, store, 
			    View3DProperty.BOUNDING_BOX));
        store.register("SelectMode.3DMode", new Toggle2D3DModeAction(cafe, cafe.propertyStore));
	store.register("Select3DZoom.ZoomFit",
		       new ZoomFitAction(cafe, cafe.propertyStore ));
	store.register("Select3DView.FrontView",
		       new SelectViewAction(cafe, cafe.propertyStore, SelectViewAction.FRONT));
	store.register("Select3DView.BackView", 
		       new SelectViewAction(cafe, cafe.propertyStore, SelectViewAction.BACK));
	store.register("Select3DView.LeftView", 
		       new SelectViewAction(cafe, cafe.propertyStore, SelectViewAction.LEFT));
	store.register("Select3DView.RightView", 
		       new SelectViewAction(cafe, cafe.propertyStore, SelectViewAction.RIGHT));
	store.register("Select3DView.TopView", 
		       new SelectViewAction(cafe, cafe.propertyStore, SelectViewAction.TOP));
	store.register("Select3DView.BottomView", 
		       new SelectViewAction(cafe, cafe.propertyStore, SelectViewAction.BOTTOM));
	store.register("Select3DView.IsometricView", 
		       new SelectViewAction(cafe, cafe.propertyStore, SelectViewAction.ISOMETRIC));
	store.register("Select3DTool.CrossSection", 
		       new CrossSectionTool(cafe, toolbox));
	// Each tool cursor is looked up by a configurable image name, with a default file name and the
	// point (5, 5).
	Cursor freerotatecursor
	    = Utility.getCursor(store.getString("Command.FreeRotate.Cursor",
						"FreeRotateCursor.gif"),
				new Point(5, 5));
	// Free rotate and autospin pass null for the second cursor, while zoom, pan, part and explode
	// tools supply a separate grab cursor.
	View3DTool freeRotateTool
	    = new View3DTool(cafe, toolContext, store, View3DTool.MODE_FREE_ROTATE,
			     freerotatecursor, null);
	// ToolAction wraps the tool together with toolContext and toolbox; the same wrapping is used
	// for every tool below.
	store.register("Select3DTool.FreeRotate", 
		       new ToolAction(toolContext, toolbox,
				      freeRotateTool));
	Cursor freezoomcursor
	    = Utility.getCursor(store.getString("Command.FreeZoom.Cursor",
						"FreeZoomCursor.gif"),
				new Point(5, 5));
	Cursor freezoomgrabcursor
	    = Utility.getCursor(store.getString("Command.FreeZoomGrab.Cursor",
						"FreeZoomCursorGrab.gif"),
				new Point(5, 5));
	View3DTool freeZoomTool
	    = new View3DTool(cafe, toolContext, store, View3DTool.MODE_FREE_ZOOM,
			     freezoomcursor, freezoomgrabcursor);
	store.register("Select3DTool.FreeZoom", 
		       new ToolAction(toolContext, toolbox,
				      freeZoomTool));
	Cursor autospincursor
	    = Utility.getCursor(store.getString("Command.Autospin.Cursor",
						"AutospinCursor.gif"),
				new Point(5, 5));
	View3DTool autospinTool
	    = new View3DTool(cafe, toolContext, store, View3DTool.MODE_AUTOSPIN,
			     autospincursor, null);
	store.register("Select3DTool.Autospin", 
		       new ToolAction(toolContext, toolbox,
				      autospinTool));
	// Pan reads its cursor names from cafe.propertyStore and registers under "SelectTool.Pan3D",
	// not under the "Select3DTool." prefix the other view tools use.
	Cursor pancursor
	    = Utility.getCursor((cafe.propertyStore
				 .getString("Command.Pan.Cursor",
					    "PanCursor.gif")),
				new Point(5, 5));
	Cursor pangrabcursor
	    = Utility.getCursor((cafe.propertyStore
				 .getString("Command.Pan.GrabCursor",
					    "PanClosedCursor.gif")),
				new Point(5, 5));
	View3DTool panTool = new View3DTool(cafe, toolContext,
						       store, View3DTool.MODE_PAN, pancursor,
						       pangrabcursor);
	cafe.propertyStore.register
	 ("SelectTool.Pan3D",
	  new ToolAction(toolContext, toolbox, panTool));
	// Each rotate action carries a fixed angle: 90, -90 or 180.
	cafe.propertyStore.register
	 ("View.Rotate90Right3D",
	  new RotateViewAction(cafe, cafe.propertyStore, 90.0));
	cafe.propertyStore.register
	 ("View.Rotate90Left3D",
	  new RotateViewAction(cafe, cafe.propertyStore, -90.0));
	cafe.propertyStore.register
	 ("View.Rotate180_3D",
	  new RotateViewAction(cafe, cafe.propertyStore, 180.0));
	// Magnify and reduce share one action class and differ only in the factor, 1.25 or 0.75.
	cafe.propertyStore.register
	 ("View.ZoomMagnify3D",
	  new ZoomToggleAction(toolContext, cafe.propertyStore, 1.25));
	cafe.propertyStore.register
	 ("View.ZoomReduce3D",
	  new ZoomToggleAction(toolContext, cafe.propertyStore, 0.75));
	// Requires a ToggleMeasurementAction under this key; another type fails the cast. The measure
	// tool reports through that action's reporter.
	ToggleMeasurementAction toggleMeasurementAction
	    = (ToggleMeasurementAction) store.getAction("View.ToggleMeasurement");
	Measure3DTool measure3dtool
	    = new Measure3DTool(cafe,
				toggleMeasurementAction
				     .getReporter());
	ToolAction measureAction
	    = new ToolAction(toolContext, toolbox, measure3dtool);
	cafe.propertyStore.register("View.Measure3D", measureAction);
	cafe.propertyStore.register
	 ("View.MouseWheelRotate3D",
	  new MouseWheelAction(cafe, toolbox));
	// The part tools and the explode tool follow the same pattern as the view tools, each with its
	// own cursor pair and mode constant.
	Cursor partfreerotatecursor
	    = Utility.getCursor((store.getString
				 ("Command.PartFreeRotate.Cursor",
				  "PartFreeRotateCursor.gif")),
				new Point(5, 5));
	Cursor partfreerotategrabcursor
	    = Utility.getCursor((store.getString
				 ("Command.PartFreeRotateGrab.Cursor",
				  "PartFreeRotateGrabCursor.gif")),
				new Point(5, 5));
	View3DTool partFreeRotateTool
	    = new View3DTool(cafe, toolContext, store, View3DTool.MODE_PART_ROTATE,
			     partfreerotatecursor,
			     partfreerotategrabcursor);
	store.register("Select3DTool.PartFreeRotate", 
		       new ToolAction(toolContext, toolbox,
				      partFreeRotateTool));
	Cursor partfreezoomcursor
	    = Utility.getCursor((store.getString
				 ("Command.PartFreeZoom.Cursor",
				  "PartFreeZoomCursor.gif")),
				new Point(5, 5));
	Cursor partfreezoomgrabcursor
	    = Utility.getCursor((store.getString
				 ("Command.PartFreeZoomGrab.Cursor",
				  "PartFreeZoomCursorGrab.gif")),
				new Point(5, 5));
	View3DTool partFreeZoomTool
	    = new View3DTool(cafe, toolContext, store, View3DTool.MODE_PART_ZOOM,
			     partfreezoomcursor,
			     partfreezoomgrabcursor);
	store.register("Select3DTool.PartFreeZoom", 
		       new ToolAction(toolContext, toolbox,
				      partFreeZoomTool));
	Cursor partfreepancursor
	    = Utility.getCursor(store.getString
		                  ("Command.PartFreePan.Cursor",
				   "PartFreePanCursor.gif"),
				new Point(5, 5));
	Cursor partfreepangrabcursor
	    = Utility.getCursor(store.getString
		                  ("Command.PartFreePanGrab.Cursor",
				   "PartFreePanGrabCursor.gif"),
				new Point(5, 5));
	View3DTool partFreePanTool
	    = new View3DTool(cafe, toolContext, store, View3DTool.MODE_PART_PAN,
			     partfreepancursor,
			     partfreepangrabcursor);
	store.register("Select3DTool.PartFreePan", 
		       new ToolAction(toolContext, toolbox,
				      partFreePanTool));
	Cursor explodecursor
	    = Utility.getCursor(store.getString
		                  ("Command.Explode.Cursor",
				   "ExplodeCursor.gif"),
				new Point(5, 5));
	Cursor explodegrabcursor
	    = Utility.getCursor(store.getString
		                  ("Command.ExplodeGrab.Cursor",
				   "ExplodeGrab.gif"),
				new Point(5, 5));
	View3DTool explodeTool
	    = new View3DTool(cafe, toolContext, store, View3DTool.MODE_EXPLODE,
			     explodecursor, explodegrabcursor);
	store.register("Select3DTool.Explode", 
		       new ToolAction(toolContext, toolbox,
				      explodeTool));
	// Left null when ModelExplorer is unset, so the explorer receives null rather than a default
	// visibility.
	Boolean explorerSetting = store.getBoolean("ModelExplorer");
	Boolean explorerVisible = null;
	if (explorerSetting != null)
	    explorerVisible = explorerSetting;
	ModelExplorer modelexplorer
	    = new ModelExplorer(cafe, store, mainFrame,
				explorerVisible, toolbox);
	// One ModelExplorer instance is registered under all three keys, so toggle, on and off work on
	// the same explorer.
	store.register("View.ToggleModelExplorer", 
		       modelexplorer);
	store.register("View.ModelExplorerOn", modelexplorer);
	store.register("View.ModelExplorerOff", modelexplorer);
	Config markupprofile
	    = cafe.getMarkupProfileConfig();
	// markup tools are numbered 3DTool1, 3DTool2, ... until a name is missing
	int toolIndex = 1;
	// The type is looked up under "<name>.Type". When no first name exists, the key becomes
	// "null.Type" through string concatenation, but the loop is then skipped and the result is
	// never used.
	String toolName
	    = markupprofile.getString("3DTool" + toolIndex + ".Name", null);
	String toolType
	    = markupprofile.getString(toolName + ".Type", null);
	while (toolName != null)
	{
	    // Only the Callout and Dimension types build a tool; any other type, or none, is stepped
	    // over and nothing is registered for it.
	    if ("Callout".equals(toolType))
	    {
		// The colours are read under the tool's own name as a prefix.
		com.alvozo.markup.MarkupTool markuptool = new com.alvozo.markup.MarkupTool
		    (cafe, Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR),
		     (new MarkupAnnotation
		      (new Callout3D
		       (ClientDefaults.getColor((toolName
				       + ".Line.Color")),
			ClientDefaults.getColor((toolName
				       + ".Text.Color")),
			ClientDefaults.getColor((toolName
				       + ".Fill.Color")))
		       )));
		// The key uses the type, not the tool name, so two profile entries of the same type
		// register under the same key.
		store.register
		    ("Select3DTool." + toolType,
		     new ToolAction(toolContext, toolbox,
				    markuptool));
	    }
	    // A separate if rather than else-if; the two type strings differ, so at most one branch
	    // runs per entry.
	    if ("Dimension".equals(toolType))
	    {
		com.alvozo.markup.MarkupTool markuptool = new com.alvozo.markup.MarkupTool
		    (cafe, Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR),
		     (new MarkupAnnotation
		      (new Dimension3D
		       ((markupprofile.getString
			 (toolName + ".Units", ClientDefaults.defaultUnits(3))),
			ClientDefaults.getColor((toolName
				       + ".Line.Color")),
			ClientDefaults.getColor((toolName
				       + ".Text.Color")),
			ClientDefaults.getColor((toolName
				       + ".Fill.Color")))
		       )));
		store.register
		    ("Select3DTool." + toolType,
		     new ToolAction(toolContext, toolbox,
				    markuptool));
	    }
	    // If 3DTool1 and 3DTool2 have names and 3DTool3 does not, the loop body runs twice and
	    // then stops at the null name.
	    toolIndex++;
	    toolName
		= markupprofile.getString("3DTool" + toolIndex + ".Name", null);
	    toolType
		= markupprofile.getString(toolName + ".Type", null);
	}
    }
    
    /**
     * Adds five popup filters, each holding a menu name and the store. Four are tied to
     * projection-mode menus and one to the model-mode menu; the edit filter also receives the
     * markup profile.
     */
    public static void installPopupMenus(PopupRegistry popupregistry,
					 PropertyStore store,
					 MarkupProfile markupprofile)
    {
	popupregistry.add(new ViewOnlyFilter("ProjectionModeViewOnlyPopupMenu",
				       store));
	popupregistry.add(new NamedView3DFilter("ProjectionModeViewPopupMenu",
					  store));
	popupregistry.add(new ReferencedNamedFilter("ProjectionModeMarkupPopupMenu", 
					      store));
	popupregistry.add(new MarkedNamedFilter("ProjectionModeEditPopupMenu", 
				      store, markupprofile));
	popupregistry.add(new Doc3DTypeFilter("ModelModePopupMenu",
							  store));
    }
}
