package com.alvozo.extra3d.gui3d;

import com.alvozo.c.ActiveTool;
import com.alvozo.c.Toolbox;
import com.alvozo.client.ToolBase;
import com.alvozo.client.ViewCafe;
import com.alvozo.d.DocObject;
import com.alvozo.d.DocumentBase;
import com.alvozo.extra3d.doc3d.Doc3D;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.ViewModelAction;
import com.alvozo.extra3d.doc3d.layer.CompassState;
import com.alvozo.extra3d.doc3d.layer.CrossSectionCursor;
import com.alvozo.util.Utility;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;

public class CrossSectionTool extends ToolBase implements MouseListener , MouseMotionListener
{
  // 'active' state of the tool
  //
  // true means crossSection/clip planes are enabled and tool is active
  // false means crossSection/clip planes are disabled and tool is disabled
  public Boolean crossSection;
  /**
   * Snapshot taken by syncState. actionPerformed reads it once to attach the mouse listeners
   * without toggling, then sets it to FALSE.
   */
  private Boolean previousCrossSection;

  private Toolbox context;

  // document action performed while dragging a plane handle
  private Object dragKey = null;

  // last mouse position and mouse movement while dragging
  private Point dragOrigin = new Point( 0 , 0 );
  private int dragDx = 0;
  private int dragDy = 0;

  // true while a cross-section plane handle is being dragged
  private boolean dragging = false;

  // flag recording whether cursor to be reset on last mouse-move
  private boolean cursorReset = false;

  // cursor to be displayed as mouse moves (or is dragged)
  private Cursor defaultCursor;
  private Cursor translateLRCursor = Utility.getCursor( "ClippingPlaneTranslateLR.gif" , new Point( 8 , 8 ) );
  private Cursor translateUDCursor = Utility.getCursor( "ClippingPlaneTranslateUD.gif" , new Point( 8 , 8 ) );
  private Cursor rotateLRCursor = Utility.getCursor( "ClippingPlaneRotateLR.gif" , new Point( 8 , 8 ) );
  private Cursor rotateUDCursor = Utility.getCursor( "ClippingPlaneRotateUD.gif" , new Point( 8 , 8 ) );

  // current representation of cross-section planes
  private CompassState clipLayers = null;

  // handle under the mouse, or the NONE handle
  private CrossSectionCursor hoverHandle = null;

  // reference to the tracked document
  private DocObject document;

  // listener for view property changes of the tracked document
  private ViewPropertyListener listener = null;

  /*
   * Constructor
   */
  public CrossSectionTool( ViewCafe client , Toolbox context )
  {
    // No parent is passed to the superclass. The toolbox is kept separately in context, and only
    // currentCursor uses it.
    super( client , null );

    // store reference to toolbox; used to find the active tool's cursor
    this.context = context;

    // cache reference to default cursor
    defaultCursor = Cursor.getDefaultCursor();
  }

  /*
   * Read the cross-section state and fire it as the tool status
   */
  private void syncState()
  {
    // With no document, this null is never replaced, so crossSection keeps the view default.
    Boolean value = null;

    // initially get property value from view defaults
    crossSection = ( Boolean ) viewDefaults.getProperty( View3DProperty.CROSS_SECTION );

    // if document known then retrieve value
    if( document != null ) {

      // after a mode switch get value from document
      if( UpdateUI.getModeSwitched() ) {
        // After a mode switch the document's own value wins. Otherwise the saved view default is
        // used.
        value = ( Boolean ) document.getProperty( View3DProperty.CROSS_SECTION );
      }

      // otherwise get saved value from view defaults
      else {
        value = ( Boolean ) viewDefaults.getSavedValue( View3DProperty.CROSS_SECTION );
      }
    }

    // A null value falls back to the view default read above. A document value of TRUE overrides a
    // default of FALSE.
    crossSection = ( value == null ) ? crossSection : value;
    previousCrossSection = crossSection;

    // fire property change to show tool status
    firePropertyChange( "active" , null , crossSection );
  }

