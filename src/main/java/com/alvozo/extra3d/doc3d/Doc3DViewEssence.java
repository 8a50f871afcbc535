package com.alvozo.extra3d.doc3d;

import com.alvozo.d.ViewEssence;

/**
 * The essence of a view of a 3D document: a named view ("model", "projection") or a page. Like
 * Doc3DViewId, a named essence has page number -1 and a page essence has the name "projection";
 * essences are equal when both parts are equal.
 */
public class Doc3DViewEssence extends ViewEssence {
    private String name;
    private int pageNumber;

    public Doc3DViewEssence(String name) {
        this.name = name;
        pageNumber = -1;
    }

    public Doc3DViewEssence(int pageNumber) {
        name = "projection";
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Doc3DViewEssence) {
            Doc3DViewEssence essence = (Doc3DViewEssence)obj;
            return essence.pageNumber == pageNumber && essence.name.equals(name);
        }
        return false;
    }

    public int hashCode() {
        return name.hashCode() * 1000000 + pageNumber;
    }
}
