package com.alvozo.doc2d.layer;

import java.io.Serializable;

/**
 * A layer of raster tiles. Producers that do not tile their pages create none.
 */
public class TileLayer implements Serializable
{
}
