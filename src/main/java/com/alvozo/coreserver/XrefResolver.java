package com.alvozo.coreserver;

/**
 * Resolves the external references of a document for the native engine. Passed to the
 * producers and the engine; may be null when references are not resolved.
 */
public interface XrefResolver
{
}
