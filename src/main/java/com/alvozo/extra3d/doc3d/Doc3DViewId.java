/*
 * Identifies a 3D view by a name and an index; a name-only id gets index -1, and an index-only id
 * is named "projection". Equality and hashing use both fields, so "projection" and new
 * Doc3DViewId(2) are different ids.
 */
package com.alvozo.extra3d.doc3d;

import com.alvozo.d.StringId;
import com.alvozo.d.ViewId;

/**
 * The view id for a Doc3DView.
 *
 */
public class Doc3DViewId extends ViewId implements StringId {
    private String name;
    private int    index;

    public Doc3DViewId( String name_ ) {
        name = new String(name_);
        index= -1;
    }

    public Doc3DViewId(int projIndex ) {
        name = new String( "projection" );
        index= projIndex;
    }

    public boolean isModel()
    {
        return name.equals( "model" );
    }

    public boolean equals(Object obj) {
        if( obj instanceof Doc3DViewId ) {
            Doc3DViewId v3id = (Doc3DViewId)obj;
            return ((v3id.index == this.index) && v3id.name.equals(this.name));
        }
        return false;
    }

    public String toString() {
        // An indexed id prints as its bare number, for example index 2 gives "2".
        if( index >= 0 ) return Integer.toString(index);
        else return name;
    }

    public int getIndex() { return this.index; }

    public int hashCode() {
        // Example: "projection" with index 3 is that name's hash times 1000000, plus 3; the
        // product wraps on int overflow.
        int hc = name.hashCode() * 1000000;

        if( index >= 0 ) hc += index;

        return hc;
    }
}
