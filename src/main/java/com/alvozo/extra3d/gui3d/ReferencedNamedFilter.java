/*
 * Accepts a document window when it shows a 3D projection-mode view or page view that the window's
 * document references at least once and that has a view name other than "view" in any letter case.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.d.DocObject;
import com.alvozo.extra3d.doc3d.Doc3DPageView;
import com.alvozo.extra3d.doc3d.Doc3DViewProjectionMode;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.gui.ObjectFilter;
import com.alvozo.c.PropertyStore;

//==============================================================================

public class ReferencedNamedFilter extends ObjectFilter
{

  //----------------------------------------------------------------------------

  public ReferencedNamedFilter(String name, PropertyStore guiComponent)
  {
    super(name, guiComponent);
  }

  //----------------------------------------------------------------------------

  public boolean accepts(DocumentWindow docWindow)
  {
    DocObject docObject = docWindow.getDocObject();

    if (docObject instanceof Doc3DViewProjectionMode || docObject instanceof Doc3DPageView)
    {
      // The count is the size of the document's list of references to this object, and an empty
      // list rejects the window before the name is looked at.
      int count = docWindow.getDocument().getReferences(docObject).size();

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
