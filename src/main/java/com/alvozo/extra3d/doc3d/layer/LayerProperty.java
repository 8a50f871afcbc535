package com.alvozo.extra3d.doc3d.layer;

/**
 * Typed key whose identity is its numeric id. equals and hashCode use only the id, so two
 * instances with the same id are interchangeable as map keys.
 */
public final class LayerProperty
{
  /**
   * Ids are not contiguous: 2 and 10 are unused. CrossSectionCursorBehavior uses hashCode, which
   * is the id, as a behavior post id. Renumbering a constant therefore changes which posts wake
   * that behavior.
   */
  private int id;
  public static final LayerProperty MODEL = new LayerProperty(1);
  public static final LayerProperty BACKGROUND_COLOR = new LayerProperty(3);
  public static final LayerProperty AXIS_MODE = new LayerProperty(4);
  public static final LayerProperty CROSS_SECTION_MODE = new LayerProperty(5);
  public static final LayerProperty ORIENTATION_MODE = new LayerProperty(6);
  public static final LayerProperty GRID_MODE = new LayerProperty(7);
  public static final LayerProperty VIEW_PROPERTY = new LayerProperty(8);
  public static final LayerProperty LIGHTING = new LayerProperty(9);
  public static final LayerProperty DISPLAY_OPTIONS = new LayerProperty(11);
  public static final LayerProperty SELECTION = new LayerProperty(12);
  public static final LayerProperty HIGHLIGHT = new LayerProperty(13);
  public static final LayerProperty LABEL = new LayerProperty(14);
  public static final LayerProperty SCALE = new LayerProperty(15);
  public static final LayerProperty OPACITY = new LayerProperty(16);
  public static final LayerProperty CLIPPING = new LayerProperty(17);
  public static final LayerProperty SHADING = new LayerProperty(18);
  public static final LayerProperty DEPTH_TEST = new LayerProperty(19);
  public static final LayerProperty LINE_WIDTH = new LayerProperty(20);
  public static final LayerProperty POINT_SIZE = new LayerProperty(21);
  public static final LayerProperty TEXTURE = new LayerProperty(22);
  public static final LayerProperty RENDER_QUALITY = new LayerProperty(23);
  public static final LayerProperty ANTIALIAS = new LayerProperty(24);
  public static final LayerProperty VISIBILITY = new LayerProperty(25);
  public static final LayerProperty DEBUG = new LayerProperty(26);
  public static final LayerProperty CAMERA = new LayerProperty(27);
  public static final LayerProperty CURSOR = new LayerProperty(28);
  
  /**
   * Gives id -1. All such instances are equal to each other and to none of the constants.
   */
  public LayerProperty()
  {
    this(-1);
  }
  
  private LayerProperty(int id)
  {
    this.id = id;
  }
  
  public int hashCode()
  {
    return this.id;
  }
  
  public boolean equals(Object object)
  {
    if ((object instanceof LayerProperty))
    {
      LayerProperty category = (LayerProperty)object;
      if (this.id == category.id) {
        return true;
      }
    }
    return false;
  }
}
