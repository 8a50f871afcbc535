/*
 * Client-side proxy that forwards each call on the Doc3DProducer and Doc2DProducer interfaces over
 * Java RMI through the RemoteRef supplied at construction. Each method packs its arguments into an
 * Object array, boxing primitives, passes that array to ref.invoke together with a cached
 * reflective Method and a fixed long, then casts or unboxes the returned Object. The static
 * initializer resolves all 25 Method objects once, when the class is loaded, taking them from
 * Doc3DProducer, Doc2DProducer and DocProducerBase. The Class objects it needs along the way are
 * cached in the static _class$ fields. The only per-instance state is the inherited remote
 * reference, so the forwarding methods share nothing else.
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
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Declares Remote and both producer interfaces, so a client holding this object can use it
 * wherever either producer type is expected. Every call still goes to the single remote object
 * behind ref.
 */
public final class Doc3DProducerImpl_Stub extends RemoteStub implements Doc3DProducer, Doc2DProducer, Remote {
   /**
    * A RemoteStub is serializable, so this value fixes the version of the serialized stub. A stub
    * passed between JVMs only deserializes against a class that declares the same value.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Each $method_ field is written only in the static initializer and read on every call of the
    * matching method. The numeric suffix gives the order of assignment there, not any protocol
    * position.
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
    * These Class caches start null and are filled the first time the static initializer needs
    * them; later lookups reuse the cached object instead of calling Class.forName again.
    */
   static Class _class$com$alvozo$extra3d$doc3d$Doc3DProducer;
   static Class _class$com$alvozo$doc$DocProducerBase;
   static Class _class$java$lang$String;
   static Class _class$com$alvozo$doc2d$Doc2DProducer;
   static Class _class$com$alvozo$serverapi$DocumentHandler;
   /**
    * Holds the Class loaded from the name com.alvozo.doc.StartDocRender, which is used only as the
    * parameter type in the setStartDocRender lookup.
    */
   static Class _class$com$alvozo$doc$d;

