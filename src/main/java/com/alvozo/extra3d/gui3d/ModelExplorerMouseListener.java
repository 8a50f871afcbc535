/*
 * Right-click menus for the model explorer tree. Pressing or releasing the mouse over a tree row
 * checks for the platform's popup trigger, and showPopupMenu then picks a menu from the user
 * object of the row under the pointer. A SceneNode3D row gets popupMenu, whose Show, Hide and
 * Reset Part items act on each selected row holding a SceneNode3D. Any other row gets
 * multiPopupMenu, whose Show All, Hide All and Reset All items act on every entry of the owner's
 * pickables list. Both menus are built once in the constructor, and each action reads the owner's
 * modelTree and pickables at the moment it runs.
 */
package com.alvozo.extra3d.gui3d;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class ModelExplorerMouseListener extends MouseAdapter {
	
	/**
	 * The tree's popup menu.
	 */
	JPopupMenu popupMenu;

	/**
	 * The tree's popup menu for nodes that are not parts.
	 */
	JPopupMenu multiPopupMenu;

	/**
	 * The master ModelExplorerPanel
	 */
	private final ModelExplorerPanel owner;

	/**
	 * Construct a ModelExplorerMouseListener
	 * @param owner Model Explorer Panel
	 */
	ModelExplorerMouseListener(ModelExplorerPanel owner) {
		this.owner = owner;
		
		//////////////////////////////////////////////////////////////////
		
		popupMenu = new JPopupMenu();
		 
		// Each label is read from the owner's property store under a ModelExplorer.PopupMenu key,
		// with the English text as the fallback when the store has no entry.
		String s = ModelExplorerPanel.getPropertyStore(owner).getString("ModelExplorer.PopupMenu.Show", "Show");
		JMenuItem mi = new JMenuItem(s);
		mi.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSelectedPartsVisible(true);
				}
			}
		);
		popupMenu.add(mi);

		s = ModelExplorerPanel.getPropertyStore(owner).getString("ModelExplorer.PopupMenu.Hide", "Hide");
		mi = new JMenuItem(s);
		mi.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setSelectedPartsVisible(false);
				}
			}
		);
		popupMenu.add(mi);
		
		popupMenu.addSeparator();

		s = ModelExplorerPanel.getPropertyStore(owner).getString("ModelExplorer.PopupMenu.ResetPart", "Reset Part");
		mi = new JMenuItem(s);
		mi.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reset Part restores the transform of each selected SceneNode3D and skips
					// rows holding other objects; with no selection it does nothing.
					TreePath paths[] = owner.modelTree.getSelectionPaths();
					if (paths == null) 
						return;
					for (int i=0; i<paths.length; i++) {
						// Every tree node is cast to DefaultMutableTreeNode, so the tree model
						// must be built from that node type.
						Object object = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
						if (object instanceof SceneNode3D) {
							((SceneNode3D)object).restoreTransform();
						}
					}
				}
			}
		);
		popupMenu.add(mi);

		///////////////////////////////////////////////////////////////
		
		multiPopupMenu = new JPopupMenu();
		s = ModelExplorerPanel.getPropertyStore(owner).getString("ModelExplorer.PopupMenu.ShowAll", "Show All");
		mi = new JMenuItem(s);
		mi.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setAllPartsVisible(true);
				}
			}
		);
		multiPopupMenu.add(mi);

		s = ModelExplorerPanel.getPropertyStore(owner).getString("ModelExplorer.PopupMenu.HideAll", "Hide All");
		mi = new JMenuItem(s);
		mi.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setAllPartsVisible(false);
				}
			}
		);
		multiPopupMenu.add(mi);
		
		multiPopupMenu.addSeparator();

		s = ModelExplorerPanel.getPropertyStore(owner).getString("ModelExplorer.PopupMenu.ResetAll", "Reset All");
		mi = new JMenuItem(s);
		mi.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reset All casts each pickables entry to SceneNode3D and repaints the tree
					// once at the end; without a pickables list it returns at once.
					if (owner.pickables == null)
						return;
					for (Iterator i=owner.pickables.iterator(); i.hasNext();) {
						((SceneNode3D)i.next()).restoreTransform();
					}
					owner.modelTree.repaint();
				}
			}
		);
		multiPopupMenu.add(mi);
	}

	/**
	 * The popup check runs on both press and release because platforms differ in which of the two
	 * events reports isPopupTrigger; events outside any row are ignored.
	 */
	public void mousePressed(MouseEvent e) {
		if (owner.modelTree.getRowForLocation(e.getX(), e.getY()) == -1)
			return;
		if (e.getClickCount() == 1) {
    	}
    	if (e.getClickCount() == 2) {
    	}
		if (e.isPopupTrigger()) showPopupMenu(e);
	}
	
	public void mouseReleased(MouseEvent e) {
		if (owner.modelTree.getRowForLocation(e.getX(), e.getY()) == -1)
			return;
		if (e.isPopupTrigger()) showPopupMenu(e);
	}
	
	/**
	 * Construct and display the popup menu.
	 * @param e the mouse event that popped it up
	 */
	private void showPopupMenu(MouseEvent e) {
		TreePath selPath = owner.modelTree.getPathForLocation(e.getX(), e.getY());
		if (selPath == null) {
			return;
		}

		Object object = ((DefaultMutableTreeNode)selPath.getLastPathComponent()).getUserObject();
		if (!(object instanceof SceneNode3D)) {
			// Every component of multiPopupMenu, separator included, is enabled only when the
			// owner has a pickables list, so without one the menu still opens but all its items
			// are disabled.
			Component comps[] = multiPopupMenu.getComponents();
			for (int i=0; i<comps.length; i++) {
				comps[i].setEnabled(owner.pickables != null);
			}
			multiPopupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
		else {
			// The menu is chosen from the row under the pointer, but its items act on the current
			// selection, which may be a different row.
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Set the visibility of the selected parts to that specified.
	 * @param state
	 */
	private void setSelectedPartsVisible(boolean state) {
		// With no selection getSelectionPaths returns null and nothing changes; rows whose user
		// object is not a SceneNode3D are skipped.
		TreePath paths[] = owner.modelTree.getSelectionPaths();
		if (paths == null) 
			return;
		for (int i=0; i<paths.length; i++) {
			Object object = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
			if (object instanceof SceneNode3D) {
				((SceneNode3D)object).setVisible(state);
			}
			owner.modelTree.repaint();
		}
	}

	/**
	 * Set the visibility of all parts to that specified.
	 * @param state
	 */
	private void setAllPartsVisible(boolean state) {
		// Every pickables entry is cast to SceneNode3D, so the list must hold only scene nodes.
		if (owner.pickables == null) 
			return;
		for (Iterator i=owner.pickables.iterator(); i.hasNext();) {
			((SceneNode3D)i.next()).setVisible(state);
		}
		owner.modelTree.repaint();
	}
}
