/*
 * Remote interface through which a 2D document reaches its pages: the count, the first pages,
 * per-page bounds, resolution range, thumbnails and labels, plus flags for variable page sizes and
 * vector content.
 */
package com.alvozo.doc2d;

import com.alvozo.doc.DocProducerBase;
import com.alvozo.doc2d.layer.raster.RasterImage;

import java.awt.geom.Rectangle2D;
import java.rmi.RemoteException;

/**
 * A 2D producer: serves the pages of a document.
 */
public interface Doc2DProducer extends DocProducerBase
{
    int[] getFirstPages() throws Exception, RemoteException;

    /**
     * Doc2DDocument passes the index of a Doc2DViewId here and builds the view from the returned
     * page.
     */
    Doc2DPage getPage(int page) throws Exception, RemoteException;

    Rectangle2D getPageBounds(int page) throws Exception, RemoteException;

    int getPageCount() throws Exception, RemoteException;

    /**
     * @return the range of the page resolution
     */
    double[] getPageResolution(int page) throws Exception, RemoteException;

    RasterImage getPageThumbnail(int page, int size) throws Exception, RemoteException;

    String getThumbnailLabel(int page) throws Exception, RemoteException;

    boolean isVariablePage() throws Exception, RemoteException;

    boolean isVector() throws Exception, RemoteException;

    void loadAllTiles() throws Exception, RemoteException;
}
