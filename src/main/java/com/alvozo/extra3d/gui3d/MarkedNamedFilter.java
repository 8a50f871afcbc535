/*
 * Accepts a document window only if it shows a 3D projection-mode view or page view that has at
 * least one markup in the given markup context and a view name other than "view". The markup count
 * is checked before the name.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.d.DocObject;
import com.alvozo.extra3d.doc3d.Doc3DPageView;
import com.alvozo.extra3d.doc3d.Doc3DViewProjectionMode;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.gui.ObjectFilter;
import com.alvozo.c.PropertyStore;
import com.alvozo.markup.MarkupContext;

//==============================================================================

public class MarkedNamedFilter extends ObjectFilter
{
  MarkupContext markup;

  //----------------------------------------------------------------------------

  public MarkedNamedFilter(String name, PropertyStore guiComponent, MarkupContext markup)
  {
    super(name, guiComponent);
    this.markup = markup;
  }

  //----------------------------------------------------------------------------

  public boolean accepts(DocumentWindow docWindow)
  {
    DocObject docObject = docWindow.getDocObject();

    if (docObject instanceof Doc3DViewProjectionMode || docObject instanceof Doc3DPageView)
    {
      // Markups are counted by the object's view id, not by the window, and a count of zero or
      // less rejects the window.
      int count = markup.getMarkupCount(docObject.getViewId());

      if (count <= 0)
        return false;

      String docName = docWindow.getViewName();
      if (docName == null || docName.toLowerCase().equals("view"))
        return false;

      return true;
    }
    return false;
  }
}

//==============================================================================
