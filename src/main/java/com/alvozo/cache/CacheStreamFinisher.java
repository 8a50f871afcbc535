package com.alvozo.cache;

/**
 * Told when a model has passed completely through a CacheZGLSaveOutputStream.
 */
public interface CacheStreamFinisher
{
    /**
     * @param layer the cache entry of the model
     * @param zgl all the ZGL bytes of the model
     */
    void streamFinished(CacheLayer3D layer, byte[] zgl) throws Exception;
}
