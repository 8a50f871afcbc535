/*
 * Holds the mutable state that XGL element handlers share during one parse, and forwards finished
 * nodes to a LayerRenderer. Two stacks track nesting: element names, whose head is the element
 * being parsed, and working objects that handlers push on start and pop on end. Seven keyed tables
 * (shapes, geometries, points, normals, materials, line styles and point styles) can each be saved
 * and copied when a scope opens and restored when it closes, so definitions made inside a scope
 * disappear afterwards. The remaining fields are single slots that one handler sets for later
 * handlers to read.
 */
package com.alvozo.extra3d.loader;

import com.alvozo.extra3d.doc3d.layer.LayerBounds;
import com.alvozo.extra3d.doc3d.layer.LayerRenderer;
import com.alvozo.extra3d.gui3d.PickableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import javax.media.j3d.Group;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class XglParseState
{
	/**
	 * Receives every attached node. XglSaxHandler clears it in startDocument and configures it in
	 * endDocument.
	 */
	LayerRenderer layer;

	/**
	 * Element names, newest first. currentElement reads index 0 and parentElement reads index 1.
	 */
	LinkedList nameStack;
	/**
	 * Working objects, newest first. Handlers must pop exactly what they pushed so that peekObject
	 * sees the enclosing object.
	 */
	LinkedList objectStack;

	HashMap shapeMap, geometryMap, pointMap, normalMap, materialMap, lineStyleMap, pointStyleMap;

	/**
	 * Saved tables, newest first, with one stack per table. Each push must be matched by a pop of
	 * the same kind.
	 */
	LinkedList shapeMapStack, geometryMapStack, pointMapStack, normalMapStack, materialMapStack, lineStyleMapStack,
			pointStyleMapStack;

	String outerElementName = null;

	Object[] pendingData = null;

	String tag = null;

	String tagElement = null;

	boolean materialApplied = false, lineStyleApplied = false;

	boolean pointStyleApplied = false;

	boolean objectFound = false;

	Object[] pendingMaterial = null;

	LineAttributes lineAttributes = null;

	PointAttributes pointAttributes = null;

	/**
	 * The transform, forward and up vectors and position are single slots, not stacks, so a nested
	 * TRANSFORM would overwrite an outer one.
	 */
	Transform3D transform = null;

	/**
	 * UpVectorHandler stores upVector here when forwardVector or position is missing. Otherwise it
	 * reads forwardVector and position together and clears both.
	 */
	Vector3d forwardVector = null, upVector = null;

	Point3d position = null;

	/**
	 * Read directly by endDocument. The layer is configured as clickable when this flag is set or
	 * when pickableList holds more than one entry.
	 */
	boolean hasOnClick = false;

	boolean objectNameExpected = false;

	String nameValue = null;

	PickableList pickableList = null;

	/**
	 * Layer slot used by addNodeToLayer. It keeps its last value until changed.
	 */
	int layerIndex = 0;

	public XglParseState(LayerRenderer layer)
	{
		this.layer = layer;
		nameStack = new LinkedList();
		objectStack = new LinkedList();
		shapeMapStack = new LinkedList();
		geometryMapStack = new LinkedList();
		pointMapStack = new LinkedList();
		normalMapStack = new LinkedList();
		materialMapStack = new LinkedList();
		lineStyleMapStack = new LinkedList();
		pointStyleMapStack = new LinkedList();

		shapeMap = new HashMap();
		geometryMap = new HashMap();
		pointMap = new HashMap();
		normalMap = new HashMap();
		materialMap = new HashMap();
		lineStyleMap = new HashMap();
		pointStyleMap = new HashMap();

		pickableList = new PickableList();
	}

	public void flushLayer()
	{
		layer.clear();
	}

	public void configureLayer(boolean hasOnClick, PickableList pickableList, int vertexCount)
	{
		layer.update(hasOnClick, pickableList, vertexCount);
	}

	public Node getRoot()
	{
		return layer.getRootGroup();
	}

	/**
	 * Grants geometry read and appearance read/write on Shape3D nodes before attaching them, since
	 * Java 3D capabilities cannot be set once a node is live. The layer receives no bounds and
	 * layer index 0.
	 */
	public void addNode(Group g, Node node)
	{
		if (node instanceof Shape3D)
		{
			Shape3D s3d = (Shape3D) node;
			s3d.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			s3d.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			s3d.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		}
		layer.attachNode(g, node, null, 0);
	}

	/**
	 * Sets the same capabilities as addNode, but attaches the node with the given bounds at the
	 * current layerIndex, so setLayerIndex must come first.
	 */
	public void addNodeToLayer(Group g, Node node, LayerBounds bounds)
	{
		if (node instanceof Shape3D)
		{
			Shape3D s3d = (Shape3D) node;
			s3d.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			s3d.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			s3d.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		}

		layer.attachNode(g, node, bounds, layerIndex);
	}

	public synchronized void pushElement(String tag)
	{
		nameStack.addFirst(tag);
	}

	public synchronized String popElement()
	{
		return (String) nameStack.removeFirst();
	}

	/**
	 * Throws NoSuchElementException when no element is open.
	 */
	public String currentElement()
	{
		return (String) nameStack.getFirst();
	}

	/**
	 * Throws when fewer than two elements are open.
	 */
	public String parentElement()
	{
		return (String) nameStack.get(1);
	}

	public synchronized void pushObject(Object object)
	{
		objectStack.addFirst(object);
	}

	public synchronized Object popObject()
	{
		return objectStack.removeFirst();
	}

	public Object peekObject()
	{
		return objectStack.getFirst();
	}

	public synchronized void putShape(Integer key, Object value)
	{
		shapeMap.put(key, value);
	}

	public synchronized Object getShape(Integer key)
	{
		return shapeMap.get(key);
	}

	/**
	 * Saves the current table and continues with a shallow copy, so entries from outer scopes stay
	 * visible and the same value objects are shared. Example: with key 1 defined, pushShapeMap,
	 * putShape(2, s), popShapeMap leaves only key 1.
	 */
	public synchronized void pushShapeMap()
	{
		HashMap newMap = (HashMap) shapeMap.clone();
		shapeMapStack.addFirst(shapeMap);
		shapeMap = newMap;
	}

	/**
	 * Restores the table saved by the latest push and discards the entries made since. Without a
	 * prior push, the removal throws.
	 */
	public synchronized void popShapeMap()
	{
		shapeMap = (HashMap) shapeMapStack.removeFirst();
	}

	public synchronized void putGeometry(Integer key, Object value)
	{
		geometryMap.put(key, value);
	}

	public synchronized Object getGeometry(Integer key)
	{
		return geometryMap.get(key);
	}

	/**
	 * Returns a live view of the current table, not a copy. A later pop swaps the table, so an
	 * earlier view keeps showing the old one.
	 */
	public synchronized Collection getGeometries()
	{
		return geometryMap.values();
	}

	public synchronized int countGeometries()
	{
		return geometryMap.size();
	}

	/**
	 * Works like pushShapeMap. The five other push and pop pairs below follow the same pattern.
	 */
	public synchronized void pushGeometryMap()
	{
		HashMap newMap = (HashMap) geometryMap.clone();
		geometryMapStack.addFirst(geometryMap);
		geometryMap = newMap;
	}

	public synchronized void popGeometryMap()
	{
		geometryMap = (HashMap) geometryMapStack.removeFirst();
	}

	public synchronized void putPoint(Integer key, Object value)
	{
		pointMap.put(key, value);
	}

	public synchronized Object getPoint(Integer key)
	{
		return pointMap.get(key);
	}

	public synchronized void pushPointMap()
	{
		HashMap newMap = (HashMap) pointMap.clone();
		pointMapStack.addFirst(pointMap);
		pointMap = newMap;
	}

	public synchronized void popPointMap()
	{
		pointMap = (HashMap) pointMapStack.removeFirst();
	}

	public synchronized void putNormal(Integer key, Object value)
	{
		normalMap.put(key, value);
	}

	public synchronized Object getNormal(Integer key)
	{
		return normalMap.get(key);
	}

	public synchronized void pushNormalMap()
	{
		HashMap newMap = (HashMap) normalMap.clone();
		normalMapStack.addFirst(normalMap);
		normalMap = newMap;
	}

	public synchronized void popNormalMap()
	{
		normalMap = (HashMap) normalMapStack.removeFirst();
	}

	public synchronized void putMaterial(Integer key, Object value)
	{
		materialMap.put(key, value);
	}

	public synchronized Object getMaterial(Integer key)
	{
		return materialMap.get(key);
	}

	public synchronized void pushMaterialMap()
	{
		HashMap newMap = (HashMap) materialMap.clone();
		materialMapStack.addFirst(materialMap);
		materialMap = newMap;
	}

	public synchronized void popMaterialMap()
	{
		materialMap = (HashMap) materialMapStack.removeFirst();
	}

	public synchronized void putLineStyle(Integer key, Object value)
	{
		lineStyleMap.put(key, value);
	}

	public synchronized Object getLineStyle(Integer key)
	{
		return lineStyleMap.get(key);
	}

	public synchronized void pushLineStyleMap()
	{
		HashMap newMap = (HashMap) lineStyleMap.clone();
		lineStyleMapStack.addFirst(lineStyleMap);
		lineStyleMap = newMap;
	}

	public synchronized void popLineStyleMap()
	{
		lineStyleMap = (HashMap) lineStyleMapStack.removeFirst();
	}

	public synchronized void putPointStyle(Integer key, Object value)
	{
		pointStyleMap.put(key, value);
	}

	public synchronized Object getPointStyle(Integer key)
	{
		return pointStyleMap.get(key);
	}

	public synchronized void pushPointStyleMap()
	{
		HashMap newMap = (HashMap) pointStyleMap.clone();
		pointStyleMapStack.addFirst(pointStyleMap);
		pointStyleMap = newMap;
	}

	public synchronized void popPointStyleMap()
	{
		pointStyleMap = (HashMap) pointStyleMapStack.removeFirst();
	}

	public void setOuterElementName(String name)
	{
		outerElementName = name;
	}

	public String getOuterElementName()
	{
		return outerElementName;
	}

	public void setPendingData(Object[] data)
	{
		pendingData = data;
	}

	public Object[] getPendingData()
	{
		return pendingData;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTagElement(String tagElement)
	{
		this.tagElement = tagElement;
	}

	public String getTagElement()
	{
		return tagElement;
	}

	public void setMaterialApplied(boolean materialApplied)
	{
		this.materialApplied = materialApplied;
	}

	public boolean isMaterialApplied()
	{
		return materialApplied;
	}

	public void setLineStyleApplied(boolean lineStyleApplied)
	{
		this.lineStyleApplied = lineStyleApplied;
	}

	public boolean isLineStyleApplied()
	{
		return lineStyleApplied;
	}

	public void setPointStyleApplied(boolean pointStyleApplied)
	{
		this.pointStyleApplied = pointStyleApplied;
	}

	public boolean isPointStyleApplied()
	{
		return pointStyleApplied;
	}

	public void setPendingMaterial(Object[] data)
	{
		pendingMaterial = data;
	}

	public Object[] getPendingMaterial()
	{
		return pendingMaterial;
	}

	public void setLineAttributes(LineAttributes attributes)
	{
		lineAttributes = attributes;
	}

	public LineAttributes getLineAttributes()
	{
		return lineAttributes;
	}

	public void setPointAttributes(PointAttributes attributes)
	{
		pointAttributes = attributes;
	}

	public PointAttributes getPointAttributes()
	{
		return pointAttributes;
	}

	public void setTransform(Transform3D transform)
	{
		this.transform = transform;
	}

	public Transform3D getTransform()
	{
		return transform;
	}

	public void setForwardVector(Vector3d vector)
	{
		forwardVector = vector;
	}

	public Vector3d getForwardVector()
	{
		return forwardVector;
	}

	public void setUpVector(Vector3d vector)
	{
		upVector = vector;
	}

	public Vector3d getUpVector()
	{
		return upVector;
	}

	public void setPosition(Point3d position)
	{
		this.position = position;
	}

	public Point3d getPosition()
	{
		return position;
	}

	/**
	 * Cleared when WORLD starts. WorldHandler checks it at the end of WORLD to decide whether to
	 * build shapes straight from the stored geometries.
	 */
	public void setObjectFound(boolean value)
	{
		objectFound = value;
	}

	public boolean isObjectFound()
	{
		return objectFound;
	}

	public void setLayerIndex(int index)
	{
		layerIndex = index;
	}

	public int getLayerIndex()
	{
		return layerIndex;
	}
}
