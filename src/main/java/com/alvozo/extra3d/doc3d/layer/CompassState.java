/*
 * Holds the on-screen state of eight compass cursors (a screen point, a hit radius and a value for
 * each of north, south, east, west and the four diagonals) together with three compass vectors.
 * Callers fill it through the set methods, then use findNearest to turn a pick point into the
 * cursor it hits and getOrientation to map that cursor, through the stored vectors, to the
 * orientation of its slicing plane. Each accessor dispatches on the cursor by a chain of equals
 * tests; a cursor outside the eight, such as NONE, is ignored by setters and reads as zero or
 * leaves the output untouched.
 */
package com.alvozo.extra3d.doc3d.layer;

import java.awt.Point;

import javax.vecmath.Vector3d;

/**
 * Screen state of the compass cursors
 * 
 */
public class CompassState {

    // Orientation results
    public static final int ORIENTATION_NONE = 0;
    /**
     * Results of getOrientation; ORIENTATION_NONE is returned only for the NONE cursor.
     */
    public static final int ORIENTATION_X = 1;
    public static final int ORIENTATION_Y = 2;

    // Axes
    private static final int X_AXIS = 0;
    /**
     * Indices returned by dominantAxis; X_AXIS also serves as the secondary axis for diagonal
     * cursors in getOrientation.
     */
    private static final int Y_AXIS = 1;
    private static final int Z_AXIS = 2;

    // Hit radius
    private static final int HIT_RADIUS = 100;

    // Current points of compass cursors
    private Point northPoint = new Point();
    /**
     * The point fields start at (0,0) and the radius fields below at 0, so a cursor never set
     * still counts as hit by picks within 10 pixels of the screen origin.
     */
    private Point southPoint = new Point();
    private Point eastPoint = new Point();
    private Point westPoint = new Point();
    private Point northEastPoint = new Point();
    private Point northWestPoint = new Point();
    private Point southEastPoint = new Point();
    private Point southWestPoint = new Point();

    // Distance from center to tip of cursor
    private int northRadius = 0;
    private int southRadius = 0;
    private int eastRadius = 0;
    private int westRadius = 0;
    private int northEastRadius = 0;
    private int northWestRadius = 0;
    private int southEastRadius = 0;
    private int southWestRadius = 0;

    // Cursor values
    private double northValue = 0.0;
    /**
     * Values settle overlaps in findNearest: among hit cursors the larger value wins.
     */
    private double southValue = 0.0;
    private double eastValue = 0.0;
    private double westValue = 0.0;
    private double northEastValue = 0.0;
    private double northWestValue = 0.0;
    private double southEastValue = 0.0;
    private double southWestValue = 0.0;

    // Base matrix
    private Vector3d xVector = new Vector3d();
    /**
     * The vectors start as zero; dominantAxis reports Y for a zero vector, so getOrientation
     * before any setVector gives ORIENTATION_Y for every cursor except NONE.
     */
    private Vector3d yVector = new Vector3d();
    private Vector3d zVector = new Vector3d();

