/*
 * Draws a fixed 3D view of a ViewGroup into an area of a Graphics2D, either from a cached image or
 * by rendering tiles directly. render draws the whole view off screen and keeps the result, and
 * redraws it only when the background color changes. Once that has happened, paint just scales the
 * cached image into bounds. Before then, paint splits the visible clip into canvas-sized tiles,
 * narrows the projection to each tile with configureCropProjection, renders it and draws it in
 * place. Both paths load the stored model, view and projection transforms into the ViewGroup and
 * enable its lights only while rendering.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.client.ClientSettings;
import com.alvozo.client.PrintJob;
import com.alvozo.d.DocFlags;
import com.alvozo.doc.layer.CadLayer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.View;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class SnapshotLayer
{
  private ViewGroup context;
  private int canvasIndex;
  private Rectangle2D.Double bounds;
  private Transform3D modelTransform;
  private Transform3D viewTransform;
  private Transform3D projectionTransform;
  /**
   * Set only by render; while it is false, paint renders tiles itself instead of drawing the
   * snapshot.
   */
  private boolean rendered;
  /**
   * Background the current snapshot was made with; a different color makes render draw the view
   * again.
   */
  private Color lastBackground;
  private int projectionMode;
  /**
   * Half-size of the view volume: in parallel mode it is the projection's top edge, and in
   * perspective mode it is scaled by tangent and the near distance.
   */
  private double extent;
  private double fieldOfView;
  /**
   * tan(fov/2), kept in step with fieldOfView by the constructor and setFieldOfView; a fov of PI/2
   * gives 1.
   */
  private double tangent;
  /**
   * Image produced by render; null until render has run.
   */
  private BufferedImage snapshot;
  
  /**
   * Leaves every field unset, so context, bounds, transforms and the field of view must be set
   * before paint or render is called.
   */
  public SnapshotLayer()
  {
  }
   
   
  public SnapshotLayer(Rectangle2D.Double bounds, ViewGroup context, int canvasIndex, Transform3D modelTransform, Transform3D projectionTransform, Transform3D viewTransform, int mode, double fov, double extent)
  {
    this.context = context;
    this.canvasIndex = canvasIndex;
    this.bounds = bounds;
    this.modelTransform = modelTransform;
    this.viewTransform = viewTransform;
    this.projectionTransform = projectionTransform;
    this.projectionMode = mode;
    this.fieldOfView = fov;
    this.tangent = Math.tan(fov / 2.0D);
    this.extent = extent;
    snapshot = null;
    rendered = false;
  }
  
  public Rectangle2D computeBounds(CadLayer layer)
  {
    // Returns a new rectangle, so callers cannot change the stored bounds through it.
    return new Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height);
  }
  
  public void paint(CadLayer layer, Graphics2D graphics, RenderContext3D renderContext)
  {
    AffineTransform currentCtm = graphics.getTransform();
    Shape currentClip = graphics.getClip();
    // Bounds and clip are both taken into device space and only their overlap is drawn; an empty
    // overlap ends paint at once.
    Rectangle logicalBounds = currentCtm.createTransformedShape(bounds).getBounds();
    Rectangle clipBounds = currentCtm.createTransformedShape(currentClip).getBounds().intersection(logicalBounds);
    if (clipBounds.isEmpty()) {
      return;
    }
    if (clipBounds.width <= 0) {
      return;
    }
    if (clipBounds.height <= 0) {
      return;
    }
    if (!rendered)
    {
      AffineTransform auxCtm = new AffineTransform();
      
      boolean flipX = renderContext.getFlag(DocFlags.FLIP_X, false);
      boolean flipY = renderContext.getFlag(DocFlags.FLIP_Y, false);
      
      // Camera up vector, made by turning the CTM's first column by 90 degrees. With no rotation
      // it is (0,1,0), and a rotation by angle a gives (-sin a, cos a, 0), so the view's up
      // direction follows the page rotation.
      Vector3d azimuth = new Vector3d(-currentCtm.getShearY(), currentCtm.getScaleX(), 0.0D);
      azimuth.normalize();
      
      double scaleX = 1.0D;
      double scaleY = 1.0D;
      // Each flip mirrors one component of the up vector and one drawing axis.
      if (flipX)
      {
        azimuth.y = (-azimuth.y);
        scaleX = -1.0D;
      }
      if (flipY)
      {
        azimuth.x = (-azimuth.x);
        scaleY = -1.0D;
      }
      Rectangle subBounds;
      // When flipped, subBounds is the clip mirrored within logicalBounds and decides which part
      // of the view each tile shows. auxCtm becomes a mirror about the clip's centre, so the tiles
      // are drawn mirrored in place.
      if ((flipX) || (flipY))
      {
        auxCtm.translate(logicalBounds.getCenterX(), logicalBounds.getCenterY());
        auxCtm.scale(scaleX, scaleY);
        auxCtm.translate(-logicalBounds.getCenterX(), -logicalBounds.getCenterY());
        
        subBounds = auxCtm.createTransformedShape(clipBounds).getBounds();
        
        auxCtm.setToIdentity();
        auxCtm.translate(clipBounds.getCenterX(), clipBounds.getCenterY());
        auxCtm.scale(scaleX, scaleY);
        auxCtm.translate(-clipBounds.getCenterX(), -clipBounds.getCenterY());
      }
      else
      {
        subBounds = clipBounds;
      }
      // From here on drawing happens in device coordinates, through either an identity transform
      // or the mirror set up above.
      graphics.setTransform(auxCtm);
      
      SimpleCanvas3D canvas = (SimpleCanvas3D)context.getCanvas(canvasIndex);
      context.getRootTransform().setTransform(modelTransform);
      context.getViewTransform().setTransform(viewTransform);
      context.getParentTransform().setTransform(projectionTransform);
      context.getLights().setEnable(true);
      
      // sourceTile walks device space, where images are drawn; destTile walks the same grid over
      // subBounds and decides the projection crop.
      Rectangle sourceTile = new Rectangle(clipBounds.x, clipBounds.y, canvas.getWidth(), canvas.getHeight());
      
      Rectangle destTile = new Rectangle(subBounds.x, subBounds.y, canvas.getWidth(), canvas.getHeight());
      
      // when printing, tiles are enlarged according to the print quality setting
      int n = 1;
      if (renderContext.isPrinting())
      {
        ClientSettings s = new ClientSettings();
        int quality = s.getPrintQuality();
        // Print quality 2 makes tiles three canvases wide and high, quality 3 makes them four, and
        // any other value keeps one.
        if (quality == 2) {
          n = 3;
        } else if (quality == 3) {
          n = 4;
        }
        sourceTile.width *= n;
        sourceTile.height *= n;
        
        destTile.width *= n;
        destTile.height *= n;
      }
      // These are the inclusive last pixels. A clip at x 10 with width 250 ends at 259, so
      // 100-wide tiles start at 10, 110 and 210, and the last one is cut to 50.
      int endX = clipBounds.x + clipBounds.width - 1;
      int endY = clipBounds.y + clipBounds.height - 1;
      Shape oldClip = graphics.getClip();
      Rectangle r = new Rectangle();
      // Columns form the outer loop and rows the inner loop; the label lets the print-job check
      // leave both loops.
      tiles: while (sourceTile.x <= endX)
      {
        while (sourceTile.y <= endY)
        {
          // stop when the print job is no longer there
          if ((renderContext.isPrinting()) && (PrintJob.getCurrent() == null)) {
            break tiles;
          }
          r.x = sourceTile.x;
          r.y = sourceTile.y;
          r.width = sourceTile.width;
          r.height = sourceTile.height;
          // r is the tile cut down to the clip, so partial tiles at the right and bottom edges
          // draw only inside it.
          if (sourceTile.x + sourceTile.width - 1 > endX) {
            r.width = (endX - sourceTile.x + 1);
          }
          if (sourceTile.y + sourceTile.height - 1 > endY) {
            r.height = (endY - sourceTile.y + 1);
          }
          // The crop is taken relative to logicalBounds, the whole view, so each tile renders only
          // its own slice of one continuous image.
          configureCropProjection(destTile, logicalBounds, azimuth); 
          canvas.renderOffScreenBuffer();
          canvas.waitForOffScreenRendering();
          BufferedImage image = canvas.getOffScreenImage(); 
          graphics.setClip(r);
          // The canvas image is stretched over the whole tile, which is larger than the canvas
          // when printing, and clipped to r.
          graphics.drawImage(image, sourceTile.x, sourceTile.y, sourceTile.width, sourceTile.height, null);
          
          sourceTile.y += sourceTile.height;
          
          destTile.y += destTile.height;
        }
        // For the next column, rows restart at the top of both the clip and subBounds.
        sourceTile.y = clipBounds.y;
        sourceTile.x += sourceTile.width;
        
        destTile.y = subBounds.y;
        destTile.x += destTile.width;
      }
      // The caller's clip and transform are put back after the last tile, or once the print job
      // is gone.
      context.getLights().setEnable(false);
      
      graphics.setClip(oldClip);
      graphics.setTransform(currentCtm);
    }
    else
    {
      // Cached path: the snapshot is scaled from its pixel size to fill bounds, so a 400x200 image
      // drawn into 100x50 bounds is scaled by 0.25.
      AffineTransform imageCtm = new AffineTransform(currentCtm);
      imageCtm.translate(bounds.x, bounds.y);
      imageCtm.scale(bounds.width / snapshot.getWidth(), bounds.height / snapshot.getHeight());
      
      graphics.setTransform(imageCtm);
      graphics.drawImage(snapshot, 0, 0, null);
      graphics.setTransform(currentCtm);
    }
  }
  
  public void render(RenderContext3D renderContext)
  {
    Color backgroundColor = renderContext.getBackgroundColor();
    // The first call always renders because rendered starts false; later calls render only when
    // the background has changed.
    if ((rendered) && (backgroundColor.equals(this.lastBackground))) {
      return;
    }
    context.getLights().setEnable(true);
    
    context.getRootTransform().setTransform(modelTransform);
    context.getViewTransform().setTransform(viewTransform);
    context.getParentTransform().setTransform(projectionTransform);
    // Uses the full, uncropped projection, unlike the tiles drawn in paint.
    configureProjection();
    SimpleCanvas3D canvas = (SimpleCanvas3D)context.getCanvas(canvasIndex);
    canvas.renderOffScreenBuffer();
    canvas.waitForOffScreenRendering();
    // Kept as snapshot for later paint calls.
    snapshot = canvas.copyOffScreenImage();
    context.getLights().setEnable(false);
    
    rendered = true;
    lastBackground = backgroundColor;
  }
  
  public double getDepthOffset(Layer3D layer3d)
  {
    return 0.0D;
  }
  
  public Shape getShape(Layer3D layer)
  {
    return new Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height);
  }
  
  public void setBounds(Rectangle2D.Double r2d)
  {
    bounds = r2d;
  }
  
  public Rectangle2D.Double getBounds()
  {
    return bounds;
  }
  
  public void setContext(ViewGroup context3d)
  {
    context = context3d;
  }
  
  public ViewGroup getContext()
  {
    return context;
  }
  
  public void setCanvasIndex(int canvasIndex)
  {
    this.canvasIndex = canvasIndex;
  }
  
  public int getCanvasIndex()
  {
    return canvasIndex;
  }
  
  public void setModelTransform(Transform3D modelTransform)
  {
    this.modelTransform = modelTransform;
  }
  
  public Transform3D getModelTransform()
  {
    return modelTransform;
  }
  
  public void setProjectionTransform(Transform3D transform)
  {
    projectionTransform = transform;
  }
  
  public Transform3D getProjectionTransform()
  {
    return projectionTransform;
  }
  
  public void setViewTransform(Transform3D transform)
  {
    viewTransform = transform;
  }
  
  public Transform3D getViewTransform()
  {
    return viewTransform;
  }
  
  public void setProjectionMode(int mode)
  {
    projectionMode = mode;
  }
  
  public int getProjectionMode()
  {
    return projectionMode;
  }
  
  public void setFieldOfView(double fov)
  {
    fieldOfView = fov;
    tangent = Math.tan(fov / 2.0D);
  }
  
  public double getFieldOfView()
  {
    return fieldOfView;
  }
  
  public void setExtent(double extent)
  {
    this.extent = extent;
  }
  
  public double getExtent()
  {
    return extent;
  }
  
  /**
   * Sets the View's eye transform and left projection for the whole canvas. Parallel mode uses
   * near 0.1, far 10 and a half-height of extent. Perspective mode uses near 0.055, far 5.5 and a
   * half-height of extent*tan(fov/2)*near at the near plane. The wider side is stretched by the
   * aspect ratio, so a 400x200 canvas in parallel mode with extent 1 gives left -2, right 2,
   * bottom -1 and top 1.
   */
  private void configureProjection()
  {
    View v = context.getView();
    Canvas3D canvas = context.getCanvas(canvasIndex);
    double aspectRatio = (double) canvas.getWidth() / canvas.getHeight();
    double front = 0.0D;
    double back = 0.0D;
    double top = 0.0D;
    double bottom = 0.0D;
    double left = 0.0D;
    double right = 0.0D;
    if (projectionMode == View.PARALLEL_PROJECTION)
    {
      front = 0.1D;
      back = 10.0D;
      top = extent;
      bottom = -top;
      right = top;
      left = -right;
    }
    else
    {
      front = 0.055D;
      back = 5.5D;
      top = extent * tangent * front;
      bottom = -top;
      right = top;
      left = -right;
    }
    if (aspectRatio > 1.0D)
    {
      right *= aspectRatio;
      left *= aspectRatio;
    }
    else
    {
      top /= aspectRatio;
      bottom /= aspectRatio;
    }
    // Java 3D applies setVpcToEc and setLeftProjection only in compatibility mode.
    v.setCompatibilityModeEnable(true);
    Transform3D eye = new Transform3D();
    
    double deltaZ = (front + back) / 2.0D;
    
    // The eye sits at the origin looking down -z with y up; the target's distance only fixes the
    // direction.
    eye.lookAt(new Point3d(0.0D, 0.0D, 0.0D), new Point3d(0.0D, 0.0D, -deltaZ), new Vector3d(0.0D, 1.0D, 0.0D));
    
    Transform3D proj = new Transform3D();
    if (projectionMode == View.PARALLEL_PROJECTION) {
      proj.ortho(left, right, bottom, top, front, back);
    } else {
      proj.frustum(left, right, bottom, top, front, back);
    }
    v.setVpcToEc(eye);
    v.setLeftProjection(proj);
    
    // The clip distances match the near and far planes of the projection.
    context.setClipDistances(front, back);
  }
  
  // Narrows the projection to the part of the full view that the given tile covers.
  private void configureCropProjection(Rectangle partitionBounds, Rectangle bounds, Vector3d azimuth)
  {
    View v = context.getView();
    // This is the aspect ratio of the whole view, not of the tile, so every tile starts from the
    // same full-volume edges.
    double aspectRatio = (double) bounds.width / bounds.height;
    double near = 0.0D;
    double far = 0.0D;
    double size = 0.0D;
    double baseTop = 0.0D;
    double baseBottom = 0.0D;
    double baseLeft = 0.0D;
    double baseRight = 0.0D;
    if (projectionMode == View.PARALLEL_PROJECTION)
    {
      near = 0.1D;
      far = 10.0D;
      size = extent;
    }
    else
    {
      near = 0.055D;
      far = 5.5D;
      size = extent * tangent * near;
    }
    baseTop = size;
    baseBottom = -size;
    baseRight = size;
    baseLeft = -size;
    double top;
    double bottom;
    double left;
    double right;
    if (aspectRatio > 1.0D)
    {
      baseRight *= aspectRatio;
      baseLeft *= aspectRatio;
      
      // Each edge moves from the full volume's edge by the tile edge's pixel offset, as a fraction
      // of the view size, times the full span. For a 400x200 view at 0,0 with size 1, the base
      // edges are -2 and 2, and a tile at x 100 with width 100 gets left -2+100/400*4 = -1 and
      // right 2+(200-400)/400*4 = 0.
      left = baseLeft + normalizedOffset(partitionBounds.x, bounds.x, bounds.width) * size * 2.0D * aspectRatio;
      

      right = baseRight + normalizedOffset(partitionBounds.x + partitionBounds.width, bounds.x + bounds.width, bounds.width) * size * 2.0D * aspectRatio;
      

      // Screen y grows downward while projection y grows upward, so the offsets are negated. A
      // tile at y 0 with height 100 in that 200-high view gets top 1 and bottom 0, which is the
      // upper half.
      top = baseTop + -normalizedOffset(partitionBounds.y, bounds.y, bounds.height) * size * 2.0D;
      

      bottom = baseBottom + -normalizedOffset(partitionBounds.y + partitionBounds.height, bounds.y + bounds.height, bounds.height) * size * 2.0D;
    }
    else
    {
      baseTop /= aspectRatio;
      baseBottom /= aspectRatio;
      

      left = baseLeft + normalizedOffset(partitionBounds.x, bounds.x, bounds.width) * size * 2.0D;
      

      right = baseRight + normalizedOffset(partitionBounds.x + partitionBounds.width, bounds.x + bounds.width, bounds.width) * size * 2.0D;
      

      top = baseTop + -normalizedOffset(partitionBounds.y, bounds.y, bounds.height) * size * 2.0D / aspectRatio;
      

      bottom = baseBottom + -normalizedOffset(partitionBounds.y + partitionBounds.height, bounds.y + bounds.height, bounds.height) * size * 2.0D / aspectRatio;
    }
    v.setCompatibilityModeEnable(true);
    Transform3D eye = new Transform3D();
    // The up vector is the azimuth from paint, so the crop follows the page rotation and any
    // flips.
    eye.lookAt(new Point3d(0.0D, 0.0D, 0.0D), new Point3d(0.0D, 0.0D, -(near + far) / 2.0D), azimuth);
    

    Transform3D projection = new Transform3D();
    if (projectionMode == View.PARALLEL_PROJECTION) {
      projection.ortho(left, right, bottom, top, near, far);
    } else {
      projection.frustum(left, right, bottom, top, near, far);
    }
    v.setVpcToEc(eye);
    v.setLeftProjection(projection);
    
    context.setClipDistances(near, far);
  }
  
  /**
   * Despite its name, center is the reference edge. The result is the signed pixel distance as a
   * fraction of range, for example (200-400)/400 = -0.5.
   */
  private double normalizedOffset(int value, int center, int range)
  {
    int span = value - center;
    return (double) span / range;
  }
}
