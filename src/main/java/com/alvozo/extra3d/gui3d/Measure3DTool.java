/*
 * Interactive measuring on a 3D canvas, run in one of two modes held in the public mode field: a
 * polyline distance (1) or numbered point markers (4). Mouse handlers pick model points through
 * the first layer of the Doc3DView. They keep screen points for drawing and matching 3D points for
 * length, and paint draws lines or markers over the rendered scene. startScaling makes the next
 * mode 1 press and release set a reference length, and the ratio of a typed length to it then
 * scales reported distances. activate must run before any mouse or paint handling.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.client.CafeTool;
import com.alvozo.client.ViewCafe;
import com.alvozo.extra3d.callout.Painter2D;
import com.alvozo.extra3d.doc3d.Doc3DView;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.extra3d.doc3d.layer.SimpleCanvas3D;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.gui.LengthDialog;
import com.alvozo.gui.MeasureReporter;
import com.alvozo.gui.PanelMouseHandler;
import com.alvozo.c.PropertyStore;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.media.j3d.Canvas3D;
import javax.swing.JOptionPane;
import javax.vecmath.Point3d;

//==============================================================================
//==============================================================================

public class Measure3DTool extends CafeTool implements MouseListener, MouseMotionListener, Painter2D {

  Cursor measureCursor;
  Cursor savedCursor;

  //  resources from the GUI builder
  PropertyStore guiBuilder;

  // handler for snapping to points
  PanelMouseHandler snapHandler;

  // distance in pixels within which a click hits an existing marker
  static int snapRadius = 8;

  /**
   * Static, so all instances share one length dialog, and an open one is hidden and dropped before
   * a new one is made.
   */
  private static LengthDialog lengthDialog;

  private Point startPoint;
  private Point currentPoint;
  /**
   * Screen positions of the finished vertices, in click order, for paint. pathPoints3d holds the
   * model points at the same indexes and is used for the length.
   */
  private LinkedList segmentPoints;
  /**
   * paint numbers the markers 1, 2, 3 in list order, so removing one renumbers every marker after
   * it.
   */
  private LinkedList markerPoints;

  /**
   * True from the first press of a mode 1 sequence until a double or right click, or a release
   * outside mode 1. While it is false, a press starts a new sequence.
   */
  private boolean measuring;
  /**
   * Kept equal to markerPoints.size() by every add and remove, and sent to the reporter as the
   * point count.
   */
  private int markerCount;
  private MeasureReporter reporter;
  // 1 = distance measurement, 4 = point markers
  public int mode;
  public boolean scaling;
  public boolean scaled;
  /**
   * Multiplies reported distances only while scaled is true. It is the typed length divided by the
   * picked length.
   */
  double scaleFactor;

  private Vector pathPoints3d;
  private Point3d scaleStart;
  // point corresponding to pending segment for the length measurement.
  private Point3d pendingPoint;

  //============================================================================
  // PUBLIC
  //============================================================================

  //----------------------------------------------------------------------------

  public Measure3DTool(ViewCafe cafe, MeasureReporter reporter) {
    super( cafe);
    measureCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

    guiBuilder = cafe.getGuiBuilder();
    this.reporter = reporter;
    // Mode 0 matches neither 1 nor 4, so presses and painting do nothing until setMode picks a
    // mode.
    mode = 0;
    segmentPoints = new LinkedList();
    markerPoints = new LinkedList();
    startPoint = null;
    pendingPoint = null;
    markerCount = 0;
    measuring = false;
    scaling = false;
    scaled = false;
    pathPoints3d = new Vector();
  }

  //----------------------------------------------------------------------------

  public String getToolName() {
    return "Measure3D";
  }

  //----------------------------------------------------------------------------

  protected void activate() {
    // the viewer must be 3d
    if ( !(view.getComponent() instanceof Canvas3D))
      return;

    // On a non-Canvas3D component the early return leaves the tool wholly inactive, with no
    // listeners or snap handler registered.
    super.activate();

    // set the special cursor
    savedCursor = view.getComponent().getCursor();
    view.getComponent().setCursor(measureCursor);
    // register this class's interest in mouse events
    view.getComponent().addMouseListener(this);
    view.getComponent().addMouseMotionListener(this);
    // register the handler for point detection while measuring
    snapHandler = new PanelMouseHandler(view);
    // The snap handler listens on the same component, and each mouse handler here returns early
    // while it reports control.
    view.getComponent().addMouseListener(snapHandler);
    view.getComponent().addMouseMotionListener(snapHandler);
    // register with canvas for painting events
    ((SimpleCanvas3D) view.getComponent()).addRenderListener(this);
    reporter.begin();
  }

  //----------------------------------------------------------------------------

  protected void deactivate() {
    super.deactivate();
    // reset the cursor
    if (savedCursor != null)
      view.getComponent().setCursor(savedCursor);
    // unregister interest in mouse events
    view.getComponent().removeMouseListener(this);
    view.getComponent().removeMouseMotionListener(this);
    measuring = false;
    markerCount = 0;
    markerPoints.clear();
    segmentPoints.clear();
    pathPoints3d.clear();
    reporter.end();
    reporter.setSecondaryValue(0.0);
    reporter.setDistance(0.0);
    reporter.setPointCount(0);

    // snapHandler is null when activate returned early, and in that case the render listener
    // removal below is skipped too.
    if (snapHandler == null)
      return;
    // remove the snap handler registrations
    snapHandler.reset();
    view.getComponent().removeMouseListener(snapHandler);
    view.getComponent().removeMouseMotionListener(snapHandler);
    snapHandler = null;
    ((SimpleCanvas3D) view.getComponent()).removeRenderListener(this);
    view.getComponent().repaint();
  }

  //----------------------------------------------------------------------------

  public void mouseClicked(MouseEvent event) {
    // The first layer turns the mouse position into a model point. On a miss the click is ignored,
    // even one that would end the sequence.
    Doc3DView docView = (Doc3DView) view;
    Layer3D modelLayer = (Layer3D) docView.getLayerList().get(0);
    Point3d point3d = modelLayer.pickPoint(event);
    if (point3d == null)
      return;

    // terminate the sequence with the right-mouse button or a double-click
    if (event.getClickCount() == 2 || (event.getModifiers()
            & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
      // Ending the sequence lets the next left press start a new polyline, and the snap handler,
      // switched off during drags, is turned back on.
      measuring = false;
      if (snapHandler != null)
        snapHandler.setEnabled(true);
    }
  }

  //----------------------------------------------------------------------------

  public void mouseEntered(MouseEvent event) {
  }

  //----------------------------------------------------------------------------

  public void mouseExited(MouseEvent event) {
  }

  //----------------------------------------------------------------------------

  public void mousePressed(MouseEvent event) {
    // check if the snap point handler has control of the mouse
    if (snapHandler != null && snapHandler.hasControl())
      return;

    // if no left-click, ignore the event
    if ( (event.getModifiers() & MouseEvent.BUTTON1_MASK) == 0)
      return;

    Doc3DView docView = (Doc3DView) view;
    Layer3D modelLayer = (Layer3D) docView.getLayerList().get(0);
    Point3d point3d = modelLayer.pickPoint(event);
    if (point3d == null)
      return;

    if (mode == 1) {
      // only allow a single sequence
      if ( !measuring) {
        // rubber band style lines from the first point
        startPoint = new Point(event.getX(), event.getY());
        currentPoint = null;

        // One press sets both the first screen vertex and the first model vertex, so segmentPoints
        // and pathPoints3d stay index-aligned.
        measuring = true;
        segmentPoints.clear(); // clear previous sequence
        segmentPoints.addLast(startPoint);
        pathPoints3d.clear();
        pathPoints3d.add(point3d);
        
        // When scaling, the press point becomes the reference start that the release measures
        // from.
        if (scaling)
          scaleStart = point3d;

      }
    } else if (mode == 4 && !scaling) { // allow snap points mode

      // A press within snapRadius on both axes removes the first such marker, and otherwise a
      // marker is added. With a marker at (100,100), a press at (105,93) differs by 5 and 7, both
      // under 8, and removes it, while a press at (108,100) adds a new one.
      boolean found = false;
      for (Iterator it = markerPoints.iterator(); it.hasNext();) {
        Point currentPoint = (Point) it.next();
        if (Math.abs(currentPoint.getX() - event.getX()) < snapRadius
                && Math.abs(currentPoint.getY() - event.getY()) < snapRadius) {
          --markerCount;
          it.remove();
          found = true;
          break;
        }
      }
      if ( !found) {
        ++markerCount;
        markerPoints.addLast(new Point(event.getX(), event.getY()));
      }
      reporter.setPointCount(markerCount);
    }
    view.getComponent().repaint();
  }

  //----------------------------------------------------------------------------

  public void mouseReleased(MouseEvent event) {
    // check if the snap point handler has control of the mouse
    if (snapHandler != null && snapHandler.hasControl())
      return;

    // handle snap point mode
    if (mode == 4 && !scaling)
      return;

    // Marker-mode releases have already returned. The rest need a model point under the cursor,
    // and a miss leaves the state unchanged.
    Doc3DView docView = (Doc3DView) view;
    Layer3D modelLayer = (Layer3D) docView.getLayerList().get(0);
    Point3d point3d = modelLayer.pickPoint(event);
    if (point3d == null)
      return;

    if (mode == 1) {
      currentPoint = new Point(event.getX(), event.getY());
      
      if (scaling)
      {
        // A release with no scaling press before it has no start point and does nothing; so does
        // a release on the press point, which gives no length to scale by.
        if (scaleStart == null || scaleStart.equals(point3d))
          return;
        
        // The reference length in model units. It is never zero, because a release on the press
        // point has already returned.
        double distance = scaleStart.distance(point3d);
            
        if (lengthDialog != null) {
          lengthDialog.hide();
          lengthDialog = null;
        }
        DocumentWindow docWindow = cafe.getViewPanelManager().getActiveWindow();
        
        // The dialog receives the picked distance. If it is not cancelled, the factor is the
        // entered length over the picked one: a picked 2.5 with 10 entered gives 4, so a later
        // length of 3.0 is reported as 12.
        lengthDialog = 
          new LengthDialog(JOptionPane.getFrameForComponent(docWindow), distance, guiBuilder);
        lengthDialog.setUnit(-1);
        if (!lengthDialog.isCancelled())
        {
          scaleFactor = lengthDialog.getLength() / distance; 
          scaled = true;
          reporter.setScale(scaleFactor, scaled);
        }
        // Scaling ends after one gesture whether or not the dialog was cancelled, and measuring is
        // cleared so the next press starts a fresh polyline.
        scaling = false;
        measuring = false;
      }
      else if (measuring) 
      {
        // Each release during a sequence adds a vertex. pendingPoint is cleared so the leg to the
        // cursor is not counted again on top of the new last vertex.
        segmentPoints.addLast(currentPoint);
        pathPoints3d.add(point3d);
        pendingPoint = null;
      }
    } else { // allow snap points mode
      // Reached for modes other than 1, and for marker mode only while scaling. The release ends
      // any sequence and re-enables the snap handler.
      measuring = false;
      if (snapHandler != null)
        snapHandler.setEnabled(true);
    }
    view.getComponent().repaint();    

    reportMeasurement();
  }

  //----------------------------------------------------------------------------

  public void mouseDragged(MouseEvent event) {
    // check if the snap point handler has control of the mouse
    if (snapHandler != null) {
      // Any drag that the snap handler does not own switches it off until a click or a release
      // turns it back on.
      if (snapHandler.hasControl())
        return;
      else
        snapHandler.setEnabled(false);
    }

    // startPoint is set only by a mode 1 press and is cleared by startScaling, so drags before
    // such a press do nothing.
    if (startPoint == null)
      return;

    // if no left-click, ignore the event
    if ( (event.getModifiers() & MouseEvent.BUTTON1_MASK) == 0)
      return;

    if (mode == 1)
    {    
      currentPoint = new Point(event.getX(), event.getY());
      Doc3DView docView = (Doc3DView) view;
      Layer3D modelLayer = (Layer3D) docView.getLayerList().get(0);
      // The model point under the cursor gives the running length including the unfinished leg. It
      // is null on a miss, and then only finished vertices count.
      pendingPoint = modelLayer.pickPoint(event);
    }
    // handle snap point mode
    if (mode == 4 && !scaling)
      return;
      
    view.getComponent().repaint();
    // update the measurement text
    if ( !scaling)
      reportMeasurement();
  }

  //----------------------------------------------------------------------------

  public void mouseMoved(MouseEvent event) {
    // In mode 1, moves update the rubber band only during a sequence, so the line follows the
    // cursor with no button held.
    if (mode == 1)
    {
      if ( !measuring)
        return;
      currentPoint = new Point(event.getX(), event.getY());
      Doc3DView docView = (Doc3DView) view;
      Layer3D modelLayer = (Layer3D) docView.getLayerList().get(0);
      pendingPoint = modelLayer.pickPoint(event);
    }
    // handle snap point mode
    if (mode == 4 && !scaling)
      return;
    
    view.getComponent().repaint();
    // update the measurement text
    if ( !scaling)
      reportMeasurement();
  }
  
  //----------------------------------------------------------------------------

  /* INTERFACE Painter2D
   *
   */
  public void paint(Graphics graphics, boolean xorMode) {
    // Nothing is drawn in the XOR pass, only in the normal pass.
    if (xorMode)
      return;
    Color savedColor = graphics.getColor();
    graphics.setColor(CafeTool.LINE_COLOR);

    if (mode == 1) {
      if ( !scaling)
      {
        if (segmentPoints.size() < 1) {
          graphics.setPaintMode();
          graphics.setColor(savedColor);
          return;
        }

        Iterator it = segmentPoints.iterator();
  
        // These locals shadow the fields of the same names, which is why the rubber band below
        // names this.currentPoint.
        Point currentPoint = null;
        Point startPoint = null;
        if (it.hasNext())
          startPoint = (Point) it.next();
        // paint the start to end segments - everything except the last rubber band
        // line
        while (it.hasNext()) {
          currentPoint = (Point) it.next();
          graphics.drawLine((int) startPoint.getX(), (int) startPoint.getY(),
                  (int) currentPoint.getX(), (int) currentPoint.getY());
          startPoint = currentPoint;
        }
  
        // The rubber band runs from the last vertex to the cursor. For example, vertices (10,10)
        // and (50,10) with the cursor at (50,40) draw two lines.
        if (this.currentPoint != null)
          graphics.drawLine((int) startPoint.getX(),
                  (int) startPoint.getY(),
                  (int) this.currentPoint.getX(),
                  (int) this.currentPoint.getY());
      }
      else {
        graphics
                .setColor(CafeTool.SCALE_COLOR);
        // While scaling, a single line joins the press point and the cursor, and nothing is drawn
        // until both exist.
        if (this.startPoint != null && this.currentPoint != null)
          graphics.drawLine((int) this.startPoint.getX(),
                  (int) this.startPoint.getY(),
                  (int) this.currentPoint.getX(),
                  (int) this.currentPoint.getY());
      }
    } else if (mode == 4) {

      // mark the measured snap points
      graphics.setFont(new Font(graphics.getFont().getName(), Font.PLAIN, 12));

      int snapMarkerCount = 0;
      for (Iterator it = markerPoints.iterator(); it.hasNext();)
        drawMarker(graphics, (Point) it.next(), ++snapMarkerCount);
    }
    graphics.setPaintMode();
    graphics.setColor(savedColor);
  }

  //----------------------------------------------------------------------------

  void reportMeasurement() {
    if (mode == 1) {
      // The length is in model units and is multiplied only once a scale has been set.
      double distance = computeTotalDistance();
      if (scaled)
        distance *= scaleFactor;

      reporter.setDistance(distance);
    } else if (mode == 4) {
      reporter.setPointCount(markerCount);
    }
  }

  //----------------------------------------------------------------------------

  private double computeTotalDistance() {
    // Sums the distances between consecutive model vertices, then adds the leg to pendingPoint.
    // Vertices (0,0,0) and (3,4,0) give 5, and a pending (3,4,12) adds 12, for 17. An empty path
    // gives 0 and ignores the pending point.
    double length = 0;
    Point3d lastPoint = null;
    Point3d currentPoint = null;
    for (Iterator it = pathPoints3d.iterator(); it.hasNext();) {
      if (lastPoint == null)
      {
        if(it.hasNext())
          lastPoint = (Point3d) it.next();
        continue;
      }
      currentPoint = (Point3d) it.next();
      length += lastPoint.distance(currentPoint);
      lastPoint = currentPoint;
    }

    if (pendingPoint != null && lastPoint != null)
      length += lastPoint.distance(pendingPoint);

    return length;
  }

  //----------------------------------------------------------------------------

  public void startScaling()
  {
    // Clearing the points and measuring makes the next mode 1 press record a new start, which the
    // release then measures from.
    startPoint = null;
    currentPoint = null;
    measuring = false;
    scaling = true;
  }

  //----------------------------------------------------------------------------

  public void resetScale()
  {
    // The reporter hears of a reset only when a scale was active, and 1.0 is stored as the
    // unscaled factor.
    if (scaled)
    {
      scaleFactor = 1.0;
      scaled = false;
      reporter.setScale(scaleFactor, scaled);
    }
  }

  //----------------------------------------------------------------------------

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  //----------------------------------------------------------------------------

  public int getMode()
  {
    return mode;
  }

  //----------------------------------------------------------------------------

  public void clearMarks()
  {
    markerPoints.clear();
    markerCount = 0;
  }

  //----------------------------------------------------------------------------

  public void setReporter(MeasureReporter reporter)
  {
    this.reporter = reporter;
  }
}

//==============================================================================
//==============================================================================
