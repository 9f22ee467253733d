package CoreUI.Desktop;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

/**
 * Draws the warning lines and a strip of patent numbers that moves left two pixels per paintNext
 * call, optionally driven by its own repaint thread.
 */
public class PatentBox
{
	Container mContainer;
	private int mIndex = -1;			// index into mPatentNumbers
	private Dimension mDimension;
	private Image mBackgroundImage;
	private Image mOSImage;
	private Font mFont;
	private String[] mWarning;
	private int mFontY;
	private int mWarningEndX;
	private Point[] mPatentNumberPositions; // corresponding numbers in mPatentNumbers[]
	private int mNumberWidth;		// all have the same width in this font
	public static int kDefaultFontPreferredHeight = 40;
	public static int kNumberLines = 5;
	public volatile boolean mContinue;

	public PatentBox(Container container, Dimension d, Image backgroundImage, Font font, String[] warning, boolean animationThread)
	{
		mContainer = container;
		mDimension = d;
		mBackgroundImage = backgroundImage;
	
		mFont = font;
		mWarning = warning;
		
		if (mFont == null)
		{
			mFont = new Font("SansSerif", Font.PLAIN, 9);
		}
		// Line spacing is the font height plus one pixel. It is used for the warning lines and for
		// both rows of numbers.
		FontMetrics fm = mContainer.getFontMetrics(mFont );
		mFontY = fm.getHeight();
		mFontY++;
		
		// Only the first two warning lines are measured, so mWarning needs at least two entries;
		// the strip starts right of the wider of them.
		int warningPos0 = fm.stringWidth(mWarning[0]);
		int warningPos1 = fm.stringWidth(mWarning[1]);
		if (warningPos1 > warningPos0)
			warningPos0 = warningPos1;
		mWarningEndX = warningPos0;
		
		mNumberWidth = fm.stringWidth(mPatentNumbers[0]);
		
		positionNumbers();
		if (animationThread)
		{
			mContinue = true;
	// Waits three seconds, then repaints every 50 ms until mContinue is cleared. The flag is
	// tested after repainting, so one more repaint follows clearing it. At 2 px per frame the
	// strip moves about 40 px per second.
	Thread t = new Thread()
	{
		public void run()
		{
		    try
		    {
				Thread.sleep(3 *1000);
				do
				{
					Thread.sleep(50);	// update every 50 ms
					mContainer.repaint();	
				}
				while (mContinue);	// first thing interrupted is sleep() above
			}catch (InterruptedException e) {}
   		}
	};
	t.start();
	}		
	}
	
	
	/**
	 * Lays the numbers out in columns of two rows, the first at mFontY and the second at 2 *
	 * mFontY + 1. The array length must be even or i + 1 runs past the end. With a number width of
	 * 50, columns start at x 20, 72, 124 and so on.
	 */
	public void positionNumbers()
	{
		int xpos = 20;
		mPatentNumberPositions = new Point[mPatentNumbers.length];
		for (int i = 0; i < mPatentNumbers.length; i = i + 2)
		{
			mPatentNumberPositions[i] = new Point(xpos , mFontY);
			mPatentNumberPositions[i + 1] = new Point(xpos, mFontY + mFontY + 1);
			xpos = xpos + mNumberWidth + 2;	// move along by the number width plus two pixels 
		}	
	}
	
	
	public void paintNext(Graphics g, Point p)
	{
		
		g.setFont(mFont);
		// First paint legal
		g.setColor(Color.black);
		Point linePosition = new Point(p);
		linePosition.y += mFontY;
		
		for (int i = 0; i < mWarning.length; i++)
		{
			g.drawString(mWarning[i], linePosition.x, linePosition.y);
			linePosition.y += mFontY;

		}
		// Now paint patent numbers 
		if (mOSImage == null)
		{
			mOSImage = mContainer.createImage(mDimension.width, mDimension.height);
		}
		Graphics cg = mOSImage.getGraphics();
		cg.setColor(Color.lightGray);
		cg.fillRect(0, 0, mDimension.width, mDimension.height);
		if (mBackgroundImage != null)
		{
			// Copies the background slice starting at row p.y, so the strip matches the background
			// at that height.
			cg.drawImage(mBackgroundImage, 0, 0, mDimension.width, mDimension.height, 0, p.y,  mDimension.width,p.y + mDimension.height, mContainer);
		}
		
		cg.setFont(mFont);
		cg.setColor(Color.black);
		// Each frame calls getNextIndex exactly mPatentNumbers.length times, so slot i always
		// shows number i.
		for (int i = 0; i < mPatentNumbers.length; i++)
		{
			cg.drawString(mPatentNumbers[getNextIndex()], mPatentNumberPositions[i].x, mPatentNumberPositions[i].y );
			mPatentNumberPositions[i].x -= 2;
		}
		// here we were off the right so get back on the left and start over
		// The last one is the last one drawn since we just decrement its x
		// so we know we are finished with the list when it is visible again. getNextIndex() starts back at the beginning too.
		if (mPatentNumberPositions[mPatentNumberPositions.length - 1].x < 100)	// start over again
		{
			positionNumbers();
		}
		// The strip is offset right of the widest warning line. The offscreen image keeps the
		// mDimension size it was created with.
		g.drawImage(mOSImage, mWarningEndX + p.x, p.y ,mContainer);		
		cg.dispose();

	}

	/**
	 * Cycles 0 to length - 1, then wraps to 0.
	 */
	private int getNextIndex() { mIndex++; if (mIndex >= mPatentNumbers.length)
			mIndex = 0; return mIndex; }
	
	/**
	 * Instance initializers run before the constructor body, so this array is already set when the
	 * constructor measures it.
	 */
	private String[] mPatentNumbers = { "4,500,919", "4,837,722", "5,212,546", "5,343,311", "5,424,754", "5,467,446", "5,506,946", "5,517,334", "5,537,516",
			 "5,543,940", "5,553,200", "5,615,314", "5,619,624", "5,625,712", "5,666,436", "5,760,913", "5,818,645", "5,835,788", "5,867,179", "5,959,867", "5,970,174","5,982,937", "5,995,724",
			 "6,002,795", "6,025,922", "6,041,200", "6,065,041", "6,112,665", "6,122,407", "6,134,018","6,141,120",
			"6,166,821", "6,185,335", "6,201,614", "6,215,562", "6,219,659", "6,222,641","6,224,048", "6,225,974", "6,226,419", "6,238,105", "6,239,895",
			 "6,256,108", "6,269,190", "6,289,122", "6,292,270", "6,310,697","6,327,047", "6,327,050", "6,327,052", "RE36,947", " D406,117", "D416,550",
			 " D417,864","D419,185", " D426,206", "D439,851", " D444,793"};
}
