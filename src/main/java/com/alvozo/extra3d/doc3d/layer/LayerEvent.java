/*
 * Named event type whose equality and hash come only from its name string. Every event made with
 * the public constructor equals every other one made that way.
 */
package com.alvozo.extra3d.doc3d.layer;

public class LayerEvent
{
  private String name;
  /**
   * This is a plain String constant, not a LayerEvent.
   */
  public static final String VIEW_PROPERTY_NAME = new String("Layer3DViewProperty");
  public static final LayerEvent MODEL_DATA_LOADED = new LayerEvent("ModelDataLoaded");
  public static final LayerEvent CROSS_SECTION_IMAGE_PLATE_INFO = new LayerEvent("CrossSectionImagePlateInfo");
  
  public LayerEvent()
  {
    this.name = "";
  }
  
  private LayerEvent(String name)
  {
    this.name = name;
  }
  
  public String toString()
  {
    return this.name;
  }
  
  public boolean equals(Object object)
  {
    if (object instanceof LayerEvent)
    {
      LayerEvent event = (LayerEvent)object;
      if (this.name.equals(event.name))
        return true;
    }
    return false;
  }
  
  public int hashCode()
  {
    return this.name.hashCode();
  }
}
