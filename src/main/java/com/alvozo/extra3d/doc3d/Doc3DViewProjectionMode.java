package com.alvozo.extra3d.doc3d;

import com.alvozo.client.OverlayPainter;
import com.alvozo.d.CommandException;
import com.alvozo.d.DocFlags;
import com.alvozo.d.DocObject;
import com.alvozo.d.Renderer;
import com.alvozo.d.UnsupportedActionException;
import com.alvozo.d.ViewEssence;
import com.alvozo.d.ViewId;
import com.alvozo.doc.DocView;
import com.alvozo.doc2d.Doc2DViewEssence;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.extra3d.doc3d.layer.LayerEvent;
import com.alvozo.extra3d.doc3d.layer.RenderContext3D;
import com.alvozo.paint.PagePainter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A 3D view in which a projection is possible.
 *
 */
public class Doc3DViewProjectionMode extends DocView
    implements PropertyChangeListener{

    private Doc2DViewEssence projectionEssence;
    private Doc3DViewEssence essence;

    private Boolean use4UpCache = null;

    private Layer3D layer3D;
    /**
     * The 2D layers go into layerMap and their properties are merged. The last Layer3D in the list
     * becomes layer3D. In 4-up mode the constructor relies on getLayers having supplied a Layer3D,
     * and registers for loader changes before writing the default 3D flags.
     */
    public Doc3DViewProjectionMode(Doc3D document ) throws Exception
    {
    	super( document );

        layers = document.getLayers();

        for( Iterator i=layers.iterator(); i.hasNext(); ) {
            Object layerObject = i.next();

            if( layerObject instanceof Layer ) {
                Layer layer = (Layer)layerObject;
                layerMap.put( layer.getName(), layer );

                // detect flags specified in this layer and add them to the flag map
                viewProperties.putAll( layer.getProperties() );
            }
            else if(layerObject instanceof Layer3D)
            {
                layer3D = (Layer3D)layerObject;
            }
        }
        if (use4Up())
        {
            // This will add a listener to the layer for changes in the loader
            layer3D.addPropertyChangeListener(this);

            // initial states
            viewProperties.put( View3DProperty.AUTOSPIN,new Boolean(false) );
            viewProperties.put( View3DProperty.BOUNDING_BOX,new Boolean(false) );
            viewProperties.put( View3DProperty.CROSS_SECTION,new Boolean(false) );
            viewProperties.put( View3DProperty.DISPLAY_STYLE, ShadingMode.SMOOTH );
            viewProperties.put( View3DProperty.PERSPECTIVE_PROJECTION,new Boolean(false) );
            viewProperties.put( View3DProperty.PREDEFINED_VIEW, ViewDirection.FRONT );
            viewProperties.put( View3DProperty.BACK_FACE_CULLING,Boolean.FALSE );
        }
        essence = new Doc3DViewEssence("projection");
    }

    private Doc3DViewProjectionMode()
    {
    }

    /**
     * The copy shares doc and layers with this view. It gets its own layerMap and property maps,
     * so later property changes stay separate. It gets new change support, so listeners are not
     * carried over. A component is created only if this view has one, and it takes the same
     * bounds.
     */
    public DocObject copy() {
        Doc3DViewProjectionMode copy = new Doc3DViewProjectionMode();
        copy.doc = this.doc;

        copy.use4UpCache = this.use4UpCache;

        copy.essence = new Doc3DViewEssence("projection");

        copy.layerMap = new HashMap();
        copy.layerMap.putAll(this.layerMap);

        copy.layers = this.layers;

        if( this.component != null ) {
            copy.component = new ProgressiveDocument(copy);
            copy.component.setBounds(this.component.getBounds());
        }

        copy.changeSupport = new PropertyChangeSupport(copy);

        copy.viewProperties = new Hashtable();
        copy.viewProperties.putAll(this.viewProperties);

        return copy;
    }

    private void resolveUse4Up()
    {
        use4UpCache = new Boolean(((Doc3D)doc).isUse4Up());
    }

    /**
     * Resolved from the doc on first use and cached for the life of this view.
     */
    public boolean use4Up() {
        if( use4UpCache == null )
            resolveUse4Up();
        return use4UpCache.booleanValue();
    }

    public Rectangle2D getBoundsInView() {
        return getViewTransform().createTransformedShape(toShape(adjustBounds(getContentBounds()  ))).getBounds2D();
    }

    public ViewId getViewId() {
        return new Doc3DViewId( "projection" );
    }

  /**
   * "3D" and "2D" both yield the projection essence. Any other language yields null.
   */
  public ViewEssence getEssence( String language ) {
      if( language.equals("3D") )
          return new Doc3DViewEssence("projection");
      else if( language.equals("2D") )
          return new Doc3DViewEssence("projection");

      return null;
  }

  /**
   * A 2D essence is supported only when it equals Doc2DViewEssence(1).
   */
  public boolean matchesEssence( ViewEssence essence ) {
      if( essence instanceof Doc3DViewEssence )
          return essence.equals(this.essence);
      else if( essence instanceof Doc2DViewEssence )
      {
          if( projectionEssence == null )
              projectionEssence = new Doc2DViewEssence(1);

          return essence.equals(projectionEssence);
      }

      return false;
  }

  public Component getComponent() {
      if( component == null )
          component = new ProgressiveDocument(this);

      return component;
  }

  /**
   * Returns the union of the layer bounds. The 3D layer contributes only in 4-up mode. Null means
   * no layer gave bounds. An exception ends the loop and returns the union built so far.
   */
  public Rectangle2D getContentBounds() {
      if( use4UpCache == null )
          resolveUse4Up();

      Rectangle2D bounds = null;
      try
      {
        Object obj;
        Rectangle2D rect;
        for( Iterator i=layers.iterator(); i.hasNext(); )
        {
            obj = i.next();
            rect = null;
            if( obj instanceof Layer )
              rect = ((Layer)obj).getBounds();
            else if( obj instanceof Layer3D && use4UpCache.booleanValue())
              rect = ((Layer3D)obj).getPageBounds();
            if( bounds == null )
                bounds = rect;
            else if( rect != null )
                bounds = bounds.createUnion( rect );
        }
      } catch (Exception e){}
      return bounds;
  }

  public void performAction(Object action, Object arg) throws CommandException
{
    throw new UnsupportedActionException(action.toString() + "is not a supported action for a Doc3DViewProjectionMode.");
}

  void paintLayer( Graphics2D g, Layer3D layer, boolean forPrint ) {
      layer.render( g, new RenderContext3D( layer, viewProperties, forPrint, 3),
               forPrint);
  }

  /**
   * Renders everything that lies beneath the the non-selection items.
   * Mainly this is the layers.
   *
   * @param g The graphics object to paint to
   * @param forPrint <i>true</i> iff this call is made for a print job
   */
  public void paintLayers( Graphics g, boolean forPrint ){
      // The graphics transform is restored afterwards, so the caller's Graphics state is left
      // unchanged. The 3D layer is painted only in 4-up mode.
      Graphics2D g2d = (Graphics2D)g;

      // force initialization of layers
      initLayers();

      // initial cache from prefences
      if( use4UpCache == null ) resolveUse4Up();

      AffineTransform oldTransform = g2d.getTransform();
      g2d.transform( getViewTransform() );

      Object obj;
      Layer3D layer3DToPaint = null;
      for( Iterator i=layers.iterator(); i.hasNext(); ) {
          obj = i.next();
          if( obj instanceof Layer) {
              Layer layer = (Layer)obj;
              paintLayer2D( g2d, layer , forPrint);
          }
          else if( obj instanceof Layer3D && use4UpCache.booleanValue() )
              layer3DToPaint = (Layer3D)obj;
      }
      // the four quadrants go over the page fill of the 2D layers, which the list holds after them
      if( layer3DToPaint != null )
          paintLayer( g2d, layer3DToPaint, forPrint );
      g2d.setTransform( oldTransform );
  }

  /**
   * Renders the items that lie on top of the layers.
   *
   * @param g The graphics object to paint to
   * @param forPrint <i>true</i> iff this call is made for a print job
   */
  public void paint( Graphics g, boolean forPrint ){
      Graphics2D g2d = (Graphics2D)g;
      PagePainter.paintPage( g2d, getContentBounds(), this, forPrint );
      OverlayPainter.paint( g2d, this );

      // Renderers are iterated while holding rendererLock.
      synchronized( rendererLock ) {
        for( Iterator i = getRenderers(); i.hasNext(); ) {
                Renderer renderer = (Renderer)i.next();

                // The print flag is reset after each renderer, so later screen painting is not
                // drawn as print.
                renderer.setForPrint( forPrint );
                renderer.render( g2d, this );
                renderer.setForPrint( false );
        }
      }
  }

  /**
   * Utility method to set print-specific properties as
   * well as the normal update to the layers.
   * @param property The property to be changed
   * @param value The value to change to
   */
  public void setProperty(Object property, Object value)
  {
      // Of the View3DProperty keys, only MODEL_DATA_LOADED is stored. All others are dropped,
      // while non-3D properties go to the superclass.
      if (property instanceof View3DProperty && !property.equals(View3DProperty.MODEL_DATA_LOADED))
          return;

      // get and save old value.
      Object oldValue = getProperty(property);

      super.setProperty(property, value);

      // A refresh happens only in 4-up mode, and only when MODEL_DATA_LOADED or VIEW_STATE
      // actually changed value.
      if (use4Up() && (property.equals(View3DProperty.MODEL_DATA_LOADED) || (property.equals(DocFlags.VIEW_STATE))))
      {
          // if there was an change in the value then repaint
          if (! value.equals(oldValue))
          {
              ((ProgressiveDocument)getComponent()).refresh();
          }
      }
  }

  /**
   * Receives property change events from layer
   */
  public void propertyChange(PropertyChangeEvent e)
  {
      // Only view-property events for MODEL_DATA_LOADED are acted on. The value is read back from
      // layer3D rather than taken from the event.
      String propName = e.getPropertyName();
      // if we have a change in the view properties
      if (propName.equals(LayerEvent.VIEW_PROPERTY_NAME))
      {
          Object newValue = e.getNewValue();

          Object value = layer3D.getProperty(newValue);
          if (newValue.equals(LayerEvent.MODEL_DATA_LOADED))
          {
              setProperty(View3DProperty.MODEL_DATA_LOADED, value);
              getComponent().repaint();
          }
      }
  }

  public void release()
  {
      // de-register the listener of the loader
      if( layer3D != null )
          layer3D.removePropertyChangeListener(this);

      super.release();
  }

}