    /**
     * Set the point associated with a particular cursor
     * 
     * @param which CrossSectionCursor
     * @param point Point
     */
    public void setPoint(CrossSectionCursor which, Point point) {
        // Copies the coordinates rather than keeping the caller's Point, so the caller may reuse
        // it; a cursor not among the eight leaves every point unchanged.
        if (which.equals(CrossSectionCursor.NORTH)) {
            northPoint.x = point.x;
            northPoint.y = point.y;
        }
        else if (which.equals(CrossSectionCursor.SOUTH)) {
            southPoint.x = point.x;
            southPoint.y = point.y;
        }
        else if (which.equals(CrossSectionCursor.EAST)) {
            eastPoint.x = point.x;
            eastPoint.y = point.y;
        }
        else if (which.equals(CrossSectionCursor.WEST)) {
            westPoint.x = point.x;
            westPoint.y = point.y;
        }
        else if (which.equals(CrossSectionCursor.NORTH_EAST)) {
            northEastPoint.x = point.x;
            northEastPoint.y = point.y;
        }
        else if (which.equals(CrossSectionCursor.NORTH_WEST)) {
            northWestPoint.x = point.x;
            northWestPoint.y = point.y;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_EAST)) {
            southEastPoint.x = point.x;
            southEastPoint.y = point.y;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_WEST)) {
            southWestPoint.x = point.x;
            southWestPoint.y = point.y;
        }
    }

    /**
     * Get the point associated with a particular cursor
     * 
     * @param which CrossSectionCursor
     * @param point Point receiving the result
     */
    public void getPoint(CrossSectionCursor which, Point point) {
        // Writes into the caller's Point instead of returning one; for NONE or any other unlisted
        // cursor the point is left as passed in.
        if (which.equals(CrossSectionCursor.NORTH)) {
            point.x = northPoint.x;
            point.y = northPoint.y;
        }
        else if (which.equals(CrossSectionCursor.SOUTH)) {
            point.x = southPoint.x;
            point.y = southPoint.y;
        }
        else if (which.equals(CrossSectionCursor.EAST)) {
            point.x = eastPoint.x;
            point.y = eastPoint.y;
        }
        else if (which.equals(CrossSectionCursor.WEST)) {
            point.x = westPoint.x;
            point.y = westPoint.y;
        }
        else if (which.equals(CrossSectionCursor.NORTH_EAST)) {
            point.x = northEastPoint.x;
            point.y = northEastPoint.y;
        }
        else if (which.equals(CrossSectionCursor.NORTH_WEST)) {
            point.x = northWestPoint.x;
            point.y = northWestPoint.y;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_EAST)) {
            point.x = southEastPoint.x;
            point.y = southEastPoint.y;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_WEST)) {
            point.x = southWestPoint.x;
            point.y = southWestPoint.y;
        }
    }

    /**
     * Set the radius associated with a particular cursor
     * 
     * @param which CrossSectionCursor
     * @param radius int
     */
    public void setRadius(CrossSectionCursor which, int radius) {
        // The radius widens the hit test in findNearest, where it is added to HIT_RADIUS and
        // compared with a squared pixel distance.
        if (which.equals(CrossSectionCursor.NORTH)) {
            northRadius = radius;
        }
        else if (which.equals(CrossSectionCursor.SOUTH)) {
            southRadius = radius;
        }
        else if (which.equals(CrossSectionCursor.EAST)) {
            eastRadius = radius;
        }
        else if (which.equals(CrossSectionCursor.WEST)) {
            westRadius = radius;
        }
        else if (which.equals(CrossSectionCursor.NORTH_EAST)) {
            northEastRadius = radius;
        }
        else if (which.equals(CrossSectionCursor.NORTH_WEST)) {
            northWestRadius = radius;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_EAST)) {
            southEastRadius = radius;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_WEST)) {
            southWestRadius = radius;
        }
    }

    /**
     * Get the radius associated with a particular cursor
     * 
     * @param which CrossSectionCursor
     * @return int
     */
    public int getRadius(CrossSectionCursor which) {
        // Falls back to 0 for NONE or any cursor outside the eight.
        if (which.equals(CrossSectionCursor.NORTH)) {
            return northRadius;
        }
        else if (which.equals(CrossSectionCursor.SOUTH)) {
            return southRadius;
        }
        else if (which.equals(CrossSectionCursor.EAST)) {
            return eastRadius;
        }
        else if (which.equals(CrossSectionCursor.WEST)) {
            return westRadius;
        }
        else if (which.equals(CrossSectionCursor.NORTH_EAST)) {
            return northEastRadius;
        }
        else if (which.equals(CrossSectionCursor.NORTH_WEST)) {
            return northWestRadius;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_EAST)) {
            return southEastRadius;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_WEST)) {
            return southWestRadius;
        }
        else {
            return 0;
        }
    }

    /**
     * Set the value of the cursor (needed for depth comparisons)
     * 
     * @param which CrossSectionCursor
     * @param value double
     */
    public void setValue(CrossSectionCursor which, double value) {
        // The stored value is what findNearest compares when several cursors are hit at once; the
        // larger one wins.
        if (which.equals(CrossSectionCursor.NORTH)) {
            northValue = value;
        }
        else if (which.equals(CrossSectionCursor.SOUTH)) {
            southValue = value;
        }
        else if (which.equals(CrossSectionCursor.EAST)) {
            eastValue = value;
        }
        else if (which.equals(CrossSectionCursor.WEST)) {
            westValue = value;
        }
        else if (which.equals(CrossSectionCursor.NORTH_EAST)) {
            northEastValue = value;
        }
        else if (which.equals(CrossSectionCursor.NORTH_WEST)) {
            northWestValue = value;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_EAST)) {
            southEastValue = value;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_WEST)) {
            southWestValue = value;
        }
    }

    /**
     * Get the value of the cursor (needed for depth comparisons)
     * 
     * @param which CrossSectionCursor
     * @return double
     */
    public double getValue(CrossSectionCursor which) {
        // Returns 0.0 for a cursor outside the eight, the same as a cursor whose value was never
        // set.
        if (which.equals(CrossSectionCursor.NORTH)) {
            return northValue;
        }
        else if (which.equals(CrossSectionCursor.SOUTH)) {
            return southValue;
        }
        else if (which.equals(CrossSectionCursor.EAST)) {
            return eastValue;
        }
        else if (which.equals(CrossSectionCursor.WEST)) {
            return westValue;
        }
        else if (which.equals(CrossSectionCursor.NORTH_EAST)) {
            return northEastValue;
        }
        else if (which.equals(CrossSectionCursor.NORTH_WEST)) {
            return northWestValue;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_EAST)) {
            return southEastValue;
        }
        else if (which.equals(CrossSectionCursor.SOUTH_WEST)) {
            return southWestValue;
        }
        else {
            return 0.0;
        }
    }


    /**
     * Set a vector of the compass
     * 
     * @param axis RenderMode
     * @param vector Vector3d
     */
    public void setVector(RenderMode axis, Vector3d vector) {
        // The RenderMode picks the stored vector: OFF to xVector, ON to yVector, ALL to zVector;
        // any other mode changes nothing. Components are copied, so the caller's vector is not
        // kept.
        if (axis.equals(RenderMode.OFF)) {
            xVector.x = vector.x;
            xVector.y = vector.y;
            xVector.z = vector.z;
        }
        else if (axis.equals(RenderMode.ON)) {
            yVector.x = vector.x;
            yVector.y = vector.y;
            yVector.z = vector.z;
        }
        else if (axis.equals(RenderMode.ALL)) {
            zVector.x = vector.x;
            zVector.y = vector.y;
            zVector.z = vector.z;
        }
    }

    /**
     * Get a vector of the compass
     * 
     * @param axis RenderMode
     * @param vector Vector3d
     */
    public void getVector(RenderMode axis, Vector3d vector) {
        // Same mapping as setVector; the caller's vector is filled in place and left untouched for
        // any other mode.
        if (axis.equals(RenderMode.OFF)) {
            vector.x = xVector.x;
            vector.y = xVector.y;
            vector.z = xVector.z;
        }
        else if (axis.equals(RenderMode.ON)) {
            vector.x = yVector.x;
            vector.y = yVector.y;
            vector.z = yVector.z;
        }
        else if (axis.equals(RenderMode.ALL)) {
            vector.x = zVector.x;
            vector.y = zVector.y;
            vector.z = zVector.z;
        }
    }

    /**
     * Find nearest compass heading to a pick point
     * 
     * @param pickPoint Point
     * @return CrossSectionCursor - NORTH, SOUTH, EAST etc., or NONE
     */
    public CrossSectionCursor findNearest(Point pickPoint) {
        // Tests the cursors in the fixed order N, S, E, W, NE, NW, SE, SW. A cursor is hit when
        // the squared distance in pixels is at most its radius plus HIT_RADIUS; with radius 0 a
        // point 10 pixels away gives 100 and hits, 11 pixels gives 121 and misses. If no cursor is
        // hit the result stays NONE.
        CrossSectionCursor whichSection = CrossSectionCursor.NONE;
        // Starts below any value, so the first hit cursor is always taken.
        double maxValue = -Double.MAX_VALUE;
        // North needs no value comparison because it is tested first while maxValue still holds
        // the minimum.
        if (pickPoint.distanceSq(northPoint) <= northRadius + HIT_RADIUS) {
            whichSection = CrossSectionCursor.NORTH;
            maxValue = northValue;
        }
        if (pickPoint.distanceSq(southPoint) <= southRadius + HIT_RADIUS) {
            // Strictly greater: on equal values the cursor tested earlier keeps the pick, e.g.
            // north and south both hit with value 2.0 gives NORTH.
            if (southValue > maxValue) {
                whichSection = CrossSectionCursor.SOUTH;
                maxValue = southValue;
            }
        }
        if (pickPoint.distanceSq(eastPoint) <= eastRadius + HIT_RADIUS) {
            if (eastValue > maxValue) {
                whichSection = CrossSectionCursor.EAST;
                maxValue = eastValue;
            }
        }
        if (pickPoint.distanceSq(westPoint) <= westRadius + HIT_RADIUS) {
            if (westValue > maxValue) {
                whichSection = CrossSectionCursor.WEST;
                maxValue = westValue;
            }
        }
        if (pickPoint.distanceSq(northEastPoint) <= northEastRadius + HIT_RADIUS) {
            if (northEastValue > maxValue) {
                whichSection = CrossSectionCursor.NORTH_EAST;
                maxValue = northEastValue;
            }
        }
        if (pickPoint.distanceSq(northWestPoint) <= northWestRadius + HIT_RADIUS) {
            if (northWestValue > maxValue) {
                whichSection = CrossSectionCursor.NORTH_WEST;
                maxValue = northWestValue;
            }
        }
        if (pickPoint.distanceSq(southEastPoint) <= southEastRadius + HIT_RADIUS) {
            if (southEastValue > maxValue) {
                whichSection = CrossSectionCursor.SOUTH_EAST;
                maxValue = southEastValue;
            }
        }
        if (pickPoint.distanceSq(southWestPoint) <= southWestRadius + HIT_RADIUS) {
            if (southWestValue > maxValue) {
                whichSection = CrossSectionCursor.SOUTH_WEST;
                maxValue = southWestValue;
            }
        }
        return whichSection;
    }

    /**
     * Get orientation of slicing plane associated with a particular cursor
     * 
     * @param which CrossSectionCursor
     * @return ORIENTATION_NONE, ORIENTATION_X or ORIENTATION_Y
     */
    public int getOrientation(CrossSectionCursor which) {

        // NONE returns before any vector is read.
        if (which.equals(CrossSectionCursor.NONE)) return ORIENTATION_NONE;

        // Find dominant axes
        int dominant;
        int nearDominant;
        // North and south use the dominant axis of yVector with zVector as the secondary; east and
        // west swap these; every other cursor, including the diagonals, uses xVector with X as the
        // secondary.
        if (which.equals(CrossSectionCursor.NORTH) ||
            which.equals(CrossSectionCursor.SOUTH)) {
            dominant = dominantAxis(yVector);
            nearDominant = dominantAxis(zVector);
        }
        else if (which.equals(CrossSectionCursor.EAST) ||
                 which.equals(CrossSectionCursor.WEST)) {
            dominant = dominantAxis(zVector);
            nearDominant = dominantAxis(yVector);
        }
        else {
            dominant = dominantAxis(xVector);
            nearDominant = X_AXIS;
        }

        // Find orientation
        if (dominant == Z_AXIS) {
            if (nearDominant == X_AXIS) {
                return ORIENTATION_Y;
            }
            else return ORIENTATION_X;
        }
        else if (dominant == X_AXIS) {
            return ORIENTATION_X;
        }
        else return ORIENTATION_Y;

    }

    /**
     * To string
     * 
     * @return String formatted points of compass
     */
    public String toString() {
        // One line per cursor in the order N, S, E, W, NE, NW, SE, SW, with no newline after the
        // last; only the points are printed, not radii or values.
        String answer = new String("N = " + northPoint + "\n");
        answer = answer.concat("S = " + southPoint + "\n");
        answer = answer.concat("E = " + eastPoint + "\n");
        answer = answer.concat("W = " + westPoint + "\n");
        answer = answer.concat("NE = " + northEastPoint + "\n");
        answer = answer.concat("NW = " + northWestPoint + "\n");
        answer = answer.concat("SE = " + southEastPoint + "\n");
        answer = answer.concat("SW = " + southWestPoint + "");
        return answer;
    }

    /**
     * Find dominant Axis given vector to find out if it is closer to the X, Y
     * or Z axis (0,1,2 respectively)
     * 
     * @param refVector Vector3d
     * @return int - 0=X, 1=Y or 2=Z
     */
    private int dominantAxis(Vector3d refVector) {
        // Compares absolute sizes, so sign does not matter. Ties favour Y over X, and Z must be
        // strictly larger than the winner: (1,1,0) gives Y, (2,-3,3) gives Y, (0,0,0) gives Y,
        // (0,1,-2) gives Z.
        int dominantAxis = X_AXIS;
        double maxValue = refVector.x;
        if (Math.abs(refVector.x) > Math.abs(refVector.y)) {
            dominantAxis = X_AXIS;
            maxValue = refVector.x;
        }
        else {
            dominantAxis = Y_AXIS;
            maxValue = refVector.y;
        }
        // maxValue holds the signed component of the first winner, so Math.abs is applied here to
        // compare magnitudes.
        if (Math.abs(refVector.z) > Math.abs(maxValue)) {
            dominantAxis = Z_AXIS;
            maxValue = refVector.z;
        }
        return dominantAxis;
    }

}
