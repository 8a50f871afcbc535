package com.alvozo.extra3d.doc3d.layer;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.TransformGroup;

/**
 * Cross sections of a model that can be rotated as parts: their root transform groups and
 * their bounding boxes, index for index.
 */
public interface CrossSections {

public TransformGroup[] getRootNodes();

public BoundingBox[] getBoundingBoxes();

}
