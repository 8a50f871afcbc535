/*
 * Wraps a Java 3D Switch that is created with read and write capabilities for its selection and
 * children, so both can still change once the node is live, and holds an optional Group reference.
 * setChildAt places a node at any index and fills missing slots with shallow clones of that node.
 */
package com.alvozo.extra3d.doc3d.layer;

import java.util.BitSet;

import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Switch;

public class SwitchHolder
{
  private Group group;
  private Switch switchNode;
  /**
   * Set once a node has been placed at index 0 through setChildAt; until then, slot 0 may be
   * replaced by a clone.
   */
  private boolean childAttached = false;
  
  public SwitchHolder()
  {
    this.switchNode = new Switch();
    this.switchNode.setCapability(Switch.ALLOW_SWITCH_READ);
    this.switchNode.setCapability(Switch.ALLOW_SWITCH_WRITE);
    this.switchNode.setCapability(Switch.ALLOW_CHILDREN_READ);
    this.switchNode.setCapability(Switch.ALLOW_CHILDREN_WRITE);
    this.childAttached = false;
    this.group = null;
  }
  
  public SwitchHolder(int whichChild)
  {
    this.switchNode = new Switch(whichChild);
    this.switchNode.setCapability(Switch.ALLOW_SWITCH_READ);
    this.switchNode.setCapability(Switch.ALLOW_SWITCH_WRITE);
    this.switchNode.setCapability(Switch.ALLOW_CHILDREN_READ);
    this.switchNode.setCapability(Switch.ALLOW_CHILDREN_WRITE);
    this.childAttached = false;
    this.group = null;
  }
  
  public SwitchHolder(int whichChild, BitSet childMask)
  {
    this.switchNode = new Switch(whichChild, childMask);
    this.switchNode.setCapability(Switch.ALLOW_SWITCH_READ);
    this.switchNode.setCapability(Switch.ALLOW_SWITCH_WRITE);
    this.switchNode.setCapability(Switch.ALLOW_CHILDREN_READ);
    this.switchNode.setCapability(Switch.ALLOW_CHILDREN_WRITE);
    this.childAttached = false;
    this.group = null;
  }

  public Switch getSwitch()
  {
    return this.switchNode;
  }
  
  public void setGroup(Group group)
  {
    this.group = group;
  }
  
  public Group getGroup()
  {
    return group;
  }
  
  public void setChildAt(Node child, int i)
  {
    // Past the end, slots from the current size up to i-1 get clones and slot i gets the child
    // itself. For example, on an empty switch setChildAt(c, 2) adds clone, clone, c, then replaces
    // slot 0 with a fresh clone because nothing has been placed at 0 yet.
    int sz = this.switchNode.numChildren();
    if (i >= sz)
    {
      // fill the gap up to the index with placeholder clones
      for (int m = sz; m <= i; m++)
      {
        Node placeholder = null;
        if (m < i)
        {
          placeholder = child.cloneNode(false);
          this.switchNode.addChild(placeholder);
        }
        else
        {
          this.switchNode.addChild(child);
        }
      }
      // Slot 0 gets a new clone whenever index 0 has not been set through this method, even if
      // some other code already filled it.
      if ((i > 0) && (!this.childAttached))
      {
        Node firstClone = child.cloneNode(false);
        this.switchNode.setChild(firstClone, 0);
      }
    }
    else
    {
      // Inside the current range, the existing child is simply replaced.
      this.switchNode.setChild(child, i);
    }
    if (i == 0) {
      this.childAttached = true;
    }
  }
}
