package com.alvozo.extra3d.doc3d.layer;

/**
 * Empty placeholder class.
 */
class LayerStub {
}
