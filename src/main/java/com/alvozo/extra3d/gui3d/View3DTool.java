package com.alvozo.extra3d.gui3d;

import com.alvozo.client.ViewCafe;
import com.alvozo.d.DocFlags;
import com.alvozo.extra3d.doc3d.Doc3DView;
import com.alvozo.extra3d.doc3d.ShadingMode;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.ViewModelAction;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.client.CafeTool;
import com.alvozo.c.PropertyStore;
import com.alvozo.c.ToolContext;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.vecmath.Vector3d;

//==============================================================================
//==============================================================================

class View3DTool extends CafeTool implements MouseListener, MouseMotionListener {
  /*--------------------------------------------------------------------------*/
  public static final int MODE_FREE_ROTATE = 0;

  public static final int MODE_FREE_ZOOM = 1;

  public static final int MODE_PAN = 2;

  public static final int MODE_AUTOSPIN = 3;

  public static final int MODE_PART_ROTATE = 4;

  public static final int MODE_PART_ZOOM = 5;

  public static final int MODE_PART_PAN = 6;

  public static final int MODE_EXPLODE = 7;

  /**
   * Holds one of the MODE_ constants.
   */
  private int mode;

  private Cursor activeCursor;

  private Cursor dragCursor;

  private Cursor savedCursor;

  private CrossSectionTool crossSectionTool;

  /**
   * Re-read from the CROSS_SECTION property on each event; null counts as off.
   */
  private Boolean crossSectionOn = new Boolean(false);

  private PropertyStore resources;

  // saved position of previous drag
  private Point lastPoint;

  private int dx = 0;

  private int dy = 0;

  /**
   * Last per-event rotation step, reused on release as the autospin direction.
   */
  private double scaledDy = 0;

  private double scaledDx = 0;

  // save the value for the display style when it's changed to flat shaded
  public static Object savedDisplayStyle;

  /**
   * Display style used while dragging.
   */
  private Object dragDisplayStyle = ShadingMode.FLAT;

  /**
   * Static, so the fast-drag state and savedDisplayStyle are shared by every View3DTool; one tool
   * can end a drag started by another.
   */
  private static boolean fastDragActive = false;

  private ViewCafe viewCafe;
  
  private Integer savedLayer = Layer3D.MODE_NORMAL;


  //============================================================================
  // PUBLIC
  //============================================================================

  //----------------------------------------------------------------------------
  // construct for given mode, actnive and drag cursors
  //----------------------------------------------------------------------------

  public View3DTool(ViewCafe viewCafe, ToolContext toolContext, PropertyStore resources, int mode, Cursor activeCursor, Cursor dragCursor) {
    super(viewCafe);
    this.mode = mode;
    this.activeCursor = activeCursor;
    this.dragCursor = dragCursor;
    this.resources = resources;
    // The cross-section checks use this tool whenever the CROSS_SECTION property is true.
    crossSectionTool = (CrossSectionTool) resources.getAction("Select3DTool.CrossSection");
    this.viewCafe = viewCafe;
  }

  //----------------------------------------------------------------------------
  // query for the mode of the view it is registered with
  //----------------------------------------------------------------------------

  public int getMode() {
    return mode;
  }

  //----------------------------------------------------------------------------

  public String getToolName() {
    // An unknown mode gives a null name.
    switch (mode) {
      case MODE_FREE_ROTATE:
        return "FreeRotate";
      case MODE_FREE_ZOOM:
        return "FreeZoom";
      case MODE_PAN:
        return "3dPan";
      case MODE_AUTOSPIN:
        return "Autospin";
      case MODE_PART_ROTATE:
        return "PartFreeRotate";
      case MODE_PART_ZOOM:
        return "PartFreeZoom";
      case MODE_PART_PAN:
        return "Part3dPan";
      case MODE_EXPLODE:
        return "Explode";
      default:
        return null;
    }
  }

  //----------------------------------------------------------------------------
  // register for mouse events
  //----------------------------------------------------------------------------

  protected void activate() {
    super.activate();
    // save the old cursor
    savedCursor = view.getComponent().getCursor();
    // and set the grab
    view.getComponent().setCursor(activeCursor);

    view.getComponent().addMouseListener(this);
    view.getComponent().addMouseMotionListener(this);


    switch (mode) {
      case MODE_AUTOSPIN:
        // Autospin keeps fast display for as long as the tool is active; deactivate switches it
        // back.
        setFastDrag(true);
        view.setProperty(View3DProperty.AUTOSPIN, Boolean.TRUE);
        break;
      default:
        break;
    }
  }

  //----------------------------------------------------------------------------
  // remove the mouse listener and reset the cursor
  //----------------------------------------------------------------------------

  protected void deactivate() {
    super.deactivate();
    lastPoint = null;
    if (savedCursor != null)
      view.getComponent().setCursor(savedCursor);
    view.getComponent().removeMouseListener(this);
    view.getComponent().removeMouseMotionListener(this);

    switch (mode) {
      case MODE_AUTOSPIN:
        setFastDrag(false);
        view.setProperty(View3DProperty.AUTOSPIN, Boolean.FALSE);
        updateCrossSectionLayers();
        break;
      default:
        break;
    }
  }

