package com.alvozo.extra3d.doc3d.layer;

import java.io.Serializable;

/**
 * Typed id of a handle of the cross section cursor. The eight handles are named by their compass
 * direction on the plane; the other names are aliases of the same objects, as the probes, the
 * cursor group positions, the tool actions and the hover display call them. equals and hashCode
 * use only the id.
 */
public final class CrossSectionCursor implements Serializable
{
  private int id;
  private String name;

  public static final CrossSectionCursor NONE = new CrossSectionCursor(0, "NONE");
  public static final CrossSectionCursor NORTH = new CrossSectionCursor(1, "NORTH");
  public static final CrossSectionCursor SOUTH = new CrossSectionCursor(2, "SOUTH");
  public static final CrossSectionCursor EAST = new CrossSectionCursor(3, "EAST");
  public static final CrossSectionCursor WEST = new CrossSectionCursor(4, "WEST");
  public static final CrossSectionCursor NORTH_EAST = new CrossSectionCursor(5, "NORTH_EAST");
  public static final CrossSectionCursor NORTH_WEST = new CrossSectionCursor(6, "NORTH_WEST");
  public static final CrossSectionCursor SOUTH_EAST = new CrossSectionCursor(7, "SOUTH_EAST");
  public static final CrossSectionCursor SOUTH_WEST = new CrossSectionCursor(8, "SOUTH_WEST");

  /**
   * No handle; the CROSS_SECTION_CURSOR default.
   */
  public static final CrossSectionCursor DEFAULT = NONE;
  public static final CrossSectionCursor CURSOR_NONE = NONE;

  /**
   * Handle positions in the cursor group.
   */
  public static final CrossSectionCursor UP = NORTH;
  public static final CrossSectionCursor DOWN = SOUTH;
  public static final CrossSectionCursor RIGHT = EAST;
  public static final CrossSectionCursor LEFT = WEST;
  public static final CrossSectionCursor TOP_RIGHT = NORTH_EAST;
  public static final CrossSectionCursor TOP_LEFT = NORTH_WEST;
  public static final CrossSectionCursor BOTTOM_RIGHT = SOUTH_EAST;
  public static final CrossSectionCursor BOTTOM_LEFT = SOUTH_WEST;

  /**
   * The eight handles in the order the cursor info probes them.
   */
  public static final CrossSectionCursor PROBE_1 = NORTH;
  public static final CrossSectionCursor PROBE_2 = SOUTH;
  public static final CrossSectionCursor PROBE_3 = EAST;
  public static final CrossSectionCursor PROBE_4 = WEST;
  public static final CrossSectionCursor PROBE_5 = NORTH_EAST;
  public static final CrossSectionCursor PROBE_6 = NORTH_WEST;
  public static final CrossSectionCursor PROBE_7 = SOUTH_EAST;
  public static final CrossSectionCursor PROBE_8 = SOUTH_WEST;

  /**
   * The north and south handles rotate the plane east-west, the east and west handles rotate it
   * north-south, and the corner handles translate it along its normal.
   */
  public static final CrossSectionCursor ROTATE_EW_1 = NORTH;
  public static final CrossSectionCursor ROTATE_EW_2 = SOUTH;
  public static final CrossSectionCursor ROTATE_NS_1 = EAST;
  public static final CrossSectionCursor ROTATE_NS_2 = WEST;
  public static final CrossSectionCursor TRANSLATE_1 = NORTH_EAST;
  public static final CrossSectionCursor TRANSLATE_2 = NORTH_WEST;
  public static final CrossSectionCursor TRANSLATE_3 = SOUTH_EAST;
  public static final CrossSectionCursor TRANSLATE_4 = SOUTH_WEST;

  /**
   * Hovered handles that show an axis line: the plane handles show the east-west axis, the edge
   * handles the north-south axis.
   */
  public static final CrossSectionCursor CURSOR_PLANE_START = NORTH;
  public static final CrossSectionCursor CURSOR_PLANE_END = SOUTH;
  public static final CrossSectionCursor CURSOR_EDGE_START = EAST;
  public static final CrossSectionCursor CURSOR_EDGE_END = WEST;

  private CrossSectionCursor(int id, String name)
  {
    this.id = id;
    this.name = name;
  }

  public int hashCode()
  {
    return this.id;
  }

  public boolean equals(Object object)
  {
    if ((object instanceof CrossSectionCursor))
    {
      CrossSectionCursor cursor = (CrossSectionCursor)object;
      if (this.id == cursor.id) {
        return true;
      }
    }
    return false;
  }

  public String toString()
  {
    return this.name;
  }
}
