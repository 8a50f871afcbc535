package com.alvozo.d;

import java.io.Serializable;

/**
 * Describes what a view shows, independent of the view id, so that it can be persisted.
 */
public abstract class ViewEssence implements Serializable
{
}
