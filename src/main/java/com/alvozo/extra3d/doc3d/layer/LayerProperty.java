/*
 * Typed keys for layer properties, each wrapping an int id. Equality and hashCode both come from
 * the id alone, so the hash code also works as a numeric key, for example as the post id that
 * CrossSectionCursorBehavior wakes on. No constant uses id 2 or 10. The public constructor gives
 * id -1, so all instances made with it equal each other but match no constant.
 */
package com.alvozo.extra3d.doc3d.layer;

public final class LayerProperty
{
  private int id;
  public static final LayerProperty VIEW_ROTATION = new LayerProperty(1);
  public static final LayerProperty BACKGROUND_COLOR = new LayerProperty(3);
  public static final LayerProperty BOUNDING_BOX = new LayerProperty(4);
  public static final LayerProperty CROSS_SECTION_MODE = new LayerProperty(5);
  public static final LayerProperty AUTOSPIN = new LayerProperty(6);
  public static final LayerProperty PREDEFINED_VIEW = new LayerProperty(7);
  public static final LayerProperty DISPLAY_STYLE = new LayerProperty(8);
  public static final LayerProperty PROJECTION_POLICY = new LayerProperty(9);
  public static final LayerProperty VIEW_SCALE = new LayerProperty(11);
  public static final LayerProperty AUTOSPIN_DIRECTION = new LayerProperty(12);
  public static final LayerProperty VIEW_TRANSLATION = new LayerProperty(13);
  public static final LayerProperty CROSS_SECTION_CURSOR = new LayerProperty(14);
  public static final LayerProperty CROSS_SECTION_CURSOR_INFO = new LayerProperty(15);
  public static final LayerProperty CROSS_SECTION_TRANSLATION = new LayerProperty(16);
  public static final LayerProperty CROSS_SECTION_ROTATION_NS = new LayerProperty(17);
  public static final LayerProperty CROSS_SECTION_ROTATION_EW = new LayerProperty(18);
  public static final LayerProperty INITIAL_CROSS_SECTION_PLANE = new LayerProperty(19);
  public static final LayerProperty ZOOM_TO_FIT = new LayerProperty(20);
  public static final LayerProperty PICKING = new LayerProperty(21);
  public static final LayerProperty CROSS_SECTION_PLANE_COLOR = new LayerProperty(22);
  public static final LayerProperty BACK_FACE_CULLING = new LayerProperty(23);
  public static final LayerProperty PART_ROTATION = new LayerProperty(24);
  public static final LayerProperty PART_TRANSLATION = new LayerProperty(25);
  public static final LayerProperty PART_SCALE = new LayerProperty(26);
  public static final LayerProperty EXPLODE = new LayerProperty(27);
  public static final LayerProperty RENDER_MODE = new LayerProperty(28);
  
  public LayerProperty()
  {
    // Every instance built this way has id -1.
    this(-1);
  }
  
  private LayerProperty(int id)
  {
    this.id = id;
  }
  
  public int hashCode()
  {
    // Returns the id itself, so distinct ids never share a hash code; BOUNDING_BOX hashes to 4.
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