  /*
   * Attach Tool to specified document window
   */
  protected void attach( DocObject viewer )
  {
    // nothing to do if arg isn't a valid reference
    if( viewer == null ) {
      return;
    }

    // if document already known, then remove any listeners
    if( document != null ) {
      document.getComponent().removeMouseListener( this );
      document.getComponent().removeMouseMotionListener( this );
      if( listener != null ) {
        document.removePropertyChangeListener( listener );
        listener = null;
      }
    }

    // track no document unless solids mode is active
    if( !viewState.isActiveMode( 2 ) ) {
      // Outside mode 2 no document is tracked. Later handlers that check document for null then
      // return early.
      document = null;
      return;
    }

    // initialize reference to specified document
    document = viewer;

    // listen for view property changes of the document
    listener = new ViewPropertyListener( this );
    // The listener is registered before syncState, so changes after the initial read are still
    // delivered.
    document.addPropertyChangeListener( listener );

    // fetch initial cross-section state
    syncState();

    // refresh clip-plane layers when the document asks for it
    Boolean refreshLayers = ( Boolean ) document.getProperty( View3DProperty.REFRESH_LAYERS );
    if( refreshLayers ) {
      updateLayers();
    }
  }

  /*
   * Allow a listener to listen for changes in the meter properties
   */
  public void addPropertyChangeListener( PropertyChangeListener l )
  {
    super.addPropertyChangeListener( l );
    // Every newly added listener is immediately sent the current "active" state.
    syncState();
  }

  /*
   * Given the current mouse position, find the nearest cross-section plane
   * handle; return true if the mouse is over a handle
   */
  public boolean hitTest( Point mouse )
  {
    boolean retval = false;

    // if no handles present then return immediately
    if( clipLayers == null ) {
      return retval;
    }

    // find nearest clipping plane handle to current mouse position
    hoverHandle = clipLayers.findNearest( mouse );

    // NONE means the mouse is not over a handle
    if( !hoverHandle.equals( CrossSectionCursor.NONE ) ) {
      retval = true;
    }

    return retval;
  }

  /*
   * Return whether or not the tool is currently tracking a mouse drag event;
   * return true or false
   */
  public boolean isDragging()
  {
    return dragging;
  }

  /*
   * Initialize clip-plane layers from active document view properties when
   * cross section is on
   */
  public void updateLayers()
  {
    // While cross section is off, clipLayers keeps whatever layers it last held.
    if( crossSection && document != null ) {
      clipLayers = ( CompassState ) document.getProperty( View3DProperty.CLIP_LAYERS );
    }
  }

  /*
   * Assign hover handle and cursor based on the mouse position
   */
  private void updateCursor( Point mouse )
  {
    boolean overHandle = true;
    Cursor cursor = null;

    overHandle = hitTest( mouse );

    // if mouse is over a handle then set cursor to correct cursor for clip-plane
    // handle
    if( hoverHandle == null ) {
      // hoverHandle is null only if hitTest returned early because there are no layers yet.
      return;
    }
    if( overHandle ) {
      // Orientation 1 selects the left-right cursors. Any other value selects the up-down cursors.
      int orient = clipLayers.getOrientation( hoverHandle );

      if( hoverHandle.equals( CrossSectionCursor.TRANSLATE_1 ) || hoverHandle.equals( CrossSectionCursor.TRANSLATE_2 ) ||
          hoverHandle.equals( CrossSectionCursor.TRANSLATE_3 ) || hoverHandle.equals( CrossSectionCursor.TRANSLATE_4 ) ) {
        cursor = ( orient == 1 ) ? translateLRCursor : translateUDCursor;
      }

      if( hoverHandle.equals( CrossSectionCursor.ROTATE_EW_1 ) || hoverHandle.equals( CrossSectionCursor.ROTATE_EW_2 ) ||
          hoverHandle.equals( CrossSectionCursor.ROTATE_NS_1 ) || hoverHandle.equals( CrossSectionCursor.ROTATE_NS_2 ) ) {
        cursor = ( orient == 1 ) ? rotateLRCursor : rotateUDCursor;
      }

      document.setProperty( View3DProperty.HOVER_HANDLE , hoverHandle );
      document.getComponent().setCursor( cursor );
      cursorReset = false;
    }
    else if( !cursorReset ) {
      document.setProperty( View3DProperty.HOVER_HANDLE , hoverHandle );
      document.getComponent().setCursor( currentCursor() );
      cursorReset = true;
    }
  }

