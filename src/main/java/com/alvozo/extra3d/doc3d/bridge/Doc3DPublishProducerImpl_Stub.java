/*
 * Client-side RMI proxy that sends each producer call to a remote object through the RemoteRef
 * held by RemoteStub. When the class loads, the static initializer resolves one reflective Method
 * per remote operation. Each public method passes that Method, its boxed arguments and a fixed
 * method hash to ref.invoke, then casts or unboxes the returned Object. Methods that declare only
 * RemoteException rethrow runtime and remote failures and wrap any other checked exception in
 * UnexpectedException. Methods that declare Exception let whatever invoke throws pass through
 * unchanged. The only state is the shared static Method and Class caches plus the reference given
 * to the constructor.
 */
package com.alvozo.extra3d.doc3d.bridge;

/**
 * The class is final so the proxy cannot be subclassed. Implementing both producer interfaces and
 * Remote lets one remote reference be cast to either producer type by the code that receives it.
 */
final public class Doc3DPublishProducerImpl_Stub 
    extends java.rmi.server.RemoteStub 
    implements com.alvozo.extra3d.doc3d.Doc3DProducer, com.alvozo.doc2d.Doc2DProducer, java.rmi.Remote
{
    /**
     * Java serialization checks this value when a stub is deserialized, so both ends must agree on
     * 2 or the read fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Each Method field is assigned once in the static initializer and shared by all stub
     * instances. The numeric suffix follows the alphabetical order of the operation names, from
     * get3DLayerId as 0 to use4Up as 24.
     */
    private static java.lang.reflect.Method $method_get3DLayerId_0;
    private static java.lang.reflect.Method $method_getCachedLayerBounds_1;
    private static java.lang.reflect.Method $method_getDocumentHandler_2;
    private static java.lang.reflect.Method $method_getFirstPages_3;
    private static java.lang.reflect.Method $method_getLayer_4;
    private static java.lang.reflect.Method $method_getLayerIds_5;
    private static java.lang.reflect.Method $method_getLoadFraction_6;
    private static java.lang.reflect.Method $method_getModel_7;
    private static java.lang.reflect.Method $method_getModelSize_8;
    private static java.lang.reflect.Method $method_getPage_9;
    private static java.lang.reflect.Method $method_getPageBounds_10;
    private static java.lang.reflect.Method $method_getPageCount_11;
    private static java.lang.reflect.Method $method_getPageResolution_12;
    private static java.lang.reflect.Method $method_getPageThumbnail_13;
    private static java.lang.reflect.Method $method_getProperties_14;
    private static java.lang.reflect.Method $method_getThumbnailLabel_15;
    private static java.lang.reflect.Method $method_isModelSizeCompressed_16;
    private static java.lang.reflect.Method $method_isVariablePage_17;
    private static java.lang.reflect.Method $method_isVector_18;
    private static java.lang.reflect.Method $method_loadAllTiles_19;
    private static java.lang.reflect.Method $method_resolveVariable_20;
    private static java.lang.reflect.Method $method_setDocumentHandler_21;
    private static java.lang.reflect.Method $method_setStartDocRender_22;
    private static java.lang.reflect.Method $method_stopLoad_23;
    private static java.lang.reflect.Method $method_use4Up_24;
    /**
     * These Class caches start as null and are filled on first use in the static initializer. Each
     * later lookup reuses the cached Class instead of calling Class.forName again.
     */
    static java.lang.Class class$com$alvozo$extra3d$doc3d$Doc3DProducer;
    static java.lang.Class class$com$alvozo$doc$DocProducerBase;
    static java.lang.Class class$java$lang$String;
    static java.lang.Class class$com$alvozo$doc2d$Doc2DProducer;
    static java.lang.Class class$com$alvozo$serverapi$DocumentHandler;
    /**
     * Holds the class loaded by the name com.alvozo.doc.StartDocRender, which serves as the
     * parameter type when looking up setStartDocRender.
     */
    static java.lang.Class class$com$alvozo$doc$d;
    
    static {
        try {
            // Each lookup uses the cached Class if it is set, otherwise it loads the class through
            // class$ and stores it, so each type is loaded at most once. The parameter array must
            // match the remote signature exactly; an empty array means a no-argument method.
            $method_get3DLayerId_0 = (class$com$alvozo$extra3d$doc3d$Doc3DProducer != null ? class$com$alvozo$extra3d$doc3d$Doc3DProducer : (class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer"))).getMethod("get3DLayerId", new java.lang.Class[] {});
            // Several operations, such as this one, getLayer, resolveVariable and the
            // document-handler accessors, are looked up on DocProducerBase rather than on the two
            // interfaces named in the implements clause. getMethod must be able to find them there
            // or class setup fails.
            $method_getCachedLayerBounds_1 = (class$com$alvozo$doc$DocProducerBase != null ? class$com$alvozo$doc$DocProducerBase : (class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase"))).getMethod("getCachedLayerBounds", new java.lang.Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
            $method_getDocumentHandler_2 = (class$com$alvozo$doc$DocProducerBase != null ? class$com$alvozo$doc$DocProducerBase : (class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase"))).getMethod("getDocumentHandler", new java.lang.Class[] {});
            $method_getFirstPages_3 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("getFirstPages", new java.lang.Class[] {});
            $method_getLayer_4 = (class$com$alvozo$doc$DocProducerBase != null ? class$com$alvozo$doc$DocProducerBase : (class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase"))).getMethod("getLayer", new java.lang.Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
            // getLayerIds takes a primitive boolean, so the lookup uses Boolean.TYPE. Passing
            // Boolean.class would not match and would raise NoSuchMethodException.
            $method_getLayerIds_5 = (class$com$alvozo$extra3d$doc3d$Doc3DProducer != null ? class$com$alvozo$extra3d$doc3d$Doc3DProducer : (class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer"))).getMethod("getLayerIds", new java.lang.Class[] {Boolean.TYPE });
            $method_getLoadFraction_6 = (class$com$alvozo$doc$DocProducerBase != null ? class$com$alvozo$doc$DocProducerBase : (class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase"))).getMethod("getLoadFraction", new java.lang.Class[] {});
            $method_getModel_7 = (class$com$alvozo$extra3d$doc3d$Doc3DProducer != null ? class$com$alvozo$extra3d$doc3d$Doc3DProducer : (class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer"))).getMethod("getModel", new java.lang.Class[] {});
            $method_getModelSize_8 = (class$com$alvozo$extra3d$doc3d$Doc3DProducer != null ? class$com$alvozo$extra3d$doc3d$Doc3DProducer : (class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer"))).getMethod("getModelSize", new java.lang.Class[] {});
            // Page-indexed operations declare a primitive int parameter, so Integer.TYPE is used
            // here and in the other page lookups.
            $method_getPage_9 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("getPage", new java.lang.Class[] {Integer.TYPE });
            $method_getPageBounds_10 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("getPageBounds", new java.lang.Class[] {Integer.TYPE });
            $method_getPageCount_11 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("getPageCount", new java.lang.Class[] {});
            $method_getPageResolution_12 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("getPageResolution", new java.lang.Class[] {Integer.TYPE });
            // Two int parameters, in the order page then size. The argument array built in
            // getPageThumbnail must keep the same order.
            $method_getPageThumbnail_13 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("getPageThumbnail", new java.lang.Class[] {Integer.TYPE, Integer.TYPE });
            $method_getProperties_14 = (class$com$alvozo$doc$DocProducerBase != null ? class$com$alvozo$doc$DocProducerBase : (class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase"))).getMethod("getProperties", new java.lang.Class[] {});
            $method_getThumbnailLabel_15 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("getThumbnailLabel", new java.lang.Class[] {Integer.TYPE });
            $method_isModelSizeCompressed_16 = (class$com$alvozo$extra3d$doc3d$Doc3DProducer != null ? class$com$alvozo$extra3d$doc3d$Doc3DProducer : (class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer"))).getMethod("isModelSizeCompressed", new java.lang.Class[] {});
            $method_isVariablePage_17 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("isVariablePage", new java.lang.Class[] {});
            $method_isVector_18 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("isVector", new java.lang.Class[] {});
            $method_loadAllTiles_19 = (class$com$alvozo$doc2d$Doc2DProducer != null ? class$com$alvozo$doc2d$Doc2DProducer : (class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer"))).getMethod("loadAllTiles", new java.lang.Class[] {});
            // Two String parameters; the String class was cached by an earlier lookup, so no new
            // load happens here.
            $method_resolveVariable_20 = (class$com$alvozo$doc$DocProducerBase != null ? class$com$alvozo$doc$DocProducerBase : (class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase"))).getMethod("resolveVariable", new java.lang.Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
            $method_setDocumentHandler_21 = (class$com$alvozo$doc$DocProducerBase != null ? class$com$alvozo$doc$DocProducerBase : (class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase"))).getMethod("setDocumentHandler", new java.lang.Class[] {(class$com$alvozo$serverapi$DocumentHandler != null ? class$com$alvozo$serverapi$DocumentHandler : (class$com$alvozo$serverapi$DocumentHandler = class$("com.alvozo.serverapi.DocumentHandler"))) });
            // The parameter type comes from the class$com$alvozo$doc$d cache, loaded under the
            // StartDocRender name if it is still null.
            $method_setStartDocRender_22 = (class$com$alvozo$doc$DocProducerBase != null ? class$com$alvozo$doc$DocProducerBase : (class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase"))).getMethod("setStartDocRender", new java.lang.Class[] {(class$com$alvozo$doc$d != null ? class$com$alvozo$doc$d : (class$com$alvozo$doc$d = class$("com.alvozo.doc.StartDocRender"))) });
            $method_stopLoad_23 = (class$com$alvozo$doc$DocProducerBase != null ? class$com$alvozo$doc$DocProducerBase : (class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase"))).getMethod("stopLoad", new java.lang.Class[] {});
            $method_use4Up_24 = (class$com$alvozo$extra3d$doc3d$Doc3DProducer != null ? class$com$alvozo$extra3d$doc3d$Doc3DProducer : (class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer"))).getMethod("use4Up", new java.lang.Class[] {});
        } catch (java.lang.NoSuchMethodException e) {
            // A failed lookup is turned into an Error so that the class fails to initialize, and
            // no stub can exist with an unresolved Method. The first failure surfaces as this
            // NoSuchMethodError, and any later use of the class gets NoClassDefFoundError.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }
    
    // constructors
    public Doc3DPublishProducerImpl_Stub(java.rmi.server.RemoteRef ref) {
        // RemoteStub stores the RemoteRef in its protected ref field, which every method below
        // uses to reach the remote object.
        super(ref);
    }
    
    /**
     * Loads a class by name through the loader that defined this stub.
     */
    static java.lang.Class class$(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // ClassNotFoundException is checked and cannot escape a static initializer, so it is
            // rethrown as the unchecked NoClassDefFoundError with the same message.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
    
    // methods from remote interfaces
    
    // implementation of get3DLayerId()
    public java.lang.String get3DLayerId()
        throws java.rmi.RemoteException
    {
        try {
            // A no-argument operation passes null instead of an argument array. The long is the
            // method hash RMI uses to pick the operation on the server, so it must match the
            // server's hash for get3DLayerId.
            java.lang.Object $result = ref.invoke(this, $method_get3DLayerId_0, null, 2855944311446440235L);
            // The result arrives as Object and is cast back; a null returned by the server stays
            // null.
            return ((java.lang.String) $result);
        } catch (java.lang.RuntimeException e) {
            // Runtime failures pass through unchanged. This clause must come before the generic
            // Exception clause, which would otherwise wrap them.
            throw e;
        } catch (java.rmi.RemoteException e) {
            // Remote failures, including connection and marshalling errors, are already the
            // declared type and are rethrown unchanged.
            throw e;
        } catch (java.lang.Exception e) {
            // The signature allows only RemoteException, so any other checked exception from
            // invoke is wrapped in UnexpectedException. That type is itself a RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getCachedLayerBounds(java.lang.String)
    public java.awt.Rectangle getCachedLayerBounds(java.lang.String layerId)
        throws java.lang.Exception, java.rmi.RemoteException
    {
        // No try block is needed because the method declares Exception, so server-side exceptions
        // reach the caller as thrown. The single argument travels in a one-element Object array.
        Object $result = ref.invoke(this, $method_getCachedLayerBounds_1, new java.lang.Object[] {layerId}, -4407047156539362527L);
        return ((java.awt.Rectangle) $result);
    }
    
    // implementation of getDocumentHandler()
    public com.alvozo.serverapi.DocumentHandler getDocumentHandler()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getDocumentHandler_2, null, -8948948654843895028L);
            return ((com.alvozo.serverapi.DocumentHandler) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getFirstPages()
    public int[] getFirstPages()
        throws java.lang.Exception, java.rmi.RemoteException
    {
        // No arguments; the returned int array is cast back directly because arrays travel as
        // objects.
        Object $result = ref.invoke(this, $method_getFirstPages_3, null, -5700839234153791462L);
        return ((int[]) $result);
    }
    
    // implementation of getLayer(java.lang.String)
    public com.alvozo.doc2d.layer.Layer getLayer(java.lang.String layerId)
        throws java.lang.Exception, java.rmi.RemoteException
    {
        // The layer id is forwarded unchanged; any exception the server raises for an unknown id
        // propagates to the caller.
        Object $result = ref.invoke(this, $method_getLayer_4, new java.lang.Object[] {layerId}, -2518375733143229742L);
        return ((com.alvozo.doc2d.layer.Layer) $result);
    }
    
    // implementation of getLayerIds(boolean)
    public java.util.List getLayerIds(boolean absolute)
        throws com.alvozo.serverapi.APIException, java.lang.Exception, java.rmi.RemoteException
    {
        // invoke takes only objects, so the primitive flag is boxed into a Boolean and the server
        // side unboxes it to match the boolean parameter.
        Object $result = ref.invoke(this, $method_getLayerIds_5, new java.lang.Object[] {new java.lang.Boolean(absolute)}, 5400818950872150470L);
        return ((java.util.List) $result);
    }
    
    // implementation of getLoadFraction()
    public float getLoadFraction()
        throws java.lang.Exception, java.rmi.RemoteException
    {
        Object $result = ref.invoke(this, $method_getLoadFraction_6, null, -6691022855169491536L);
        // A primitive result comes back boxed as Float, and floatValue restores it. A null would
        // fail here with NullPointerException.
        return ((java.lang.Float) $result).floatValue();
    }
    
    // implementation of getModel()
    public com.alvozo.extra3d.doc3d.Remote3DStreamInputStream getModel()
        throws java.lang.Exception, java.rmi.RemoteException
    {
        // Returns whatever stream object the server sends for the model. Reading it may lead to
        // further remote calls, depending on that type.
        Object $result = ref.invoke(this, $method_getModel_7, null, 4800848520419019971L);
        return ((com.alvozo.extra3d.doc3d.Remote3DStreamInputStream) $result);
    }
    
    // implementation of getModelSize()
    public long getModelSize()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getModelSize_8, null, -753807804831926034L);
            // The primitive long comes back boxed as Long and is unboxed here.
            return ((java.lang.Long) $result).longValue();
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of getPage(int)
    public com.alvozo.doc2d.Doc2DPage getPage(int page)
        throws java.lang.Exception, java.rmi.RemoteException
    {
        // The page index is boxed as Integer to fit the Object array.
        Object $result = ref.invoke(this, $method_getPage_9, new java.lang.Object[] {new java.lang.Integer(page)}, -6036859160987179884L);
        return ((com.alvozo.doc2d.Doc2DPage) $result);
    }
    
    // implementation of getPageBounds(int)
    public java.awt.geom.Rectangle2D getPageBounds(int page)
        throws java.lang.Exception, java.rmi.RemoteException
    {
        Object $result = ref.invoke(this, $method_getPageBounds_10, new java.lang.Object[] {new java.lang.Integer(page)}, -6110930549222252105L);
        // The bounds object is cast to Rectangle2D.
        return ((java.awt.geom.Rectangle2D) $result);
    }
    
    // implementation of getPageCount()
    public int getPageCount()
        throws java.lang.Exception, java.rmi.RemoteException
    {
        Object $result = ref.invoke(this, $method_getPageCount_11, null, 1232629749901526494L);
        // The primitive count comes back boxed as Integer.
        return ((java.lang.Integer) $result).intValue();
    }
    
    // implementation of getPageResolution(int)
    public double[] getPageResolution(int page)
        throws java.lang.Exception, java.rmi.RemoteException
    {
        // The page index is boxed as before, and the double array result is cast back unchanged.
        Object $result = ref.invoke(this, $method_getPageResolution_12, new java.lang.Object[] {new java.lang.Integer(page)}, 6674392926740288523L);
        return ((double[]) $result);
    }
    
    // implementation of getPageThumbnail(int, int)
    public com.alvozo.doc2d.layer.raster.RasterImage getPageThumbnail(int page, int size)
        throws java.lang.Exception, java.rmi.RemoteException
    {
        // Arguments are boxed in the order page, size, matching the parameter order fixed when the
        // Method was looked up.
        Object $result = ref.invoke(this, $method_getPageThumbnail_13, new java.lang.Object[] {new java.lang.Integer(page), new java.lang.Integer(size)}, 2600187738391600987L);
        return ((com.alvozo.doc2d.layer.raster.RasterImage) $result);
    }
    
    // implementation of getProperties()
    public java.util.Map getProperties()
        throws java.lang.Exception, java.rmi.RemoteException
    {
        Object $result = ref.invoke(this, $method_getProperties_14, null, -1106738996309419255L);
        // The Map returned by the server is cast without checking its key or value types.
        return ((java.util.Map) $result);
    }
    
    // implementation of getThumbnailLabel(int)
    public java.lang.String getThumbnailLabel(int page)
        throws java.lang.Exception, java.rmi.RemoteException
    {
        Object $result = ref.invoke(this, $method_getThumbnailLabel_15, new java.lang.Object[] {new java.lang.Integer(page)}, -3607619651035609360L);
        // The page index is boxed, and the label String is cast back.
        return ((java.lang.String) $result);
    }
    
    // implementation of isModelSizeCompressed()
    public boolean isModelSizeCompressed()
        throws java.rmi.RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_isModelSizeCompressed_16, null, -8953762841826978770L);
            // Unboxed from Boolean; this method wraps checked failures because its signature
            // allows only RemoteException.
            return ((java.lang.Boolean) $result).booleanValue();
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of isVariablePage()
    public boolean isVariablePage()
        throws java.lang.Exception, java.rmi.RemoteException
    {
        Object $result = ref.invoke(this, $method_isVariablePage_17, null, -3751975617211016562L);
        // Boolean result unboxed; failures propagate unwrapped because the method declares
        // Exception.
        return ((java.lang.Boolean) $result).booleanValue();
    }
    
    // implementation of isVector()
    public boolean isVector()
        throws java.lang.Exception, java.rmi.RemoteException
    {
        Object $result = ref.invoke(this, $method_isVector_18, null, 8640443085512248367L);
        // Same unboxing as isVariablePage, for the vector flag.
        return ((java.lang.Boolean) $result).booleanValue();
    }
    
    // implementation of loadAllTiles()
    public void loadAllTiles()
        throws java.lang.Exception, java.rmi.RemoteException
    {
        // A void operation: invoke's return value is ignored and only exceptions matter.
        ref.invoke(this, $method_loadAllTiles_19, null, 163880859397935951L);
    }
    
    // implementation of resolveVariable(java.lang.String, java.lang.String)
    public java.lang.String resolveVariable(java.lang.String variable, java.lang.String defaultName)
        throws java.rmi.RemoteException
    {
        try {
            // Both strings are sent in the order variable, defaultName, which must match the
            // parameter order of the looked-up Method.
            Object $result = ref.invoke(this, $method_resolveVariable_20, new java.lang.Object[] {variable, defaultName}, 2081984144651175715L);
            return ((java.lang.String) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of setDocumentHandler(com.alvozo.serverapi.DocumentHandler)
    public void setDocumentHandler(com.alvozo.serverapi.DocumentHandler documentHandler)
        throws java.rmi.RemoteException
    {
        try {
            // RMI marshals the handler by value if it is serializable, or as a stub if it is an
            // exported remote object.
            ref.invoke(this, $method_setDocumentHandler_21, new java.lang.Object[] {documentHandler}, -4433732520699928357L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of setStartDocRender(com.alvozo.doc.StartDocRender)
    public void setStartDocRender(com.alvozo.doc.StartDocRender startDocRender)
        throws java.rmi.RemoteException
    {
        try {
            // The argument is marshalled the same way as in setDocumentHandler, and checked
            // failures are wrapped in UnexpectedException.
            ref.invoke(this, $method_setStartDocRender_22, new java.lang.Object[] {startDocRender}, -639961562334736005L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of stopLoad()
    public void stopLoad()
        throws java.rmi.RemoteException
    {
        try {
            // No arguments and no result; only the remote side effect and any exceptions matter.
            ref.invoke(this, $method_stopLoad_23, null, 3805422461078247485L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    // implementation of use4Up()
    public boolean use4Up()
        throws java.rmi.RemoteException
    {
        try {
            // The Boolean result is unboxed, and checked exceptions are wrapped as in the other
            // RemoteException-only methods.
            Object $result = ref.invoke(this, $method_use4Up_24, null, -883030179783975890L);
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
