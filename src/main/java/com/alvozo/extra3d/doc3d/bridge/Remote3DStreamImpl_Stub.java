/*
 * Client-side RMI proxy for Remote3DStream. Each of close, open and read goes through the
 * inherited RemoteRef with a fixed method hash. The Method objects used are resolved once, by the
 * static initializer, from the Remote3DStream interface. In the server-side read shown, the stream
 * opens lazily, so open is optional before the first read, and close ends the exchange.
 */
package com.alvozo.extra3d.doc3d.bridge;

public final class Remote3DStreamImpl_Stub extends java.rmi.server.RemoteStub implements com.alvozo.extra3d.doc3d.Remote3DStream, java.rmi.Remote {

	private static final long serialVersionUID = 2;

	/**
	 * $method_a_0 is bound to the interface's close method, as the initializer shows.
	 */
	private static java.lang.reflect.Method $method_a_0;

	private static java.lang.reflect.Method $method_open_1;

	private static java.lang.reflect.Method $method_read_2;

	static java.lang.Class class$com$alvozo$extra3d$doc3d$Remote3DStream;
	static {
		try {
			$method_a_0 = ((class$com$alvozo$extra3d$doc3d$Remote3DStream != null) ? class$com$alvozo$extra3d$doc3d$Remote3DStream
					: (class$com$alvozo$extra3d$doc3d$Remote3DStream = loadClass("com.alvozo.extra3d.doc3d.Remote3DStream")))
					.getMethod("close", new java.lang.Class[] {});
			$method_open_1 = ((class$com$alvozo$extra3d$doc3d$Remote3DStream != null) ? class$com$alvozo$extra3d$doc3d$Remote3DStream
					: (class$com$alvozo$extra3d$doc3d$Remote3DStream = loadClass("com.alvozo.extra3d.doc3d.Remote3DStream")))
					.getMethod("open", new java.lang.Class[] {});
			$method_read_2 = ((class$com$alvozo$extra3d$doc3d$Remote3DStream != null) ? class$com$alvozo$extra3d$doc3d$Remote3DStream
					: (class$com$alvozo$extra3d$doc3d$Remote3DStream = loadClass("com.alvozo.extra3d.doc3d.Remote3DStream")))
					.getMethod("read", new java.lang.Class[] { java.lang.Integer.TYPE });
		} catch (java.lang.NoSuchMethodException e) {
			// Turning the lookup failure into an Error aborts class initialization, so every later
			// use of this class fails at once.
			throw new java.lang.NoSuchMethodError("stub class initialization failed");
		}
	}

	public Remote3DStreamImpl_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	/**
	 * RemoteException is an IOException, so remote failures leave through the second clause
	 * unchanged, even though close declares only IOException.
	 */
	public void close() throws java.io.IOException {
		try {
			ref.invoke(this, $method_a_0, null, -4742752445160157748L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.io.IOException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, because the static initializer
	 * catches only NoSuchMethodException.
	 */
	static java.lang.Class loadClass(java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	public void open() throws java.io.IOException, java.rmi.RemoteException {
		try {
			// No arguments are sent. The long is the method hash, which must match the interface
			// on the server side.
			ref.invoke(this, $method_open_1, null, 2108930122558793662L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.io.IOException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public com.alvozo.extra3d.doc3d.ByteArrayWithFlag read(int arg0) throws java.io.IOException, java.rmi.RemoteException {
		try {
			// The size is boxed into an Integer for transport. The reply is cast to
			// ByteArrayWithFlag, holding the chunk and the end flag.
			java.lang.Object $result = ref.invoke(this, $method_read_2, new java.lang.Object[] { new java.lang.Integer(arg0) }, -6769815575759447867L);
			return ((com.alvozo.extra3d.doc3d.ByteArrayWithFlag) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.io.IOException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

}
