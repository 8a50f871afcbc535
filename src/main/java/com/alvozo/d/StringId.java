package com.alvozo.d;

/**
 * Marks an id whose <code>toString()</code> is its persistent form.
 */
public interface StringId
{
}
