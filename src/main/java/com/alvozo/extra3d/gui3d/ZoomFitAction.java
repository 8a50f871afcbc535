/*
 * Action that asks the active view to fit its contents by setting its ZOOM_FIT flag. It then
 * refreshes the cross-section tool's layers when the view's cross section is on, and records the
 * command under Select3DView.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.c.PropertyStore;
import com.alvozo.client.ViewCafe;
import com.alvozo.d.DocFlags;
import com.alvozo.extra3d.doc3d.View3DProperty;

import java.awt.event.ActionEvent;

class ZoomFitAction extends AbstractTool3D {

	private PropertyStore guiBuilder;
	private Boolean crossSectionOn = new Boolean(false);

	public ZoomFitAction(ViewCafe viewCafe, PropertyStore guiBuilder) {
		super(viewCafe, null);
		this.guiBuilder = guiBuilder;
	}

	public void actionPerformed(ActionEvent e) {
		// With no active view it returns before any setting is stored.
		if (view == null)
			return;
		view.setProperty(DocFlags.ZOOM_FIT, Boolean.TRUE);
		
		crossSectionOn = (Boolean) view.getProperty(View3DProperty.CROSS_SECTION);
		// The tool is looked up on each run; unboxing requires the view to report a Boolean for
		// CROSS_SECTION.
		if (crossSectionOn) {
			((CrossSectionTool)guiBuilder.getAction("Select3DTool.CrossSection")).updateLayers();
		}
		storeSetting("Select3DView", "ZoomFit");
	}
}