  /**
   * Return the current cursor indicated by the active tool
   * 
   * @return Cursor - cursor associated with active tool
   */
  private Cursor currentCursor()
  {
    Cursor cursor = null;
    ActiveTool activeTool = null;

    // get hold of parent tool
    activeTool = context.getActiveTool();

    // retrieve associated cursor
    if( activeTool instanceof View3DTool ) {
      // The active 3D tool's cursor is restored. Other tools get the default cursor cached in the
      // constructor.
      cursor = ( ( View3DTool ) activeTool ).getActiveCursor();
    }
    else {
      cursor = defaultCursor;
    }

    return cursor;
  }

  /*
   * Assign the correct drag key depending on the value of handle reference
   */
  private void chooseDragTarget()
  {

    // If no handle type matches, dragKey keeps its previous value. mouseReleased clears it after
    // each drag.
    if( hoverHandle.equals( CrossSectionCursor.TRANSLATE_1 ) || hoverHandle.equals( CrossSectionCursor.TRANSLATE_2 ) ||
        hoverHandle.equals( CrossSectionCursor.TRANSLATE_3 ) || hoverHandle.equals( CrossSectionCursor.TRANSLATE_4 ) ) {
      dragKey = ViewModelAction.NORMAL_TRANSLATE_CROSS_SECTION_PLANE;
    }
    if( hoverHandle.equals( CrossSectionCursor.ROTATE_EW_1 ) || hoverHandle.equals( CrossSectionCursor.ROTATE_EW_2 ) ) {
      dragKey = ViewModelAction.ROTATE_CROSS_SECTION_PLANE_EW;
    }
    if( hoverHandle.equals( CrossSectionCursor.ROTATE_NS_1 ) || hoverHandle.equals( CrossSectionCursor.ROTATE_NS_2 ) ) {
      dragKey = ViewModelAction.ROTATE_CROSS_SECTION_PLANE_NS;
    }

  }

  /*
   * determine whether Tool is in available state; available means the active
   * mode is the solids mode
   * 
   * @return boolean
   */
  @Override
  protected boolean isAvailable()
  {
    return ( viewState.isActiveMode( 2 ) );
  }

  /*
   * respond to action event; toggle cross section property in the tracked
   * document
   */
  public void actionPerformed( ActionEvent event )
  {

    if( document == null ) {
      return;
    }

    DocumentBase current = documentWindow.getDocument();

    // This is read before the document-type check, so crossSection is refreshed even when the
    // method then returns.
    crossSection = ( Boolean ) document.getProperty( View3DProperty.CROSS_SECTION );

    // do nothing when current document isn't a 3D document
    if( !( current instanceof Doc3D ) ) {
      return;
    }

    // cross section was already on when state was synced: only register
    // mouse listeners
    if( previousCrossSection ) {
      // State was already on when synced, so only the listeners are attached and the property is
      // not toggled. Clearing the snapshot makes later actions toggle.
      document.getComponent().addMouseListener( this );
      document.getComponent().addMouseMotionListener( this );
      previousCrossSection = Boolean.FALSE;
    }

    // otherwise toggle cross section and mouse listeners
    else {
      // Listeners are removed when turning off and added when turning on, so the canvas reports
      // mouse events only while cross section is on.
      if( crossSection ) {
        document.getComponent().removeMouseListener( this );
        document.getComponent().removeMouseMotionListener( this );
      }
      else {
        document.getComponent().addMouseListener( this );
        document.getComponent().addMouseMotionListener( this );
      }
      crossSection = crossSection ? Boolean.FALSE : Boolean.TRUE;
      document.setProperty( View3DProperty.CROSS_SECTION , crossSection );
    }

    // Status is fired and layers re-read only after the new value is stored. updateLayers reads
    // nothing when the state is now off.
    firePropertyChange( "active" , null , crossSection );
    updateLayers();

    // fire core change to update global tool configuration
    fireCoreChange( "Select3DTool" , "CrossSection" );
  }

