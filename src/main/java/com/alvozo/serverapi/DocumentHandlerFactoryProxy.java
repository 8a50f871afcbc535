package com.alvozo.serverapi;

import java.rmi.Remote;

/**
 * A remotely accessible <code>DocumentHandlerFactory</code>.
 * 
 * @see DocumentHandlerFactory
 * @see DocumentHandlerProxy
 */
 
public interface DocumentHandlerFactoryProxy extends Remote, DocumentHandlerFactory
{ }
