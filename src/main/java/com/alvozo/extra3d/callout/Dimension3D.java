/*
 * Models a measured distance between two 3D points as a dimension callout: two anchors, two offset
 * points on a parallel line, extension lines and a length label. Interactive placement runs
 * through handleClick, which collects screen clicks in clickPoints, maps them to 3D through the
 * first layer of a Doc3DView, and draws XOR previews via drawHandles and drawHandle. Once three
 * clicks are in, computePerpendicular and projectOntoLine rebuild the offset points in 3D and the
 * result is painted. paint reprojects all four 3D points into screenPoints on every call, and
 * getShape and getBounds read screenPoints, so they follow the last paint.
 */
package com.alvozo.extra3d.callout;

import com.alvozo.c.ActiveTool;
import com.alvozo.core.Services;
import com.alvozo.d.DocObject;
import com.alvozo.extra3d.doc3d.Doc3DView;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.markup.DefaultTool;
import com.alvozo.markup.Editable;
import com.alvozo.markup.SelectTool;
import com.alvozo.markup.StateUpdate;
import com.alvozo.util.GeneralPathDouble;
import com.alvozo.util.Point3D;
import com.alvozo.util.Rectangle2DDouble;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.RestrictedAccessException;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

public class Dimension3D extends Callout implements Editable, Cloneable {

   /**
    * Pixel positions of the four points; paint refills them from points3D through checkVisibility,
    * and a completed placement sets them from the clicks.
    */
   Point2d[] screenPoints;
   /**
    * One-shot flag: the J3DGraphics2D paint sets it, and drawDimension clears it after drawing the
    * label frame.
    */
   boolean highlighted;
   /**
    * Menu tools handed out by getMenus; the same Vector instance is returned each time.
    */
   Vector tools;
   public String units;
   public String oldUnits;
   
   //temporary point vector used while placing the dimension - not persisted
   transient Vector clickPoints;
   
   /**
    * Marker last drawn in XOR mode; drawing it again erases it, so drawHandles redraws it before
    * drawing the new one.
    */
   transient Marker lastHandle;
   transient Marker currentHandle;
   /**
    * Whether the XOR preview is on screen; it is cleared when the cursor leaves the layer and a
    * repaint wipes the preview, so the first anchor gets redrawn on return.
    */
   transient boolean previewActive;
   
   //image plate coordinates of points 0 and 1
   transient Point3d startPoint3D;
   /**
    * Their z values are averaged to give the depth used when a screen point is mapped back to 3D
    * in project3D and in handleClick.
    */
   transient Point3d endPoint3D;
   
   //visibility of points 0-3
   transient boolean visible0;
   transient boolean visible1;
   transient boolean visible2;
   transient boolean visible3;
   
   //thresholds for length formatting
   private static double MAX_LENGTH = 999999.9999;
   /**
    * Lengths strictly between these bounds use NORMAL_FORMAT; anything else, zero included, uses
    * SCIENTIFIC_FORMAT.
    */
   private static double MIN_LENGTH = .0001;
   
   //length formatters
   private static DecimalFormat NORMAL_FORMAT = 
      new DecimalFormat("#####0.0###");
   /**
    * For example, 12.5 formats as 12.5 and 3 as 3.0 with the normal pattern, while 1234567 becomes
    * 1.2346E6 and 0 becomes 0.0E0 with the scientific one.
    */
   private static DecimalFormat SCIENTIFIC_FORMAT = 
      new DecimalFormat("0.0###E0");

