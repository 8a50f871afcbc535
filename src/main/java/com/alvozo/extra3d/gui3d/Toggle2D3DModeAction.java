package com.alvozo.extra3d.gui3d;

import com.alvozo.c.PropertyStore;
import com.alvozo.client.ViewCafe;
import com.alvozo.client.ViewRefresher;
import com.alvozo.d.DocumentBase;
import com.alvozo.d.PagedDocument;
import com.alvozo.d.ViewId;
import com.alvozo.extra3d.doc3d.Doc3D;
import com.alvozo.extra3d.doc3d.Doc3DViewId;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.util.Status;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

class Toggle2D3DModeAction extends AbstractTool3D {
	
	private PropertyStore guiBuilder;
	
	public Toggle2D3DModeAction(ViewCafe viewCafe, PropertyStore guiBuilder) {
		super (viewCafe, null);
		this.guiBuilder = guiBuilder;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		super.addPropertyChangeListener(listener);
		
		String startMode = (String)viewContext.getOption("InitialViewMode"); 
		
		// "model" in any letter case marks the action active; the InitialViewMode option must be
		// present.
		firePropertyChange("active", null, startMode.equalsIgnoreCase("model") ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Switches the active 3D document between its 2D and its 3D model view.
	 * @param e the call back event.
	 */
	public void actionPerformed(ActionEvent e) {
		DocumentBase doc = documentWindow.getDocument();
		
		if (!(doc instanceof Doc3D))
			return;
		
		Doc3D doc3d = (Doc3D)doc;
		PagedDocument pagedDoc = null;
		if (doc3d instanceof PagedDocument)
			pagedDoc = (PagedDocument)doc3d;
		
		Layer3D layer3D = doc3d.loadLayer(false);
        // save current
        ViewId currentViewId = view.getViewId();
        // Target views are the model view and, when leaving it, the current view of a PagedDocument
        // or otherwise a "projection" view.
        ViewId modelViewId = doc3d.createViewId("model"); 
        ViewId otherViewId;
        if (doc3d instanceof PagedDocument)
        	otherViewId = pagedDoc.pageToViewId(pagedDoc.getCurrentPage());
        else
            otherViewId = doc3d.createViewId("projection");

		
		// mark that the mode has been switched
		UpdateUI.setModeSwitched(true);

		// The status reads "Render" during the switch and is cleared at the end even when the
		// switch throws, because the exception is caught.
		Status.update("Doc2D", 1, "Render");
		
		// update parts flipping
		if (layer3D != null) {
			// Runs on every part before the new view is shown, in both directions of the switch.
			PickableList pickables  = layer3D.getPickTarget();
			if (pickables != null) {
				for (Iterator i=pickables.iterator(); i.hasNext();)
					((SceneNode3D)i.next()).swapTransform();
			}
		}
        
		try {
			// When mode 2 is active, this shows the saved non-model view and records "2D";
			// otherwise it shows the model view and records "3D".
			if (viewCafe.isActiveMode(2)) {
				// swap cameras
				documentWindow.showView(otherViewId);
				storeSetting("2D3DMode", "2D");
			} 
			else {
				int index;
				if (doc3d instanceof PagedDocument) {
					index = ((Doc3DViewId)currentViewId).getIndex();
					// A negative index from the current view id falls back to 1 before it becomes
					// the document's current index.
					if (index < 0)
						index = 1;
					pagedDoc.setCurrentPage(index);
                }
				documentWindow.showView(modelViewId);
				// Runs after the model view is shown, so the layers are rebuilt for that view.
				refreshCrossSection();
				storeSetting("2D3DMode", "3D");
			}
			documentWindow.refreshView();
			ViewRefresher vr = ViewRefresher.getInstance(viewCafe);
	        if (vr != null) 
	        	vr.refresh();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
		Status.update("Doc2D", 1, "");
	}

	/**
	 * When clicking on the 2d3d mode button, then refresh the layers for the crosssection tool dialog box
	 */
	private void refreshCrossSection () {
		CrossSectionTool crossSectionTool = (CrossSectionTool)guiBuilder.getAction("Select3DTool.CrossSection");
		Boolean crossSectionOn = (Boolean)view.getProperty(View3DProperty.CROSS_SECTION);
		if (crossSectionTool != null) {
			if (crossSectionOn.booleanValue()) {
				// Sets the tool's own flag before updating, so the tool and the view agree that
				// the cross section is on.
				crossSectionTool.crossSection = Boolean.TRUE;
				crossSectionTool.updateLayers ();
			}
		}
	}
}
