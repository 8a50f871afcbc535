package com.alvozo.extra3d.gui3d;

import com.alvozo.client.ViewCafe;
import com.alvozo.extra3d.doc3d.ShadingMode;
import com.alvozo.extra3d.doc3d.View3DProperty;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

class DisplayStyleAction extends AbstractTool3D
{
  public final static int SMOOTH = 0;
  public final static int FLAT = 1;
  public final static int WIREFRAME = 2;
  public final static int POINTS = 3;

  // current display style
  public static int currentStyle = DisplayStyleAction.SMOOTH;

  // style managed by action (SMOOTH , FLAT , WIREFRAME , POINTS)
  int style;

  /*
   * Construct and initialize a display style choice
   */
  public DisplayStyleAction( ViewCafe client , int set )
  {
    // specify no parent for this action
    super( client , null );

    // store the set representing this choice
    style = set;
  }

  /*
   * register listener for property updates and set default/current state
   */
  public void addPropertyChangeListener( PropertyChangeListener listener )
  {
    super.addPropertyChangeListener( listener );
    // A new listener immediately learns whether this action's style is the current one.
    firePropertyChange( "selected" , null , ( style == currentStyle ) ? Boolean.TRUE : Boolean.FALSE );
  }

  /*
   * respond to change display style event
   * 
   * @param ActionEvent event
   * 
   * @return n/a
   */
  public void actionPerformed( ActionEvent event )
  {
    // break out if no active document
    if( activeDocument == null ) {
      return;
    }

    // update active document with new shade mode setting
    switch( style ) {

      // smooth shading
      case SMOOTH:
        activeDocument.setProperty( View3DProperty.SHADING_MODE , ShadingMode.SMOOTH );
        fireCoreChange( "DisplayStyle" , "SmoothShading" );
        currentStyle = SMOOTH;
        break;

      // flat shading
      case FLAT:
        activeDocument.setProperty( View3DProperty.SHADING_MODE , ShadingMode.FLAT );
        fireCoreChange( "DisplayStyle" , "FlatShading" );
        currentStyle = FLAT;
        break;

      // wireframe
      case WIREFRAME:
        activeDocument.setProperty( View3DProperty.SHADING_MODE , ShadingMode.WIREFRAME );
        fireCoreChange( "DisplayStyle" , "Wireframe" );
        currentStyle = WIREFRAME;
        break;

      case POINTS:
        activeDocument.setProperty( View3DProperty.SHADING_MODE , ShadingMode.POINTS );
        fireCoreChange( "DisplayStyle" , "Points" );
        currentStyle = POINTS;
        break;

      // An unknown style changes nothing and fires no core change. The interactive check below
      // still runs.
      default:
        break;
    }

    // while the document's interactive flag is set, remember the shading mode
    Boolean interactive = ( Boolean ) activeDocument.getProperty( View3DProperty.INTERACTIVE );
    if( interactive ) {
      // The mode is read back from the document and stored in a static field of View3DTool.
      View3DTool.savedDisplayStyle = activeDocument.getProperty( View3DProperty.SHADING_MODE );
    }
  }
}
