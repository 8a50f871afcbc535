/*
 * Client-side RMI proxy for a Doc3DProducer. Each interface method packs its arguments into an
 * Object array and forwards them through the inherited RemoteRef together with a fixed per-method
 * hash, then casts or unboxes the Object that comes back. The static initializer runs once when
 * the class loads. It resolves every Method object by name and parameter types against
 * Doc3DProducer or DocProducerBase, and it caches the Class objects it looks up in the class$
 * fields through loadClass. Every call relies on that initializer having succeeded. The
 * constructor only stores the remote reference, so an instance carries no other state of its own.
 */
package com.alvozo.extra3d.doc3d.bridge;

public final class Doc3DXGLProducerImpl_Stub extends java.rmi.server.RemoteStub implements com.alvozo.extra3d.doc3d.Doc3DProducer, java.rmi.Remote {

	/**
	 * Fixed value, so that a serialized stub deserializes on the other side as long as both sides
	 * hold this class with the same number.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Method objects are resolved once in the static initializer and passed to RemoteRef.invoke to
	 * identify each call. Each must name a public method with exactly the listed parameter types,
	 * or class initialization fails.
	 */
	private static java.lang.reflect.Method $method_get3DLayerId_0;

	private static java.lang.reflect.Method $method_getCachedLayerBounds_1;

	private static java.lang.reflect.Method $method_getDocumentHandler_2;

	private static java.lang.reflect.Method $method_getLayer_3;

	private static java.lang.reflect.Method $method_getLayerIds_4;

	private static java.lang.reflect.Method $method_getLoadFraction_5;

	private static java.lang.reflect.Method $method_getModel_6;

	private static java.lang.reflect.Method $method_getModelSize_7;

	private static java.lang.reflect.Method $method_getProperties_8;

	private static java.lang.reflect.Method $method_isModelSizeCompressed_9;

	private static java.lang.reflect.Method $method_resolveVariable_10;

	private static java.lang.reflect.Method $method_setDocumentHandler_11;

	private static java.lang.reflect.Method $method_setStartDocRender_12;

	private static java.lang.reflect.Method $method_stopLoad_13;

	private static java.lang.reflect.Method $method_use4Up_14;

	/**
	 * Class caches filled on demand: each is tested for null before loadClass is called, so the
	 * lookups below reuse one loaded class per field instead of calling Class.forName again for
	 * every Method.
	 */
	static java.lang.Class class$com$alvozo$extra3d$doc3d$Doc3DProducer;

	static java.lang.Class class$com$alvozo$doc$DocProducerBase;

	static java.lang.Class class$java$lang$String;

	static java.lang.Class class$com$alvozo$serverapi$DocumentHandler;

