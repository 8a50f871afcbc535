/*
 * Accepts a document window only when the object it shows is a Doc3DView or a subclass of it, so
 * the filter keeps 3D view windows and rejects every other kind of window.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.d.DocObject;
import com.alvozo.extra3d.doc3d.Doc3DView;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.gui.ObjectFilter;
import com.alvozo.c.PropertyStore;

//==============================================================================

public class Doc3DTypeFilter extends ObjectFilter
{

  //----------------------------------------------------------------------------
  // control the type of object window selected
  //----------------------------------------------------------------------------

  public Doc3DTypeFilter(String a_Name, PropertyStore a_GuiComponent)
  {
    super(a_Name, a_GuiComponent);
  }

  //----------------------------------------------------------------------------

  public boolean accepts(DocumentWindow a_Window)
  {

    DocObject l_Object = a_Window.getDocObject();
    // instanceof is false for a null object, so a window that shows no object is rejected as well.
    if (l_Object instanceof Doc3DView)
    {
      return true;
    }
    return false;
  }
}

//==============================================================================
