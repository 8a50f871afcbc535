package com.alvozo.appserver;

import com.alvozo.d.DocumentBase;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The document service of the application server, bound in its RMI registry under the name
 * "DocumentService".
 */
public interface DocumentService extends Remote
{
  /**
   * Opens a document of the server's document folder.
   *
   * @param name the name of the document file, relative to the document folder
   * @return the document; its producer stays on the server and travels as a stub
   * @exception Exception if the name is not a document of the folder or no bridge serves it
   */
  public DocumentBase openDocument(String name) throws Exception, RemoteException;
}
