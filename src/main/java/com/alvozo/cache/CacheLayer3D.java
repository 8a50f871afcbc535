package com.alvozo.cache;

/**
 * The cache entry of one 3D model: the key under which its ZGL bytes are kept.
 */
public class CacheLayer3D
{
    String cacheId;

    public CacheLayer3D(String cacheId)
    {
	this.cacheId = cacheId;
    }

    public String getCacheId()
    {
	return cacheId;
    }
}