   /**
    * The RemoteRef carries the connection details for the remote object, and every forwarding
    * method below calls invoke on it through the inherited ref field.
    */
   public Doc3DProducerImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Converts the checked ClassNotFoundException into an Error. The static initializer catches
    * only NoSuchMethodException, so a missing class surfaces as NoClassDefFoundError and stops
    * class initialization.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public String get3DLayerId() throws RemoteException {
      try {
         // A null argument array is what this class passes to invoke for every method that takes
         // no parameters. An empty array is never used.
         Object[] args = (Object[])null;
         // The long passed to invoke is the method hash that RemoteRef.invoke expects. It must
         // equal the value the server side derives for the same method signature, or the call is
         // not matched to get3DLayerId.
         Object result = this.ref.invoke(this, $method_get3DLayerId_0, args, 2855944311446440235L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // get3DLayerId declares only RemoteException, so any other checked exception the remote
         // side raises is wrapped. Callers receive UnexpectedException, which is itself a
         // RemoteException, with the original as its cause.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Because this signature declares Exception, there is no try block: any exception from invoke,
    * checked or not, reaches the caller unchanged. The same holds for every other method that
    * declares throws Exception.
    */
   public Rectangle getCachedLayerBounds(String layerId) throws Exception, RemoteException {
      Object[] args = new Object[]{layerId};
      // The String is sent as the single array element; a null layerId is sent as null, and
      // whether that is accepted is up to the remote side.
      Object result = this.ref.invoke(this, $method_getCachedLayerBounds_1, args, -4407047156539362527L);
      return (Rectangle)result;
   }

   public DocumentHandler getDocumentHandler() throws RemoteException {
      try {
         Object[] args = (Object[])null;
         Object result = this.ref.invoke(this, $method_getDocumentHandler_2, args, -8948948654843895028L);
         return (DocumentHandler)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public int[] getFirstPages() throws Exception, RemoteException {
      Object[] args = (Object[])null;
      Object result = this.ref.invoke(this, $method_getFirstPages_3, args, -5700839234153791462L);
      return (int[])result;
   }

   public Layer getLayer(String layerId) throws Exception, RemoteException {
      Object[] args = new Object[]{layerId};
      Object result = this.ref.invoke(this, $method_getLayer_4, args, -2518375733143229742L);
      return (Layer)result;
   }

   /**
    * Returns a raw List. The element types are not checked here, so a wrong element type only
    * fails later, where an element is cast.
    */
   public List getLayerIds(boolean flag) throws APIException, Exception, RemoteException {
      // The primitive flag is boxed, because invoke takes Objects. The Method looked up with
      // Boolean.TYPE tells the remote side to unbox it back to boolean.
      Object[] args = new Object[]{new Boolean(flag)};
      Object result = this.ref.invoke(this, $method_getLayerIds_5, args, 5400818950872150470L);
      return (List)result;
   }

   public float getLoadFraction() throws Exception, RemoteException {
      Object[] args = (Object[])null;
      Object result = this.ref.invoke(this, $method_getLoadFraction_6, args, -6691022855169491536L);
      // A primitive result arrives boxed. For example, a remote 0.5f comes back as a Float and is
      // unboxed to 0.5f. A null result here would throw NullPointerException on unboxing.
      return ((Float)result).floatValue();
   }

   /**
    * The remote side decides what object comes back. This method only casts the result to
    * Remote3DStreamInputStream, so another type throws ClassCastException here.
    */
   public Remote3DStreamInputStream getModel() throws Exception, RemoteException {
      Object[] args = (Object[])null;
      Object result = this.ref.invoke(this, $method_getModel_7, args, 4800848520419019971L);
      return (Remote3DStreamInputStream)result;
   }

   public long getModelSize() throws RemoteException {
      try {
         Object[] args = (Object[])null;
         Object result = this.ref.invoke(this, $method_getModelSize_8, args, -753807804831926034L);
         // The long model size is returned as a Long and unboxed. An IOException-free path
         // applies: only RemoteException and runtime failures pass through, and other checked
         // exceptions are wrapped below.
         return ((Long)result).longValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Doc2DPage getPage(int pageIndex) throws Exception, RemoteException {
      // The page index is boxed as an Integer. For example, getPage(2) sends {Integer 2}, and the
      // remote side looks up getPage(int) through the Method resolved with Integer.TYPE.
      Object[] args = new Object[]{new Integer(pageIndex)};
      Object result = this.ref.invoke(this, $method_getPage_9, args, -6036859160987179884L);
      return (Doc2DPage)result;
   }

   public Rectangle2D getPageBounds(int pageIndex) throws Exception, RemoteException {
      Object[] args = new Object[]{new Integer(pageIndex)};
      Object result = this.ref.invoke(this, $method_getPageBounds_10, args, -6110930549222252105L);
      return (Rectangle2D)result;
   }

   public int getPageCount() throws Exception, RemoteException {
      Object[] args = (Object[])null;
      Object result = this.ref.invoke(this, $method_getPageCount_11, args, 1232629749901526494L);
      return ((Integer)result).intValue();
   }

   /**
    * The double array is returned as received, without any length check. The meaning of each
    * element is defined by the remote implementation.
    */
   public double[] getPageResolution(int pageIndex) throws Exception, RemoteException {
      Object[] args = new Object[]{new Integer(pageIndex)};
      Object result = this.ref.invoke(this, $method_getPageResolution_12, args, 6674392926740288523L);
      return (double[])result;
   }

   public RasterImage getPageThumbnail(int pageIndex, int thumbnailSize) throws Exception, RemoteException {
      // Arguments are sent in declaration order. For example, getPageThumbnail(3, 128) sends
      // {Integer 3, Integer 128}, which matches the two Integer.TYPE parameters used in the static
      // lookup.
      Object[] args = new Object[]{new Integer(pageIndex), new Integer(thumbnailSize)};
      Object result = this.ref.invoke(this, $method_getPageThumbnail_13, args, 2600187738391600987L);
      return (RasterImage)result;
   }

   public Map getProperties() throws Exception, RemoteException {
      Object[] args = (Object[])null;
      Object result = this.ref.invoke(this, $method_getProperties_14, args, -1106738996309419255L);
      return (Map)result;
   }

   public String getThumbnailLabel(int pageIndex) throws Exception, RemoteException {
      Object[] args = new Object[]{new Integer(pageIndex)};
      Object result = this.ref.invoke(this, $method_getThumbnailLabel_15, args, -3607619651035609360L);
      return (String)result;
   }

   /**
    * Unboxes a Boolean result. Like the other RemoteException-only methods, it rethrows runtime
    * and remote failures as they are and wraps any other checked exception.
    */
   public boolean isModelSizeCompressed() throws RemoteException {
      try {
         Object[] args = (Object[])null;
         Object result = this.ref.invoke(this, $method_isModelSizeCompressed_16, args, -8953762841826978770L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isVariablePage() throws Exception, RemoteException {
      Object[] args = (Object[])null;
      Object result = this.ref.invoke(this, $method_isVariablePage_17, args, -3751975617211016562L);
      return ((Boolean)result).booleanValue();
   }

   public boolean isVector() throws Exception, RemoteException {
      Object[] args = (Object[])null;
      Object result = this.ref.invoke(this, $method_isVector_18, args, 8640443085512248367L);
      return ((Boolean)result).booleanValue();
   }

   /**
    * The remote method returns nothing, so invoke's result is ignored. A failure still propagates,
    * because this method declares Exception.
    */
   public void loadAllTiles() throws Exception, RemoteException {
      Object[] args = (Object[])null;
      this.ref.invoke(this, $method_loadAllTiles_19, args, 163880859397935951L);
   }

   public String resolveVariable(String variableName, String context) throws RemoteException {
      try {
         // Both strings go in parameter order, variableName first, matching the two String
         // parameters in the getMethod lookup for resolveVariable.
         Object[] args = new Object[]{variableName, context};
         Object result = this.ref.invoke(this, $method_resolveVariable_20, args, 2081984144651175715L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setDocumentHandler(DocumentHandler handler) throws RemoteException {
      try {
         // The handler is passed as an argument object. How RMI transmits it, either as a
         // serialized copy or as a remote reference, depends on the handler's own type.
         Object[] args = new Object[]{handler};
         this.ref.invoke(this, $method_setDocumentHandler_21, args, -4433732520699928357L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setStartDocRender(StartDocRender startDocRender) throws RemoteException {
      try {
         // The argument's runtime type only has to be assignable to the StartDocRender parameter.
         // The Method used for dispatch was fixed in the static initializer.
         Object[] args = new Object[]{startDocRender};
         this.ref.invoke(this, $method_setStartDocRender_22, args, -639961562334736005L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void stopLoad() throws RemoteException {
      try {
         Object[] args = (Object[])null;
         // stopLoad sends no arguments and discards the result. Remote and runtime failures are
         // rethrown as they are, and other checked exceptions are wrapped in UnexpectedException.
         this.ref.invoke(this, $method_stopLoad_23, args, 3805422461078247485L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean use4Up() throws RemoteException {
      try {
         Object[] args = (Object[])null;
         Object result = this.ref.invoke(this, $method_use4Up_24, args, -883030179783975890L);
         // The Boolean result is unboxed; a null result would throw NullPointerException, and that
         // NullPointerException passes through the RuntimeException clause unchanged.
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   static {
      // Each lookup reads its _class$ cache and loads the class only when the field is still null,
      // so every interface is loaded at most once. Each Method is taken from the interface that
      // declares it, not from this class.
      try {
         // getMethod finds only public methods whose parameter types match exactly. A no-argument
         // call such as this one matches only the parameterless overload.
         $method_get3DLayerId_0 = (_class$com$alvozo$extra3d$doc3d$Doc3DProducer == null ? (_class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")) : _class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("get3DLayerId");
         // The String Class is cached in _class$java$lang$String on first use and reused for
         // getLayer and for both parameters of resolveVariable.
         $method_getCachedLayerBounds_1 = (_class$com$alvozo$doc$DocProducerBase == null ? (_class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")) : _class$com$alvozo$doc$DocProducerBase).getMethod("getCachedLayerBounds", _class$java$lang$String == null ? (_class$java$lang$String = loadClass("java.lang.String")) : _class$java$lang$String);
         $method_getDocumentHandler_2 = (_class$com$alvozo$doc$DocProducerBase == null ? (_class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")) : _class$com$alvozo$doc$DocProducerBase).getMethod("getDocumentHandler");
         $method_getFirstPages_3 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("getFirstPages");
         $method_getLayer_4 = (_class$com$alvozo$doc$DocProducerBase == null ? (_class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")) : _class$com$alvozo$doc$DocProducerBase).getMethod("getLayer", _class$java$lang$String == null ? (_class$java$lang$String = loadClass("java.lang.String")) : _class$java$lang$String);
         // Primitive parameters are identified by Boolean.TYPE and Integer.TYPE, not by the
         // wrapper classes. getMethod with Boolean.class would not find getLayerIds(boolean).
         $method_getLayerIds_5 = (_class$com$alvozo$extra3d$doc3d$Doc3DProducer == null ? (_class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")) : _class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("getLayerIds", Boolean.TYPE);
         $method_getLoadFraction_6 = (_class$com$alvozo$doc$DocProducerBase == null ? (_class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")) : _class$com$alvozo$doc$DocProducerBase).getMethod("getLoadFraction");
         $method_getModel_7 = (_class$com$alvozo$extra3d$doc3d$Doc3DProducer == null ? (_class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")) : _class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("getModel");
         $method_getModelSize_8 = (_class$com$alvozo$extra3d$doc3d$Doc3DProducer == null ? (_class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")) : _class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("getModelSize");
         $method_getPage_9 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPage", Integer.TYPE);
         $method_getPageBounds_10 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPageBounds", Integer.TYPE);
         $method_getPageCount_11 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPageCount");
         $method_getPageResolution_12 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPageResolution", Integer.TYPE);
         // Two Integer.TYPE entries select the two-int overload of getPageThumbnail; any other
         // parameter count or type list would raise NoSuchMethodException.
         $method_getPageThumbnail_13 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("getPageThumbnail", Integer.TYPE, Integer.TYPE);
         $method_getProperties_14 = (_class$com$alvozo$doc$DocProducerBase == null ? (_class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")) : _class$com$alvozo$doc$DocProducerBase).getMethod("getProperties");
         $method_getThumbnailLabel_15 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("getThumbnailLabel", Integer.TYPE);
         $method_isModelSizeCompressed_16 = (_class$com$alvozo$extra3d$doc3d$Doc3DProducer == null ? (_class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")) : _class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("isModelSizeCompressed");
         $method_isVariablePage_17 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("isVariablePage");
         $method_isVector_18 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("isVector");
         $method_loadAllTiles_19 = (_class$com$alvozo$doc2d$Doc2DProducer == null ? (_class$com$alvozo$doc2d$Doc2DProducer = loadClass("com.alvozo.doc2d.Doc2DProducer")) : _class$com$alvozo$doc2d$Doc2DProducer).getMethod("loadAllTiles");
         $method_resolveVariable_20 = (_class$com$alvozo$doc$DocProducerBase == null ? (_class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")) : _class$com$alvozo$doc$DocProducerBase).getMethod("resolveVariable", _class$java$lang$String == null ? (_class$java$lang$String = loadClass("java.lang.String")) : _class$java$lang$String, _class$java$lang$String == null ? (_class$java$lang$String = loadClass("java.lang.String")) : _class$java$lang$String);
         // DocumentHandler is loaded by name through loadClass and cached in its own field, so
         // setDocumentHandler is matched by that exact parameter type.
         $method_setDocumentHandler_21 = (_class$com$alvozo$doc$DocProducerBase == null ? (_class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")) : _class$com$alvozo$doc$DocProducerBase).getMethod("setDocumentHandler", _class$com$alvozo$serverapi$DocumentHandler == null ? (_class$com$alvozo$serverapi$DocumentHandler = loadClass("com.alvozo.serverapi.DocumentHandler")) : _class$com$alvozo$serverapi$DocumentHandler);
         // The parameter type is com.alvozo.doc.StartDocRender and must match setStartDocRender's declared
         // parameter exactly, or getMethod throws NoSuchMethodException.
         $method_setStartDocRender_22 = (_class$com$alvozo$doc$DocProducerBase == null ? (_class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")) : _class$com$alvozo$doc$DocProducerBase).getMethod("setStartDocRender", _class$com$alvozo$doc$d == null ? (_class$com$alvozo$doc$d = loadClass("com.alvozo.doc.StartDocRender")) : _class$com$alvozo$doc$d);
         $method_stopLoad_23 = (_class$com$alvozo$doc$DocProducerBase == null ? (_class$com$alvozo$doc$DocProducerBase = loadClass("com.alvozo.doc.DocProducerBase")) : _class$com$alvozo$doc$DocProducerBase).getMethod("stopLoad");
         // use4Up is the last of the 25 lookups. All of them must succeed, because a single
         // failure aborts the whole initializer.
         $method_use4Up_24 = (_class$com$alvozo$extra3d$doc3d$Doc3DProducer == null ? (_class$com$alvozo$extra3d$doc3d$Doc3DProducer = loadClass("com.alvozo.extra3d.doc3d.Doc3DProducer")) : _class$com$alvozo$extra3d$doc3d$Doc3DProducer).getMethod("use4Up");
      } catch (NoSuchMethodException e) {
         // Because NoSuchMethodError is an Error, it propagates directly out of class
         // initialization. The class is then marked unusable, and later attempts to use it fail
         // with NoClassDefFoundError.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }
}
