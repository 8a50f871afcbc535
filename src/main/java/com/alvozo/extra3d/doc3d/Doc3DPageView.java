/*
 * Presents one Doc2DPage of a PagedDoc3D as a view. The constructor copies the page's view
 * properties, and optionally its layers and their properties, into the state inherited from
 * DocView. getComponent lazily builds a ProgressiveDocument around the view. paint draws the page,
 * then the overlay, then every renderer while holding rendererLock. Bounds start from the page
 * bounds, pass through includeItemBounds and adjustBounds, and are then mapped by the view
 * transform. Both 2D and 3D essences are matched by page number.
 */
package com.alvozo.extra3d.doc3d;

import com.alvozo.client.OverlayPainter;
import com.alvozo.doc.DocView;
import com.alvozo.d.DocObject;
import com.alvozo.d.PageView;
import com.alvozo.d.Renderer;
import com.alvozo.d.UnsupportedActionException;
import com.alvozo.d.CommandException;
import com.alvozo.d.ViewEssence;
import com.alvozo.d.ViewId;
import com.alvozo.doc2d.Doc2DPage;
import com.alvozo.doc2d.Doc2DViewEssence;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.paint.PagePainter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Doc3DPageView extends DocView
        implements PageView {
    public Doc2DPage page;
    private Doc3DViewEssence cachedEssence;

    /**
     * With includeLayers set, layers are keyed by name in layerMap, so a later layer with the same
     * name replaces an earlier entry. Layer properties are added after the page properties, so a
     * layer's key overrides the page's value for the same key.
     */
    public Doc3DPageView(PagedDoc3D document, Doc2DPage page, boolean includeLayers)
            throws Exception {
        super(document);

        this.page = page;
        this.viewProperties.putAll(page.getViewProperties());

        if (includeLayers) {
            this.layers = page.getLayers(document);
            for (Layer layer : (List<Layer>) this.layers) {
                this.layerMap.put(layer.getName(), layer);
                this.viewProperties.putAll(layer.getProperties());
            }
        }

    }

    /**
     * Only copy uses this constructor, and copy fills in every field the view needs.
     */
    private Doc3DPageView()
    {
    }

    /**
     * The copy shares doc, page and the layers list with this view. It gets its own layerMap,
     * viewProperties and PropertyChangeSupport. If this view already has a component, the copy
     * gets a new ProgressiveDocument with the same bounds. Listeners and property edits on the
     * copy therefore stay separate from the original, but changes to the shared layers list show
     * in both.
     */
    public DocObject copy() {
        Doc3DPageView copy = new Doc3DPageView();
        copy.doc = this.doc;
        copy.page = this.page;

        copy.layerMap = new HashMap();

        copy.layerMap.putAll(this.layerMap);
        copy.layers = this.layers;

        if (this.component != null) {
            copy.component = new ProgressiveDocument(copy);
            copy.component.setBounds(this.component
                    .getBounds());
        }
        copy.changeSupport = new PropertyChangeSupport(
                copy);

        copy.viewProperties = new Hashtable();
        copy.viewProperties.putAll(this.viewProperties);

        return copy;
    }

    /**
     * Every action is rejected with UnsupportedActionException; action must be non-null because
     * its toString builds the message.
     */
    public void performAction(Object action, Object value)
            throws CommandException {
        throw new UnsupportedActionException(action.toString()
                + "is not a supported action for a Doc3DViewPage.");
    }

    /**
     * Item bounds and the adjustment are worked out in page coordinates, and only the final
     * rectangle is mapped into view coordinates. getBounds2D returns the axis-aligned box around
     * the transformed shape, so a rotated view transform yields a larger box.
     */
    public Rectangle2D getBoundsInView() {
        Rectangle2D bounds = this.page.getBounds(this.doc);
        bounds = includeItemBounds(bounds);
        bounds = adjustBounds(bounds);
        bounds = getViewTransform().createTransformedShape(bounds)
                .getBounds2D();
        return bounds;
    }

    public ViewId getViewId() {
        return new Doc3DViewId(this.page.getPageNumber());
    }

    /**
     * "3D" gives a Doc3DViewEssence and "2D" a Doc2DViewEssence for this page number; any other name
     * gives null.
     */
    public ViewEssence getEssence(String language) {
        if (language.equals("3D"))
            return new Doc3DViewEssence(this.page.getPageNumber());
        if (language.equals("2D")) {
            return new Doc2DViewEssence(this.page.getPageNumber());
        }

        return null;
    }

    /**
     * A 2D essence matches on page number alone. A 3D essence is compared with equals against a
     * Doc3DViewEssence for this page, built on the first 3D check and kept in cachedEssence. Any
     * other type, or null, gives false.
     */
    public boolean matchesEssence(ViewEssence essence) {
        if ((essence instanceof Doc2DViewEssence)) {
            if (((Doc2DViewEssence) essence).getPageNumber() == this.page
                    .getPageNumber())
                return true;
        } else if ((essence instanceof Doc3DViewEssence)) {
            if (this.cachedEssence == null) {
                this.cachedEssence = new Doc3DViewEssence(
                        this.page.getPageNumber());
            }

            if (essence.equals(this.cachedEssence)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The component is created on the first call and reused afterwards; copy reads this field to
     * decide whether the copy needs its own component.
     */
    public Component getComponent() {
        if (this.component == null) {
            this.component = new ProgressiveDocument(this);
        }
        return this.component;
    }

    public Rectangle2D getPageBounds() {
        return this.page.getBounds(this.doc);
    }

    public Map getPageProperties() {
        return this.page.getPageProperties();
    }

    public int getPageNumber() {
        return this.page.getPageNumber();
    }

    /**
     * Renderers paint last, so they draw over the page and the overlay; holding rendererLock keeps
     * the renderer set fixed while the loop iterates.
     */
    public void paint(Graphics g, boolean forPrint) {
        Graphics2D g2d = (Graphics2D) g;

        PagePainter.paintPage(g2d, this.page.getBounds(this.doc), this,
                forPrint);

        OverlayPainter.paint(g2d, this);
        synchronized (this.rendererLock) {
            Iterator i = getRenderers();
            while (i.hasNext()) {
                Renderer renderer = (Renderer) i
                        .next();
                // The print flag is reset to false after each render, so no renderer stays in print
                // mode after this paint.
                renderer.setForPrint(forPrint);
                renderer.render(g2d, this);
                renderer.setForPrint(false);
            }
        }
    }
}
