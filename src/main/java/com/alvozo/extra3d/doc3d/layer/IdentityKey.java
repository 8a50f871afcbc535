/*
 * Map key that matches only the very same object but hashes with that object's own hashCode.
 */
package com.alvozo.extra3d.doc3d.layer;

public class IdentityKey
{
  Object key;
  
  public IdentityKey(Object key)
  {
    this.key = key;
  }
  
  public int hashCode()
  {
    return this.key.hashCode();
  }
  
  public boolean equals(Object lhs)
  {
    if ((lhs instanceof IdentityKey))
    {
      IdentityKey rhs = (IdentityKey)lhs;
      // This is a reference comparison, so two equal but distinct objects make different keys.
      return this.key == rhs.getKey();
    }
    return false;
  }
  
  public Object getKey()
  {
    return this.key;
  }
}