   /**
    * Rebuilds a finished dimension from four stored points; screenPoints start at the origin and
    * get real values on the first paint, and placement-only fields such as clickPoints are left
    * unset.
    */
   public Dimension3D(String units, Color lineColor, Color fontColor, Color fillColor, Point3D[] points) {
      
      //3D points
      points3D = new Point3d[4];
      // Coordinates are copied into new Point3d objects, so later changes to the passed Point3D
      // values do not reach this callout.
      points3D[0] = new Point3d(points[0].getX(), points[0].getY(), points[0].getZ());
      points3D[1] = new Point3d(points[1].getX(), points[1].getY(), points[1].getZ());
      points3D[2] = new Point3d(points[2].getX(), points[2].getY(), points[2].getZ());
      points3D[3] = new Point3d(points[3].getX(), points[3].getY(), points[3].getZ());

      //display points - projected onto the image plane
      screenPoints = new Point2d[4];      
      screenPoints[0] = new Point2d();
      screenPoints[1] = new Point2d();
      screenPoints[2] = new Point2d();
      screenPoints[3] = new Point2d();
      
      //label text
      labelText = null;
      
      //highlight state
      highlighted = false;
      
      tools = new Vector();
      tools.add(new Dimension3DTool(this));
      tools.add(new DefaultTool(this));

      //inherited from Callout
      this.lineColor = lineColor;
      this.fontColor = fontColor;
      this.fillColor = fillColor;
      
      this.units = units;

      rps.addNames(new String[] {"lineColor", "fontColor", "fillColor", "units"});

      setTypeName("Dimension3D");
      
   }
   
   /**
    * Starts an empty dimension for interactive placement: points3D and screenPoints hold nulls
    * until handleClick fills them, and paint returns early while any 3D point is null.
    */
   public Dimension3D(String units, Color lineColor, Color fontColor, Color fillColor) {
      
      //3D points
      points3D = new Point3d[4];

      //display points - projected onto the image plane
      screenPoints = new Point2d[4];  
      
      //temporary point vector used while placing the dimension - not persisted
      clickPoints = new Vector();

      lastHandle = null;
      currentHandle = null;

      //preview state
      previewActive = true;
      
      //tools
      tools = new Vector();
      tools.add(new Dimension3DTool(this));
      tools.add(new DefaultTool(this));
      
      //visibility of points 0-3
      visible0 = true;
      visible1 = true;
      visible2 = true;
      visible3 = true;

      //highlight state
      highlighted = false;

      //inherited from Callout
      this.lineColor = lineColor;
      this.fontColor = fontColor;
      this.fillColor = fillColor;
      
      this.units = units;

      rps.addNames(new String[] {"lineColor", "fontColor", "fillColor", "units"});

      setTypeName("Dimension3D");
      
   }


   /********************************************/
   /********************************************/
   /*                appearance                */
   /********************************************/
   /********************************************/
   
   public Vector getMenus(ActiveTool tool)
   {
      // Locked callouts offer no menu tools; only the select tool gets the Dimension3DTool and
      // DefaultTool pair.
      if(isLocked())
      {
         return new Vector();
      }
      else if(tool instanceof SelectTool)
      {
         return tools;
      }
      else
      {
         return new Vector();
      }
   }
   
   /**
    * Projects each 3D point into screenPoints via the first layer and records whether it is
    * visible, then draws; a RestrictedAccessException from the layer skips drawing for this call.
    */
   public void paint(Graphics2D g, DocObject rd) {

      if(points3D[0] == null || points3D[1] == null || points3D[2] == null ||  points3D[3] == null)
         return;
      
      // The label is computed lazily from points 0 and 1 and then kept.
      if(labelText == null)
         labelText = formatDistance(points3D[0], points3D[1]);
      
      Layer3D layer = (Layer3D)((Doc3DView)rd).getLayerList().get(0);
      
      try
      {
         visible0 = layer.checkVisibility(points3D[0], screenPoints[0], true, getProjectionFlag());
         visible1 = layer.checkVisibility(points3D[1], screenPoints[1], true, getProjectionFlag());
         visible2 = layer.checkVisibility(points3D[2], screenPoints[2], true, getProjectionFlag());
         visible3 = layer.checkVisibility(points3D[3], screenPoints[3], true, getProjectionFlag());
      }
      catch (RestrictedAccessException rae)
      {
         return;
      }
      
      drawDimension(g);
      
   }
   
   /**
    * Draws with a light gray frame around the label, reusing the screenPoints and visibility from
    * the previous Graphics2D paint instead of projecting again.
    */
   public void paint(J3DGraphics2D g, DocObject rd) {
      
      highlighted = true;
      drawDimension(g);
      
   }

