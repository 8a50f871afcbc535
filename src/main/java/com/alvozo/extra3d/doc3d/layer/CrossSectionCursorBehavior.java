/*
 * Shows which cross-section cursor is selected by changing shape appearances and the selected
 * child of the cursor switch. A PostBehavior posts an id equal to the given LayerProperty's hash
 * code. processStimulus then takes the posted value under the controller's access lock, hands it
 * to setCursor and arms the wakeup again.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Switch;
import javax.media.j3d.WakeupOnBehaviorPost;

public class CrossSectionCursorBehavior extends Behavior
{
  private CursorGroup cursorGroup;
  private WakeupOnBehaviorPost wakeup;
  private CrossSectionCursor currentCursor;
  
  public CrossSectionCursorBehavior(CursorGroup cursorGroup, PostBehavior controller, LayerProperty property)
  {
    this.cursorGroup = cursorGroup;
    // For a LayerProperty the hash code is its numeric id, so CROSS_SECTION_CURSOR would wake this
    // behavior on post id 14.
    this.wakeup = new WakeupOnBehaviorPost(controller, property.hashCode()); 
    this.currentCursor = CrossSectionCursor.CURSOR_NONE;
  }
  
  public void processStimulus(Enumeration criteria)
  {
    Behavior controller = wakeup.getTriggeringBehavior();
    // Only a PostBehavior holds a value to take; any other triggering behavior is rejected.
    if (!(controller instanceof PostBehavior)) {
      throw new IllegalArgumentException("DisplayCrossSectionCursorBehavior expects a PostBehavior object to call postId.");
    }
    PostBehavior postBehavior = (PostBehavior)controller;
    // The value is read while holding the controller's access lock, and the finally block releases
    // the lock even when setCursor rejects the value.
    MutexLock lock = postBehavior.obtainAccessLock();
    try {
      setCursor(postBehavior.takeValue());
    } finally {
      lock.release();
    }
    // If setCursor throws, this line is never reached and the behavior is not armed again.
    wakeupOn(wakeup);
  }
  
  public void initialize()
  {
    wakeupOn(wakeup);
  }
  
  public void setCursor(Object value)
  {
    if (!(value instanceof CrossSectionCursor)) {
      throw new IllegalArgumentException("DisplayCrossSectionCursorBehavior.execute expects a CrossSectionCursor object.");
    }
    CrossSectionCursor cursor = (CrossSectionCursor)value;
    
    Switch cursorSwitch = cursorGroup.getCursorSwitch();
    // Before the new cursor is applied, the previous cursor, if there is one, gets
    // highlightAppearance and the switch returns to the DEFAULT render mode's child.
    if (!currentCursor.equals(CrossSectionCursor.CURSOR_NONE))
    { 
        cursorGroup.getCrossSectionCursor(currentCursor).setAppearance(CursorGroup.highlightAppearance); 
      RenderMode mode = RenderMode.DEFAULT;
      // RenderMode hash codes are used directly as Switch child indices.
      cursorSwitch.setWhichChild(mode.hashCode());
    }
    if (!cursor.equals(CrossSectionCursor.CURSOR_NONE))
    {
        cursorGroup.getCrossSectionCursor(cursor).setAppearance(CursorGroup.normalAppearance); 
      // Edge cursors select the ON child and plane cursors select the ALL child; any other cursor
      // keeps the child chosen above.
      if ((cursor.equals(CrossSectionCursor.CURSOR_EDGE_START)) || 
        (cursor.equals(CrossSectionCursor.CURSOR_EDGE_END)))
      { 
        RenderMode mode = RenderMode.ON;
        cursorSwitch.setWhichChild(mode.hashCode());
      } 
      else if ((cursor.equals(CrossSectionCursor.CURSOR_PLANE_START)) || 
        (cursor.equals(CrossSectionCursor.CURSOR_PLANE_END)))
      { 
        RenderMode mode = RenderMode.ALL;
        cursorSwitch.setWhichChild(mode.hashCode());
      }
    }
    // CURSOR_NONE is stored too, so the next call has nothing to undo.
    currentCursor = cursor;
  }
  
  public CrossSectionCursor getCursor()
  {
    return currentCursor;
  }
}
