/*
 * Contract for objects that release their resources through dispose.
 */
package com.alvozo.extra3d.doc3d.layer;

public abstract interface Disposable
{
  public abstract void dispose();
}
