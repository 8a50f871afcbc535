/*
 * Action that scales the active view uniformly by one of two fixed factors. It then refreshes the
 * cross-section tool's layers if the view's cross section is on.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.c.PropertyStore;
import com.alvozo.c.ToolContext;
import com.alvozo.d.DocFlags;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.ViewModelAction;

import java.awt.event.ActionEvent;

import javax.vecmath.Vector3d;

class ZoomToggleAction extends AbstractTool3D {

	public static final double ZOOM_IN = 1.25;
	public static final double ZOOM_OUT = 0.75;

	double factor;
	PropertyStore guiBuilder;
	private Boolean crossSectionOn = new Boolean(false);
	
	public ZoomToggleAction(ToolContext viewContext, PropertyStore guiBuilder, double factor) {
		super(viewContext, null);
		this.factor = factor;
		this.guiBuilder = guiBuilder; 
	}

	protected boolean isAvailable() {
		return view != null && view.supports(DocFlags.ZOOM);
	}

	public void actionPerformed(ActionEvent e) {
		// A zero factor makes the action do nothing.
		if (factor == 0) return;
		// A factor equal to ZOOM_IN scales the view by ZOOM_OUT, 0.75 on each axis. Any other
		// nonzero factor, ZOOM_OUT included, scales by ZOOM_IN, 1.25.
		double f = (factor == ZOOM_IN ? ZOOM_OUT : ZOOM_IN);
		try {
			view.performAction(ViewModelAction.SCALE_VIEW, new Vector3d(f, f, f));
			crossSectionOn = (Boolean)view.getProperty(View3DProperty.CROSS_SECTION);
			if (crossSectionOn) 
				((CrossSectionTool)guiBuilder.getAction("Select3DTool.CrossSection")).updateLayers();
		}
		catch (Exception ex) {
			// Errors from the scaling, the property read or the tool lookup are printed and
			// swallowed; unlike the other view actions, no setting is stored.
			ex.printStackTrace();
		}
	}

}
