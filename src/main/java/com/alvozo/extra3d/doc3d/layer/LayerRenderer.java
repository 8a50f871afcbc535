/*
 * Contract for a layer's scene-graph renderer: update, clear, access to the root Group, and
 * attaching a node under a parent with bounds and an appearance index.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.extra3d.gui3d.PickableList;

import javax.media.j3d.Group;
import javax.media.j3d.Node;

public abstract interface LayerRenderer
{
  public abstract void update(boolean reset, PickableList pickableList, int canvasIndex);
  
  public abstract void clear();
  
  public abstract Group getRootGroup();
  
  public abstract void attachNode(Group parent, Node child, LayerBounds bounds, int appearanceIndex);
}
