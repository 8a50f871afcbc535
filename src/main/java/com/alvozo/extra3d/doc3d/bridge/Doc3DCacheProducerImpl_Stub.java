/*
 * Client-side Java RMI proxy for a remote producer that serves both 2D page data and a 3D model.
 * Each public method packs its arguments into an Object array and passes them to the RemoteRef
 * given at construction, together with a reflective Method and that method's hash, then casts the
 * reply back to the declared return type. The static initializer resolves the Method objects once,
 * each against the interface that declares it: Doc3DProducer, Doc2DProducer or DocProducerBase.
 * Methods declared to throw only RemoteException rethrow runtime and remote failures unchanged and
 * wrap any other checked exception in UnexpectedException. Methods declared to throw Exception let
 * every failure through untouched.
 */
package com.alvozo.extra3d.doc3d.bridge;

import com.alvozo.doc.StartDocRender;
import com.alvozo.doc2d.Doc2DPage;
import com.alvozo.doc2d.Doc2DProducer;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.doc2d.layer.raster.RasterImage;
import com.alvozo.extra3d.doc3d.Doc3DProducer;
import com.alvozo.extra3d.doc3d.Remote3DStreamInputStream;
import com.alvozo.serverapi.APIException;
import com.alvozo.serverapi.DocumentHandler;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Implementing both producer interfaces lets a caller use the stub as either a Doc3DProducer or a
 * Doc2DProducer. Every call crosses to the remote object, so any of them can fail with
 * RemoteException.
 */
public final class Doc3DCacheProducerImpl_Stub extends RemoteStub implements Doc3DProducer, Doc2DProducer, Remote {
    /**
     * A fixed serialVersionUID gives serialized stubs a stable class identity; changing it makes
     * stubs written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2;
    /**
     * There is one static Method per remote operation, numbered in alphabetical order of name.
     * Each is filled once in the static block and then passed to RemoteRef.invoke to say which
     * operation is being called.
     */
    private static Method $method_get3DLayerId_1;
    private static Method $method_getCachedLayerBounds_2;
    private static Method $method_getDocumentHandler_3;
    private static Method $method_getFirstPages_4;
    private static Method $method_getLayer_5;
    private static Method $method_getLayerIds_6;
    private static Method $method_getLoadFraction_7;
    private static Method $method_getModel_8;
    private static Method $method_getModelSize_9;
    private static Method $method_getPage_10;
    private static Method $method_getPageBounds_11;
    private static Method $method_getPageCount_12;
    private static Method $method_getPageResolution_13;
    private static Method $method_getPageThumbnail_14;
    private static Method $method_getProperties_15;
    private static Method $method_getThumbnailLabel_16;
    private static Method $method_isModelSizeCompressed_17;
    private static Method $method_isVariablePage_18;
    private static Method $method_isVector_19;
    private static Method $method_loadAllTiles_20;
    private static Method $method_resolveVariable_21;
    private static Method $method_setDocumentHandler_22;
    private static Method $method_setStartDocRender_23;
    private static Method $method_stopLoad_24;
    private static Method $method_use4Up_25;
    /* synthetic */ static Class class$com$alvozo$extra3d$doc3d$Doc3DProducer;
    /* synthetic */ static Class class$com$alvozo$doc$DocProducerBase;
    /* synthetic */ static Class class$java$lang$String;
    /* synthetic */ static Class class$com$alvozo$doc2d$Doc2DProducer;
    /* synthetic */ static Class class$com$alvozo$serverapi$DocumentHandler;
    /* synthetic */ static Class class$com$alvozo$doc$d;