   private void drawDimension(Graphics2D g)
   {
      // Nothing is drawn when all four points are hidden; colour and stroke are saved because the
      // method changes both.
      if(!visible0 && !visible1 && !visible2 && !visible3)
         return;
      
      Color oldColor = g.getColor();
      Stroke oldStroke = g.getStroke();
		      
      //draw line
      
      g.setColor(lineColor);
      
      // Each extension line is dashed when its anchor is hidden; the dimension line from 2 to 3 is
      // dashed only when both anchors are hidden.
      if(visible0)
         g.setStroke(THIN_STROKE);
      else
         g.setStroke(DASH_STROKE);
            
      g.drawLine((int) screenPoints[0].x, (int) screenPoints[0].y,
         (int) screenPoints[2].x, (int) screenPoints[2].y);
      
      if(visible1)
         g.setStroke(THIN_STROKE);
      else
         g.setStroke(DASH_STROKE);
      
      g.drawLine((int) screenPoints[1].x, (int) screenPoints[1].y,
         (int) screenPoints[3].x, (int) screenPoints[3].y);
      
      if(visible0 || visible1)
         g.setStroke(THIN_STROKE);
      else
         g.setStroke(DASH_STROKE);
      
      g.drawLine((int) screenPoints[2].x, (int) screenPoints[2].y,
         (int) screenPoints[3].x, (int) screenPoints[3].y);

            
      //draw anchors
      if(visible0)
         drawAnchor(g, screenPoints[0], MODE_NORMAL, lineColor, fillColor);
      
      if(visible1)
         drawAnchor(g, screenPoints[1], MODE_NORMAL, lineColor, fillColor);
            
      //compute the text position
      Point2d textPoint = new Point2d((screenPoints[2].x + screenPoints[3].x) / 2,(screenPoints[2].y + screenPoints[3].y) / 2);
      
      // The label sits at the midpoint of the dimension line, e.g. point 2 at (10,40) and point 3
      // at (90,40) give (50,40).
      drawText(g, labelText, textPoint, MODE_NORMAL, lineColor, fontColor, fillColor);
      
      // The frame uses textBounds, which this class does not set itself; it starts 3 pixels left
      // of and above the text and reaches 2 pixels past its right and bottom edges.
      if(highlighted)
      {
         g.setColor(Color.lightGray);
         g.setStroke(THICK_STROKE);
         g.drawRect(
            (int) textBounds.getX() - 3, (int) textBounds.getY() - 3, 
            (int) textBounds.getWidth() + 5, (int) textBounds.getHeight() + 5);
      
         highlighted = false;

      }
      
      //reset color and stroke
      g.setColor(oldColor);
      g.setStroke(oldStroke);

   }
   
   /**
    * Moves a text anchor from the box centre to its lower-left corner in y-down screen
    * coordinates: w=40, h=10 at (100,50) becomes (80,55); mode is not used.
    */
   protected void adjustAnchor(Point2d anchor, double w, double h, int mode)
   {
      anchor.x -= w/2;
      anchor.y += h/2;
   }
   
   /********************************************/
   /********************************************/
   /*             painting helpers             */
   /********************************************/
   /********************************************/
   
   private void drawHandles(DocObject rd, Graphics2D g, String text)
   {
      // Redrawing the previous marker under XOR erases it; labelText still holds the text drawn
      // with it, which the erase needs.
      if(lastHandle != null)
         drawHandle(rd, g, lastHandle);
      
      if(currentHandle != null)
      {
         // labelText changes only here, after the erase, so the next call erases with the text
         // drawn now.
         labelText = text;
         drawHandle(rd, g, currentHandle);
      }
      
      // The marker just drawn becomes the one to erase next time, or null when there was none.
      lastHandle = currentHandle;
   }
   
