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

/**
 * View of one 2D page of a PagedDoc3D. Its properties are merged from the page and from each
 * layer, in that order.
 */
public class Doc3DPageView extends DocView
        implements PageView {
    public Doc2DPage page;
    private Doc3DViewEssence cachedEssence;

    public Doc3DPageView(PagedDoc3D paramDoc3D, Doc2DPage paramDoc2DPage, boolean paramBoolean)
            throws Exception {
        super(paramDoc3D);

        this.page = paramDoc2DPage;
        // Page properties go in first, so a layer property with the same key overwrites them.
        this.viewProperties.putAll(paramDoc2DPage.getViewProperties());

        // When false, layers and layerMap are left as DocView set them.
        if (paramBoolean) {
            this.layers = paramDoc2DPage.getLayers(paramDoc3D);
            for (Layer localLayer : (List<Layer>) this.layers) {
                // If two layers share a name, layerMap keeps only the later one, while layers
                // still holds both.
                this.layerMap.put(localLayer.getName(), localLayer);
                this.viewProperties.putAll(localLayer.getProperties());
            }
        }

    }

    private Doc3DPageView()
    {
    }

    /**
     * The copy shares doc, page and the layers list with this view. It gets its own layerMap,
     * properties and change support, so changes to those do not reach the original.
     */
    public DocObject copy() {
        Doc3DPageView localDoc3DPageView = new Doc3DPageView();
        localDoc3DPageView.doc = this.doc;
        localDoc3DPageView.page = this.page;

        localDoc3DPageView.layerMap = new HashMap();

        localDoc3DPageView.layerMap.putAll(this.layerMap);
        localDoc3DPageView.layers = this.layers;

        // A component is made only if the original had one, and it takes the same bounds.
        if (this.component != null) {
            localDoc3DPageView.component = new ProgressiveDocument(localDoc3DPageView);
            localDoc3DPageView.component.setBounds(this.component
                    .getBounds());
        }
        localDoc3DPageView.changeSupport = new PropertyChangeSupport(
                localDoc3DPageView);

        localDoc3DPageView.viewProperties = new Hashtable();
        localDoc3DPageView.viewProperties.putAll(this.viewProperties);

        return localDoc3DPageView;
    }

    public void performAction(Object paramObject1, Object paramObject2)
            throws CommandException {
        throw new UnsupportedActionException(paramObject1.toString()
                + "is not a supported action for a Doc3DViewPage.");
    }

    public Rectangle2D getBoundsInView() {
        Rectangle2D localRectangle2D = this.page.getBounds(this.doc);
        localRectangle2D = includeItemBounds(localRectangle2D);
        localRectangle2D = adjustBounds(localRectangle2D);
        localRectangle2D = getViewTransform().createTransformedShape(localRectangle2D)
                .getBounds2D();
        return localRectangle2D;
    }

    public ViewId getViewId() {
        return new Doc3DViewId(this.page.getPageNumber());
    }

    /**
     * "3D" gives a Doc3DViewEssence and "2D" a Doc2DViewEssence for this page number; any other name
     * gives null.
     */
    public ViewEssence getEssence(String paramString) {
        if (paramString.equals("3D"))
            return new Doc3DViewEssence(this.page.getPageNumber());
        if (paramString.equals("2D")) {
            return new Doc2DViewEssence(this.page.getPageNumber());
        }

        return null;
    }

    /**
     * A 2D essence matches by page number. A 3D essence matches by equals against an essence built
     * once and kept.
     */
    public boolean matchesEssence(ViewEssence paramViewEssence) {
        if ((paramViewEssence instanceof Doc2DViewEssence)) {
            if (((Doc2DViewEssence) paramViewEssence).getPageNumber() == this.page
                    .getPageNumber())
                return true;
        } else if ((paramViewEssence instanceof Doc3DViewEssence)) {
            if (this.cachedEssence == null) {
                this.cachedEssence = new Doc3DViewEssence(
                        this.page.getPageNumber());
            }

            if (paramViewEssence.equals(this.cachedEssence)) {
                return true;
            }
        }

        return false;
    }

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

    public void paint(Graphics paramGraphics, boolean paramBoolean) {
        Graphics2D localGraphics2D = (Graphics2D) paramGraphics;

        // The page is painted first, then the overlay, then the layers on top.
        PagePainter.paintPage(localGraphics2D, this.page.getBounds(this.doc), this,
                paramBoolean);

        OverlayPainter.paint(localGraphics2D, this);
        synchronized (this.rendererLock) {
            Iterator localIterator = getRenderers();
            while (localIterator.hasNext()) {
                Renderer localRenderer = (Renderer) localIterator
                        .next();
                // Quick quality is reset to false after each render, so no renderer stays in quick
                // mode after this paint.
                localRenderer.setForPrint(paramBoolean);
                localRenderer.render(localGraphics2D, this);
                localRenderer.setForPrint(false);
            }
        }
    }
}
