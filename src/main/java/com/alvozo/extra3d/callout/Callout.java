/*
 * Shared drawing for 3D-view callouts: a small anchor circle and a boxed label that may span
 * several lines. Subclasses decide through adjustAnchor where the label box sits relative to its
 * anchor, and how to refresh. Each drawing call takes a mode: XOR mode draws a band that erases
 * itself when drawn again, and normal mode uses the given border, fill and font colors. drawText
 * records the box it drew in textBounds, for later outline and highlight use.
 */
package com.alvozo.extra3d.callout;

import com.alvozo.extra3d.doc3d.Doc3DView;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.d.DocObject;
import com.alvozo.util.Point3D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

abstract public class Callout
    extends AbstractGraphic3D
{
    public Color lineColor;
    public Color fontColor;
    public Color fillColor;
    protected Point3d[] points3D;
    protected String text = null;
    
    /**
     * Mode codes for drawAnchor and drawText; any other value draws with whatever color and mode
     * the graphics already has.
     */
    protected static int MODE_XOR = 0;
    protected static int MODE_NORMAL = 1;
    protected static BasicStroke THIN_STROKE = new BasicStroke();
    /**
     * Dashed stroke with 6-pixel dashes and 6-pixel gaps.
     */
    protected static BasicStroke DASH_STROKE = new BasicStroke(1,
							       BasicStroke.CAP_BUTT,
							       BasicStroke.JOIN_BEVEL,
							       0.0f,new float[] {6,6},0.0f);
    protected static BasicStroke THICK_STROKE = new BasicStroke(3);
    /**
     * Set by each drawText call to the label box in screen coordinates; it is null until the first
     * draw.
     */
    protected Rectangle2D textBounds = null;
    
    protected Callout() {
    }
    
    protected void drawAnchor(Graphics2D g2d,Point2d anchor,int mode,
			      Color border,
			      Color fill) {
	// A 4-pixel circle centered on the anchor, spanning x-2 to x+2.
	Ellipse2D.Double circle = new Ellipse2D.Double(anchor.x-2,anchor.y-2,4,4);
	
	if (mode == MODE_XOR)
	    {
		g2d.setXORMode(Color.white);
	    }
	else if (mode == MODE_NORMAL)
	    {
		g2d.setColor(border);
		g2d.draw(circle);
		g2d.setColor(fill);
	    }
	g2d.fill(circle);
    }
    
    /**
     * Draws a padded box and then the text lines inside it. The box is 10 pixels wider and 6
     * taller than the measured text: two 12-pixel lines at most 40 wide give a 50 by 30 box.
     * adjustAnchor works on a copy, so the caller's point is left unchanged.
     */
    protected void drawText(Graphics2D g, String text, Point2d anchor,
			    int mode,
			    Color border,
			    Color fontColor,
			    Color fillColor) {
	if (text == null)
	    {
		return;
	    }
	
	FontRenderContext frc = g.getFontRenderContext();
	// The height of the whole string is used as the height of every line.
	double textHeight = g.getFont().getStringBounds(text,frc).getHeight();
	
	Rectangle2D strRect = measureText(g, text, textHeight);
	
	double rectWidth = strRect.getWidth() + 10;
	double rectHeight = strRect.getHeight() + 6;
	
	Point2d fixedAnchor = new Point2d(anchor);
	adjustAnchor(fixedAnchor, rectWidth, rectHeight, mode);
	
	// Subtracting the height puts the box above the anchor, since screen y grows downward.
	Shape boundingRect = new Rectangle2D.Double(fixedAnchor.x,fixedAnchor.y - rectHeight,
						    rectWidth, rectHeight);
	
	// getBounds rounds outward to whole pixels.
	textBounds = boundingRect.getBounds();
	
    	if (mode == MODE_XOR)
	{
	    g.setXORMode(Color.white);
	}
	else if (mode == MODE_NORMAL)
	{
	    g.setColor(fillColor);
	    g.fill(boundingRect);
	    g.setColor(border);
	}
	g.draw(boundingRect);
	if (mode == MODE_NORMAL)
	{
	    g.setColor(fontColor);
	}
	
	// Empty text still leaves the empty box drawn.
	if (text.length() > 0)
	{
	    StringTokenizer lineBreaks = new StringTokenizer(text,System.getProperty("line.separator"));
	    int x = (int)fixedAnchor.x + 5;
	    // The first baseline sits 5 above the box bottom, raised by all line heights but one: with
	    // 12-pixel lines and 2 lines, y = anchorY - 5 + 12 - 24 = anchorY - 17, so the second line
	    // lands at anchorY - 5.
	    int y = (int)fixedAnchor.y - 5 + (int)textHeight - (int)strRect.getHeight();
	    while (lineBreaks.hasMoreElements())
	    {
		String currentLine = (String)lineBreaks.nextElement();
		g.drawString(currentLine,x,y);
		y+=(int)textHeight;
	    }
	}
    }
    
    /**
     * Returns the widest line's width and the line count times textHeight, always placed at origin
     * 0,0.
     */
    private Rectangle2D measureText(Graphics2D g, String text, double textHeight) {
	double maxWidth = 0;
	double totalHeight = 0;
	FontRenderContext frc = g.getFontRenderContext();
	
	// StringTokenizer treats each separator character as a delimiter and skips empty tokens, so
	// blank lines are not counted.
	StringTokenizer lineBreaks = new StringTokenizer(text,System.getProperty("line.separator"));
	totalHeight = textHeight*lineBreaks.countTokens();
	while (lineBreaks.hasMoreElements())
	{
	    String currentLine = (String)lineBreaks.nextElement();
	    Rectangle2D strRect = g.getFont().getStringBounds(currentLine,frc);
	    if (strRect.getWidth() > maxWidth)
	    {
		maxWidth = strRect.getWidth();
	    }
	}
	return new Rectangle2D.Double(0,0,maxWidth, totalHeight);
    }
    
    /**
     * Returns new Point3D objects, so callers cannot change this callout's points through them.
     */
    public Point3D[] getPoints3D() {
	Point3D[] rtnPoints = new Point3D[points3D.length];
	for (int i = 0; i < points3D.length; i++)
	    {
		rtnPoints[i] = new Point3D(points3D[i].x,points3D[i].y,points3D[i].z);
	    }
	return rtnPoints;
    }
    
    public void setText(String s) {
	text = s;
    }
    
    public String getText() {
	return text;
    }
    
    public Color getLineColor() {
	return lineColor;
    }
    
    public Color getFontColor() {
	return fontColor;
    }
    
    public Color getFillColor() {
	return fillColor;
    }
    
    abstract protected void adjustAnchor(Point2d anchor, double rectWidth, double rectHeight, int mode);
    
    abstract public void refresh(DocObject theDocument);

    /**
     * Builds a synthetic mouse event at the screen point and lets the first layer of the 3D view
     * pick the point under it; d must be a Doc3DView.
     */
    protected Point3d toLayerPoint(DocObject d, Point2d p)
    {
    	MouseEvent me = new MouseEvent(d.getComponent(),0,0L,0,(int)p.x, (int)p.y,500,false);
    	return ((Layer3D)((Doc3DView)d).getLayerList().get(0)).pickPoint(me);
    }
}