   /**
    * Draws one preview marker in XOR mode: index 1 is a rubber-band line from the first click to
    * the cursor, index 2 the offset dimension line with its extension lines, and any other index
    * leaves textPoint at (0,0). The caller disposes the Graphics, so XOR mode is not reset here.
    */
   public void drawHandle(DocObject rd, Graphics2D g, Marker m)
   {
      //set xor mode on
      g.setXORMode(Color.white);
      
      Point2d p1 = m.getPoint();
      Point2d textPoint = new Point2d();
      
      if(m.getIndex() == 1)
      {
         
         Point2d p0 = (Point2d) clickPoints.get(0);
         
         //draw the line
         g.drawLine((int) p0.x, (int) p0.y, (int) p1.x, (int) p1.y);
         
         //compute text position
         textPoint.x = (p0.x + p1.x)/2;
         textPoint.y = (p0.y + p1.y)/2;
         
      }
      else if(m.getIndex() == 2)
      {
         Point2d p0 = (Point2d) clickPoints.get(0);
         Point2d p0b = (Point2d) clickPoints.get(1);
         Point2d p0s = new Point2d();
         Point2d p0bs = new Point2d();
         
         // Offset points are first found in 2D as the feet of perpendiculars from both anchors
         // onto the line through the cursor, then project3D snaps them to the 3D geometry.
         computePerpendicular(p0, p0b, p1, p0s, p0bs);
         
         project3D(rd, p0s, p0bs);
         
         //draw the line, the perpendiculars and the chord
         g.drawLine((int) p0.x, (int) p0.y, (int) p0s.x, (int) p0s.y);
         g.drawLine((int) p0b.x, (int) p0b.y, (int) p0bs.x, (int) p0bs.y);
         g.drawLine((int) p0s.x, (int) p0s.y, (int) p0bs.x, (int) p0bs.y);
         
         //compute text position
         textPoint.x = (p0s.x + p0bs.x)/2;
         textPoint.y = (p0s.y + p0bs.y)/2;
      }
      
      drawText(g, labelText, textPoint, MODE_XOR, null, null, null);
      
  }
   
   /**
    * Finds where perpendiculars through p0 and p0b meet the line through p1 parallel to p0–p0b,
    * writing the results into p0s and p0bs. Example: p0=(0,0), p0b=(10,0), p1=(5,5) give m=0, b=5
    * and the steep slope -1e11, so p0s≈(0,5) and p0bs≈(10,5).
    */
   private void computePerpendicular(
      Point2d p0, Point2d p0b, Point2d p1, Point2d p0s, Point2d p0bs)
   {
      double m;
      double ms;
      double b;
      double bs;
      double xch;

      //compute base line definition y=mx+b
      double dx = p0.x - p0b.x;
      // A vertical base line has dx=0; the tiny divisor yields a huge finite slope instead of a
      // division by zero.
      if(dx == 0) dx=1e-12;
      m = (p0.y - p0b.y)/dx;
      // b is taken through p1, not through the base points, so y=mx+b is the parallel line the
      // offset points lie on.
      b = p1.y - m*p1.x;
  
      //perpendicular slope, with exception for zero slope base line
      if(m == 0) 
         ms = -1e11;
      else
         ms = -1/m;
      
      //compute perpendicular at p0
      bs = p0.y - ms*p0.x;
      
      //compute intersection
      xch = (b - bs)/(ms - m);
      // xch solves m·x+b = ms·x+bs, the crossing of that parallel line with the perpendicular.
      p0s.set(xch, m*xch + b);
      
      //compute perpendicular at p0b
      bs = p0b.y - ms*p0b.x;
      
      //compute intersection
      xch = (b - bs)/(ms - m);
      p0bs.set(xch, m*xch + b);
      
   }
      
   /**
    * Snaps two 2D offset points to the 3D model: their midpoint goes back to world space at the
    * anchors' average depth, projectOntoLine places a segment of the anchors' length there, and
    * both ends are reprojected into p0s and p0bs in place.
    */
   private void project3D(DocObject rd, Point2d p0s, Point2d p0bs)
   {
            
      Layer3D layer = (Layer3D)((Doc3DView)rd).getLayerList().get(0);
            
      //compute screen point midway between the two points
      Point2d pP = new Point2d();
      pP.x = (p0s.x + p0bs.x)/2;
      pP.y = (p0s.y + p0bs.y)/2;
            
      Point3d pPrime = layer.pixelToImagePlate(pP, getProjectionFlag());
      // The depth is overwritten with the mean image-plate z of the two anchors; startPoint3D and
      // endPoint3D are set on the second click, so this needs both anchors placed.
      pPrime.z = (startPoint3D.z + endPoint3D.z)/2;

      Point3d pW = layer.imagePlateToWorld(pPrime, getProjectionFlag());
       
      //compute new 3D points
      Point3d p0w = new Point3d();
      Point3d p0bw = new Point3d();
      projectOntoLine(pW, p0w, p0bw);
      
      //convert to screen points
      Point2d p0s2 = layer.worldToPixel(p0w, getProjectionFlag());
      p0s.x = p0s2.x;
      p0s.y = p0s2.y;
      
      Point2d p0bs2 = layer.worldToPixel(p0bw, getProjectionFlag());
      p0bs.x = p0bs2.x;
      p0bs.y = p0bs2.y;
      
   }
   
