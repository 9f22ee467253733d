/*
 * Lightweight drawable with a location and a size but no native peer. Subclasses supply
 * getPreferredSize and paint, which default to zero size and no drawing.
 */
package CoreUI.Desktop;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public abstract class FeatherWeight
{

	protected Point mLocation;
	protected Dimension mSize;

	public FeatherWeight()
	{
		mLocation = new Point(0, 0);
		mSize = new Dimension(0, 0);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		mLocation.x = x;
		mLocation.y = y;
		mSize.width = width;
		mSize.height = height;
	}

	public void setLocation(int x, int y)
	{
		mLocation.x = x;
		mLocation.y = y;
	}

	public void setLocation(Point p)
	{
		mLocation.x = p.x;
		mLocation.y = p.y;
	}

	/**
	 * The getters return copies, so callers cannot change the stored location or size, and the
	 * setters likewise copy values in.
	 */
	public Point getLocation()
	{
		return new Point(mLocation.x, mLocation.y);
	}

	public void setSize(int width, int height)
	{
		mSize.width = width;
		mSize.height = height;
	}

	public void setSize(Dimension d)
	{
		mSize.width = d.width;
		mSize.height = d.height;
	}

	public Dimension getSize()
	{
		return new Dimension(mSize);
	}

	public Dimension getPreferredSize() {return new Dimension(0, 0);}

	public void paint(Graphics g){}

}
