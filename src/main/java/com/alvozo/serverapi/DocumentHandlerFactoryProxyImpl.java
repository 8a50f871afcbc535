/*
 * Makes a local DocumentHandlerFactory reachable over RMI. Each create call passes its arguments
 * unchanged to the wrapped factory and wraps the resulting handler in a DocumentHandlerProxyImpl,
 * so a remote caller gets an exported handler instead of the plain one.
 */
package com.alvozo.serverapi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

public class DocumentHandlerFactoryProxyImpl extends UnicastRemoteObject implements DocumentHandlerFactoryProxy
{
   DocumentHandlerFactory dhf;

   public DocumentHandlerFactoryProxyImpl (DocumentHandlerFactory docHandlerFactory) throws RemoteException
   {
      // The UnicastRemoteObject constructor exports this object, which is why construction can
      // fail with RemoteException.
      super ();
      
      dhf = docHandlerFactory;
   }

   public DocumentHandler createDocumentHandler (Logger logger) throws APIException, Exception 
   {
      DocumentHandler originalDH = dhf.createDocumentHandler(logger);
      // Each call builds and exports a new proxy, so two calls yield two separate remote handlers.
      return new DocumentHandlerProxyImpl(originalDH);
   }
   
   public DocumentHandler createDocumentHandler (Properties docProps, Logger logger) throws APIException, Exception
   {
      DocumentHandler originalDH = dhf.createDocumentHandler(docProps,logger);
      return new DocumentHandlerProxyImpl(originalDH);
   }

   public DocumentHandler createDocumentHandler (Properties docProps, Logger logger, ClientFile[] clientFiles) throws APIException, Exception
   {
      DocumentHandler originalDH = dhf.createDocumentHandler(docProps,logger,clientFiles);
      return new DocumentHandlerProxyImpl(originalDH);
   }

}
