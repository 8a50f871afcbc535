package com.alvozo.extra3d.doc3d;

import com.alvozo.doc.DocProducerBase;
import com.alvozo.serverapi.APIException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * A 3D producer.
 *
 */
public interface Doc3DProducer extends DocProducerBase
{

 /**
  * Gets an InputStream to read the bytes for the 3D model.
  * @return Remote3DStreamInputStream the model file
  */
  Remote3DStreamInputStream getModel() throws Exception, RemoteException;


  /** Gets the size in bytes of the model
   * @return size in bytes of the model
   */
  long getModelSize() throws RemoteException;

  /**
  * @return boolean true if the model size is compressed
  */
  boolean isModelSizeCompressed() throws RemoteException;



 /**
  * @return boolean true if "4-up" is supported
  */
  boolean use4Up() throws RemoteException;

  /**
   * Gets a list of layer ids. Note: we separate 2D layer ids from
   * the 3D layer id (there is only one of those).
   * @param no3DLayers, if true, then we exclude the 3D layer id
   * @return a list of layer id strings
   * @throws APIException if api problem
   * @throws RemoteException if network problem
   * @throws Exception all other errors
   */
  List getLayerIds(boolean no3DLayers) throws APIException, RemoteException, Exception;

  /**
   * gets the id of the 3-D layer of the doc
   * @return the layer id string
   * @throws RemoteException if network problem
   */
  String get3DLayerId() throws RemoteException;
}
