/*
 * An interactive two-point 3D callout: an anchor on the model, joined by a line to a text box. The
 * first click picks a 3D anchor from the first layer, drags draw an XOR band, and the second click
 * fixes the label point, asks for text through a property dialog and draws the result. On redraw,
 * draw projects both 3D points into points2D and records their visibility, which drawCallout uses
 * to pick a solid or dashed line. points2D, the visibility flags and textBounds are shared by
 * drawing, outline and clone.
 */
package com.alvozo.extra3d.callout;

import com.alvozo.extra3d.doc3d.Doc3DView;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.markup.CalloutButton;
import com.alvozo.markup.InteractiveMarkup;
import com.alvozo.markup.MarkupEditTool;
import com.alvozo.markup.PropertyDialog;
import com.alvozo.d.DocObject;
import com.alvozo.c.ActiveTool;
import com.alvozo.ui.ClientContext;
import com.alvozo.util.GeneralPathDouble;
import com.alvozo.util.Point3D;
import com.alvozo.util.Rectangle2DDouble;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.RestrictedAccessException;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

public class Callout3D
extends Callout
implements InteractiveMarkup, Cloneable
{
	
	/**
	 * Tools returned by getDrawingTools; both constructors build them once per instance.
	 */
	Vector tools;
	/**
	 * Screen positions of the anchor and the label end, filled by draw or by addPoint.
	 */
	Point2d[] points2D;
	/**
	 * One-shot flag: paint sets it, and drawCallout draws the highlight and clears it.
	 */
	boolean selected;
	/**
	 * Screen points clicked during creation; creation ends when it holds two.
	 */
	transient Vector clickPoints;
	/**
	 * The previous and current drag ends, kept so that XOR redraws erase the last band.
	 */
	transient Point2d lastEndPoint, endPoint;
	transient boolean startVisible,endVisible;
	
	/**
	 * Builds a finished callout from two 3D points; only the first two elements of points are
	 * read.
	 */
	public Callout3D(Color lineColor, Color fontColor, Color fillColor, Point3D[] points, String text)
	{
		super();
		points3D = new Point3d[2];
		points3D[0] = new Point3d(points[0].getX(),points[0].getY(),points[0].getZ());
		points3D[1] = new Point3d(points[1].getX(),points[1].getY(),points[1].getZ());
		this.text = text;
		points2D = new Point2d[2];
		points2D[0] = new Point2d();
		points2D[1] = new Point2d();
		selected = false;
		tools = new Vector();
		tools.add(new Dimension3DTool(this));
		tools.add(new MarkupEditTool(this));
		this.lineColor = lineColor;
		this.fontColor = fontColor;
		this.fillColor = fillColor;
		rps.addNames(new String[] {"lineColor","fontColor","fillColor"});
		setTypeName("Callout3D");
	}
	
	/**
	 * Builds an empty callout ready to be created by clicks through addPoint.
	 */
	public Callout3D(Color lineColor, Color fontColor, Color fillColor)
	{
		super();
		points3D = new Point3d[2];
		points2D = new Point2d[2];
		clickPoints = new Vector();
		lastEndPoint = null;
		endPoint = null;
		startVisible = true;
		endVisible = true;
		selected = false;
		tools = new Vector();
		tools.add(new Dimension3DTool(this));
		tools.add(new MarkupEditTool(this));
		this.lineColor = lineColor;
		this.fontColor = fontColor;
		this.fillColor = fillColor;
		rps.addNames(new String[] {"lineColor","fontColor","fillColor"});
		setTypeName("Callout3D");
	}
	
	public Vector getDrawingTools(ActiveTool toolButton)
	{
		// A locked callout offers no tools; an unlocked one offers them only to a callout button.
		if (isLocked())
		{
			return new Vector();
		}
		if (toolButton instanceof CalloutButton)
		{
			return tools;
		}
		return new Vector();
	}
	
	public void draw(Graphics2D g2d, DocObject docObj)
	{
		// Nothing is drawn until both 3D points exist, as is the case during creation.
		if ((points3D[0] == null) || (points3D[1] == null))
		{
			return;
		}
		Layer3D layer = (Layer3D)((Doc3DView)docObj).getLayerList().get(0);
		try
		{
			// Projecting also writes the screen positions into points2D for drawCallout.
			startVisible = layer.checkVisibility(points3D[0], points2D[0], true,getProjectionFlag());
			endVisible = layer.checkVisibility(points3D[1], points2D[1], true,getProjectionFlag());
		}
		catch(RestrictedAccessException e)
		{
			return;
		}
		drawCallout(g2d);
	}
	
	public void paint(J3DGraphics2D g2d, DocObject theDocument)
	{
		// Turns on the highlight for this draw only; drawCallout clears the flag.
		selected = true;
		drawCallout(g2d);
	}
	
	private void drawCallout(Graphics2D g2d)
	{
		// When both ends are hidden, nothing is drawn.
		if ((startVisible == false) && (endVisible == false))
		{
			return;
		}
		Color oldColor = g2d.getColor();
		Stroke oldStroke = g2d.getStroke();
		g2d.setColor(lineColor);
		// The line is solid when the anchor is visible and dashed when it is hidden; the end
		// point's visibility does not change the stroke.
		if (startVisible == true)
		{
			g2d.setStroke(THIN_STROKE);
		}
		else
		{
			g2d.setStroke(DASH_STROKE);
		}
		
		g2d.drawLine((int)points2D[0].x,(int)points2D[0].y,(int)points2D[1].x,(int)points2D[1].y);
		if (startVisible == true)
		{
			drawAnchor(g2d,points2D[0],MODE_NORMAL,lineColor,fillColor);
		}
		// drawText must run before the highlight, because it sets the textBounds the highlight
		// uses.
		drawText(g2d,text,points2D[1],MODE_NORMAL,lineColor,fontColor,fillColor);
		if (selected == true)
		{
			g2d.setColor(Color.lightGray);
			g2d.setStroke(THICK_STROKE);
			// The highlight lies 3 pixels outside the text box on the left and top, and 2 on the
			// right and bottom.
			g2d.drawRect((int)textBounds.getX() - 3, (int)textBounds.getY() - 3,
					(int)textBounds.getWidth() + 5,(int)textBounds.getHeight() + 5);
			selected = false;
		}
		
		// Restores the caller's color and stroke.
		g2d.setColor(oldColor);
		g2d.setStroke(oldStroke);
	}
	
	public Rectangle2D getPickBounds(DocObject theDocument)
	{
		return null;
	}
	
	public Shape getShape(DocObject theDocument)
	{
		return createOutline();
	}
	
	public Rectangle2D getBounds()
	{
		return createOutline().getBounds2D();
	}
	
	/**
	 * Outline used for shape and bounds: the line, the anchor circle and, once drawn, the text
	 * box. Before any draw only the line and anchor are included.
	 */
	private Shape createOutline()
	{
		
		GeneralPathDouble textLine = new GeneralPathDouble(GeneralPath.WIND_NON_ZERO, 4);
		textLine.moveTo(points2D[0].x,points2D[0].y);
		textLine.lineTo(points2D[1].x,points2D[1].y);
		
		Ellipse2D.Double anchor =
			new Ellipse2D.Double((int)points2D[0].x - 2, (int)points2D[0].y - 2, 4, 4);
		
		Area outline = new Area(textLine);
		outline.add(new Area(anchor));
		
		if (textBounds != null)
		{
			outline.add(new Area(textBounds));
		}
		
		return outline;
	}
	
	private void handleMouseClick(Component parent, int mouseX, int mouseY)
	{
		showPropertyDialog(true, 1);
	}
	
	private void showPropertyDialog(boolean showDialog, int action)
	{
		PropertyDialog dialog = getPropertyDialog();
		if (dialog == null)
		{
			dialog = new PropertyDialog();
			setPropertyDialog(dialog);
		}
		// The action value is passed on unchanged: handleMouseClick sends 1 and refresh sends 0.
		ClientContext.dialogManager.showProperties(dialog,this,this,showDialog,true,action);
	}

	public void refresh(DocObject d)
	{
		// Whether the dialog is shown follows the prompt-on-update preference.
		boolean showDialog = getPreferences().isPromptOnUpdate();
		showPropertyDialog(showDialog, 0);
	}

	public void drawHandles(Graphics2D g2d)
	{
		// Drawing both bands in XOR erases the old band at lastEndPoint and draws the new one at
		// endPoint.
		drawRubberBand(g2d,lastEndPoint);
		drawRubberBand(g2d,endPoint);
	}

	public void drawRubberBand(Graphics2D g2d,Point2d endpoint)
	{
		// Draws only during creation, after the first click and before the second.
		if ((clickPoints.size() == 1) && (endpoint != null))
		{
			g2d.setXORMode(Color.white);
			Point2d startPoint = (Point2d)clickPoints.get(0);
			g2d.drawLine((int)startPoint.x,(int)startPoint.y,(int)endpoint.x,(int)endpoint.y);
			drawAnchor(g2d,startPoint, MODE_XOR, null, null);
			drawText(g2d,text,endpoint, MODE_XOR, null, null, null);
		}
	}

	/**
	 * Moves the box corner so the box extends away from the anchor. For example, with the anchor
	 * at (100,100) and the label end at (80,90), the end is left of and above the anchor, so x
	 * moves left by width. When the end is right of and above the anchor, nothing moves, and equal
	 * x or y also leaves it unchanged. The comparison point is the first click in XOR mode and
	 * points2D[0] in normal mode.
	 */
	protected void adjustAnchor(Point2d anchor, double width, double height, int mode)
	{
		Point2d correspondingPoint = null;

		if (mode == MODE_XOR)
		{
			correspondingPoint = (Point2d)clickPoints.get(0);
		}
		else if (mode == MODE_NORMAL)
		{
			correspondingPoint = points2D[0];
		}
		if ((anchor.x < correspondingPoint.x) &&
			(anchor.y < correspondingPoint.y))
		{
			anchor.x -= width;
		}
		if ((anchor.x < correspondingPoint.x) &&
			(anchor.y > correspondingPoint.y))
		{
			anchor.y += height;
			anchor.x -= width;
		}
		if ((anchor.x > correspondingPoint.x) &&
			(anchor.y > correspondingPoint.y))
		{
			anchor.y += height;
		}
	}

	/**
	 * Adds a clicked point.
	 *
	 * @return 1 when the callout is complete, 2 when it was cancelled,
	 *   0 otherwise.
	 */
	public int addPoint(DocObject d, Point[] pts, boolean dragMode, boolean showSidebar)
	{
		// A completed callout accepts no more points.
		if (clickPoints.size() == 2)
		{
			return 1;
		}
		// Only the last of the passed points is used.
		Point2D currentPoint = pts[pts.length - 1];
		Point2d currentPoint2d = new Point2d(currentPoint.getX(),currentPoint.getY());

		// A repeated report of the last clicked position is ignored.
		if ((clickPoints.size() > 0) && currentPoint2d.equals((Point2d)clickPoints.lastElement()))
		{
			return 0;
		}

		if (dragMode == false)
		{
			if (clickPoints.size() == 1)
			{
				clickPoints.add(new Point2d(currentPoint2d));
				points2D[0] = (Point2d)clickPoints.get(0);
				points2D[1] = (Point2d)clickPoints.get(1);
				// Second click: the label end is turned into a world point through the first
				// layer.
				Layer3D layer = (Layer3D)((Doc3DView)d).getLayerList().get(0);
				points3D[1] = layer.imageToWorld(points2D[1]);
				// Opens the property dialog; when it is cancelled the text stays null.
				handleMouseClick(d.getComponent(),(int)currentPoint2d.x, (int)currentPoint2d.y);
				// See if the prompt dialog was cancelled.
				if (getText() == null)
				{
					return 2;
				}
				Graphics2D g2d = (Graphics2D)d.getComponent().getGraphics();
				drawRubberBand(g2d, currentPoint2d);
				draw(g2d,d);
				g2d.dispose();
				return 1;
			}
			if (clickPoints.size() == 0)
			{
				// First click: the anchor must hit the model, and a miss returns 2 without
				// recording the click.
				Point3d worldPoint = toLayerPoint(d,currentPoint2d);
				if (worldPoint == null)
				{
					return 2;
				}
				clickPoints.add(new Point2d(currentPoint2d));
				points3D[0] = worldPoint;
			}
		}
		else
		{
			// XOR redraws erase the band at the previous end while drawing the new one. Keeping
			// the end point in lastEndPoint lets the next drag erase this band. On the first
			// drag lastEndPoint is null, so only the new band is drawn.
			if (clickPoints.size() == 1)
			{
				endPoint = new Point2d(currentPoint2d);
				Graphics2D g2d = (Graphics2D)d.getComponent().getGraphics();
				drawHandles(g2d);
				g2d.dispose();
				lastEndPoint = endPoint;
			}
		}

		return 0;
		
	}

	public Object clone()
	{
		// The copy starts from the empty constructor, so it gets its own tools and an empty click
		// list, while the colors are shared references.
		Callout3D copy = new Callout3D(lineColor,fontColor,fillColor);

		if (points2D[0] != null)
		{
			copy.points2D[0] = new Point2d(points2D[0].x,points2D[0].y);
		}
		if (points2D[1] != null)
		{
			copy.points2D[1] = new Point2d(points2D[1].x,points2D[1].y);
		}

		if (points3D[0] != null)
		{
			copy.points3D[0] = new Point3d(points3D[0].x,points3D[0].y,points3D[0].z);
		}
		if (points3D[1] != null)
		{
			copy.points3D[1] = new Point3d(points3D[1].x,points3D[1].y,points3D[1].z);
		}
		if (textBounds != null)
		{
			copy.textBounds = new Rectangle2DDouble(textBounds.getX(),textBounds.getY(),
													textBounds.getWidth(),textBounds.getHeight());
		}
		if (text != null)
		{
			copy.text = text;
		}
		return copy;
	}
	
}
