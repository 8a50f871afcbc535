/*
 * Accepts a document window exactly when the object it shows is a 3D projection-mode view or a 3D
 * page view, with no check on name, markup or references. Any other object is rejected.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.d.DocObject;
import com.alvozo.extra3d.doc3d.Doc3DPageView;
import com.alvozo.extra3d.doc3d.Doc3DViewProjectionMode;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.gui.ObjectFilter;
import com.alvozo.c.PropertyStore;

//==============================================================================

public class View3DTypeFilter extends ObjectFilter
{

  //----------------------------------------------------------------------------

  public View3DTypeFilter(String name, PropertyStore guiComponent)
  {
    super(name, guiComponent);
  }

  //----------------------------------------------------------------------------

  public boolean accepts(DocumentWindow docWindow)
  {
    DocObject docObject = docWindow.getDocObject();

    // A null object fails both instanceof tests, so the window is rejected.
    if (docObject instanceof Doc3DViewProjectionMode || docObject instanceof Doc3DPageView)
      return true;
    else
      return false;
  }
}

//==============================================================================
