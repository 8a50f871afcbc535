/*
 * Declares a single refresh operation for objects that can be told to update themselves.
 */
package com.alvozo.extra3d.doc3d.layer;

public interface Refreshable {

public void refresh();

}
