/*
 * Shows a page as a prebuilt raster thumbnail rather than a loaded page. The constructor reads the
 * page bounds from the document and builds baseTransform, which maps page coordinates onto
 * thumbnail pixels. It also wraps the thumbnail raster in a BufferedImage with a packed 24-bit
 * color model. fitTransform maps thumbnail pixels into the canvas, and viewTransform composes the
 * two; both are rebuilt under a lock on baseTransform whenever the canvas size changes. paint
 * draws the image through fitTransform, then the page painter and the renderers in ascending
 * z-order; the renderers receive this view and can read its view transform.
 */
package com.alvozo.extra3d.doc3d;

import com.alvozo.client.ClientSettings;
import com.alvozo.d.DocObject;
import com.alvozo.d.DocumentBase;
import com.alvozo.d.Renderer;
import com.alvozo.d.UnsupportedActionException;
import com.alvozo.d.CommandException;
import com.alvozo.d.ViewEssence;
import com.alvozo.d.ViewId;
import com.alvozo.doc2d.Doc2DViewEssence;
import com.alvozo.doc2d.layer.raster.RasterFormat;
import com.alvozo.doc2d.layer.raster.RasterImage;
import com.alvozo.markup.Markup;
import com.alvozo.markup.MarkupList;
import com.alvozo.paint.PagePainter;
import com.alvozo.util.Rectangle2DDouble;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class Doc3DThumbnailView implements DocObject {

    /**
     * This field is final so it can serve as the lock guarding fitTransform and viewTransform. It
     * is computed once, from the page bounds at construction, and never changes afterwards.
     */
    private final AffineTransform baseTransform;
    private ViewPanel canvas;
    private PropertyChangeSupport changeSupport;
    /**
     * Renderers are keyed by an Integer z-order, so the TreeMap yields them in ascending order;
     * adding a second renderer at the same z-order replaces the first.
     */
    private TreeMap layers;
    private PagedDoc3D doc;
    private Map properties;
    private Rectangle2D pageBounds;
    private RasterImage thumbnailRaster;
    private BufferedImage image;
    private Doc3DViewId viewId;
    /**
     * Holds the canvas size at the last transform update; paint compares it with the current size
     * to decide whether to recompute.
     */
    private Dimension size;
    private AffineTransform fitTransform;
    private AffineTransform viewTransform;
    private MarkupList pageItems;
    private boolean paintingForPrint;

    /**
     * thumbnailRaster must be set before computeInitialTransform runs, and canvas before
     * updateTransforms, because both read these fields. inThumbnail must be non-null, since its
     * raster is read here.
     */
    public Doc3DThumbnailView(PagedDoc3D inDoc, Doc3DViewId inViewId, 
                              RasterImage inThumbnail) {
        
        doc = inDoc;
        viewId = inViewId;
        thumbnailRaster = inThumbnail;
        properties = new Hashtable();
        canvas = new ViewPanel(this);
        size = canvas.getSize();
        pageItems = inDoc.getMarkupList();
        changeSupport = new PropertyChangeSupport(this);
        layers = new TreeMap();
        
        try {
            pageBounds = inDoc.getPageBounds(viewId.getIndex());
        } catch (Exception e) {
            // If the lookup fails, pageBounds falls back to a default Rectangle2DDouble so
            // construction can continue.
            pageBounds = new Rectangle2DDouble();
        }
        
        baseTransform = computeInitialTransform();
        updateTransforms();
        
        // The cast requires the thumbnail's raster to be writable, and its layout must be
        // compatible with this color model or the BufferedImage constructor throws. The image uses
        // the raster directly instead of copying its pixels.
        ColorModel cm = RasterFormat.create(24, 0x00ff0000, 0x0000ff00, 0x000000ff, false).getColorModel(false);
        Raster raster = inThumbnail.getRaster();
        image = new BufferedImage(cm, (WritableRaster) raster, false, null);
    }
    
    public DocObject copy() {
        return null;
    }
    
    public DocumentBase getDocument() {
        return doc;
    }
    
    public ViewId getViewId() {
        return viewId;
    }
    
    public boolean supports(Object inObj) {
        return false;
    }
    
    public ViewEssence getEssence(String inEssenceName) {
        ViewEssence essence = null;
        
        if (inEssenceName.equals("3D")) {
            essence = new Doc3DViewEssence(viewId.getIndex());
        } else if (inEssenceName.equals("2D")) {
            essence = new Doc2DViewEssence(viewId.getIndex());
        } 
        
        return essence;
    }
    
    public void release() {}
    
    public Component getComponent() {
        return canvas;
    }
    
    public void performAction(Object inAction, Object inParam) throws CommandException {
        throw new UnsupportedActionException(inAction.toString()
                + "is not a supported action for a Doc3DThumbnailView.");
    }
    
    /**
     * viewTransform is read under the same lock that updateTransforms writes it under, so a caller
     * never sees a transform between its assignment and its preConcatenate. The returned object is
     * the shared instance itself.
     */
    public AffineTransform getViewTransform() {
        AffineTransform result;
        
        synchronized (baseTransform) {
            result = viewTransform;
        }
        
        return result;
    }
    
    public Rectangle2D getPageBounds() {
        return pageBounds;
    }
    
    /**
     * computeItemBounds already contains the page, so this union equals the item bounds. The
     * result is the axis-aligned box around the rectangle after it is mapped into view
     * coordinates.
     */
    public Rectangle2D getBoundsInView() {
        AffineTransform transform = getViewTransform();
        Rectangle2D pageBounds = getPageBounds();
        Rectangle2D itemBounds = computeItemBounds();
        Rectangle2DDouble combinedBounds = new Rectangle2DDouble();
        
        Rectangle2D.union(pageBounds, itemBounds, combinedBounds);
        
        return transform.createTransformedShape(combinedBounds).getBounds2D();
    }
    
    /**
     * Example: a page at 0,0,100,100 with one markup at 90,90,20,20 gives 0,0,110,110. Markups
     * with null bounds are skipped.
     */
    private Rectangle2D computeItemBounds() {
        Rectangle2DDouble bounds = new Rectangle2DDouble();
        Rectangle2D itemBounds;
        
        // Starts from the page, so the union does not reach out to the origin.
        bounds.setRect(getPageBounds());
        
        if (pageItems != null) {
            // Iterate over a snapshot of the markups of this view.
            LinkedList list = pageItems.getMarkups(this);
            // The loop walks this separate copy, so changes to the returned list during iteration
            // do not disturb it.
            Vector snapshot = new Vector(list);
            
            Iterator iter = snapshot.iterator();
            try {
                while (iter.hasNext()) {
                    Markup pageItem = (Markup) iter.next();
                    itemBounds = pageItem.getBounds();
                    
                    if (itemBounds != null) {
                        Rectangle2D.union(bounds, itemBounds, bounds);
                    }
                }
            } // Errors while reading item bounds are ignored.
            catch (Exception ignored) {}
        }
        
        return bounds;
    }
    
    public Object getProperty(Object inKey) {
        return null;
    }
    
    public Map getViewProperties() {
        return properties;
    }
    
    public void addPropertyChangeListener(PropertyChangeListener inListener) {
        changeSupport.addPropertyChangeListener(inListener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener inListener) {
        changeSupport.removePropertyChangeListener(inListener);
    }
    
    public void setProperty(Object inKey, Object inVal) {
    }
    
    public void updateViewProperties(Map inMap) {
    }

    public void setViewProperties(Map inMap) {
    }
    
    public boolean matchesEssence(ViewEssence inEssence) {
        if (inEssence instanceof Doc2DViewEssence) {
            if (((Doc2DViewEssence) inEssence).getPageNumber() == viewId.getIndex()) {
                return true;
            }
        } else if (inEssence instanceof Doc3DViewEssence) {
            if (((Doc3DViewEssence) inEssence).getPageNumber() == viewId.getIndex()) {
                return true;
            }
        }
        
        return false;
    }
    
    public void addRenderer(Renderer inLayer, int inZOrder) {
        synchronized (layers) {
            layers.put(new Integer(inZOrder), inLayer);
        }
    }
    
    /**
     * Renderers are matched by identity, and only the first matching entry is removed. The loop
     * breaks straight after layers.remove, so the iterator is never advanced once the map has
     * changed.
     */
    public void removeRenderer(Renderer inLayer) {
        synchronized (layers) {
            Iterator i = layers.entrySet().iterator();
            
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                if (entry.getValue() == inLayer) {
                    layers.remove(entry.getKey());
                    break;
                }
            }
        }
    }
    
    public void paint(Graphics inGraphics, boolean inForPrint) {
        // Print paints use no margin. computeFitTransform reads this flag only when the transforms
        // are recomputed.
        paintingForPrint = inForPrint;
        
        // Sizes are compared by value. The transforms are recomputed only when the canvas has been
        // resized since the last update, including the update made in the constructor.
        if (! size.equals(canvas.getSize())) {
            updateTransforms();
            size = canvas.getSize();
        }
        
        paintImage(inGraphics);
        paintLayers(inGraphics, inForPrint);
    }
    
    private void paintImage(Graphics inGraphics) {
        Graphics2D g = (Graphics2D) inGraphics;
        AffineTransform oldTransform = g.getTransform();
        
        // fitTransform is read under the lock so a concurrent updateTransforms cannot replace it
        // mid-read. The caller's transform is restored after drawing, so the layers paint in the
        // caller's own coordinates.
        synchronized (baseTransform) {
            g.transform(fitTransform);
        }
        
        g.drawImage(image, 0, 0, null);
        
        g.setTransform(oldTransform);
    }
    
    /**
     * Renderers run while the layers lock is held, so addRenderer and removeRenderer wait until
     * painting finishes.
     */
    public void paintLayers(Graphics inGraphics, boolean inForPrint) {
        Graphics2D g2D = (Graphics2D) inGraphics;

        PagePainter.paintPage(g2D, getPageBounds(), this, inForPrint);
        
        synchronized (layers) {
            Iterator i = layers.values().iterator();
        
            while (i.hasNext()) {
                Renderer layer = (Renderer) i.next();
                
                layer.setForPrint(inForPrint);
                layer.render(g2D, this);
                layer.setForPrint(false);
            }
        }
    }
    
    public List getLayerList() {
        return null;
    }
    
    /**
     * The margin is taken once from each full dimension, and the smaller ratio wins so the whole
     * thumbnail fits. Example: a 220x120 canvas with no margin and a 400x200 thumbnail gives
     * ratios 0.55 and 0.6. Using 0.55, the thumbnail is drawn 220x110, centred at 110,60.
     */
    private AffineTransform computeFitTransform() {
        Dimension dims = canvas.getSize();
        int margin = 0;
        
        if (! paintingForPrint) {
            margin = ClientSettings.VIEW_MARGIN;
        }
        
        double horizontalRatio = (dims.getWidth() - margin) / 
        thumbnailRaster.getWidth();
        double verticalRatio = (dims.getHeight() - margin) / 
        thumbnailRaster.getHeight();
        AffineTransform result = new AffineTransform();
        
        result.translate(dims.getWidth() / 2, dims.getHeight() / 2);
                
        if (horizontalRatio < verticalRatio) {
            result.scale(horizontalRatio, horizontalRatio);
            result.translate(- thumbnailRaster.getWidth() / 2, - thumbnailRaster.getHeight() / 2);
        } else {
            result.scale(verticalRatio, verticalRatio);
            result.translate(- thumbnailRaster.getWidth() / 2, - thumbnailRaster.getHeight() / 2);
        }
        
        return result;
    }

    /**
     * Scales page coordinates by the smaller ratio and moves the page centre onto the thumbnail
     * centre. Example: a 200x100 thumbnail and a page at 0,0,400,400 give ratios 0.5 and 0.25, so
     * the scale is 0.25. The page centre 200,200 then maps to 100,50, and the page spans x 50 to
     * 150 and y 0 to 100.
     */
    private AffineTransform computeInitialTransform() {
        Rectangle2D pageBounds = getPageBounds();
        double horizontalRatio = (thumbnailRaster.getWidth() / 
                               pageBounds.getWidth());
        double verticalRatio = (thumbnailRaster.getHeight() / 
                               pageBounds.getHeight());
        AffineTransform result = new AffineTransform();
        
        if (horizontalRatio < verticalRatio) {
            result.translate(thumbnailRaster.getWidth() / 2, thumbnailRaster.getHeight() / 2);
            result.scale(horizontalRatio, horizontalRatio);
        } else {
            result.translate(thumbnailRaster.getWidth() / 2, thumbnailRaster.getHeight() / 2);
            result.scale(verticalRatio, verticalRatio);
        }
        
        result.translate(- pageBounds.getCenterX(), - pageBounds.getCenterY());
        
        return result;
    }
    
    /**
     * preConcatenate applies fitTransform after baseTransform, so a point goes from page
     * coordinates to thumbnail pixels to canvas pixels. Copying baseTransform first leaves the
     * shared base unchanged.
     */
    private void updateTransforms() {
        synchronized (baseTransform) {
            fitTransform = computeFitTransform();
            viewTransform = new AffineTransform(baseTransform);
            viewTransform.preConcatenate(fitTransform);
        }
    }
}
