/*
 * Menu tool bound to one markup: it matches a selection containing its owner when isContextual
 * equals its flag, takes its shape from the owner, and paints only on a J3DGraphics2D through the
 * owner's Painter3D paint.
 */
package com.alvozo.extra3d.callout;

import com.alvozo.d.DocObject;
import com.alvozo.markup.Markup;
import com.alvozo.markup.MenuTool;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Vector;

import javax.media.j3d.J3DGraphics2D;

public class Dimension3DTool extends MenuTool {
  
  Markup owner;
  boolean flag = false;

  public Dimension3DTool(Markup owner)
  {
    super(owner, 0);
    this.owner = owner;
  }
  
  public boolean matches(Vector selection, boolean isContextual) 
  {
    if(selection.contains(owner) && isContextual == flag)
      return true;
    
    return false;
  }
  
  public Shape getShape(DocObject rd)
  {
    return owner.getShape(rd);
  }
  
  public void paint(Graphics2D g, DocObject rd) 
  {
    if(owner instanceof Painter3D)
    {
      Painter3D p3d = (Painter3D)owner;
      
      // Any other Graphics2D gets no drawing.
      if(g instanceof J3DGraphics2D)
         p3d.paint((J3DGraphics2D) g, rd);
   }

  }
  
  
}
