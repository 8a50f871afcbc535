/*
 * Wraps one named part of a Java 3D scene for a tree view: a single shape or a list of per-level
 * shapes, plus the TransformGroup that places it and the Switch that shows or hides it. A second
 * Transform3D lets a temporary pose be pushed, restored or swapped with the current one.
 * applyAppearance records the first appearance it replaces, so that restoreAppearance and
 * makeAppearance can use it, and getBounds3 caches the combined bounds.
 */
package com.alvozo.extra3d.gui3d;

import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.tree.DefaultMutableTreeNode;

//==============================================================================
//==============================================================================
//==============================================================================

public class SceneNode3D
{
  protected String name;
  protected DefaultMutableTreeNode treeNode = null;
  //  either a shape or a vector of shapes for each model (LOD)
  protected Shape3D shape;
  /**
   * The first constructor sets shape and leaves shapes null, and the second fills shapes and sets
   * shape to null. Every method branches on shape == null.
   */
  protected Vector shapes;
  /**
   * -1 for a single-shape node. putShape accepts additions only when its index matches this value.
   */
  protected int index;
  /**
   * Null until the first applyAppearance, then the appearance the shapes had before any override.
   */
  protected Appearance appearance;
  protected TransformGroup transformGroup = null;
  /**
   * A snapshot of the group's transform at construction, later replaced by pushTransform and
   * swapTransform. It stays null, like transformGroup, when no group is given, so the transform
   * methods need a group passed in.
   */
  protected Transform3D savedTransform = null;
  protected Switch visibilitySwitch = null;

  private BoundingBox bounds = null;

  //----------------------------------------------------------------------------
  // construct for a shape using the same Appearance (LOD = -1)
  // or with multiple models (shapes) for the LOD
  public SceneNode3D(String newName, Shape3D newShape, TransformGroup newTransform, Switch newSwitch) {
    name = newName;
    index = -1;
    shape = newShape;
    if (newTransform != null) {
      savedTransform = new Transform3D();
      newTransform.getTransform(savedTransform);
      transformGroup = newTransform;
    }
    visibilitySwitch = newSwitch;
  }

  public SceneNode3D(String newName, int newIndex, int maxIndex, Shape3D newShape, TransformGroup newTransform, Switch newSwitch) {
    name = newName;
    index = newIndex;
    shapes = new Vector();
    // Every slot from 0 to maxIndex starts as the same shape reference, so maxIndex 2 gives three
    // entries.
    for (int i = 0; i <= maxIndex; i++)
      shapes.add(newShape);
    shape = null;
    if (newTransform != null) {
      savedTransform = new Transform3D();
      newTransform.getTransform(savedTransform);
      transformGroup = newTransform;
    }
    visibilitySwitch = newSwitch;
  }

  //----------------------------------------------------------------------------

  public void putShape(int newIndex, int maxIndex, Shape3D newShape) {
    // A single-shape node or a different index is ignored. Past the end, every new slot gets
    // newShape: size 2 with maxIndex 4 adds at 2, 3 and 4. Otherwise only slot maxIndex is
    // replaced.
    if (index < 0 || index != newIndex)
      return;
    int count = shapes.size();
    if (maxIndex >= count) {
      for (int i = count; i <= maxIndex; i++)
        shapes.add(newShape);
    } else
      shapes.set(maxIndex, newShape);
  }

  //----------------------------------------------------------------------------

  public String toString() {
    return name;
  }

  //----------------------------------------------------------------------------

  public void setName(String newName) {
    name = newName;
  }

  //----------------------------------------------------------------------------

  public String getName() {
    return name;
  }

  //----------------------------------------------------------------------------

  public BoundingBox getBounds3() {
    // Computed on the first call and kept, since nothing in this class clears it. The returned
    // clone lets callers change their box without altering the cache.
    if (bounds == null) {
      if (shape == null) {
        bounds = new BoundingBox(((Shape3D) shapes.firstElement()).getBounds());
        for (Iterator i = shapes.iterator(); i.hasNext();)
          bounds.combine(((Shape3D) i.next()).getBounds());
      } else
        bounds = new BoundingBox(shape.getBounds());
    }
    return (BoundingBox) bounds.clone();
  }

  //----------------------------------------------------------------------------