  //============================================================================
  // Listener implementations
  //============================================================================

  //----------------------------------------------------------------------------
  // switch icon to grab mode and record mouse start point
  //----------------------------------------------------------------------------

  public void mousePressed(MouseEvent event) {
    // test for a mouse-1 button click and return for other buttons
    if ( (event.getModifiers() & MouseEvent.BUTTON1_MASK) == 0)
      return;
    
    // if cross section tool is visible then send mouse press to it
    // and if it doesn' response return
    crossSectionOn = (Boolean) view.getProperty(View3DProperty.CROSS_SECTION);
    // A press on the cross-section control goes to that tool alone.
    if (crossSectionOn != null && crossSectionOn.booleanValue()
            && crossSectionTool.hitTest(event.getPoint()))
      return;
    
    // remove anything that's been selected
    if (DocFlags.getFlag(view, DocFlags.SELECTED, false))
      view.setProperty(DocFlags.SELECTED, Boolean.FALSE);
    // stop rendering selected shapes if currently doing so
    view.setProperty(DocFlags.SHOW_SELECTED, Boolean.FALSE);
    // and stop rendering elements currently mouse picked if said to so
    view.setProperty(DocFlags.SHOW_PICKED, Boolean.FALSE);

    // Drag modes show the drag cursor; an autospin press stops the spin until release.
    switch (mode) {
      case MODE_PART_ZOOM:
      case MODE_FREE_ZOOM:
      case MODE_PAN:
      case MODE_PART_PAN:
      case MODE_PART_ROTATE:
      case MODE_EXPLODE:
        view.getComponent().setCursor(dragCursor);
        break;
      case MODE_AUTOSPIN:
        view.setProperty(View3DProperty.AUTOSPIN, Boolean.FALSE);
        break;
      default:
        break;
    }
    // Start point of the drag; mouseDragged ignores moves without it.
    lastPoint = new Point(event.getX(), event.getY());
  }

  //----------------------------------------------------------------------------
  // switch back to grab mode
  //----------------------------------------------------------------------------

  public void mouseReleased(MouseEvent event) {
    crossSectionOn = (Boolean) view.getProperty(View3DProperty.CROSS_SECTION);
    // The release that ends a cross-section drag leaves the view state unchanged.
    if (crossSectionOn != null && crossSectionOn.booleanValue()
            && crossSectionTool.isDragging()) {
      return;
    }

    // Leaves fast display once the drag ends; autospin keeps it until deactivate.
    if (mode != MODE_AUTOSPIN)
      setFastDrag(false);

    switch (mode) {
      case MODE_PART_ZOOM:
      case MODE_FREE_ZOOM:
      case MODE_PART_ROTATE:
      case MODE_EXPLODE:
        view.getComponent().setCursor(activeCursor);
        break;
      case MODE_PART_PAN:
      case MODE_PAN:
        view.getComponent().setCursor(activeCursor);
        // After a pan the visible region has changed, so it is published again.
        publishProperty("ViewedRegion", viewCafe.getApi().getViewedRegion(viewCafe));
        break;
      case MODE_AUTOSPIN:
        // Restarts the spin using the last drag step as direction; a release without a drag reuses
        // the previous step, initially zero.
        view.setProperty(View3DProperty.AUTOSPIN_DIRECTION, new Vector3d(scaledDy, scaledDx, 0.0));
        view.setProperty(View3DProperty.AUTOSPIN, Boolean.TRUE);
        break;
      default:
        break;
    }
    if (mode != MODE_AUTOSPIN)
      updateCrossSectionLayers();
    lastPoint = null;
  }

  //----------------------------------------------------------------------------

  public void mouseClicked(MouseEvent event) {
  }

  //----------------------------------------------------------------------------

  public void mouseEntered(MouseEvent event) {
  }

  //----------------------------------------------------------------------------

  public void mouseExited(MouseEvent event) {
  }

  //----------------------------------------------------------------------------
  // compute the drag and modify the view accordingly
  //----------------------------------------------------------------------------

