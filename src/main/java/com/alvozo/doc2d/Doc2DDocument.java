/*
 * Maps view ids to views of single pages. Each Doc2DViewId carries a page index, which goes to the
 * producer's getPage, and the result is wrapped in a new Doc2DView. getView builds a fresh view on
 * every call, while getCachedView keeps one view per id in viewCache, made on first use.
 * pageToViewId, viewIdFor and createViewId each turn a page number into a Doc2DViewId.
 */
package com.alvozo.doc2d;

import com.alvozo.d.DocObject;
import com.alvozo.d.PagedDocument;
import com.alvozo.d.ViewCreationException;
import com.alvozo.d.ViewEssence;
import com.alvozo.d.ViewId;
import com.alvozo.d.ViewableDoc;
import com.alvozo.doc.DocBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A 2D document: its views show one page each, fetched by page number from the producer.
 */
public class Doc2DDocument extends DocBase implements ViewableDoc, PagedDocument
{
    /**
     * Read and written only through getCurrentPage and setCurrentPage; the view lookups here do
     * not use it.
     */
    int currentPage;

    public Doc2DDocument(Doc2DProducer producer, Map properties) throws Exception
    {
        super(producer, properties);
    }

    /**
     * Build a new view of the page named by a Doc2DViewId.
     */
    public DocObject getView(ViewId viewId) throws Exception
    {
        return getCachedView(viewId, true, false);
    }

    /**
     * Like getView, but returns one shared instance per view id.
     */
    public DocObject getCachedView(ViewId viewId, boolean includeLayers) throws Exception
    {
        return getCachedView(viewId, includeLayers, true);
    }

    /**
     * Shared path of both public lookups; with cached false the cache is neither read nor filled,
     * so each call builds a new view.
     */
    private DocObject getCachedView(ViewId viewId, boolean includeLayers, boolean cached) throws Exception
    {
        if (!(viewId instanceof Doc2DViewId))
            throw new ViewCreationException("Non Doc2DViewId requested!");
        if (viewCache == null)
            viewCache = Collections.synchronizedMap(new HashMap());
        // A miss falls through to building the view, which is stored only when cached is true.
        DocObject view = cached ? (DocObject) viewCache.get(viewId) : null;
        if (view == null)
        {
            Doc2DPage page = ((Doc2DProducer) producer).getPage(((Doc2DViewId) viewId).getIndex());
            view = new Doc2DView(this, page, includeLayers);
            if (cached)
                viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * The viewId argument is not used: the page number alone picks the view, which is built
     * uncached.
     */
    public DocObject getViewAt(ViewId viewId, int page) throws Exception
    {
        return getView(pageToViewId(page));
    }

    /**
     * A 2D document has no other views.
     */
    public DocObject getOtherView(ViewId viewId) throws Exception
    {
        return null;
    }

    public ViewId viewIdFor(ViewEssence essence)
    {
        if (essence instanceof Doc2DViewEssence)
            return new Doc2DViewId(((Doc2DViewEssence) essence).getPageNumber());
        throw new IllegalArgumentException("Unsupported view essence for Doc2D");
    }

    public ViewId createViewId(String viewIdRepresentation)
    {
        // Inverse of Doc2DViewId.toString: "3" gives the id of page 3, and text that is not an
        // integer throws NumberFormatException.
        return new Doc2DViewId(Integer.parseInt(viewIdRepresentation));
    }

    /**
     * Return the layers created so far.
     */
    public List getLayers() throws Exception
    {
        List layers = new LinkedList();
        // layerMap may still be null, and the result is then empty; it is a new list on each call.
        if (layerMap != null)
            layers.addAll(layerMap.values());
        return layers;
    }

    public ViewId pageToViewId(int page)
    {
        return new Doc2DViewId(page);
    }

    public int getCurrentPage()
    {
        return currentPage;
    }

    public void setCurrentPage(int page)
    {
        currentPage = page;
    }
}
