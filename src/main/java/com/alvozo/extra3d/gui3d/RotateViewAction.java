/*
 * Action that rotates the active view about its z axis by a fixed number of degrees given at
 * construction. It then refreshes the cross-section tool's layers when the view's cross section is
 * on, and records the command under the View settings group.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.c.PropertyStore;
import com.alvozo.client.ViewCafe;
import com.alvozo.d.DocFlags;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.ViewModelAction;

import java.awt.event.ActionEvent;

import javax.vecmath.Vector3d;

class RotateViewAction extends AbstractTool3D {

	double angle;
	private CrossSectionTool crossSectionTool;
	private Boolean crossSectionOn = new Boolean(false);
	
	public RotateViewAction(ViewCafe viewCafe, PropertyStore guiBuilder, double angle) {
		super(viewCafe, null);
		this.angle = angle;
		// The cross-section tool is looked up once, here, so it must already be registered under
		// Select3DTool.CrossSection when this action is created.
		crossSectionTool = (CrossSectionTool)guiBuilder.getAction("Select3DTool.CrossSection");
	}

	protected boolean isAvailable() {
		return view != null && view.supports(DocFlags.ROTATION);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// The angle is held in degrees and converted to radians for the z component; the x and
			// y rotation stay zero.
			view.performAction(ViewModelAction.ROTATE_VIEW_XYZ, new Vector3d(0.0, 0.0, Math.toRadians(angle)));
			// update the cross section if it is on
			crossSectionOn = (Boolean) view.getProperty(View3DProperty.CROSS_SECTION);
			if (crossSectionOn) crossSectionTool.updateLayers();
		}
			
		catch (Exception ex) {
			// Errors from the rotation or the layer update are printed, and the setting below is
			// still stored.
			ex.printStackTrace();
		}
		// Only 90, -90 or 270, and 180 map to a setting name; any other angle rotates the view but
		// stores nothing.
		if (angle == 90.0) {
			storeSetting("View", "Rotate90Right3D");
		}
		else if (angle == -90.0 || angle == 270.0) {
			storeSetting("View", "Rotate90Left3D");
		}
		else if (angle == 180.0) {
			storeSetting("View", "Rotate1803D");
		}
	}
}