  /*
   * Register interface for processing mouse events
   */
  public void addListeners()
  {
    // Requires a tracked document.
    document.getComponent().addMouseListener( this );
    document.getComponent().addMouseMotionListener( this );
  }

  /*
   * When button1 is pressed over a handle, start dragging it
   */
  public void mousePressed( MouseEvent event )
  {
    // ignore events without button1
    if( ( event.getModifiers() & InputEvent.BUTTON1_MASK ) == 0 ) {
      return;
    }

    boolean overHandle = false;

    overHandle = hitTest( event.getPoint() );

    // when mouse is over a handle then enable drag updates
    if( overHandle ) {
      dragging = true;

      // determine if drag type is translate or rotate depending on type of
      // handle and set drag key accordingly
      chooseDragTarget();
      // The press point becomes the first reference point for drag deltas.
      dragOrigin.x = event.getX();
      dragOrigin.y = event.getY();

    }
  }

  /*
   * When button1 is released after a drag, finish the drag
   */
  public void mouseReleased( MouseEvent event )
  {
    // ignore events without button1
    if( ( event.getModifiers() & InputEvent.BUTTON1_MASK ) == 0 ) {
      return;
    }

    // if currently dragging then reset widget for new edit
    if( dragging ) {
      // Re-read the layers because the drag actions changed the planes in the document.
      updateLayers();
      dragging = false;
      dragKey = null;
      // Re-evaluate the cursor at the release point, since the mouse may no longer be over a
      // handle.
      updateCursor( event.getPoint() );
      dragOrigin.x = 0;
      dragOrigin.y = 0;
    }
  }

  /*
   * nothing to do when mouse is clicked
   */
  public void mouseClicked( MouseEvent event )
  {
  }

  /*
   * nothing to do when mouse enters canvas area
   */
  public void mouseEntered( MouseEvent event )
  {
  }

  /*
   * nothing to do when mouse leaves canvas area
   */
  public void mouseExited( MouseEvent event )
  {
  }

  /*
   * respond to mouseDrag event by firing command to change cross-section pane
   */
  public void mouseDragged( MouseEvent event )
  {
    // ignore events without button1
    if( dragOrigin == null || ( ( event.getModifiers() & InputEvent.BUTTON1_MASK ) == 0 ) ) {
      return;
    }

    // if currently dragging then move clip plane by mouse movement
    if( dragging ) {

      // Deltas are relative to the previous event, not the press. For example, from (100,50) to
      // (104,47) sends (4,-3), and the origin becomes (104,47).
      dragDx = event.getX() - dragOrigin.x;
      dragDy = event.getY() - dragOrigin.y;

      Point dp = new Point( dragDx , dragDy );

      if( dragKey != null ) {
        try {
          // A failed step is only logged. The origin still advances, so the next step does not
          // include this one's movement.
          document.performAction( dragKey , dp );
        }
        catch( Exception ex ) {
          ex.printStackTrace();
        }
      }

      dragOrigin.x = event.getX();
      dragOrigin.y = event.getY();

    }

  }

  /*
   * respond to mouse move event to check if cursor needs to be changed
   */
  public void mouseMoved( MouseEvent event )
  {

    // skip cursor updates while the document's interactive flag is set
    Boolean interactive = ( Boolean ) document.getProperty( View3DProperty.INTERACTIVE );
    // While the document's interactive flag is set, the hover handle and cursor are left
    // unchanged.
    if( interactive == true ) {
      return;
    }

    updateCursor( event.getPoint() );

  }

}
