package com.alvozo.d;

import java.io.Serializable;

/**
 * Identifies a view of a document. Subclasses define equals, hashCode and toString, since ids are
 * used as cache keys.
 */
public abstract class ViewId implements Serializable
{
}
