package com.alvozo.doc;

import com.alvozo.doc2d.layer.Layer;
import com.alvozo.serverapi.DocumentHandler;

import java.awt.Rectangle;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * The server side of a document: a remote object which the document asks for its layers and
 * properties.
 */
public interface DocProducerBase extends Remote
{
    /**
     * @return the cached bounds of the layer, or null
     */
    Rectangle getCachedLayerBounds(String layerId) throws Exception, RemoteException;

    DocumentHandler getDocumentHandler() throws RemoteException;

    /**
     * @return the 2D layer with the given id
     * @throws Exception if the id is not a layer of the document
     */
    Layer getLayer(String layerId) throws Exception, RemoteException;

    float getLoadFraction() throws Exception, RemoteException;

    /**
     * @return the document properties ("FileName", "FileTypeName", ...)
     */
    Map getProperties() throws Exception, RemoteException;

    String resolveVariable(String variable, String defaultName) throws RemoteException;

    void setDocumentHandler(DocumentHandler documentHandler) throws RemoteException;

    void setStartDocRender(StartDocRender startDocRender) throws RemoteException;

    void stopLoad() throws RemoteException;
}
