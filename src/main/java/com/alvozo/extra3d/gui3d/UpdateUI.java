/*
 * Keeps command enablement and tool state in step with the active document window and view. Events
 * named changeActiveViewPanel, allViewPanelRemoved and changeView arrive at propertyChange, and
 * the listener moves itself onto the current window and view so that their events reach it too.
 * Each change ends in updateForView, which picks a mode: 1 for a non-3D document, 2 for a 3D
 * document's view named model, 3 for its other views. It then enables or disables the twoDCommands
 * and threeDCommands name sets, configures print setup and toolbars, and puts back the enabled
 * flags of the user-defined commands. The static modeSwitched flag, set by the 2D/3D toggle
 * action, decides whether the initial 3D view is applied and where the display menu reads its
 * checked states.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.c.CommandToggles;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.c.PropertyStore;
import com.alvozo.c.ToolContext;
import com.alvozo.client.PrintSetupDialog;
import com.alvozo.client.ViewCafe;
import com.alvozo.d.DocObject;
import com.alvozo.d.DocumentBase;
import com.alvozo.extra3d.doc3d.Doc3D;
import com.alvozo.extra3d.doc3d.ShadingMode;
import com.alvozo.extra3d.doc3d.View3DProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.ToolTipManager;

public class UpdateUI implements PropertyChangeListener {
	
	/**
	 * The viewCafe
	 */
	private ViewCafe viewCafe;

	/**
	 * The view context
	 */
	private ToolContext viewContext;
	
	/**
	 * The acitve view panel
	 */
	private DocumentWindow activeViewPanel;
	
	/**
	 * The active view
	 */
	private DocObject activeView;
	
	/**
	 * UI mode constant: 0 no view, 1 2D view, 2 3D model view, 3 other view of a 3D document
	 */
	private int mode;
	
	/**
	 * Static, so every UpdateUI instance shares it. Once it is true, updateDisplayMenuItems reads
	 * states from the view instead of the context, and model mode skips setting the initial view.
	 */
	private static boolean modeSwitched = false;
	
	/**
	 * The lsi of 2D ui items
	 */
	static TreeSet twoDCommands = new TreeSet();
	static {
		// Names passed to guiBuilder.setEnabledExcept when the model view becomes active;
		// threeDCommands is enabled right after that call.
		twoDCommands.add("LaunchDialog.OpenFiles");
		twoDCommands.add("LaunchDialog.CloseFiles");
		twoDCommands.add("LaunchDialog.FileProperties");
		twoDCommands.add("PrintCurrentPage");
		twoDCommands.add("PrintCurrentDocument");
		twoDCommands.add("LaunchDialog.Print");
		twoDCommands.add("SelectTool.Pan");
		twoDCommands.add("SelectTool.Pan3D");
		twoDCommands.add("View.Measure");
		twoDCommands.add("View.Measure3D");
		twoDCommands.add("View.ToggleMeasurement");
		twoDCommands.add("View.MeasurementOn");
		twoDCommands.add("View.MeasurementOff");
		twoDCommands.add("View.Rotate90Right");
		twoDCommands.add("LaunchDialog.PrintSetup");
		twoDCommands.add("View.Rotate180");
		twoDCommands.add("View.Rotate180_3D");
		twoDCommands.add("View.Rotate90Left");
		twoDCommands.add("View.Rotate90Left3D");
		twoDCommands.add("View.Rotate90Right");
		twoDCommands.add("View.MouseWheelRotate");
		twoDCommands.add("View.MouseWheelRotate3D");
		twoDCommands.add("View.Rotate90Right3D");
		twoDCommands.add("View.ToggleBlackBackground");
		twoDCommands.add("View.BlackBackgroundOn");
		twoDCommands.add("View.BlackBackgroundOff");
		twoDCommands.add("Launch.Help");
		twoDCommands.add("LaunchDialog.About");
		twoDCommands.add("View.MarkupsOn");
		twoDCommands.add("View.MarkupsOff");
		twoDCommands.add("View.ToggleMarkups");
		twoDCommands.add("NewMarkupSession");
		twoDCommands.add("SaveMarkupSessions");
		twoDCommands.add("LaunchDialog.OpenMarkupSessions");
		twoDCommands.add("SelectTool.Select");
		twoDCommands.add("SelectTool.Hotlink");
		twoDCommands.add("View.ToggleToolPanel");
		twoDCommands.add("View.ToolPanelOn");
		twoDCommands.add("View.ToolPanelOff");
		twoDCommands.add("View.ZoomMagnify3D");
		twoDCommands.add("View.ZoomReduce3D");
		twoDCommands.add("LaunchDialog.JoinConference");
		twoDCommands.add("LaunchDialog.NewConference");
		twoDCommands.add("TestAPICommand");
	}
	
	
	
	/**
	 * The list of 3D ui itmes
	 */
	static TreeSet threeDCommands = new TreeSet();
	static {
		// These are enabled for every active view, then disabled again in modes 1 and 3, so they
		// stay enabled only in model mode. Mode 3 turns SelectMode.3DMode back on when the
		// document has a model.
		threeDCommands.add("DisplayStyle.SmoothShading");
		threeDCommands.add("DisplayStyle.FlatShading");
		threeDCommands.add("DisplayStyle.Wireframe");
		threeDCommands.add("DisplayStyle.Points");
		threeDCommands.add("3D.FastAnimation");
		threeDCommands.add("3D.PerspectiveProjection");
		threeDCommands.add("3D.BoundingBox");
		threeDCommands.add("SelectMode.3DMode");
		threeDCommands.add("Select3DZoom.ZoomFit");
		threeDCommands.add("Select3DView.FrontView");
		threeDCommands.add("Select3DView.BackView");
		threeDCommands.add("Select3DView.LeftView");
		threeDCommands.add("Select3DView.RightView");
		threeDCommands.add("Select3DView.TopView");
		threeDCommands.add("Select3DView.BottomView");
		threeDCommands.add("Select3DView.IsometricView");
		threeDCommands.add("Select3DTool.CrossSection");
		threeDCommands.add("Select3DTool.FreeRotate");
		threeDCommands.add("Select3DTool.FreeZoom");
		threeDCommands.add("Select3DTool.Autospin");
		threeDCommands.add("Select3DTool.PartFreeRotate");
		threeDCommands.add("Select3DTool.PartFreeZoom");
		threeDCommands.add("Select3DTool.PartFreePan");
		threeDCommands.add("Select3DTool.Explode");
		threeDCommands.add("View.ToggleModelExplorer");
		threeDCommands.add("View.ModelExplorerOn");
		threeDCommands.add("View.ModelExplorerOff");
		threeDCommands.add("Select3DTool.Callout");
		threeDCommands.add("Select3DTool.Dimension");
	}
	
	/**
	 * Loaded by name on the first active view and reused afterwards; its commands are enabled in
	 * every view mode.
	 */
	static Class grClass;
	
	static public boolean getModeSwitched() {
		return modeSwitched;
	}

	static public void setModeSwitched(boolean modeSwitched) {
		UpdateUI.modeSwitched = modeSwitched;
	}

	public UpdateUI(ViewCafe viewCafe, ToolContext viewContext) {
		this.viewCafe = viewCafe;
		this.viewContext = viewContext;
		mode = 0;
	}

	/**
	 * The active window and view also send their events here once they register this listener
	 * below, so a changeView from any source is routed the same way.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("changeActiveViewPanel")) {
			setActiveViewPanel((DocumentWindow)e.getNewValue());
		}
		else if (e.getPropertyName().equals("allViewPanelRemoved")) {
			setActiveViewPanel(null);
		}
		else if (e.getPropertyName().equals("changeView")) {
			setActiveView((DocObject)e.getNewValue());
		}
	}
	
	/**
	 * The listener is moved from the old window to the new one before the new window's view is
	 * read, so the old window's events stop arriving. A null window clears the active view and
	 * leads to the no-view branch.
	 */
	private void setActiveViewPanel(DocumentWindow vp) {
		if (activeViewPanel != null)
			activeViewPanel.removePropertyChangeListener(this);
		
		activeViewPanel = vp;
		if (activeViewPanel != null)
			activeViewPanel.addPropertyChangeListener(this);
		
		setActiveView(vp == null ? null : vp.getDocObject());
	}
	
	/**
	 * As with the window, the old view stops reporting to this listener before the new one starts,
	 * so at most one view is listened to at a time.
	 */
	private void setActiveView(DocObject view) {
		if (activeView != null) {
			activeView.removePropertyChangeListener(this);
		}
		
		activeView = view;
		
		if (activeView != null) {
			activeView.addPropertyChangeListener(this);
		}
		
		updateForView(activeView);
	}
	
	
	/**
	 * This is where all the action is, which all activates now simply will depend on the 
	 * type of view, etc.
	 * @param view
	 */
	private void updateForView(DocObject view) {
		// is3D becomes true only in mode 2; it drives the print setup, the 3DModel toggle and the
		// tooltip popup kind.
		boolean is3D = false;
		int newMode = 1;
		// The user-defined command states are captured before the blanket enable and disable calls
		// below, which could change them; both branches put them back.
		PropertyStore guiBuilder = viewCafe.getGuiBuilder();
		// remember the enabled state of the user defined actions
		LinkedList userActionStates = captureUserActionStates();
		
		//this checks if we view were not created then you can't do anything in commands
		DocumentWindow vp = viewContext.getActiveWindow();

		// Without both a view and an active window the no-view branch runs; a document that is not
		// a Doc3D keeps newMode 1.
		if (view != null && vp != null) {
			DocumentBase doc = vp.getDocument();
			if (doc instanceof Doc3D) {
				// Only a view whose id prints as "model" counts as the model view; every other
				// view of a Doc3D is mode 3.
				if (view.getViewId().toString().equals("model")) {
					newMode = 2;
				} else {
					newMode = 3;
				}
			}
			
			// The 3D and grClass commands are enabled first and then narrowed per mode; in mode 1
			// threeDCommands are switched straight back off.
			guiBuilder.setCommandsEnabled(threeDCommands, true);
			if (grClass == null) {
				grClass = loadClass("com.alvozo.client.gr");
			}
			guiBuilder.setClassCommandsEnabled(grClass, true);
							
			if (viewCafe.toolPanel != null) {
				viewCafe.toolPanel.setMode(newMode);
			}
			
			if (newMode == 1) {
				guiBuilder.setCommandsEnabled(threeDCommands, false);
				applyPrintSetup(guiBuilder, is3D, true);
			} 
			else {
				if (newMode == 2) {
					is3D = true;
					vp.setProjectionMode(false);
					// Passing false to setEnabledExcept with twoDCommands comes before
					// threeDCommands is enabled, so the 3D commands end up enabled whatever that
					// call did to them.
					guiBuilder.setEnabledExcept(twoDCommands, false);
					guiBuilder.setCommandsEnabled(threeDCommands, true);
					updateDisplayMenuItems(viewCafe.commandToggles, guiBuilder, view);
					applyPrintSetup(guiBuilder, is3D, false);
					viewCafe.setDefaultTool();
					// The view's own state, so that a view coming back with its cross section on gets
					// the tool's mouse listeners again. The cast and unboxing require the view to hold a
					// Boolean for CROSS_SECTION; a null here throws.
					boolean crossSection = ((Boolean)view.getProperty((View3DProperty.CROSS_SECTION))).booleanValue();
					if (crossSection) {
						viewCafe.getApi().runCommand(viewCafe, "Select3DTool.CrossSection");
					}
					
					// the initial view is only set when the mode was not switched
					if (!getModeSwitched()) {
						GUI3D.setInitialView(viewContext, guiBuilder, viewCafe.toolPanel);
					}
					
				} else if (newMode == 3) {
					vp.setProjectionMode(true);
					guiBuilder.setCommandsEnabled(threeDCommands, false);
					// A projection view of a document that also has a model keeps
					// SelectMode.3DMode enabled so the user can switch to the model.
					if (((Doc3D) doc).hasModel())
						guiBuilder.setCommandEnabled("SelectMode.3DMode", true);
					applyPrintSetup(guiBuilder, is3D, true);
					viewCafe.setDefaultTool();
				}
				viewCafe.handleCheckBoxItems(true);
				// Classic layouts set the 3DModel toggle through the tools interface, other
				// layouts through toolbar 2 of the tool panel; both receive is3D.
				if (viewCafe.isClassic()) {
					if (viewCafe.getToolsInterface() != null) {
						viewCafe.getToolsInterface().setToggle(0, "3DModel", is3D);
					}
				}
				else {
					if (viewCafe.toolPanel != null) {
						viewCafe.toolPanel.getToolBar(2).setToggle("3DModel", is3D);
					}
				}
			}
			// Controls are updated before the user-defined states are restored and the tools
			// interface is told the new mode.
			vp.updateControls();
			
			// restore button enable
			restoreUserActionStates(userActionStates);
			if (viewCafe.getToolsInterface() != null) {
				viewCafe.getToolsInterface().updateForMode(newMode, viewContext.getViewState());
				viewCafe.getToolsInterface().update(viewContext.getViewState());
			}
			// Lightweight tooltip popups are turned off only while the model view is active.
			ToolTipManager.sharedInstance().setLightWeightPopupEnabled(!is3D);
			mode = newMode;
		} else {
			// When mode is already 0, repeated no-view events return here. The disable pass
			// therefore runs only when leaving a view, and never for a no-view event that arrives
			// before any view was shown.
			if (mode == 0)
				return;
			// After everything is disabled, only opening files, help and About stay usable.
			guiBuilder.setAllCommandsEnabled(false);
			guiBuilder.setCommandEnabled("LaunchDialog.OpenFiles", true);
			guiBuilder.setCommandEnabled("Launch.Help", true);
			guiBuilder.setCommandEnabled("LaunchDialog.About", true);
			// restore button enable
			restoreUserActionStates(userActionStates);
			if (viewCafe.getToolsInterface() != null) {
				viewCafe.getToolsInterface().removeAll();
			}
			mode = 0;
		}
	}

	/**
	 * Return a LinkedList of button enabling status
	 */
	private LinkedList captureUserActionStates() {
		// Walks Command.UserDefined1.Action, Command.UserDefined2.Action and so on, stopping at
		// the first index with no entry or no registered action. With entries 1 and 2 defined and
		// 3 missing, the list holds two flags in that order.
		int i = 0;
		LinkedList userActionStates = new LinkedList();
		String qualifiedKey = "Command.UserDefined";
		while (true) {
			String actionName = viewCafe.commandRegistry.getString(qualifiedKey + (i + 1) + ".Action",
					null);
			if (actionName == null)
				break;
			Action	action = viewCafe.commandRegistry.getAction(actionName);
			if (action == null)
				break;
			userActionStates.add(i, new Boolean(action.isEnabled()));
			i++;
		}
		return userActionStates;
	}

	/**
	 * Restore the states
	 * @param userActionStates
	 */
	private void restoreUserActionStates(LinkedList userActionStates) {
		// Uses the same numbering walk as captureUserActionStates, so the registry must describe
		// the same user-defined commands as it did when the list was captured.
		int i = 0;
		String qualifiedKey = "Command.UserDefined";
		while (true) {
			String actionName = viewCafe.commandRegistry.getString(qualifiedKey + (i + 1) + ".Action",
					null);
			if (actionName == null)
				break;
			Action	action = viewCafe.commandRegistry.getAction(actionName);
			if (action == null)
				break;
			action.setEnabled(((Boolean)userActionStates.get(i)).booleanValue());
			i++;
		}
	}
	
	private void updateDisplayMenuItems(CommandToggles menu, 
										PropertyStore guiBuilder,
										DocObject view) {
		
		// fast animation
		Boolean fastBooleanObj;
		// After a mode switch each checked state comes from the view being shown; before any
		// switch it comes from the view context. Each value must be a Boolean.
		if (modeSwitched)
			fastBooleanObj = (Boolean)view.getProperty(View3DProperty.FAST_ANIMATION);
		else
			fastBooleanObj = (Boolean)viewContext.getProperty(View3DProperty.FAST_ANIMATION);
		menu.setSelected(guiBuilder.getLabel("Command.FastAnimation.Label"),
				fastBooleanObj);
		
		// Project
		Boolean perspectiveBooleanObj;
		if (modeSwitched)
			perspectiveBooleanObj = (Boolean)view.getProperty(View3DProperty.PERSPECTIVE_PROJECTION);
		else
			perspectiveBooleanObj = (Boolean)viewContext.getProperty(View3DProperty.PERSPECTIVE_PROJECTION);
		menu.setSelected(guiBuilder.getLabel("Command.PerspectiveProjection.Label"), perspectiveBooleanObj);
		
		// Bounding Box
		Boolean boxBooleanObj;
		if (modeSwitched)
			boxBooleanObj = (Boolean)view.getProperty(View3DProperty.BOUNDING_BOX);
		else
			boxBooleanObj = (Boolean)viewContext.getProperty(View3DProperty.BOUNDING_BOX);
		menu.setSelected(guiBuilder.getLabel("Command.BoundingBox.Label"),
				boxBooleanObj);
		
		//Display Style
		Object styleObj;
		if (modeSwitched)
			styleObj = view.getProperty(View3DProperty.DISPLAY_STYLE);
		else
			styleObj = viewContext.getProperty(View3DProperty.DISPLAY_STYLE);
		// Smooth shading is the fallback label: any style other than FLAT, WIREFRAME or POINTS
		// checks it. A null style throws at the equals call below.
		String toSet = guiBuilder.getLabel("Command.SmoothShading.Label");
		if (styleObj.equals(ShadingMode.FLAT)) {
			toSet = guiBuilder.getLabel("Command.FlatShading.Label");
		}
		else if (styleObj.equals(ShadingMode.WIREFRAME)) {
			toSet = guiBuilder.getLabel("Command.Wireframe.Label");
		}
		else if (styleObj.equals(ShadingMode.POINTS)) {
			toSet = guiBuilder.getLabel("Command.Points.Label");
		}
		menu.setSelected(toSet, true);
	}
	
	private void applyPrintSetup(PropertyStore guiBuilder, boolean is3D, boolean on) {
		// The panel is built on demand if the dialog has not loaded yet. on is true for modes 1
		// and 3 and false for the model view.
		PrintSetupDialog setupDlg = (PrintSetupDialog)guiBuilder.getAction("LaunchDialog.PrintSetup");
		if (setupDlg != null) {
			if (!setupDlg.isLoaded())
				setupDlg.getPanel();
			setupDlg.getPanel().configure(on, is3D);
		}
	}
	
	/**
	 * The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with the same
	 * message, so updateForView needs no catch.
	 */
	static Class loadClass (String s) {
		try {
			return Class.forName (s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}
}
