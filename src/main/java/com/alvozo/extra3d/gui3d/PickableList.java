package com.alvozo.extra3d.gui3d;

import com.alvozo.extra3d.doc3d.layer.CrossSections;
import com.alvozo.util.Status;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.TransformGroup;

public class PickableList
{
   
    /**
     * Insertion order is kept, and it is the order in which parts appear in the tree.
     */
    protected LinkedList parts = new LinkedList(); // SceneNode3D items
    /**
     * Keys are boxed lodIds. A new Integer with the same value finds the same entry through
     * equals.
     */
    protected Hashtable partsByLod = new Hashtable(); // <Integer,SceneNode3D> - (key,value)
    protected ModelExplorerPanel owner;

	
	
    public PickableList(){ }

    /**
     * Parts added here have no LOD entry, so updateLod never reaches them.
     */
    public void addPart(String name,Shape3D shape3d,TransformGroup transformGroup,Switch switchNode)
    { parts.addLast(new SceneNode3D(name,shape3d,transformGroup,switchNode)); }

    /**
     * addLodPart
     *
     * adds a uniquely labeled LOD part to the list.
     * if the lodId exists already, replace the current LOD with the new values.
     *
     * @param String name
     * @param int lodId - label of the LOD group
     * @param int lodIndex - current lod index
     * @param Shape3D shape3d
     * @param TransformGroup transformGroup
     * @param Switch switchNode
     */
    public void addLayerPart(String name,int lodId,int lodIndex, Shape3D shape3d,
            TransformGroup transformGroup,Switch switchNode)
    { if(partsByLod.containsKey(new Integer(lodId)) == true)
        { Status.log(4,"Adding LOD pickable and the LOD id already exists.");
        // already in table, add the new lod to the ndoe
        updateLayerPart(lodId,lodIndex,shape3d);
      }
      else
      { // first time node - new LOD
          SceneNode3D node = new SceneNode3D(name,lodId,lodIndex,shape3d,transformGroup,switchNode);
          parts.addLast(node); // add to the list
          partsByLod.put(new Integer(lodId),node); // add to the lookup table
      }
    }

    
    /**
     * An unknown lodId is ignored.
     */
    public void updateLayerPart(int lodId, int lodIndex, Shape3D shape)
    { SceneNode3D node = (SceneNode3D)partsByLod.get(new Integer(lodId));
      if(node != null)node.putShape(lodId,lodIndex,shape); // replace
    }



    /**
     * Reports 0 when there is no list.
     */
    public int size()
    { if(parts == null) return 0; else return(parts.size()); }


    public void setOwner(ModelExplorerPanel owner){ this.owner = owner; }

    public ModelExplorerPanel getSelection(){ return(this.owner); }

    /**
     * The explorer panel refuses picks while the list has no owner.
     */
    public boolean hasOwner()
    { if(owner == null) return false;
      return true;
    }


    public Iterator iterator(){ return(parts.iterator()); }

    /**
     * No cross sections are kept as parts.
     */
    public CrossSections getCrossSections(){ return null; }
}