    static {
        // Each statement looks up one method by name and exact parameter types. The class it
        // searches is loaded through class$ only while its cache field is still null and is reused
        // afterwards, so each interface or parameter class is loaded at most once.
        try {
            // get3DLayerId and the other 3D-only operations (getLayerIds, getModel, getModelSize,
            // isModelSizeCompressed, use4Up) are resolved on Doc3DProducer.
            Doc3DCacheProducerImpl_Stub.$method_get3DLayerId_1 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("get3DLayerId", (Class<?>[])new Class[0]);
            // getMethod finds only public methods whose parameter list matches exactly, so the
            // String class passed here must match the single String parameter of
            // getCachedLayerBounds.
            Doc3DCacheProducerImpl_Stub.$method_getCachedLayerBounds_2 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase).getMethod("getCachedLayerBounds", (Doc3DCacheProducerImpl_Stub.class$java$lang$String == null) ? (Doc3DCacheProducerImpl_Stub.class$java$lang$String = class$("java.lang.String")) : Doc3DCacheProducerImpl_Stub.class$java$lang$String);
            Doc3DCacheProducerImpl_Stub.$method_getDocumentHandler_3 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase).getMethod("getDocumentHandler", (Class<?>[])new Class[0]);
            // Page-oriented operations such as getFirstPages, getPage, getPageBounds, getPageCount
            // and the thumbnail methods are resolved on Doc2DProducer.
            Doc3DCacheProducerImpl_Stub.$method_getFirstPages_4 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("getFirstPages", (Class<?>[])new Class[0]);
            Doc3DCacheProducerImpl_Stub.$method_getLayer_5 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase).getMethod("getLayer", (Doc3DCacheProducerImpl_Stub.class$java$lang$String == null) ? (Doc3DCacheProducerImpl_Stub.class$java$lang$String = class$("java.lang.String")) : Doc3DCacheProducerImpl_Stub.class$java$lang$String);
            // Boolean.TYPE is the primitive boolean class, matching getLayerIds(boolean);
            // Boolean.class would not match, and getMethod would throw NoSuchMethodException.
            Doc3DCacheProducerImpl_Stub.$method_getLayerIds_6 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("getLayerIds", Boolean.TYPE);
            Doc3DCacheProducerImpl_Stub.$method_getLoadFraction_7 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase).getMethod("getLoadFraction", (Class<?>[])new Class[0]);
            Doc3DCacheProducerImpl_Stub.$method_getModel_8 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("getModel", (Class<?>[])new Class[0]);
            Doc3DCacheProducerImpl_Stub.$method_getModelSize_9 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("getModelSize", (Class<?>[])new Class[0]);
            // Integer.TYPE likewise stands for the primitive int parameter of getPage.
            Doc3DCacheProducerImpl_Stub.$method_getPage_10 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPage", Integer.TYPE);
            Doc3DCacheProducerImpl_Stub.$method_getPageBounds_11 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPageBounds", Integer.TYPE);
            Doc3DCacheProducerImpl_Stub.$method_getPageCount_12 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPageCount", (Class<?>[])new Class[0]);
            Doc3DCacheProducerImpl_Stub.$method_getPageResolution_13 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPageResolution", Integer.TYPE);
            // getPageThumbnail takes two int parameters, so Integer.TYPE appears twice, in
            // declaration order.
            Doc3DCacheProducerImpl_Stub.$method_getPageThumbnail_14 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPageThumbnail", Integer.TYPE, Integer.TYPE);
            Doc3DCacheProducerImpl_Stub.$method_getProperties_15 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase).getMethod("getProperties", (Class<?>[])new Class[0]);
            Doc3DCacheProducerImpl_Stub.$method_getThumbnailLabel_16 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("getThumbnailLabel", Integer.TYPE);
            Doc3DCacheProducerImpl_Stub.$method_isModelSizeCompressed_17 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("isModelSizeCompressed", (Class<?>[])new Class[0]);
            Doc3DCacheProducerImpl_Stub.$method_isVariablePage_18 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("isVariablePage", (Class<?>[])new Class[0]);
            Doc3DCacheProducerImpl_Stub.$method_isVector_19 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("isVector", (Class<?>[])new Class[0]);
            Doc3DCacheProducerImpl_Stub.$method_loadAllTiles_20 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer = class$("com.alvozo.doc2d.Doc2DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc2d$Doc2DProducer).getMethod("loadAllTiles", (Class<?>[])new Class[0]);
            // resolveVariable takes two Strings, and the cached String class is reused for both
            // parameter slots.
            Doc3DCacheProducerImpl_Stub.$method_resolveVariable_21 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase).getMethod("resolveVariable", (Doc3DCacheProducerImpl_Stub.class$java$lang$String == null) ? (Doc3DCacheProducerImpl_Stub.class$java$lang$String = class$("java.lang.String")) : Doc3DCacheProducerImpl_Stub.class$java$lang$String, (Doc3DCacheProducerImpl_Stub.class$java$lang$String == null) ? (Doc3DCacheProducerImpl_Stub.class$java$lang$String = class$("java.lang.String")) : Doc3DCacheProducerImpl_Stub.class$java$lang$String);
            // The DocumentHandler class is loaded by name and used as the single parameter type of
            // setDocumentHandler.
            Doc3DCacheProducerImpl_Stub.$method_setDocumentHandler_22 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase).getMethod("setDocumentHandler", (Doc3DCacheProducerImpl_Stub.class$com$alvozo$serverapi$DocumentHandler == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$serverapi$DocumentHandler = class$("com.alvozo.serverapi.DocumentHandler")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$serverapi$DocumentHandler);
            // The field with the short name caches the StartDocRender class, which is the
            // parameter type of setStartDocRender.
            Doc3DCacheProducerImpl_Stub.$method_setStartDocRender_23 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase).getMethod("setStartDocRender", (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$d == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$d = class$("com.alvozo.doc.StartDocRender")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$d);
            Doc3DCacheProducerImpl_Stub.$method_stopLoad_24 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase = class$("com.alvozo.doc.DocProducerBase")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$doc$DocProducerBase).getMethod("stopLoad", (Class<?>[])new Class[0]);
            Doc3DCacheProducerImpl_Stub.$method_use4Up_25 = ((Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer == null) ? (Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer = class$("com.alvozo.extra3d.doc3d.Doc3DProducer")) : Doc3DCacheProducerImpl_Stub.class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("use4Up", (Class<?>[])new Class[0]);
        }
        catch (NoSuchMethodException ex) {
            // This fires when an interface no longer declares one of these names with these
            // parameter types. NoSuchMethodError is an Error, so it leaves the static initializer
            // as is and class initialization fails; every later use of this stub class then fails
            // with NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * RemoteStub keeps this reference in the protected ref field, and every method below sends its
     * call through it.
     */
    public Doc3DCacheProducerImpl_Stub(final RemoteRef ref) {
        super(ref);
    }

    /* synthetic */ static Class class$(final String name) {
        // Loads a class by fully qualified name with Class.forName; only the static block calls
        // it.
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // The static initializer cannot throw a checked exception, so ClassNotFoundException
            // becomes an Error that carries the original message.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * For a call with no arguments, null is passed instead of an empty array. The reply is cast to
     * String, and a null reply stays null.
     */
    public String get3DLayerId() throws RemoteException {
        try {
            // The long literal is the method hash that RemoteRef.invoke takes as its operation
            // number. The remote side uses it to pick the method, so it belongs to this exact name
            // and parameter list.
            final Object result = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_get3DLayerId_1, null, 2855944311446440235L);
            return (String)result;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            // invoke is declared to throw Exception, so any other checked exception is wrapped in
            // UnexpectedException. That class is a RemoteException subclass, so the throw stays
            // within this method's throws clause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    /**
     * This method is declared to throw Exception, so it has no try block and whatever invoke
     * throws reaches the caller unchanged. The String argument travels in a one-element array.
     */
    public Rectangle getCachedLayerBounds(final String s) throws Exception, RemoteException {
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getCachedLayerBounds_2, new Object[] { s }, -4407047156539362527L);
        // The cast throws ClassCastException if the reply is not a Rectangle; a null reply passes
        // through.
        return (Rectangle)invoke;
    }
    
    public DocumentHandler getDocumentHandler() throws RemoteException {
        try {
            // The same wrapping as get3DLayerId applies, and the reply is cast to DocumentHandler.
            final Object result = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getDocumentHandler_3, null, -8948948654843895028L);
            return (DocumentHandler)result;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public int[] getFirstPages() throws Exception, RemoteException {
        // No arguments are sent; the reply must be an int array or the cast below throws
        // ClassCastException.
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getFirstPages_4, null, -5700839234153791462L);
        return (int[])invoke;
    }
    
    public Layer getLayer(final String s) throws Exception, RemoteException {
        // The layer ID string is sent as the only argument, and the reply is cast to Layer.
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getLayer_5, new Object[] { s }, -2518375733143229742L);
        return (Layer)invoke;
    }
    
    public List getLayerIds(final boolean b) throws APIException, Exception, RemoteException {
        // invoke takes Object[], so the primitive flag is boxed into a Boolean; the remote side
        // unboxes it according to the Method's boolean parameter.
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getLayerIds_6, new Object[] { new Boolean(b) }, 5400818950872150470L);
        return (List)invoke;
    }
    
    public float getLoadFraction() throws Exception, RemoteException {
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getLoadFraction_7, null, -6691022855169491536L);
        // The reply arrives as a boxed Float, and floatValue unwraps it. A null reply would throw
        // NullPointerException here.
        return ((Float)invoke).floatValue();
    }
    
    public Remote3DStreamInputStream getModel() throws Exception, RemoteException {
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getModel_8, null, 4800848520419019971L);
        return (Remote3DStreamInputStream)invoke;
    }
    
    public long getModelSize() throws RemoteException {
        try {
            final Object result = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getModelSize_9, null, -753807804831926034L);
            // Casting Object to long unboxes through Long. A reply of another wrapper type, such
            // as Integer, throws ClassCastException instead of widening, and null throws
            // NullPointerException.
            return (long)result;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public Doc2DPage getPage(final int n) throws Exception, RemoteException {
        // The page number is boxed into an Integer for the argument array.
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getPage_10, new Object[] { new Integer(n) }, -6036859160987179884L);
        return (Doc2DPage)invoke;
    }
    
    public Rectangle2D getPageBounds(final int n) throws Exception, RemoteException {
        // As with getPage, the int is boxed; the reply is cast to Rectangle2D.
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getPageBounds_11, new Object[] { new Integer(n) }, -6110930549222252105L);
        return (Rectangle2D)invoke;
    }
    
    public int getPageCount() throws Exception, RemoteException {
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getPageCount_12, null, 1232629749901526494L);
        // The cast to int unboxes an Integer reply and fails the same way as getModelSize for null
        // or another wrapper type.
        return (int)invoke;
    }
    
    public double[] getPageResolution(final int n) throws Exception, RemoteException {
        // The page number goes out boxed, and the reply must be a double array.
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getPageResolution_13, new Object[] { new Integer(n) }, 6674392926740288523L);
        return (double[])invoke;
    }
    
    public RasterImage getPageThumbnail(final int n, final int n2) throws Exception, RemoteException {
        // Both ints are boxed in declaration order; swapping them would send each value to the
        // other parameter.
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getPageThumbnail_14, new Object[] { new Integer(n), new Integer(n2) }, 2600187738391600987L);
        return (RasterImage)invoke;
    }
    
    public Map getProperties() throws Exception, RemoteException {
        // The reply is cast to a raw Map, so the caller gets no key or value type checks.
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getProperties_15, null, -1106738996309419255L);
        return (Map)invoke;
    }
    
    public String getThumbnailLabel(final int n) throws Exception, RemoteException {
        // The page number goes out boxed, and the reply is cast to String.
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_getThumbnailLabel_16, new Object[] { new Integer(n) }, -3607619651035609360L);
        return (String)invoke;
    }
    
    public boolean isModelSizeCompressed() throws RemoteException {
        try {
            final Object result = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_isModelSizeCompressed_17, null, -8953762841826978770L);
            // The reply is unboxed through Boolean, so a null reply throws NullPointerException.
            return (boolean)result;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public boolean isVariablePage() throws Exception, RemoteException {
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_isVariablePage_18, null, -3751975617211016562L);
        // Same unboxing as isModelSizeCompressed, without the exception wrapping, since this
        // method declares Exception.
        return (boolean)invoke;
    }
    
    public boolean isVector() throws Exception, RemoteException {
        final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_isVector_19, null, 8640443085512248367L);
        // Same as isVariablePage, for a different remote operation.
        return (boolean)invoke;
    }
    
    public void loadAllTiles() throws Exception, RemoteException {
        // invoke's return value is ignored for this void operation, but the call still waits until
        // the remote side finishes or fails.
        this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_loadAllTiles_20, null, 163880859397935951L);
    }
    
    public String resolveVariable(final String s, final String s2) throws RemoteException {
        try {
            // Both strings go in the argument array in parameter order.
            final Object invoke = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_resolveVariable_21, new Object[] { s, s2 }, 2081984144651175715L);
            return (String)invoke;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void setDocumentHandler(final DocumentHandler documentHandler) throws RemoteException {
        try {
            // Nothing comes back; the handler is marshalled as the single argument.
            this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_setDocumentHandler_22, new Object[] { documentHandler }, -4433732520699928357L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void setStartDocRender(final StartDocRender startDocRender) throws RemoteException {
        try {
            // Same pattern as setDocumentHandler, with the StartDocRender as the only argument.
            this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_setStartDocRender_23, new Object[] { startDocRender }, -639961562334736005L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public void stopLoad() throws RemoteException {
        try {
            // A no-argument void call; only failures are visible to the caller.
            this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_stopLoad_24, null, 3805422461078247485L);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
    
    public boolean use4Up() throws RemoteException {
        try {
            // The reply is unboxed through Boolean, as in the other boolean methods.
            final Object result = this.ref.invoke((Remote)this, Doc3DCacheProducerImpl_Stub.$method_use4Up_25, null, -883030179783975890L);
            return (boolean)result;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
