/*
 * Mutable holder of a first index, a last index and a visible flag, exposed through plain getters
 * and setters.
 */
package com.alvozo.extra3d.doc3d.layer;

public class LayerBounds
{
  int first;
  int last;
  boolean visible;
  
  public void setFirst(int first)
  {
    this.first = first;
  }
  
  public int getFirst()
  {
    return this.first;
  }
  
  public void setLast(int last)
  {
    this.last = last;
  }
  
  public int getLast()
  {
    return this.last;
  }
  
  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }
  
  public boolean isVisible()
  {
    return this.visible;
  }
}