  public void mouseDragged(MouseEvent event) {
    // test for a mouse-1 button click and return for other buttons
    if ( (event.getModifiers() & MouseEvent.BUTTON1_MASK) == 0)
      return;

    // if cross section tool is visible then send mouse dragged to it
    // and if it responds return
    crossSectionOn = (Boolean) view.getProperty(View3DProperty.CROSS_SECTION);
    if (crossSectionOn != null && crossSectionOn.booleanValue()
            && crossSectionTool.isDragging()) {
      return;
    }

    // A drag with no recorded press, such as after a non-left press, is ignored.
    if (lastPoint == null)
      return;

    dx = event.getX() - lastPoint.x;
    dy = event.getY() - lastPoint.y;

    // Any exception from an action is discarded, and lastPoint still advances.
    try {
      switch (mode) {
        case MODE_PART_ZOOM:
        case MODE_FREE_ZOOM:
          // Zoom uses only the sign of vertical motion: each event scales by 1.1 down or 0.9 up,
          // so five downward events give 1.1^5, about 1.61.
          if (dy == 0)
            break;
          double scale = 0.0;
          if (dy > 0)
            scale = 1.1;
          if (dy < 0)
            scale = 0.9;
          if (mode == MODE_FREE_ZOOM)
            view.performAction(ViewModelAction.SCALE_VIEW, new Vector3d(scale, scale, scale));
          else
            view.performAction(ViewModelAction.PART_SCALE_VIEW, new Vector3d(scale, scale, scale));
          break;
        case MODE_PART_PAN:
          view.performAction(ViewModelAction.PART_TRANSLATE_VIEW, new Point(dx, dy));
          break;
        case MODE_PAN:
          view.performAction(ViewModelAction.TRANSLATE_VIEW, new Point(dx, dy));
          setFastDrag(true);
          break;
        case MODE_PART_ROTATE: 
          // 0.01 per pixel, so a 50-pixel move gives 0.5; vertical motion feeds the first
          // component and horizontal motion the second.
          scaledDy = dy * 0.01;
          scaledDx = dx * 0.01;
          view.performAction(ViewModelAction.PART_ROTATE_VIEW_XYZ, new Vector3d(scaledDy,
                  scaledDx, 0.0));
          break;
        case MODE_EXPLODE:
          view.performAction(ViewModelAction.EXPLODE, new Point(dx, dy));
          setFastDrag(true);
          break;
        default:
          // Free rotation and autospin negate the deltas, so they turn opposite to part rotation
          // for the same drag.
          scaledDy = -dy * 0.01;
          scaledDx = -dx * 0.01;
          view.performAction(ViewModelAction.ROTATE_VIEW_XYZ, new Vector3d(scaledDy, scaledDx, 0.0));
          if (mode != MODE_AUTOSPIN)
            setFastDrag(true);
          break;
      }
    } catch (Exception e) {
    }

    // Deltas are per event, measured from the previous drag position.
    lastPoint = new Point(event.getX(), event.getY());
  }

  //----------------------------------------------------------------------------

  public void mouseMoved(MouseEvent event) {

  }

  //============================================================================
  // PRIVATE
  //============================================================================

  //----------------------------------------------------------------------------
  // change the display style to flat shading while the view is dragged to
  // make the drag faster.
  //----------------------------------------------------------------------------

  private void setFastDrag(boolean dragging) {
    // if already in correct mode just return
    if (dragging == fastDragActive)
      return;
    
    // also return if this is not an active view or fast dragging not requested
    if (!viewCafe.isActiveMode(2))
      return;
    // The FAST_ANIMATION property must hold a Boolean; fast display is used only when it is true.
    if ( !((Boolean) view.getProperty(View3DProperty.FAST_ANIMATION)).booleanValue())
      return;

    // Recorded only when the switch really happens, so a restore always follows a matching save.
    fastDragActive = dragging;

    // gray out the display mode property
    if (mode == MODE_AUTOSPIN)
      viewCafe.menuManager.setItemEnabled(resources.getProperty(
              "Menu.DisplayStyle.Label"), !dragging);

    if (dragging) {
      // Kept so the end of the drag can put back the user's display style.
      savedDisplayStyle = view.getProperty(View3DProperty.DISPLAY_STYLE);
      savedLayer = ((Doc3DView) view).getIndex();    			  
      
      // if a layer has been specified then apply it
      if (savedLayer != Layer3D.MODE_NORMAL)
        view.setProperty(View3DProperty.LAYER_MODE, savedLayer);
      
      view.setProperty(View3DProperty.DISPLAY_STYLE, dragDisplayStyle);
      // Culling is on only while dragging and is turned off again on restore.
      view.setProperty(View3DProperty.BACK_FACE_CULLING, Boolean.TRUE);
    } else {
      view.setProperty(View3DProperty.DISPLAY_STYLE, savedDisplayStyle);
      view.setProperty(View3DProperty.BACK_FACE_CULLING, Boolean.FALSE);
      
      // if a layer has been specified then restore the normal layer
      if (savedLayer != Layer3D.MODE_NORMAL)
      {
        view.setProperty(View3DProperty.LAYER_MODE, Layer3D.MODE_NORMAL);
        savedLayer = Layer3D.MODE_NORMAL;
      }
    }
  }


  //----------------------------------------------------------------------------
  // update any necessary layer when the drag ends
  //----------------------------------------------------------------------------
  private void updateCrossSectionLayers() {
    // if cross section tool is visible then update cross section
    // layers
    crossSectionOn = (Boolean) view.getProperty(View3DProperty.CROSS_SECTION);
    // Cross-section layers are refreshed only while the cross section is shown.
    if (crossSectionOn != null && crossSectionOn.booleanValue()) {
      crossSectionTool.updateLayers();
    }
    
  }
  
  //----------------------------------------------------------------------------

  public Cursor getActiveCursor() {
    return activeCursor;
  }

}

//==============================================================================
//==============================================================================
