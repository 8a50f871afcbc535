package com.alvozo.extra3d.gui3d;

import com.alvozo.c.PropertyStore;

//==============================================================================

/**
 * Filter for the view-only popup menu: accepts the projection-mode and page views of a 3D
 * document, as View3DTypeFilter does.
 */
public class ViewOnlyFilter extends View3DTypeFilter
{

  //----------------------------------------------------------------------------

  public ViewOnlyFilter(String name, PropertyStore guiComponent)
  {
    super(name, guiComponent);
  }
}

//==============================================================================
