/*
 * Java 3D behavior that waits for the canvas to be resized and then calls refresh on each
 * registered Refreshable. The scheduler calls initialize once to arm the resize wakeup. Each
 * processStimulus call handles the fired events and arms the wakeup again, and listeners can be
 * added or removed between calls.
 */
package com.alvozo.extra3d.doc3d.layer;

import java.awt.AWTEvent;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Behavior;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.WakeupOnAWTEvent;

public class AwtEventBehavior extends Behavior
{
  private Canvas3D canvas;
  private WakeupOnAWTEvent wakeup;
  private Vector listeners;
  
  public AwtEventBehavior(Canvas3D canvas)
  {
    this(canvas, new Vector());
  }
  
  public AwtEventBehavior(Canvas3D canvas, Refreshable listener)
  {
    this(canvas);
    this.listeners.add(listener);
  }
  
  public AwtEventBehavior(Canvas3D canvas, Vector listenerList)
  {
    this.canvas = canvas;
    // The given Vector is stored as is, so listeners the caller later adds to that same Vector are
    // refreshed too.
    this.listeners = listenerList;
    this.wakeup = new WakeupOnAWTEvent(ComponentEvent.COMPONENT_RESIZED);
  }
  
  public void processStimulus(Enumeration criteria)
  {
    AWTEvent[] events = wakeup.getAWTEvent();
    for (int n = 0; n < events.length; n++) {
      // Only events whose source is this behavior's canvas count, and the listeners are refreshed
      // once for each such event in the batch.
      if (events[n].getSource() == canvas) {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
          ((Refreshable)i.next()).refresh();
        }
      }
    }
    // A Java 3D wakeup fires once, so the same condition is armed again after every stimulus.
    wakeupOn(wakeup);
  }
  
  public void initialize()
  {
    wakeupOn(wakeup);
  }
  
  public void addListener(Refreshable listener)
  {
    listeners.add(listener);
  }
  
  public void addAllListeners(Vector anotherList)
  {
    listeners.addAll(anotherList);
  }
  
  public void removeListener(Refreshable listener)
  {
    listeners.remove(listener);
  }
}