   /**
    * No separate label bounds are reported; the label area is part of getShape instead.
    */
   public Rectangle2D getLabelBounds(DocObject rd)
   {
      return null;
   }
   
   public Shape getShape(DocObject rd)
   {
      return createShape();
   }
   
   public Rectangle2D getBounds()
   {
      return createShape().getBounds2D();
   }

   /**
    * Hit area from screenPoints: the region enclosed by the path through points 0 to 3, which Area
    * closes back to point 0, plus 4-pixel circles at both anchors and the last text bounds.
    */
   private Shape createShape()
   {
      GeneralPathDouble dim = new GeneralPathDouble(GeneralPath.WIND_NON_ZERO, 4);
      dim.moveTo(screenPoints[0].x, screenPoints[0].y);
      dim.lineTo(screenPoints[1].x, screenPoints[1].y);
      dim.lineTo(screenPoints[2].x, screenPoints[2].y);
      dim.lineTo(screenPoints[3].x, screenPoints[3].y);
      
      // Casting to int first snaps each circle to whole pixels before it is centred on its anchor.
      Ellipse2D.Double p0 = new Ellipse2D.Double(
         (int) screenPoints[0].x - 2, 
         (int) screenPoints[0].y - 2, 4, 4);

      Ellipse2D.Double p1 = new Ellipse2D.Double(
         (int) screenPoints[1].x - 2, 
         (int) screenPoints[1].y - 2, 4, 4);
      
      Area a = new Area(dim);
      a.add(new Area(p0));
      a.add(new Area(p1));
      
      if(textBounds != null)
         a.add(new Area(textBounds));

      return a;
   }

   /********************************************/
   /********************************************/
   /*                 behavior                 */
   /********************************************/
   /********************************************/
   
   public void refresh(DocObject rd)
   {
      // A StateUpdate is created on first use and kept on the callout, so later refreshes reuse
      // it.
      StateUpdate su = getStateUpdate();
      if(su == null)
      {
         su = new StateUpdate();
         setStateUpdate(su);
      }
      
      Services.updater.update(su, this, this, getOwner().isReadOnly(), false, 0);
   }
   
   /**
    * Writes into b and c a copy of the segment from points3D[0] to points3D[1], centred on a.
    * Because r and s differ by exactly 1, centring leaves b = a + (P0-P1)/2 and c = a - (P0-P1)/2;
    * e.g. P0=(2,0,0), P1=(0,0,0), a=(5,5,0) give b=(6,5,0) and c=(4,5,0). Coincident P0 and P1
    * make the denominator zero and the results NaN.
    */
   public void projectOntoLine(Point3d a, Point3d b, Point3d c)
   {
      double vl = points3D[0].x - points3D[1].x;
      double vm = points3D[0].y - points3D[1].y;
      double vn = points3D[0].z - points3D[1].z;
      
      double d = -(vl*points3D[1].x + vm*points3D[1].y + vn*points3D[1].z);
      double e = -(vl*points3D[0].x + vm*points3D[0].y + vn*points3D[0].z);
      
      double r = (vl*a.x + vm*a.y + vn*a.z + d) / (vl*vl + vm*vm + vn*vn);
      double s = (vl*a.x + vm*a.y + vn*a.z + e) / (vl*vl + vm*vm + vn*vn);

      b.x = vl*r + a.x;
      b.y = vm*r + a.y;
      b.z = vn*r + a.z;
      
      c.x = vl*s + a.x;
      c.y = vm*s + a.y;
      c.z = vn*s + a.z;
      
      //center the intersection points on a
      double xAdjustMid = 0.5 * (b.x + c.x);
      double yAdjustMid = 0.5 * (b.y + c.y);
      double zAdjustMid = 0.5 * (b.z + c.z);
      
      b.x += a.x - xAdjustMid;
      b.y += a.y - yAdjustMid;
      b.z += a.z - zAdjustMid;
      
      c.x += a.x - xAdjustMid;
      c.y += a.y - yAdjustMid;
      c.z += a.z - zAdjustMid;
      
   }

