/*
 * Serves views of a paged document whose producer is used as a Doc2DProducer. It provides the
 * "model" and "projection" views, numbered page views built from Doc2DPage objects, and thumbnail
 * views built from the producer's page thumbnails. Pages fetched from the producer are kept in
 * loadedPages for reuse. getCachedView also keeps the views it builds in viewCache, and
 * getOtherView keeps thumbnails in thumbnailCache; both are keyed by the caller's ViewId. Doc2D
 * ids and essences are turned into their Doc3D counterparts by page index.
 */
package com.alvozo.extra3d.doc3d;

import com.alvozo.d.DocObject;
import com.alvozo.d.ViewCreationException;
import com.alvozo.d.PagedDocument;
import com.alvozo.d.ViewEssence;
import com.alvozo.d.ViewId;
import com.alvozo.doc2d.Doc2DPage;
import com.alvozo.doc2d.Doc2DProducer;
import com.alvozo.doc2d.Doc2DViewEssence;
import com.alvozo.doc2d.Doc2DViewId;
import com.alvozo.doc2d.layer.raster.RasterImage;
import com.alvozo.util.MemoryLimitedMap;
import com.alvozo.util.Status;
import com.alvozo.util.WeakValueHashMap;

import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PagedDoc3D extends Doc3D implements PagedDocument {
  int currentPage;
  /**
   * -1 means the count has not been fetched yet; getPageCount asks the producer once and keeps
   * the answer.
   */
  int pageCount = -1;
  /**
   * Maps page number to Doc2DPage and is created on the first page request. Because it is
   * transient it is not serialized; the null checks recreate it when it is null.
   */
  transient Map loadedPages;
  /**
   * viewIdFor compares essences with this to map a projection essence to the "projection" view id.
   */
  protected Doc3DViewEssence projectionEssence2 = new Doc3DViewEssence("projection");

  public PagedDoc3D(Doc3DProducer producer, Map properties, boolean forced) throws Exception {
    super(producer, properties, forced);
  }

  public boolean isUse4Up() {
    return false;
  }

  /**
   * A new view object is built on every call; only the fetched page is reused. A page view built
   * here always includes its layers.
   */
  public DocObject getView(ViewId viewId) throws Exception, ViewCreationException {
    Doc3DViewId doc3DViewId = null;
    if (viewId instanceof Doc3DViewId)
      doc3DViewId = (Doc3DViewId)viewId;
    else if (viewId instanceof Doc2DViewId) {
      doc3DViewId = new Doc3DViewId(((Doc2DViewId)viewId).getIndex());
    } else {
      throw new ViewCreationException("Non Doc3DViewId requested!");
    }

    int viewIndex = doc3DViewId.getIndex();
    DocObject result = null;
    // The named ids are tested before the index, so they yield their own views whatever getIndex
    // returns for them.
    if (doc3DViewId.equals(new Doc3DViewId("model"))) {
      result = new Doc3DView(this);
    } else if (doc3DViewId.equals(new Doc3DViewId("projection"))) {
      result = new Doc3DViewProjectionMode(this);
    } else if (viewIndex >= 0) {
      if (loadedPages == null) {
        loadedPages = new HashMap();
      }

      Doc2DPage page = (Doc2DPage)loadedPages.get(new Integer(viewIndex));
      if (page != null) {
        return new Doc3DPageView(this, page, true);
      }

      Status.update("Doc2D", 1, "GetPage");
      page = ((Doc2DProducer)producer).getPage(viewIndex);
      loadedPages.put(new Integer(viewIndex), page);
      result = new Doc3DPageView(this, page, true);
      Status.update("Doc2D", 1, "");
    } else {
      throw new ViewCreationException("Unknown Doc3DViewId requested! - " + doc3DViewId.toString());
    }

    return result;
  }

  /**
   * Works like getView, but the result is stored in viewCache and returned directly on later calls
   * that pass an equal id. includeLayers applies only when the page is fetched here; a page
   * already in loadedPages always gets its layers.
   */
  public DocObject getCachedView(ViewId viewId, boolean includeLayers) throws Exception, ViewCreationException {
    Doc3DViewId doc3DViewId = null;
    if (viewId instanceof Doc3DViewId)
      doc3DViewId = (Doc3DViewId)viewId;
    else if (viewId instanceof Doc2DViewId) {
      doc3DViewId = new Doc3DViewId(((Doc2DViewId)viewId).getIndex());
    } else {
      throw new ViewCreationException("Non Doc3DViewId requested!");
    }

    int viewIndex = doc3DViewId.getIndex();
    DocObject result = null;

    if (viewCache == null) {
      viewCache = Collections.synchronizedMap(new WeakValueHashMap());
    }

    // The cache key is the caller's viewId, not the converted doc3DViewId, so a Doc2DViewId and
    // the matching Doc3DViewId are cached as separate entries.
    if ((result = (DocObject)viewCache.get(viewId)) != null) {
      return result;
    }

    if (doc3DViewId.equals(new Doc3DViewId("model"))) {
      result = new Doc3DView(this);
    } else if (doc3DViewId.equals(new Doc3DViewId("projection"))) {
      result = new Doc3DViewProjectionMode(this);
    } else if (viewIndex >= 0) {
      if (loadedPages == null) {
        loadedPages = new HashMap();
      }

      Doc2DPage page = (Doc2DPage)loadedPages.get(new Integer(viewIndex));
      if (page != null) {
        result = new Doc3DPageView(this, page, true);
      }
      else
      {
        String message = "" + viewIndex;
        // For page 1 the status message is empty; for every other page it is the page number.
        if (viewIndex == 1) message = "";
        Status.update("Doc2D", 1, "GetPage", message);
        page = ((Doc2DProducer)producer).getPage(viewIndex);
        loadedPages.put(new Integer(viewIndex), page);
        result = new Doc3DPageView(this, page, includeLayers);
        Status.update("Doc2D", 1, "");
      }

    } else {
      throw new ViewCreationException("Unknown Doc3DViewId requested! - " + doc3DViewId.toString());
    }

    viewCache.put(viewId, result);

    return result;
  }

  /**
   * Only non-negative page indexes are accepted. Thumbnails are cached by the caller's viewId, and
   * the producer receives the page count, which getPageCount fetches from it only once.
   */
  public DocObject getOtherView(ViewId viewId) throws ViewCreationException, Exception {
    Doc3DViewId doc3DViewId = null;

    if (viewId instanceof Doc3DViewId)
      doc3DViewId = (Doc3DViewId)viewId;
    else if (viewId instanceof Doc2DViewId) {
      doc3DViewId = new Doc3DViewId(((Doc2DViewId)viewId).getIndex());
    } else {
      throw new ViewCreationException("Non Doc3DViewId requested!");
    }

    int viewIndex = doc3DViewId.getIndex();
    if (viewIndex < 0) {
      throw new ViewCreationException("Not a valid page view");
    }
    if (thumbnailCache == null) {
      thumbnailCache = Collections.synchronizedMap(new MemoryLimitedMap());
    }

    Doc3DThumbnailView thumbnailView = (Doc3DThumbnailView)thumbnailCache.get(viewId);
    if (thumbnailView != null) {
      return thumbnailView;
    }

    RasterImage thumbnail = ((Doc2DProducer)producer).getPageThumbnail(viewIndex, getPageCount());
    thumbnailView = new Doc3DThumbnailView(this, doc3DViewId, thumbnail);

    thumbnailCache.put(viewId, thumbnailView);

    return thumbnailView;
  }

  /**
   * A 2D essence is turned into a 3D essence with the same page number. Named essences are checked
   * before the page number, and any essence that matches neither a name nor a non-negative page
   * throws IllegalArgumentException.
   */
  public ViewId viewIdFor(ViewEssence viewEssence) {
    Doc3DViewEssence doc3DViewEssence = null;
    if (viewEssence instanceof Doc3DViewEssence)
      doc3DViewEssence = (Doc3DViewEssence)viewEssence;
    else if (viewEssence instanceof Doc2DViewEssence) {
      doc3DViewEssence = new Doc3DViewEssence(((Doc2DViewEssence)viewEssence).getPageNumber());
    } else {
      throw new IllegalArgumentException("Unsupported view essence for Doc3D");
    }

    ViewId result = null;
    if (doc3DViewEssence.equals(modelEssence)) {
      result = new Doc3DViewId("model");
    } else if (doc3DViewEssence.equals(projectionEssence2)) {
      result = new Doc3DViewId("projection");
    } else if (doc3DViewEssence.getPageNumber() >= 0) {
      result = new Doc3DViewId(doc3DViewEssence.getPageNumber());
    } else
      throw new IllegalArgumentException("Unsupported view essence for Doc3D");

    return result;
  }

  public ViewId pageToViewId(int num)
  {
    return new Doc3DViewId(num);
  }

  public int getPageCount() throws Exception {
    if (pageCount == -1) {
      pageCount = ((Doc2DProducer)producer).getPageCount();
    }
    return pageCount;
  }

  public boolean isPageLoaded(int page) throws Exception {
    return loadedPages != null && loadedPages.containsKey(new Integer(page));
  }

  /**
   * Any exception from the producer is treated as not variable.
   */
  public boolean isVariablePage() {
    try {
      return ((Doc2DProducer)producer).isVariablePage();
    } catch (Exception e) {
    }
    return false;
  }

  public Rectangle2D getPageBounds(int page) throws Exception {
    return ((Doc2DProducer)producer).getPageBounds(page);
  }

  /**
   * If the producer throws, the default range of 0.0 to 1.0 is returned.
   */
  public double[] getRange(int currentPage) {
    double[] range = { 0.0D, 1.0D };
    try {
      range = ((Doc2DProducer)producer).getPageResolution(currentPage);
    }
    catch (Exception e)
    {
    }
    return range;
  }

  public void setCurrentPage(int page)
  {
    this.currentPage = page;
  }
  public int getCurrentPage() {
    return this.currentPage;
  }
}
