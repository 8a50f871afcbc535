/*
 * Collects points and normals under the ids the file gives them, plus index lists that refer to
 * those ids. On read, it turns each id into the position at which its point or normal was added.
 */
package com.alvozo.extra3d.loader;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

public class PointNormalTable {
	Vector points;
	Vector pointIndices;
	Vector normals;
	Vector normalIndices;
	Map pointIndexMap;
	Map normalIndexMap;
	int pointCount, normalCount;

	/*******************************************************
	 * Constructor.
	 ******************************************************/
	public PointNormalTable() {
		pointCount = 0;
		normalCount = 0;
		points = new Vector(10, 100);
		normals = new Vector(10, 100);
		pointIndices = new Vector(20, 200);
		normalIndices = new Vector(20, 200);

		pointIndexMap = new HashMap();
		normalIndexMap = new HashMap();
	}

	public void addPoint(int index, Point3d point) {
		// Records the position this id landed at. Adding an id again binds it to the newer
		// position, while the older point stays in the list. Example: addPoint(7, a) then
		// addPoint(3, b) maps 7 to 0 and 3 to 1.
		pointIndexMap.put(new Integer(index), new Integer(pointCount));
		points.add(point);
		pointCount++;
	}

	/**
	 * Overwrites slot inTable when that slot exists. Any larger value appends at the end instead
	 * of padding, so the slot used can be lower than inTable.
	 */
	public void setPointIndex(int inTable, Integer index) {
		if (inTable < pointIndices.size())
			pointIndices.set(inTable, index);
		else
			pointIndices.add(index);
	}

	public void addPointIndex(Integer index) {
		pointIndices.add(index);
	}

	public void addNormal(int index, Vector3f point) {
		normalIndexMap.put(new Integer(index), new Integer(normalCount));
		normals.add(point);
		normalCount++;
	}

	public void setNormalIndex(int inTable, Integer index) {
		if (inTable < normalIndices.size())
			normalIndices.set(inTable, index);
		else
			normalIndices.add(index);
	}

	public void addNormalIndex(Integer index) {
		normalIndices.add(index);
	}

	public int countPoints() {
		return points.size();
	}

	public int countPointIndices() {
		return pointIndices.size();
	}

	public int countNormals() {
		return normals.size();
	}

	public int countNormalIndices() {
		return normalIndices.size();
	}

	public Point3d[] getPoints() {
		return (Point3d[]) points.toArray(new Point3d[0]);
	}

	public int[] getPointIndices() {
		int[] intArray = new int[pointIndices.size()];
		Integer[] integerData = (Integer[]) pointIndices.toArray(new Integer[0]);
		for (int i = 0; i < integerData.length; i++)
			intArray[i] = ((Integer) pointIndexMap.get(integerData[i])).intValue();
		return intArray;
	}

	public Vector3f[] getNormals() {
		return (Vector3f[]) normals.toArray(new Vector3f[0]);
	}

	public int[] getNormalIndices() {
		int[] intArray = new int[normalIndices.size()];
		Integer[] integerData = (Integer[]) normalIndices.toArray(new Integer[0]);
		for (int i = 0; i < integerData.length; i++)
			intArray[i] = ((Integer) normalIndexMap.get(integerData[i])).intValue();
		return intArray;
	}
}
