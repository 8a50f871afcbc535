package com.alvozo.extra3d.gui3d;

import com.alvozo.c.Toolbox;
import com.alvozo.client.ViewCafe;
import com.alvozo.d.CommandException;
import com.alvozo.d.DocFlags;
import com.alvozo.d.DocObject;
import com.alvozo.extra3d.doc3d.ViewModelAction;

import java.awt.Point;
import java.awt.event.ActionEvent;

/*
 * Pan the current view by the mouse-wheel step read from the document settings
 */
class MouseWheelAction extends AbstractTool3D
{
  // pan increment per mouse-wheel event; 0 disables panning
  int wheelStep;

  public MouseWheelAction( ViewCafe client , Toolbox parent )
  {
    super( client , parent );
  }

  /*
   * Replace active document reference with specified arg; update the current
   * mouse wheel step
   */
  protected void attach( DocObject viewer )
  {
    // update reference to attached document
    super.attach( viewer );

    // refresh settings for pan tool
    if( viewer != null ) {
      // The default is 8 when the setting is absent. A null viewer keeps the step from the
      // previous document.
      wheelStep = DocFlags.getInt( viewer , DocFlags.MOUSE_WHEEL_STEP , 8 );
    }
  }

  /*
   * Pan the view up or down according to the wheel direction
   */
  public void actionPerformed( ActionEvent event )
  {
    // nothing to do without an active document or with a zero step
    if( activeDocument == null || wheelStep == 0 ) {
      return;
    }

    int dy = wheelStep;

    if( event.getActionCommand().equals( "MouseWheelScrollUp" ) ) {
      // For example, a step of 8 on "MouseWheelScrollUp" sends (0,-8). Any other command sends
      // (0,8).
      dy *= -1;
    }

    // fire up a command to move view (centroid)
    try {
      // Only the vertical component is used, so the wheel never pans sideways.
      activeDocument.performAction( ViewModelAction.TRANSLATE_VIEW , new Point( 0 , dy ) );
    }
    catch( CommandException e ) {
      // failed pan is ignored
    }
  }
}
