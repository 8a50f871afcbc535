package com.alvozo.serverapi;

import java.io.Serializable;

/**
 * A symbol library file of a document.
 */

public class SymbolFile implements Serializable
{
}
