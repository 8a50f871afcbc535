package com.alvozo.extra3d.gui3d;

import com.alvozo.util.Utility;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class ModelTreeCellRenderer extends DefaultTreeCellRenderer {
   
	private ImageIcon visibleIcon;
    private ImageIcon hiddenIcon;
    private ImageIcon unpickableIcon;
    
    private final ModelExplorerPanel owner;

    public ModelTreeCellRenderer(ModelExplorerPanel owner)
    { super();
      this.owner = owner;
      visibleIcon = Utility.getIcon(ModelExplorerPanel.getPropertyStore(owner).getProperty("ModelExplorer.Image.ModelVisible"));
      hiddenIcon = Utility.getIcon(ModelExplorerPanel.getPropertyStore(owner).getProperty("ModelExplorer.Image.ModelInvisible"));
      unpickableIcon = Utility.getIcon(ModelExplorerPanel.getPropertyStore(owner).getProperty("ModelExplorer.Image.ModelNotPickable"));
      // The root row uses the visible icon when it is open or closed. The leaf default comes from
      // ModelExplorer.Image.Visible.
      setOpenIcon(visibleIcon);
      setClosedIcon(visibleIcon);
      String leafIconFile = ModelExplorerPanel.getPropertyStore(owner).getProperty("ModelExplorer.Image.Visible");
      setLeafIcon(Utility.getIcon(leafIconFile));
    }
	
	/**
	 * Sets the icon of a part from its visibility, and the icon of the
	 * root from whether parts are pickable and any part is visible.
	 */
    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            Object obj = ((DefaultMutableTreeNode)value).getUserObject();
            // Part icons are looked up from the property store on every paint rather than cached.
            if(obj instanceof SceneNode3D){
            	SceneNode3D part = (SceneNode3D)obj;
            	if(part.isVisible())setIcon(Utility.getIcon(ModelExplorerPanel.getPropertyStore(owner).getProperty("ModelExplorer.Image.Visible")));
            	else setIcon(Utility.getIcon(ModelExplorerPanel.getPropertyStore(owner).getProperty("ModelExplorer.Image.Invisible")));
            }
            else if(obj instanceof String){
                // With no pickable list, the root shows the not-pickable icon whatever its
                // children are.
                if(owner.pickables == null)setIcon(unpickableIcon);
                else{ // check for visible
                  boolean hidden = true;
                  Enumeration children = node.children(); // check if all parts are hidden
                  // The scan stops at the first child whose isVisible() is true. That clears the
                  // flag and selects the visible icon.
                  while(children.hasMoreElements() && hidden == true){
                    Object object = ((DefaultMutableTreeNode)children.nextElement()).getUserObject();
                    if(object instanceof SceneNode3D){
                    	SceneNode3D part = (SceneNode3D)object;
                        if(part.isVisible() == true)hidden = false;
                    }
                }
                  // hidden icon unless at least one part is visible
                if(hidden == true)setIcon(hiddenIcon);
                else setIcon(visibleIcon);
              }
            }
            return this;
        }

}