   /********************************************/
   /********************************************/
   /*                placement                 */
   /********************************************/
   /********************************************/

   public int handleClick(
      DocObject rd, Point[] points, boolean isFirst, boolean isLast)
   {
      // Returns 1 once three clicks are recorded, on that call and every later one; 0 to keep
      // placing; 2 when the very first click misses the layer. A call with isFirst true records
      // nothing and only redraws the XOR preview.
      if(clickPoints.size() == 3)
         return 1;

      // Only the last of the supplied points is used.
      Point2D newPt2D = points[points.length - 1];
      Point2d newPt = new Point2d(newPt2D.getX(), newPt2D.getY());
            
      // A repeat of the last recorded click is ignored.
      if(clickPoints.size() > 0 && newPt.equals((Point2d) clickPoints.lastElement()))
         return 0;
      
      //compute point
      Point3d pt3D;
      
      if(isFirst)
      {
         if(clickPoints.size() == 1)
         {
            //preview line from the first anchor point to the next anchor point
            pt3D = toLayerPoint(rd, newPt);
            
            // Cursor off the layer: a repaint wipes the XOR preview, so lastHandle is dropped
            // rather than erased later, and previewActive records that the first anchor must be
            // redrawn.
            if(pt3D == null)
            {
               if(previewActive)
               {
                  rd.getComponent().repaint();
                  lastHandle = null;
                  previewActive = false;
               }
            }
            else
            {
               currentHandle = new Marker(this, newPt, 1);
               Graphics2D g = (Graphics2D) rd.getComponent().getGraphics();
            
               //redraw first anchor point
               if(!previewActive)
               {
                  // The repaint also removed the XOR first anchor, so it is drawn again once the
                  // cursor is back on the layer.
                  drawAnchor(g, 
                     (Point2d) clickPoints.get(0), MODE_XOR, null, null);
                  previewActive = true;
               }
               
               //draw preview line
               String length = formatDistance(points3D[0], pt3D);
               // The previewed length runs from the first 3D anchor to the point under the cursor.
               drawHandles(rd, g, length);
               g.dispose();

            }
         }
         else
         {
            //preview the chord to the anchors
            currentHandle = new Marker(this, newPt, 2);
            // With any other click count, a marker of index 2 previews the offset line; passing
            // labelText keeps the label as last drawn.
            Graphics2D g = (Graphics2D) rd.getComponent().getGraphics();
            drawHandles(rd, g, labelText);
            g.dispose();
            
         }
      }
      else
      {
         // The third click is taken as-is, with no layer hit test, since it only fixes the offset
         // position.
         if(clickPoints.size() == 2)
         {
            clickPoints.add(new Point2d(newPt));
         }
         else
         {
            //compute 3D point under the click
            pt3D = toLayerPoint(rd, newPt);
            
            //ignore points outside the layer - except at start
            if(pt3D == null)
            {
               // A miss on the first click ends with code 2; a miss on the second is ignored and
               // returns 0.
               if(clickPoints.size() == 0)
                  return 2;
            }
            else
            {
            
               //add anchor
               clickPoints.add(new Point2d(newPt));
               // The marker index equals the click count, 1 or 2 here.
               currentHandle = new Marker(this, newPt, clickPoints.size());
               
               if(clickPoints.size() == 1 || clickPoints.size() == 2 )
               {
                  //draw the anchor
                  Graphics2D g = (Graphics2D) rd.getComponent().getGraphics();
                  drawAnchor(g, currentHandle.getPoint(), MODE_XOR, null, null);
                  g.dispose();
   
                  //add 3D point
                  points3D[clickPoints.size() - 1] = pt3D;
                  
                  // With both anchors set, the label and the image-plate positions later used for
                  // depth are fixed.
                  if(clickPoints.size() == 2)
                  {
                     //build line segment
                     Layer3D layer = (Layer3D)((Doc3DView)rd).getLayerList().get(0);
                               
                     //set length text
                     labelText = formatDistance(points3D[0], points3D[1]);
                     
                     startPoint3D = layer.worldToImagePlate(points3D[0]);
                     endPoint3D = layer.worldToImagePlate(points3D[1]);
                        
                  }
               }
            }
         }
      }
      
      if(clickPoints.size() == 3)
      {
         //compute the screen points
         screenPoints[0] = (Point2d) clickPoints.get(0);
         screenPoints[1] = (Point2d) clickPoints.get(1);
         screenPoints[2] = new Point2d();
         screenPoints[3] = new Point2d();

               
         computePerpendicular(
            screenPoints[0], screenPoints[1], currentHandle.getPoint(), 
            screenPoints[2], screenPoints[3]);
            
         Layer3D layer = (Layer3D)((Doc3DView)rd).getLayerList().get(0);
         
         //compute the pt3 and a point on the base line
         Point2d p0s = new Point2d();
         // Their midpoint is mapped back to world space at the anchors' mean depth, and
         // projectOntoLine centres a copy of the anchor segment there, so the dimension line is
         // parallel to the measured one and just as long.
         p0s.x = (screenPoints[2].x + screenPoints[3].x)/2;
         p0s.y = (screenPoints[2].y + screenPoints[3].y)/2;
         
         Point3d p0sp = layer.pixelToImagePlate(p0s, getProjectionFlag());
         p0sp.z = (startPoint3D.z + endPoint3D.z)/2;
         Point3d p0sw = layer.imagePlateToWorld(p0sp, getProjectionFlag());

         //compute new 3D points
         points3D[2] = new Point3d();
         points3D[3] = new Point3d();
         projectOntoLine(p0sw, points3D[2], points3D[3]);
                  
         Graphics2D g = (Graphics2D) rd.getComponent().getGraphics();
         // paint reprojects all four 3D points, replacing the 2D estimates of points 2 and 3.
         paint(g, rd);
         g.dispose();
   
         return 1;         

      }
      else
         return 0;
      
   }
   
