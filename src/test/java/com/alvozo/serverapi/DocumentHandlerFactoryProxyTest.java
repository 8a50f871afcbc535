/*
 * Makes a real RMI round trip on the loopback address. A local factory that returns a minimal
 * handler is wrapped in the proxy implementation and bound in a registry on a free port. It is
 * then looked up through a client stub and used to create a handler whose calls go over the remote
 * path. Handler overrides only getOriginalFiles, so both checked methods come from
 * DocumentHandlerBase.
 */
package com.alvozo.serverapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DocumentHandlerFactoryProxyTest {

	static class Handler extends DocumentHandlerBase {
		public DocumentFile[] getOriginalFiles() {
			return new DocumentFile[0];
		}
	}

	static class Factory implements DocumentHandlerFactory {
		public DocumentHandler createDocumentHandler(Properties props, Logger logger) {
			return new Handler();
		}

		public DocumentHandler createDocumentHandler(Properties props, Logger logger, ClientFile[] clientFiles) {
			return new Handler();
		}

		public DocumentHandler createDocumentHandler(Logger logger) {
			return new Handler();
		}
	}

	/** A handler made through the exported factory answers remote calls, failures included. */
	@Test
	void handlerFromTheExportedFactoryIsCalledRemotely() throws Exception {
		// Set before anything is exported, so stubs point at the loopback address.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// Port 0 gets a free port from the system; the socket is closed again so the registry can
		// take that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Registry registry = LocateRegistry.createRegistry(port);
		DocumentHandlerFactoryProxyImpl exported = new DocumentHandlerFactoryProxyImpl(new Factory());
		registry.rebind("factory", exported);

		DocumentHandlerFactory factory = (DocumentHandlerFactory) LocateRegistry.getRegistry("127.0.0.1", port)
				.lookup("factory");
		DocumentHandler handler = factory.createDocumentHandler(new Properties(), null);

		assertEquals("3", handler.getThumbnailLabel(3));
		// The base method's failure crosses RMI with its exception type and message kept.
		APIException e = assertThrows(APIException.class, () -> handler.getSymbolFile(7));
		assertEquals("Symbol file support not implemented", e.getMessage());
	}
}
