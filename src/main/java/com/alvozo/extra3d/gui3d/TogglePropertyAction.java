package com.alvozo.extra3d.gui3d;

import com.alvozo.c.PropertyStore;
import com.alvozo.c.ToolContext;
import com.alvozo.client.ViewCafe;
import com.alvozo.extra3d.doc3d.Doc3DView;
import com.alvozo.extra3d.doc3d.ShadingMode;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.layer.Layer3D;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

class TogglePropertyAction extends AbstractTool3D {

	Boolean selected;
	Object property;
	ViewCafe cafe;
	
	PropertyStore guiBuilder;
	private Integer savedLayer = Layer3D.MODE_NORMAL;

	public TogglePropertyAction(ViewCafe viewCafe, ToolContext viewContext, PropertyStore guiBuilder, Object property) {
		super (viewCafe, null);
		this.property = property;
		this.cafe = viewCafe;
		this.guiBuilder = guiBuilder;
	}

	/**
	 * Each new listener gets the tool context's current value at once. The old value is null, so
	 * the event always fires.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		super.addPropertyChangeListener(listener);
		selected = (Boolean)viewContext.getProperty(property);
		firePropertyChange("selected", null, selected);
	}

	/**
	 * When called set the toggle property in the view to which the keyboard focus is directed (the active view).
	 * @param e the call back event.
	 */
	public void actionPerformed(ActionEvent e) {
		// Read before the toggle, so the perspective branch uses the cross-section state from the
		// moment of the click.
		Boolean crossSectionOn = (Boolean)view.getProperty(View3DProperty.CROSS_SECTION);
		CrossSectionTool crossSectionTool = (CrossSectionTool)guiBuilder.getAction("Select3DTool.CrossSection");
		selected = (Boolean)view.getProperty(property);
		// Flips the value; the view must hold a Boolean for this property.
		selected = (selected.booleanValue() ? Boolean.FALSE : Boolean.TRUE);
		view.setProperty(property, selected);
		firePropertyChange("selected", null, selected);
		
		// Turning on fast animation during autospin switches to flat shading with back-face
		// culling. The previous style is kept in View3DTool.savedDisplayStyle and restored when fast
		// animation is turned off.
		if (property.equals(View3DProperty.FAST_ANIMATION)) {
			if ((Boolean)view.getProperty(View3DProperty.AUTOSPIN)) {
				if (selected.booleanValue()) {
					View3DTool.savedDisplayStyle = view.getProperty(View3DProperty.DISPLAY_STYLE);
					view.setProperty(View3DProperty.DISPLAY_STYLE, ShadingMode.FLAT);
					view.setProperty(View3DProperty.BACK_FACE_CULLING, Boolean.TRUE);
					// The render mode changes only when the view's index differs from MODE_NORMAL,
					// and it is reset to MODE_NORMAL on the way back.
					savedLayer = ((Doc3DView)view).getIndex();
					if (savedLayer != Layer3D.MODE_NORMAL) 
						view.setProperty(View3DProperty.RENDER_MODE, savedLayer);
					cafe.commandToggles.setMenuState(guiBuilder.getLabel("Menu.DisplayStyle.Label"), true);
				}
				else {
					// Restores whatever View3DTool.savedDisplayStyle holds, which is static and shared by all
					// instances.
					view.setProperty(View3DProperty.DISPLAY_STYLE, View3DTool.savedDisplayStyle);
					view.setProperty(View3DProperty.BACK_FACE_CULLING, Boolean.FALSE);
					if (savedLayer != Layer3D.MODE_NORMAL) {
						view.setProperty(View3DProperty.RENDER_MODE, Layer3D.MODE_NORMAL);
						savedLayer = Layer3D.MODE_NORMAL;						
					}
					cafe.commandToggles.setMenuState(guiBuilder.getLabel("Menu.DisplayStyle.Label"), false);
				}
			}
		}
		
		if (property.equals(View3DProperty.PERSPECTIVE_PROJECTION)) {
			if (crossSectionOn) {
				if (crossSectionTool != null) 
					crossSectionTool.updateLayers();
			}
		}
		
		// Stored under "3D" with the property's toString as the key.
		storeSetting("3D", property.toString());
	}
}
