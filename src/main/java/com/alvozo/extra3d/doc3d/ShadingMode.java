/*
 * Represents shading modes as four shared constants. Equality and hash codes depend only on the
 * name, so any instance with the same name equals the matching constant. Every instance made with
 * the public no-argument constructor equals every other such instance.
 */
package com.alvozo.extra3d.doc3d;

public final class ShadingMode {
    public static final ShadingMode SMOOTH = new ShadingMode("Smooth");
    
    public static final ShadingMode FLAT = new ShadingMode("Flat");
    
    public static final ShadingMode WIREFRAME = new ShadingMode("Wireframe");
    
    public static final ShadingMode POINTS = new ShadingMode("Points");

    private String name;
    
    public ShadingMode() {
        this("");
    }
    
    private ShadingMode(String inName) {
        name = inName;
    }
    
    public boolean equals(Object inObj) {
        boolean result = false;
        
        if (inObj instanceof ShadingMode) {
            ShadingMode mode = (ShadingMode) inObj;
            if (name.equals(mode.name)) {
                result = true;
            }
        }
        
        return result;
    }
    
    public int hashCode() {
        return name.hashCode();
    }
    
    public String toString() {
        return name;
    }
}
