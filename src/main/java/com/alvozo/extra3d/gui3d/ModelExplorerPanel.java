/*
 * Lists the pickable parts of a 3D document in a JTree and keeps tree selection, canvas picks and
 * part highlighting in step. setActiveDocument detaches from the previous window, takes layer 0's
 * PickableList, claims it with setOwner and fills the tree; if the list is not ready yet,
 * propertyChange does the same once the layer reports MODEL_DATA_LOADED. Mouse picks on the
 * Canvas3D resolve to a Shape3D, which is mapped to the tree row of the SceneNode3D containing it.
 * Tree selection changes reach valueChanged, which swaps highlight appearances and must then run
 * collectSelectedBounds, computeSelectionCenter and computeCenters in that order to refresh the
 * arrays exposed by the getters.
 */
package com.alvozo.extra3d.gui3d;

import com.alvozo.gui.DocumentWindow;
import com.alvozo.c.PropertyStore;
import com.alvozo.client.SceneListener;
import com.alvozo.extra3d.doc3d.Doc3D;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.extra3d.doc3d.layer.LayerEvent;
import com.alvozo.util.Utility;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 *
 * Interface to view a scene's parts heirarchically and provide interface
 * for manipulation of the parts.
 *
 */
public class ModelExplorerPanel extends JPanel implements SceneListener, PropertyChangeListener,
   MouseListener, TreeSelectionListener
{ private PropertyStore propertyStore;
  /**
   * Window whose layer 0 is cast to Layer3D by pickShape and propertyChange, so those methods
   * expect a 3D window to be set.
   */
  private DocumentWindow activeDocument;
  public JTree modelTree;
  DefaultMutableTreeNode rootNode;
  /**
   * Null when no 3D document is shown or its model has not loaded yet; setActiveDocument enables
   * the toolbar buttons only when this is non-null.
   */
  PickableList pickables = null;
  /**
   * One point per visible selected part, each the shared selection center expressed in that part's
   * own frame; replaced by computeSelectionCenter.
   */
  Point3d[] partCenters;
  /**
   * Combined world bounds of every pickable part, filled by computeSceneBounds and null until then
   * or when there are no pickables.
   */
  BoundingBox sceneBounds = null;
  /**
   * Read by setPickEnabled: disabling picking while this is true fires the FreeRotate action.
   */
  public boolean freeRotateActive = false;
  /**
   * While false, pickShape returns null, canvas clicks are ignored and selectNode fires the
   * PartFreePan action after selecting.
   */
  boolean active = false;
  /**
   * Set only through setPickEnabled; pickShape returns null while it is false.
   */
  boolean pickEnabled = false;

  /**
   * Built once in buildUi; valueChanged wraps it in an appearance for each newly selected part.
   */
  private Material highlightMaterial;

        // working transform3D objects
  private int partCount = 0;
  /**
   * Untransformed bounds of the selected parts, filled with partCount entries by
   * collectSelectedBounds, where partCount counts selected paths that reach below the root.
   */
  private BoundingBox[] partBounds;
  /**
   * Translations to each selected part's box center, paired index for index with
   * recenterTransforms, which hold the opposite translation; both are rebuilt by computeCenters.
   */
  private Transform3D[] centerTransforms;
  private Transform3D[] recenterTransforms;

  /**
   * The four toggles and the reset button are enabled and disabled together.
   */
  JButton resetButton = null;
  JToggleButton rotateButton = null;
  JToggleButton magnifyButton = null;
  JToggleButton panButton = null;
  JToggleButton explodeButton = null;

  /**
   * The store must be assigned before buildUi, which reads button sizes, tooltips, icons, actions
   * and the highlight colour from it.
   */
  public ModelExplorerPanel(PropertyStore p)
  { super(new BorderLayout());
    propertyStore = p;
    buildUi();
  }

  /**
   * Enabling only stores the flag. Disabling while free rotate is on also fires the
   * Select3DTool.FreeRotate action once, with an event whose source is this panel.
   */
  public void setPickEnabled(boolean enabled){ pickEnabled = enabled; if(!enabled && freeRotateActive){
	  propertyStore.getAction("Select3DTool.FreeRotate").actionPerformed(
     	      new ActionEvent(this, 0, "Select3DTool.FreeRotate"));
   }
  }

  /**
   * Listeners are removed from the old window before the new one is attached, so the panel never
   * keeps listening to two documents at once.
   */
  public void setActiveDocument(DocumentWindow d)
  { if((activeDocument != null) && (activeDocument.getDocument() != null)){
      activeDocument.getDocument().removePropertyChangeListener(this);//Remove as listener
      // the window may show a page of the document by now, whose layer 0 is not the 3D layer
      if(activeDocument.getLayerManager().getLayers().get(0) instanceof Layer3D){
        Layer3D layer3d = (Layer3D)activeDocument.getLayerManager().getLayers().get(0);
        layer3d.removePropertyChangeListener(this);
        layer3d.getCanvas3D().removeMouseListener(this);
      }
    }
    activeDocument = d;
    // Clearing the list and the tree first means a non-3D window or a null window leaves only the
    // root row.
    pickables = null;
    rootNode.removeAllChildren();
    ((DefaultTreeModel)modelTree.getModel()).setRoot(rootNode);
    if((d != null) && (d.getDocument() != null)){
      if(d.getDocument() instanceof Doc3D){
        d.getDocument().addPropertyChangeListener(this);//Add as a listener
        if(d.getLayerManager().getLayers().get(0) instanceof Layer3D){
          Layer3D layer3d = (Layer3D)d.getLayerManager().getLayers().get(0);
          layer3d.addPropertyChangeListener(this); // register for selection changes
          // Null while the model is still loading; propertyChange then completes the setup when
          // the load event arrives.
          pickables = layer3d.getPickTarget();
          if(pickables != null){ // pickables already available
            pickables.setOwner(this);
            rebuildTree(pickables);
            // The canvas listener is added only once a pick list exists, so canvas clicks always
            // have tree rows to map to.
            layer3d.getCanvas3D().addMouseListener(this);
          }
        }
        // The root row shows the document's FileName property whenever the document is a Doc3D,
        // even before the model loads.
        rootNode.setUserObject(new String(d.getDocument().getProperty("FileName").toString()));
      }
    }
    // When a list exists, this enables all five buttons even if the list is empty, overriding the
    // size check in rebuildTree.
    if(pickables == null){ resetButton.setEnabled(false);
    	rotateButton.setEnabled(false); magnifyButton.setEnabled(false); panButton.setEnabled(false);
    	explodeButton.setEnabled(false);
    }
    else{ resetButton.setEnabled(true);
    rotateButton.setEnabled(true); magnifyButton.setEnabled(true); panButton.setEnabled(true);
    explodeButton.setEnabled(true);
    pickables.setOwner(this);
    }
    validate();
    repaint();
  }

  private void buildUi()
  { rootNode = new DefaultMutableTreeNode("Pickable Objects");
    modelTree = new JTree(rootNode);
    // Selection changes from tree clicks and from canvas picks both end in valueChanged.
    modelTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    modelTree.setRootVisible(true);
    modelTree.setShowsRootHandles(true);
    modelTree.addMouseListener(this);
    modelTree.addTreeSelectionListener(this);
    ModelTreeCellRenderer renderer = new ModelTreeCellRenderer(this);
    modelTree.setCellRenderer(renderer);

    JToolBar toolbar = new JToolBar();
    toolbar.setFloatable(false);
    String w = propertyStore.getString("Toolbar.ButtonWidth","25");
    // A non-numeric configured size makes new Integer throw NumberFormatException while the panel
    // is being built.
    int width = new Integer(w).intValue();
    String h = propertyStore.getString("Toolbar.ButtonHeight","25");
    int height = new Integer(h).intValue();
    Dimension d = new Dimension(width,height);

    JScrollPane modelScrollPane = new JScrollPane(modelTree);
    // The tree gets six button widths of height, but at least 200: with the default width 25 this
    // is 150, which is raised to 200.
    int treeHeight =width * 6;
    if(treeHeight < 200)treeHeight = 200;
    modelScrollPane.setPreferredSize(new Dimension(0, treeHeight));
    add(modelScrollPane,BorderLayout.CENTER);

      // Reset model button
    resetButton = new JButton();
    // Each button takes its tooltip from the store with a built-in default and its icon from a
    // configured image name.
    String s = propertyStore.getString("ModelExplorer.ToolTip.ResetAll", "Reset All Transformations");
    resetButton.setToolTipText(s);
    s = propertyStore.getProperty("ModelExplorer.Image.ResetAll");
    ImageIcon icon = Utility.getIcon(s);
    resetButton.setIcon(icon);  resetButton.setPreferredSize(d);
    resetButton.setMinimumSize(d);  resetButton.setMaximumSize(d);
    resetButton.addActionListener(new ResetAllListener(this));
    toolbar.add(resetButton);

    // Rotate model button
    rotateButton = new JToggleButton();
    s = propertyStore.getString("ModelExplorer.ToolTip.Rotate", "Rotate Selected Part");
    rotateButton.setToolTipText(s);
    s = propertyStore.getProperty("ModelExplorer.Image.RotatePart");
    icon = Utility.getIcon(s);
    rotateButton.setIcon(icon);  rotateButton.setPreferredSize(d);
    rotateButton.setMinimumSize(d);  rotateButton.setMaximumSize(d);
    // add action
    Action action = propertyStore.getAction("Select3DTool.PartFreeRotate");
    action.setEnabled(false);
    rotateButton.setActionCommand("Select3DTool.PartFreeRotate");
    if(action != null)
    { rotateButton.addActionListener(action);
       // watch for state change
      action.addPropertyChangeListener(new ToggleStateListener(this,rotateButton));
    }
    toolbar.add(rotateButton);

    // Magnify model button
    magnifyButton = new JToggleButton();
    s = propertyStore.getString("ModelExplorer.ToolTip.Magnify", "Magnify Selected Part");
    magnifyButton.setToolTipText(s);
    s = propertyStore.getProperty("ModelExplorer.Image.MagnifyPart");
    icon = Utility.getIcon(s);
    magnifyButton.setIcon(icon);  magnifyButton.setPreferredSize(d);
    magnifyButton.setMinimumSize(d);  magnifyButton.setMaximumSize(d);
       // add action
    action = propertyStore.getAction("Select3DTool.PartFreeZoom");
    action.setEnabled(false);
    magnifyButton.setActionCommand("Select3DTool.PartFreeZoom");
    if(action != null)
    { magnifyButton.addActionListener(action);
         // watch for state change
      action.addPropertyChangeListener(new ToggleStateListener(this,magnifyButton));
    }
    toolbar.add(magnifyButton);

    // Pan model button
    panButton = new JToggleButton();
    s = propertyStore.getString("ModelExplorer.ToolTip.Pan", "Pan Selected Part");
    panButton.setToolTipText(s);
    s = propertyStore.getProperty("ModelExplorer.Image.PanPart");
    icon = Utility.getIcon(s);
    panButton.setIcon(icon);  panButton.setPreferredSize(d);
    panButton.setMinimumSize(d);  panButton.setMaximumSize(d);
         // add action
    action = propertyStore.getAction("Select3DTool.PartFreePan");
    action.setEnabled(false);
    panButton.setActionCommand("Select3DTool.PartFreePan");
    if(action != null)
    { panButton.addActionListener(action);
      // watch for state change
      action.addPropertyChangeListener(new ToggleStateListener(this,panButton));
    }
    toolbar.add(panButton);

    // Explode selected model button
    explodeButton = new JToggleButton();
    s = propertyStore.getString("ModelExplorer.ToolTip.Explode", "Explode Model");
    explodeButton.setToolTipText(s);
    s = propertyStore.getProperty("ModelExplorer.Image.Explode");
    icon = Utility.getIcon(s);
    explodeButton.setIcon(icon);  explodeButton.setPreferredSize(d);
    explodeButton.setMinimumSize(d);  explodeButton.setMaximumSize(d);
       // add action to button
    action = propertyStore.getAction("Select3DTool.Explode");
    action.setEnabled(false);
    explodeButton.setActionCommand("Select3DTool.Explode");
    if(action != null)
    { explodeButton.addActionListener(action);
      // watch for state change
      action.addPropertyChangeListener(new ToggleStateListener(this,explodeButton));
    }
    toolbar.add(explodeButton);

    add(toolbar, BorderLayout.NORTH);

    // The tree now has two mouse listeners, this panel and this one, and both receive every tree
    // mouse event.
    modelTree.addMouseListener(new ModelExplorerMouseListener(this));

    // The colour must be "#" followed by six hex digits. For the default "#FFEE66", 0xFFEE66 gives
    // RGB 255, 238 and 102, so Color3f becomes about (1.0, 0.933, 0.4).
    String highlight = propertyStore.getString("ModelExplorer.SelectedPart.Color","#FFEE66");
    Color3f highlightColor = new Color3f(1.0f,0.9f,0.4f);
    // Any other length or a bad hex digit keeps the fallback (1.0, 0.9, 0.4); a parse failure is
    // printed but not rethrown.
    if(highlight.startsWith("#") && (highlight.length() == 7)){
      try{
        int value = Integer.parseInt(highlight.substring(1),16);
        Color color = new Color(value);
        highlightColor = new Color3f(color);
      }catch(NumberFormatException n){ n.printStackTrace(); }
    }

    // Diffuse, specular and ambient all use the one colour, and 128 is the highest shininess Java
    // 3D accepts.
    highlightMaterial = new Material();
    highlightMaterial.setDiffuseColor(highlightColor);
    highlightMaterial.setSpecularColor(highlightColor);
    highlightMaterial.setAmbientColor(highlightColor);
    highlightMaterial.setShininess(128.0f);
  }

  /**
   * Returns the closest Shape3D under the mouse, or null when the panel is inactive, picking is
   * off in the panel or the layer, or the pick list has not been claimed with setOwner.
   */
  Shape3D pickShape(MouseEvent e)
  { if(active == false)return null;
    Layer3D activeLayer = (Layer3D)activeDocument.getLayerManager().getLayers().get(0);
    if(pickEnabled == false)return null;
    if(activeLayer.isPickingEnabled() == false)return null;
    if(activeLayer.getPickTarget().hasOwner() == false)return null;
    activeLayer.getPickCanvas().setShapeLocation(e);
    PickResult result = null;
    // Any exception from the pick is treated the same as a miss.
    try{ result = activeLayer.getPickCanvas().pickClosest(); } catch(Exception ex){ result = null; }
    if(result == null)return null;
    return((Shape3D)result.getNode(PickResult.SHAPE3D));
  }

  /**
   * A press on empty tree space clears the selection. A canvas press replaces the selection with
   * the picked part, or adds to it when Ctrl or Shift is held.
   */
  public void mousePressed(MouseEvent e){
	  if(e.getSource() instanceof JTree){
		  TreePath path = modelTree.getPathForLocation(e.getX(),e.getY());
		  if(path == null)modelTree.clearSelection();
	  }
	  else if(e.getSource() instanceof Canvas3D){
	      Shape3D shape = pickShape(e);
	      if(shape != null){
	          if(e.isControlDown() == false && e.isShiftDown() == false)selectPart(shape);
	          else addPartToSelection(shape);}
	    }
  }

  /**
   * AWT delivers a click count of 1 before the count of 2, so a double click first selects the row
   * and then toggles the part's visibility and selects it again.
   */
  public void mouseClicked(MouseEvent e)
  {
	  if(e.getSource() instanceof JTree){
		    if((e.getClickCount() == 1)){
		      TreePath path = modelTree.getPathForLocation(e.getX(),e.getY());
		      if(path != null){
		          DefaultMutableTreeNode node = ((DefaultMutableTreeNode)path.getLastPathComponent());
		          selectNode(node);
		        }
		    }
		    if(e.getClickCount() == 2){
		      TreePath path = modelTree.getPathForLocation(e.getX(),e.getY());
		      if(path != null){
		    	  DefaultMutableTreeNode node = ((DefaultMutableTreeNode)path.getLastPathComponent());
		    	  Object o = node.getUserObject();
		    	  // Only part rows toggle visibility; double-clicking the root row only repaints.
		    	  if(o instanceof SceneNode3D){
		    		  SceneNode3D part = (SceneNode3D)o;
		    		  part.toggleVisible(); // toggle the part's visibility
		    		  selectNode(node);
		    	  }
		    	  modelTree.repaint();
		      }
		    }
	  }
	  else if(e.getSource() instanceof Canvas3D)
	  {
	    // A canvas click that hits nothing calls selectPart(null), which clears the tree
	    // selection.
	    if(active == false)return;
	    Shape3D shape = pickShape(e);
	    if(shape != null)
	    { if(e.isControlDown() == false && e.isShiftDown() == false)selectPart(shape);
	      else addPartToSelection(shape);
	    }
	    else selectPart(null);
	  }
  }

  public void mouseReleased(MouseEvent e){ }
  public void mouseEntered(MouseEvent e){ }
  public void mouseExited(MouseEvent e){ }

    /**
     * Puts back the stored transform of each selected part, skipping the root row.
     */
    public void refreshSelected()
    { TreePath[] tpath = modelTree.getSelectionPaths();
      if(tpath == null)return;
      for(int i = 0;i < tpath.length;i++){
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpath[i].getLastPathComponent();
        Object o = node.getUserObject();
        if(o instanceof String)continue; // the root row holds the file name
        SceneNode3D part = (SceneNode3D)o;
        part.restoreTransform();
      }
    }

    /**
     * Restores every part's stored transform; pickables must be non-null because size is called on
     * it.
     */
    public void refreshParts()
    {  if(pickables.size() > 0){
          Iterator it = pickables.iterator();
          while(it.hasNext()){
            SceneNode3D node = (SceneNode3D)it.next();
            node.restoreTransform();
          }
        }
    }

  /**
   * The selection center is recomputed after the restore, using the bounds collected at the last
   * selection change and the restored transforms.
   */
  private void resetAll(ActionEvent e)
  { refreshParts();
    computeSelectionCenter();
  }

  private void onRotateAction(ActionEvent e)
  {
    
  }

  private void onMagnifyAction(ActionEvent e)
  {
  }

  private void onPanAction(ActionEvent e)
  {
  }

  private void onExplodeAction(ActionEvent e)
  {
  }

    /**
     * The first part whose containsShape accepts the shape is selected through selectNode and the
     * search stops; a shape found in no part leaves the selection as it was.
     */
    public void selectPart(Shape3D shape)
    { if(pickables == null)return;
      if(shape == null)modelTree.clearSelection();
      if(pickables.size() > 0){
        Iterator it = pickables.iterator();
        while(it.hasNext()){
          SceneNode3D node = (SceneNode3D)it.next();
          if(node.containsShape(shape)){
              selectNode(node.getTreeNode());
            return;
          }
        }
      }
    }

    /**
     * Unlike selectPart there is no null check on pickables; canvas picks reach here only after
     * the mouse listener was added, which happens only with a non-null list.
     */
    public void addPartToSelection(Shape3D shape)
    { if(pickables.size() > 0){
        Iterator it = pickables.iterator();
        while(it.hasNext()){
          SceneNode3D node = (SceneNode3D)it.next();
          if(node.containsShape(shape)){ TreePath path = new TreePath(node.getTreeNode().getPath());
            modelTree.addSelectionPath(path);
            return;
          }
        }
      }
    }

    /**
     * setSelectionPath fires valueChanged, so highlighting and center computation happen before
     * the row is scrolled into view.
     */
    private void selectNode(DefaultMutableTreeNode node)
    { if(node == null)return;
      // Make sure node is selected
      TreePath path = new TreePath(node.getPath());
      modelTree.setSelectionPath(path);
      modelTree.scrollPathToVisible(path);
      if(active == false)
      { // set pan to on
          Action freePan = propertyStore.getAction("Select3DTool.PartFreePan");
     	 freePan.actionPerformed(new ActionEvent(this, 0, "Select3DTool.PartFreePan"));
   }
    }

    /**
     * collects the transform groups of the visible selected parts
     *
     * @return Transformgroup[]
     */
    public TransformGroup[] getTransformGroups()
    { TreePath path = modelTree.getSelectionPath(); // find what is selected
      // A null selection or a selected root row yields null rather than an empty array.
      if(path == null)return(null);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
      if(node.getUserObject() instanceof String)return(null); // contains string so must be root node
      TreePath[] selected = modelTree.getSelectionPaths();
      if(selected == null)return(null);
      // count the number of visible selected parts
      int visibleCount = 0;
      // Element 1 of each path is the part row directly below the root. Two passes, one to count
      // and one to fill, size the array to the visible parts only: three selected parts with the
      // middle one hidden give two transform groups.
      for(int i = 0;i < selected.length;i++){
        Object userObject = ((DefaultMutableTreeNode)selected[i].getPath()[1]).getUserObject();
        SceneNode3D part = (SceneNode3D)userObject;
        if(part.isVisible())++visibleCount;
      }
      if(visibleCount == 0)return(null);
      // build an array of tg's for the selected trans groups
      TransformGroup[] tg = new TransformGroup[visibleCount];
      int j = 0;
      for(int i = 0;i < selected.length;i++){
        Object userObject = ((DefaultMutableTreeNode)selected[i].getPath()[1]).getUserObject();
        SceneNode3D part = (SceneNode3D)userObject;
        if(part.isVisible())tg[j++] = part.getTransformGroup();
      }
      return(tg); // return the list
    }

    /**
     * For each selected part this takes the box midpoint: lower (0,0,0) and upper (4,2,6) give
     * center (2,1,3), a pre-transform translating by (2,1,3) and a post-transform by (-2,-1,-3).
     * It returns early when partCount is zero, leaving the previous arrays in place.
     */
    public void computeCenters()
    { if(partCount <= 0)return;
      centerTransforms = new Transform3D[partCount];
      recenterTransforms = new Transform3D[partCount];
      for(int i = 0;i < partCount;i++){
        Point3d upper = new Point3d();
        Point3d lower = new Point3d();
        BoundingBox bounds = (BoundingBox)partBounds[i].clone();
        bounds.getUpper(upper);
        bounds.getLower(lower);
        Point3d center = new Point3d((upper.x + lower.x)/2.0,(upper.y + lower.y)/2.0,(upper.z + lower.z)/2.0);
        Vector3d position = new Vector3d(center.x,center.y,center.z);
        Vector3d negPosition = new Vector3d(-position.x,-position.y,-position.z);
        centerTransforms[i] = new Transform3D();
        recenterTransforms[i] = new Transform3D();
        centerTransforms[i].setTranslation(position);
        recenterTransforms[i].setTranslation(negPosition);
      }
    }

    /**
     * The arrays are returned as stored, not copied, and are replaced on each selection change.
     */
    public Transform3D[] getPreTransforms(){ return(centerTransforms); }
    public Transform3D[] getPostTransforms(){ return(recenterTransforms); }

    public int getSelectionCount(){ return(partCount); }
    public BoundingBox[] getPartBounds(){ return(partBounds); }

    /**
     * collectSelectedBounds
     *
     * collect and store the bounding boxes for all parts currently
     * selected for future modification operations.
     */
    public void collectSelectedBounds()
    { TreePath[] selected = modelTree.getSelectionPaths(); // find what is selected
      // Without a selection the count and bounds are reset, so computeSelectionCenter and
      // computeCenters return early.
      if(selected == null){ partCount = 0; partBounds = null; return; }
      partCount = 0;
      BoundingBox[] tempBounds = new BoundingBox[selected.length];
      for(int i = 0;i < selected.length;i++){
        Object[] objs = selected[i].getPath();
        // A path of length 1 is the root row; it is not counted and leaves its slot null.
        if(objs.length > 1){
          Object userObject = ((DefaultMutableTreeNode)objs[1]).getUserObject();
          SceneNode3D part = (SceneNode3D)userObject;
          tempBounds[i] = part.getBounds3(); // get bounds of the part
          ++partCount;
        }
      }
      // When the first slot is null, as with the root row selected, no bounds are kept.
      if(tempBounds[0] != null){
        partBounds = new BoundingBox[partCount];
        for(int i = 0;i < partCount;i++){ partBounds[i] = tempBounds[i]; }
      }
      else partBounds = null;
    }

    public BoundingBox getBoundingBox(){ return(sceneBounds); }

    /**
     * Each part's bounds are transformed by its current transform and merged, with the first box
     * becoming the accumulator, so the result is in world coordinates.
     */
    void computeSceneBounds()
    { sceneBounds = null;
      if(pickables == null)return;
      Iterator it = pickables.iterator();
      while(it.hasNext()){
        SceneNode3D node = (SceneNode3D)it.next();
        BoundingBox bounds = node.getBounds3();
        Transform3D t = new Transform3D();
        node.getTransform(t);
        bounds.transform(t);
        if(sceneBounds == null)sceneBounds = bounds;
        else sceneBounds.combine(bounds);
      }
    }

    public Point3d[] getPartCenters(){ return(partCenters); }

    /**
     * Merges the world bounds of the selected parts and maps their common center into each part's
     * own frame. Example: a part translated by (10,0,0) with a combined center of (12,0,0) gets a
     * local center of (2,0,0). In valueChanged this runs after collectSelectedBounds, so
     * partCount and partBounds here are those of the new selection.
     */
    void computeSelectionCenter()
    { if(partCount <= 0)return;
      // Bounds are indexed by position in the transform group array, and each box is cloned before
      // transforming so the stored local bounds stay untouched.
      BoundingBox[] partBounds = getPartBounds(); // get the untransformed local bounds
      TransformGroup[] tg = getTransformGroups(); // get the affine transforms
      // Null when no selected part is visible; partCenters then keeps its previous value.
      if(tg == null)return;
      BoundingBox tb = null;
      for(int i = 0;i < tg.length;i++){
        BoundingBox objectBounds = (BoundingBox)partBounds[i].clone();
        Transform3D t = new Transform3D();
        tg[i].getTransform(t);
        objectBounds.transform(t);
        if(tb == null)tb = objectBounds;
        else tb.combine(objectBounds); // merge into the bounds
      }
      Point3d upper = new Point3d();
      Point3d lower = new Point3d();
      tb.getUpper(upper);
      tb.getLower(lower);
      Transform3D t = new Transform3D();
      // The world midpoint of the merged box is then pulled back into each part's frame by
      // inverting that part's transform.
      Point3d center = new Point3d((upper.x + lower.x)/2.0,(upper.y + lower.y)/2.0,(upper.z + lower.z)/2.0);
      partCenters = new Point3d[tg.length];
      for(int i = 0;i < tg.length;i++){
        Point3d localCenter = new Point3d(center);
        tg[i].getTransform(t);
        t.invert();
        t.transform(localCenter);
        partCenters[i] = localCenter;
      }
    }

    /**
     * SelectionListener implementation
     *
     * @param event TreeSelectionEvent
     */
    public void valueChanged(TreeSelectionEvent event)
    { TreePath tp = event.getPath();
      // getPaths holds both the newly added paths and the removed ones: selecting B while A is
      // selected lists A as removed and B as added, so A's appearance is restored and B is
      // highlighted.
      if(tp == null)return;
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)tp.getLastPathComponent();
      TreePath[] paths = event.getPaths();
      for(int i = 0;i < paths.length;i++){
        Object o = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
        if(o instanceof SceneNode3D){
          SceneNode3D part = (SceneNode3D)o;
          if(event.isAddedPath(paths[i])){
              Appearance app = part.makeAppearance(highlightMaterial);
              part.applyAppearance(app);
          }
          else part.restoreAppearance();
        }
      }
      collectSelectedBounds(); // refill selected bounds array
      computeSelectionCenter();
      computeCenters(); // calculate all centers
    }

    /**
     * PropertyChangeListener implementation
     *
     * @param event PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent event)
    { if(event.getPropertyName().equals(LayerEvent.VIEW_PROPERTY_NAME))
        { Object source = event.getNewValue();
        // Both the document and the layer send this panel their events; only view events whose new
        // value is MODEL_DATA_LOADED lead to the list being claimed, the tree rebuilt and canvas
        // picking hooked up.
        Layer3D activeLayer = (Layer3D)activeDocument.getLayerManager().getLayers().get(0);
        activeLayer.getProperty(source);
        if(source.equals(LayerEvent.MODEL_DATA_LOADED))
        { pickables = activeLayer.getPickTarget();
        if(pickables != null)
        { pickables.setOwner(this);
        rebuildTree(pickables);
        activeLayer.getCanvas3D().addMouseListener(this);
        }
        }
        }
    }
    
    /**
     * rebuild the parts in the tree
     *
     * @param list PickableList
     */
    private void rebuildTree(PickableList list)
    { DefaultMutableTreeNode partNode = null;
      // Buttons are disabled first and enabled again only when the list has at least one part.
      // Each part gets one child row in list order and is linked back to it with setTreeNode,
      // which selectPart and addPartToSelection use to find a part's row.
      rootNode.removeAllChildren();
      resetButton.setEnabled(false);
      rotateButton.setEnabled(false); magnifyButton.setEnabled(false); panButton.setEnabled(false);
      explodeButton.setEnabled(false);
      if(list == null)return;
      if(list.size() > 0){
    	  Iterator it = list.iterator();
         while(it.hasNext()){
        	 SceneNode3D part = (SceneNode3D)it.next();
        	 partNode = new DefaultMutableTreeNode(part);
        	 rootNode.add(partNode);
        	 part.setTreeNode(partNode);
         }
         resetButton.setEnabled(true);
         rotateButton.setEnabled(true); magnifyButton.setEnabled(true); panButton.setEnabled(true);
         explodeButton.setEnabled(true);
      }
      ((DefaultTreeModel)modelTree.getModel()).setRoot(rootNode);
    }

    /**
     * Gives other code access to the private resetAll.
     */
    static void invokeResetAll(ModelExplorerPanel panel, ActionEvent e)
    { panel.resetAll(e); }

    /**
     * Used by ModelTreeCellRenderer to read icon names from the panel's store.
     */
    static PropertyStore getPropertyStore(ModelExplorerPanel panel)
    { return(panel.propertyStore); }
}