	/**
	 * Holds the Class loaded for the parameter type of setStartDocRender, as the initializer below
	 * assigns it.
	 */
	static java.lang.Class class$com$alvozo$doc$d;
	static {
		try {
			// Methods specific to 3D, such as get3DLayerId, getLayerIds, getModel, getModelSize,
			// isModelSizeCompressed and use4Up, are looked up on Doc3DProducer, while the shared
			// document methods are looked up on DocProducerBase. getMethod finds public members
			// only, inherited ones included.
			$method_get3DLayerId_0 = ((class$com$alvozo$extra3d$doc3d$Doc3DProducer != null) ? class$com$alvozo$extra3d$doc3d$Doc3DProducer
					: (class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")))
					.getMethod("get3DLayerId", new java.lang.Class[] {});
			// The parameter list must match the remote interface exactly, here a single String, or
			// getMethod throws NoSuchMethodException and the whole initializer fails.
			$method_getCachedLayerBounds_1 = ((class$com$alvozo$doc$DocProducerBase != null) ? class$com$alvozo$doc$DocProducerBase
					: (class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")))
					.getMethod("getCachedLayerBounds",
							new java.lang.Class[] { (class$java$lang$String != null) ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_getDocumentHandler_2 = ((class$com$alvozo$doc$DocProducerBase != null) ? class$com$alvozo$doc$DocProducerBase
					: (class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")))
					.getMethod("getDocumentHandler", new java.lang.Class[] {});
			$method_getLayer_3 = ((class$com$alvozo$doc$DocProducerBase != null) ? class$com$alvozo$doc$DocProducerBase
					: (class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase"))).getMethod(
					"getLayer",
					new java.lang.Class[] { (class$java$lang$String != null) ? class$java$lang$String
							: (class$java$lang$String = loadClass("java.lang.String")) });
			// A primitive parameter is described by its TYPE constant, so this resolves
			// getLayerIds(boolean) and not an overload taking a Boolean object.
			$method_getLayerIds_4 = ((class$com$alvozo$extra3d$doc3d$Doc3DProducer != null) ? class$com$alvozo$extra3d$doc3d$Doc3DProducer
					: (class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")))
					.getMethod("getLayerIds", new java.lang.Class[] { java.lang.Boolean.TYPE });
			$method_getLoadFraction_5 = ((class$com$alvozo$doc$DocProducerBase != null) ? class$com$alvozo$doc$DocProducerBase
					: (class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")))
					.getMethod("getLoadFraction", new java.lang.Class[] {});
			$method_getModel_6 = ((class$com$alvozo$extra3d$doc3d$Doc3DProducer != null) ? class$com$alvozo$extra3d$doc3d$Doc3DProducer
					: (class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")))
					.getMethod("getModel", new java.lang.Class[] {});
			$method_getModelSize_7 = ((class$com$alvozo$extra3d$doc3d$Doc3DProducer != null) ? class$com$alvozo$extra3d$doc3d$Doc3DProducer
					: (class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")))
					.getMethod("getModelSize", new java.lang.Class[] {});
			$method_getProperties_8 = ((class$com$alvozo$doc$DocProducerBase != null) ? class$com$alvozo$doc$DocProducerBase
					: (class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")))
					.getMethod("getProperties", new java.lang.Class[] {});
			$method_isModelSizeCompressed_9 = ((class$com$alvozo$extra3d$doc3d$Doc3DProducer != null) ? class$com$alvozo$extra3d$doc3d$Doc3DProducer
					: (class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")))
					.getMethod("isModelSizeCompressed", new java.lang.Class[] {});
			// resolveVariable takes two String parameters, and after the first loadClass both
			// entries reuse the cached String class.
			$method_resolveVariable_10 = ((class$com$alvozo$doc$DocProducerBase != null) ? class$com$alvozo$doc$DocProducerBase
					: (class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")))
					.getMethod("resolveVariable", new java.lang.Class[] {
							(class$java$lang$String != null) ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")),
							(class$java$lang$String != null) ? class$java$lang$String
									: (class$java$lang$String = loadClass("java.lang.String")) });
			$method_setDocumentHandler_11 = ((class$com$alvozo$doc$DocProducerBase != null) ? class$com$alvozo$doc$DocProducerBase
					: (class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")))
					.getMethod("setDocumentHandler", new java.lang.Class[] {
							(class$com$alvozo$serverapi$DocumentHandler != null) ? class$com$alvozo$serverapi$DocumentHandler
									: (class$com$alvozo$serverapi$DocumentHandler = loadClass("com.alvozo.serverapi.DocumentHandler")) });
			// The parameter class is loaded by the StartDocRender name and kept in
			// class$com$alvozo$doc$d for any later lookup.
			$method_setStartDocRender_12 = ((class$com$alvozo$doc$DocProducerBase != null) ? class$com$alvozo$doc$DocProducerBase
					: (class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")))
					.getMethod("setStartDocRender", new java.lang.Class[] {
							(class$com$alvozo$doc$d != null) ? class$com$alvozo$doc$d
									: (class$com$alvozo$doc$d = loadClass("com.alvozo.doc.StartDocRender")) });
			$method_stopLoad_13 = ((class$com$alvozo$doc$DocProducerBase != null) ? class$com$alvozo$doc$DocProducerBase
					: (class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")))
					.getMethod("stopLoad", new java.lang.Class[] {});
			$method_use4Up_14 = ((class$com$alvozo$extra3d$doc3d$Doc3DProducer != null) ? class$com$alvozo$extra3d$doc3d$Doc3DProducer
					: (class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")))
					.getMethod("use4Up", new java.lang.Class[] {});
		} catch (java.lang.NoSuchMethodException e) {
			// Rethrowing as an Error aborts class initialization. The JVM then answers any later
			// use of this stub class with NoClassDefFoundError, not with a failure at call time.
			// The message does not name the missing method.
			throw new java.lang.NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * RMI builds the proxy around a RemoteRef. That reference is stored in the inherited ref
	 * field, which every method below uses for its call.
	 */
	public Doc3DXGLProducerImpl_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	/**
	 * Resolves a class through Class.forName and turns ClassNotFoundException into
	 * NoClassDefFoundError. That error can escape the static initializer, which catches only
	 * NoSuchMethodException.
	 */
	static java.lang.Class loadClass(java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	public java.lang.String get3DLayerId() throws java.rmi.RemoteException {
		try {
			// No arguments are sent, so the array is null. The long is the method hash the server
			// side uses to choose the method, so it has to match the server's copy of the
			// interface.
			java.lang.Object $result = ref.invoke(this, $method_get3DLayerId_0, null, 2855944311446440235L);
			return ((java.lang.String) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method declares Exception, so it needs no try block: whatever the remote call throws
	 * reaches the caller unwrapped.
	 */
	public java.awt.Rectangle getCachedLayerBounds(java.lang.String arg0) throws java.lang.Exception, java.rmi.RemoteException {
		java.lang.Object $result = ref.invoke(this, $method_getCachedLayerBounds_1, new java.lang.Object[] { arg0 }, -4407047156539362527L);
		return ((java.awt.Rectangle) $result);
	}

	public com.alvozo.serverapi.DocumentHandler getDocumentHandler() throws java.rmi.RemoteException {
		try {
			// The reply is cast to DocumentHandler, so a reply of another type fails here with
			// ClassCastException, which the RuntimeException clause passes straight through.
			java.lang.Object $result = ref.invoke(this, $method_getDocumentHandler_2, null, -8948948654843895028L);
			return ((com.alvozo.serverapi.DocumentHandler) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public com.alvozo.doc2d.layer.Layer getLayer(java.lang.String arg0) throws java.lang.Exception, java.rmi.RemoteException {
		java.lang.Object $result = ref.invoke(this, $method_getLayer_3, new java.lang.Object[] { arg0 }, -2518375733143229742L);
		return ((com.alvozo.doc2d.layer.Layer) $result);
	}

	/**
	 * invoke carries only objects, so the boolean is boxed into a Boolean before it is sent.
	 */
	public java.util.List getLayerIds(boolean arg0) throws com.alvozo.serverapi.APIException, java.lang.Exception, java.rmi.RemoteException {
		java.lang.Object $result = ref.invoke(this, $method_getLayerIds_4, new java.lang.Object[] { new java.lang.Boolean(arg0) }, 5400818950872150470L);
		return ((java.util.List) $result);
	}

	public float getLoadFraction() throws java.lang.Exception, java.rmi.RemoteException {
		java.lang.Object $result = ref.invoke(this, $method_getLoadFraction_5, null, -6691022855169491536L);
		// The server's float arrives boxed as a Float and is unboxed here.
		return ((java.lang.Float) $result).floatValue();
	}

	public com.alvozo.extra3d.doc3d.Remote3DStreamInputStream getModel() throws java.lang.Exception, java.rmi.RemoteException {
		java.lang.Object $result = ref.invoke(this, $method_getModel_6, null, 4800848520419019971L);
		return ((com.alvozo.extra3d.doc3d.Remote3DStreamInputStream) $result);
	}

	public long getModelSize() throws java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this, $method_getModelSize_7, null, -753807804831926034L);
			// The long size arrives boxed as a Long and is unboxed before it is returned.
			return ((java.lang.Long) $result).longValue();
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.util.Map getProperties() throws java.lang.Exception, java.rmi.RemoteException {
		java.lang.Object $result = ref.invoke(this, $method_getProperties_8, null, -1106738996309419255L);
		return ((java.util.Map) $result);
	}

	public boolean isModelSizeCompressed() throws java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this, $method_isModelSizeCompressed_9, null, -8953762841826978770L);
			// The reply arrives as a Boolean and is unboxed, with the same exception wrapping as
			// the other methods that declare only RemoteException.
			return ((java.lang.Boolean) $result).booleanValue();
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.lang.String resolveVariable(java.lang.String arg0, java.lang.String arg1) throws java.rmi.RemoteException {
		try {
			// Both strings go in declaration order, so the first argument matches the first String
			// parameter resolved above.
			java.lang.Object $result = ref.invoke(this, $method_resolveVariable_10, new java.lang.Object[] { arg0, arg1 }, 2081984144651175715L);
			return ((java.lang.String) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDocumentHandler(com.alvozo.serverapi.DocumentHandler arg0) throws java.rmi.RemoteException {
		try {
			// In a void call the return value of invoke is ignored: success means only that the
			// remote call returned without an exception.
			ref.invoke(this, $method_setDocumentHandler_11, new java.lang.Object[] { arg0 }, -4433732520699928357L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setStartDocRender(com.alvozo.doc.StartDocRender arg0) throws java.rmi.RemoteException {
		try {
			// The argument is sent as the single element of the array, matching the one-parameter
			// Method resolved for setStartDocRender.
			ref.invoke(this, $method_setStartDocRender_12, new java.lang.Object[] { arg0 }, -639961562334736005L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public void stopLoad() throws java.rmi.RemoteException {
		try {
			ref.invoke(this, $method_stopLoad_13, null, 3805422461078247485L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean use4Up() throws java.rmi.RemoteException {
		try {
			// The boolean reply is unboxed the same way as in isModelSizeCompressed.
			java.lang.Object $result = ref.invoke(this, $method_use4Up_14, null, -883030179783975890L);
			return ((java.lang.Boolean) $result).booleanValue();
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

}
