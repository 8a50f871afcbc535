package com.alvozo.extra3d.gui3d;

import com.alvozo.c.PropertyStore;
import com.alvozo.client.ViewCafe;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.ViewDirection;

import java.awt.event.ActionEvent;

class SelectViewAction extends AbstractTool3D
{

  /*
   * Ordinals of the selectable view directions
   */
  public final static int FRONT = 0;
  public final static int BACK = 1;
  public final static int LEFT = 2;
  public final static int RIGHT = 3;
  public final static int TOP = 4;
  public final static int BOTTOM = 5;
  public final static int ISOMETRIC = 6;

  // view to be applied (FRONT, BACK, ..., ISOMETRIC)
  int viewIndex;

  // registry used to look up the cross-section tool, whose clip-plane layers
  // are refreshed after the view changes
  private PropertyStore tool_registry;

  /*
   * Construct view selection action for specified view ordinal
   */
  public SelectViewAction( ViewCafe client , PropertyStore tool_registry , int set )
  {
    super( client , null );
    viewIndex = set;
    this.tool_registry = tool_registry;
  }

  /*
   * Respond to view selection actions and apply the view specified in
   * constructor argument to the view properties of the active document
   */
  public void actionPerformed( ActionEvent event )
  {
    // break out if no active document
    if( activeDocument == null ) {
      return;
    }

    // extract cross-section state for later test
    Boolean crossSection = ( Boolean ) activeDocument.getProperty( View3DProperty.CROSS_SECTION );

    // get reference to cross-section tracking tool
    CrossSectionTool crossSectionTool = ( CrossSectionTool ) tool_registry.getAction( "Select3DTool.CrossSection" );

    // update active document with new view direction setting
    ViewDirection v = ViewDirection.FRONT;

    switch( viewIndex ) {

      case BACK:
        v = ViewDirection.BACK;
        break;

      case LEFT:
        v = ViewDirection.LEFT;
        break;

      case RIGHT:
        v = ViewDirection.RIGHT;
        break;

      case TOP:
        v = ViewDirection.TOP;
        break;

      case BOTTOM:
        v = ViewDirection.BOTTOM;
        break;

      case ISOMETRIC:
        v = ViewDirection.ISOMETRIC;
        break;

      case FRONT:
      default:
        // The FRONT index and any out-of-range index both give ViewDirection.FRONT.
        v = ViewDirection.FRONT;
        break;
    }

    // The direction is set first so that updateLayers reads layers for the new view.
    activeDocument.setProperty( View3DProperty.VIEW_DIRECTION , v );

    // if we're in cross-section mode then also refresh the clip-plane layers
    if( crossSection && crossSectionTool != null ) {
      // updateLayers uses the tool's own tracked document and its own crossSection flag, not
      // activeDocument.
      crossSectionTool.updateLayers();
    }

    // fire core change to update global tool configuration
    fireCoreChange( "Select3DView" , v.toString() );
  }
}