   /**
    * Distance is Euclidean in world coordinates; a missing point yields the fixed text ######.
    */
   private String formatDistance(Point3d p0, Point3d p1)
   {
      if(p0 == null || p1 == null)
         return "######";
      
      double range = p0.distance(p1);
      
      //Format length
      if(range < MAX_LENGTH && range > MIN_LENGTH)
         return NORMAL_FORMAT.format(range);
      else
         return SCIENTIFIC_FORMAT.format(range);
   }
   
   /**
    * Deep-copies the geometry into a callout made by the placement constructor, so the clone has a
    * fresh tools Vector and empty clickPoints; labelText is not copied, and paint fills it when it
    * is null.
    */
   public Object clone()
   {
      Dimension3D dim3D = new Dimension3D(units, lineColor, fontColor, fillColor);
      
      // Null entries stay null, matching a callout still being placed.
      if(screenPoints[0] != null)
         dim3D.screenPoints[0] = 
            new Point2d(screenPoints[0].x, screenPoints[0].y);
      
      if(screenPoints[1] != null)
         dim3D.screenPoints[1] = 
            new Point2d(screenPoints[1].x, screenPoints[1].y);

      if(screenPoints[2] != null)
         dim3D.screenPoints[2] = 
            new Point2d(screenPoints[2].x, screenPoints[2].y);

      if(screenPoints[3] != null)
         dim3D.screenPoints[3] = 
            new Point2d(screenPoints[3].x, screenPoints[3].y);

      if(points3D[0] != null)
         dim3D.points3D[0] = 
            new Point3d(points3D[0].x, points3D[0].y, points3D[0].z);
      
      if(points3D[1] != null)
         dim3D.points3D[1] = 
            new Point3d(points3D[1].x, points3D[1].y, points3D[1].z);

      if(points3D[2] != null)
         dim3D.points3D[2] = 
            new Point3d(points3D[2].x, points3D[2].y, points3D[2].z);

      if(points3D[3] != null)
         dim3D.points3D[3] = 
            new Point3d(points3D[3].x, points3D[3].y, points3D[3].z);

      if(textBounds != null)
         dim3D.textBounds = 
            new Rectangle2DDouble(
               textBounds.getX(), textBounds.getY(), textBounds.getWidth(), textBounds.getHeight());

      return dim3D;
   }
   

}