  public void getTransform(Transform3D trans) {
    transformGroup.getTransform(trans);
  }

  //----------------------------------------------------------------------------

  public void setTransform(Transform3D trans) {
    transformGroup.setTransform(trans);
  }

  //----------------------------------------------------------------------------

  public void pushTransform(Transform3D trans) {
    // The current pose is saved before it is replaced, so restoreTransform goes back to it. A
    // second push overwrites that saved pose.
    transformGroup.getTransform(savedTransform);
    transformGroup.setTransform(trans);
  }

  //----------------------------------------------------------------------------

  public void restoreTransform() {
    transformGroup.setTransform(savedTransform);
  }

  //----------------------------------------------------------------------------

  public void swapTransform() {
    // The current pose is held in a fresh Transform3D while the group takes the saved one, so
    // calling this twice returns to the start.
    Transform3D temp = new Transform3D();
    transformGroup.getTransform(temp);
    transformGroup.setTransform(savedTransform);
    savedTransform = temp;
  }

  //----------------------------------------------------------------------------

  public void toggleVisible() {
    // Any state other than CHILD_ALL, including a single child index, switches to showing all
    // children.
    if (visibilitySwitch.getWhichChild() == Switch.CHILD_ALL)
      visibilitySwitch.setWhichChild(Switch.CHILD_NONE);
    else
      visibilitySwitch.setWhichChild(Switch.CHILD_ALL);
  }

  //----------------------------------------------------------------------------

  public boolean isVisible() {
    if (visibilitySwitch.getWhichChild() == Switch.CHILD_ALL)
      return true;
    return false;
  }

  //----------------------------------------------------------------------------

  public void setVisible(boolean state) {
    if (state)
      visibilitySwitch.setWhichChild(Switch.CHILD_ALL);
    else
      visibilitySwitch.setWhichChild(Switch.CHILD_NONE);
  }

  //----------------------------------------------------------------------------

  public boolean containsShape(Shape3D targetShape) {
    // A single shape is matched by identity, while a list uses Vector.contains, which compares
    // with equals.
    if (shape != null)
      return (shape == targetShape);
    else
      return (shapes.contains(targetShape));
  }

  //----------------------------------------------------------------------------

  public void setTreeNode(DefaultMutableTreeNode a_TreeNode) {
    treeNode = a_TreeNode;
  }

  //----------------------------------------------------------------------------

  public DefaultMutableTreeNode getTreeNode() {
    return treeNode;
  }

  //----------------------------------------------------------------------------

  public TransformGroup getTransformGroup() {
    return transformGroup;
  }

  //----------------------------------------------------------------------------

  public Appearance makeAppearance(Material material) {
    Appearance newApp = new Appearance();
    // Polygon attributes come from the recorded original when one exists, and otherwise from the
    // shape or the first listed shape, so the result keeps the original face settings with the new
    // material.
    if (appearance != null) {
      newApp.setPolygonAttributes(appearance.getPolygonAttributes());
    } else if (shape != null) {
      newApp.setPolygonAttributes(shape.getAppearance().getPolygonAttributes());
    } else {
      newApp.setPolygonAttributes(((Shape3D) shapes.firstElement()).getAppearance()
              .getPolygonAttributes());
    }
    newApp.setMaterial(material);
    return newApp;
  }

  //----------------------------------------------------------------------------

  public void applyAppearance(Appearance app) {
    // The original is recorded only once, so repeated overrides still restore to the first
    // appearance. A multi-shape node takes it from its first shape.
    if (appearance == null) {
      if (shape != null)
        appearance = shape.getAppearance();
      else
        appearance = ((Shape3D) shapes.firstElement()).getAppearance();
    }
    if (shape == null) {
      for (Iterator i = shapes.iterator(); i.hasNext();)
        ((Shape3D) i.next()).setAppearance(app);
    } else
      shape.setAppearance(app);
  }

  //----------------------------------------------------------------------------

  public void restoreAppearance() {
    // Every shape gets the recorded appearance, so all shapes of a multi-shape node end up sharing
    // the first shape's original.
    if (shape == null) {
      for (Iterator i = shapes.iterator(); i.hasNext();)
        ((Shape3D) i.next()).setAppearance(appearance);
    } else
      shape.setAppearance(appearance);
  }

}

//==============================================================================
//==============================================================================
//==============================================================================
