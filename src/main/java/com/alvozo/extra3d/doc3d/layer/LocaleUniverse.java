package com.alvozo.extra3d.doc3d.layer;

import javax.media.j3d.Locale;
import javax.media.j3d.VirtualUniverse;

/**
 * Basic Java3D locale and virtual universe.
 * @see <class>VirtualUniverse</class>
 */
public class LocaleUniverse extends VirtualUniverse {

    /**
     * Locale
     */
    protected Locale locale;

    /**
     * Constructor.
     */
    public LocaleUniverse() {

        // Call super
        super();

        // Create locale and add to universe
        this.locale = new Locale(this);

    }

    /**
     * Get locale.
     * @return Locale
     */
    public Locale getLocale() {
        // The same locale, created by the constructor, is returned on every call.
        return this.locale;
    }

}
