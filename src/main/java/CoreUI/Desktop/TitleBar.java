/*
 * Draws a custom title bar into a container's Graphics. The bar is a beveled gray or gradient band
 * holding the title, with an optional file title after it, an optional grabber and popup arrow,
 * and job counts framed at the right edge. The constructor stores the options and calls
 * initTitleBar. That method picks compact or full-size dimensions, builds fonts and metrics from
 * the container, and calls setLabel to place the title and measure the translated job labels.
 * paint draws from all of these, so the container must be non-null and able to give font metrics
 * when the bar is created.
 */
package CoreUI.Desktop;

import Core.Assistants.JarResources;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

//======================================================================================

public class TitleBar {

	// Constants
	private	static final String kWhiteArrow		= "CoreUI/Desktop/bitmaps/whitearrow.gif";

	public	static			 int kStringOffset	= 21;
	
    /**
     * Full-size heights in pixels. initTitleBar sets these to 22, 9, 16 and 2 for a compact bar
     * (isFullSize false) and back to these values for a full-size one. Being static, they are
     * shared by every TitleBar and follow the last one created.
     */
    public  static            int mTitleBarHeight   = 29;

    private	static			 int mGrabberHeight = 15;
	private	static			 int mCentralHeight = 22;
	private	static			 int mBevelHeight   =  3;

	/**
	 * This is the grabber origin: paint draws lines at x 8, 9, 11, 12, 14 and 15 from y 7 down by
	 * mGrabberHeight. getDetachableRect reports (8,7,8,mGrabberHeight) as the hit area, for
	 * example (8,7,8,15) at full size.
	 */
	private	static			 Point     kGrabberStart 		= new Point(8, 7);
	/**
	 * getToggleSizeRect reports (1,3,9,6) from this point and dimension.
	 */
	private	static			 Point     kToggleSizeStart 	= new Point(1, 3);
	private	static			 Dimension kToggleSizeDimension = new Dimension(9, 6);


    // Variables
    private Container           mContainer;
    private String              mTitle;
    private String              mFileTitle;
    private Point				mTitlePosition;
    private Point				mTitleEndPosition;
	/**
	 * initTitleBar sets this to the title font size, and setLabel then overwrites it with the file
	 * title size of 12 or 10.
	 */
	private int					mFontSize;
    private Font                mFont;
    private Font                mFileTitleFont;
    private FontMetrics         mFontMetrics;
    private boolean				mIsFullSize			= false;
	private	boolean				mGradientTitle		= false;
    private boolean				mIsDetachable		= true;
    private boolean				mIsCollapsible		= true;
    private boolean				mIsCollapsed		= false;
    private Image               mCollapseOpen;
    private Image               mCollapseClose;
    private Image               mTitlePopup;



    /**
     * These stay null until setJobCount runs, and paint draws the job area only after that.
     */
    private String              mTotalJobs;
    private String              mHeldJobs;
    private Font                mJobFont;
    private FontMetrics         mJobFontMetrics;
    
    private String              mTotalString;
    private String              mHeldString;

    /**
     * Measured in the 9-point job font and used to right-align the labels in paint.
     */
    private int                 mTotalStringWidth;
    private int                 mHeldStringWidth;

    /**
     * Each count is framed by a box this size, drawn from y 6; drawRect spans width+1 by height+1
     * pixels, so the boxes reach row 22.
     */
    private Dimension           mFramingBoxDimension = new Dimension(26, 16);
    
	//======================================================================================

	public TitleBar(Container container, String title, int titleOffset, boolean gradientTitle, boolean isFullSize, boolean isDetachable, boolean isCollapsible, boolean isCollapsed, Image collapseOpen, Image collapseClose, boolean hasTitlePopup) {
		mContainer        = container;
		mTitle            = title;
		mGradientTitle 	  = gradientTitle;
		mIsFullSize		  = isFullSize;
		mIsDetachable	  = isDetachable;
		mIsCollapsible    = isCollapsible;
		mIsCollapsed      = isCollapsed;
		mCollapseOpen	  = collapseOpen;
        mCollapseClose    = collapseClose;
        if(hasTitlePopup) {
            // The arrow image is loaded from the core jar only on request; paint draws it only
            // when it is non-null.
            mTitlePopup       = JarResources.mCoreJarResources.getImage(kWhiteArrow);
        } // end if
			
		// This must come after the assignments above, because initTitleBar and setLabel read
		// mIsFullSize, mTitle and mContainer.
		initTitleBar(titleOffset);
	} // end TitleBar

	//======================================================================================

	public void initTitleBar(int titleOffset) {
		if (!mIsFullSize) {
			mTitleBarHeight = 22;
			mGrabberHeight  =  9;
			mCentralHeight  = 16;
			mBevelHeight 	=  2;
        } else {
			mTitleBarHeight = 29;
			mGrabberHeight  = 15;
			mCentralHeight  = 22;
			mBevelHeight 	=  3;
        } // end if-else

		mFontSize = Constants.mFontSize16;
		if (!mIsFullSize) {
			mFontSize = Constants.mFontSize12;
		} // end if
		
		mFont 		 = new Font(Constants.mPreferredFontFamily, Constants.mPreferredFontStyleBold, mFontSize);
		// The metrics come from the container, so mContainer must be non-null. setLabel needs both
		// sets of metrics, which is why it runs last.
		mFontMetrics = mContainer.getFontMetrics(mFont);
        
        mJobFont        = new Font(Constants.mPreferredFontFamily, Font.PLAIN, 9);
		mJobFontMetrics = mContainer.getFontMetrics(mJobFont);
		
		// Only the x offset is kept; setLabel replaces the y with the baseline.
		mTitlePosition = new Point(titleOffset, 0);		
		setLabel(mTitle);
	} // end initTitleBar

	//======================================================================================

	public Rectangle getDetachableRect() {
		return new Rectangle(kGrabberStart.x, kGrabberStart.y, 8, mGrabberHeight);
	} // end getDetachableRect

	//======================================================================================

	public Rectangle getToggleSizeRect() {
		return new Rectangle(kToggleSizeStart.x, kToggleSizeStart.y, kToggleSizeDimension.width, kToggleSizeDimension.height);
	} // end getToggleSizeRect

	//======================================================================================

    public void setLabel(String title) {
		mTitle = title;
		
        int textY = (TitleBar.mTitleBarHeight - mFontMetrics.getHeight()) / 2 + mFontMetrics.getAscent();

		mFontSize = 12;
		if (!mIsFullSize) {
			mFontSize = 10;
		} // end if				
        mFileTitleFont  = new Font(Constants.mPreferredFontFamily, Font.BOLD, mFontSize);
        if (mIsFullSize) {
            textY += 4;
        } else {
            textY += 2;
        } // end if-else
		
	 	// The baseline used is fixed: 21 for a full-size bar, 17 for a compact one.
	 	textY = 21;
		if (!mIsFullSize) {
			textY = 17;
		} // end if
            		
		mTitlePosition = new Point(mTitlePosition.x, textY);
		// Example: with titleOffset 30 and a title 80 pixels wide, the file title and popup anchor
		// sit at x 120 on baseline 21 at full size, and the popup is drawn at (120,11).
		mTitleEndPosition = new Point(mTitlePosition.x + mFontMetrics.stringWidth(mTitle) + 10, textY);
        
        // The labels are looked up again on each setLabel, which requires
        // ResourceManagerAssist.mResourceManager to be set.
        mTotalString    = ResourceManagerAssist.mResourceManager.getString("total jobs");
        mHeldString     = ResourceManagerAssist.mResourceManager.getString("held jobs");
        
        mTotalStringWidth = mJobFontMetrics.stringWidth(mTotalString);
        mHeldStringWidth  = mJobFontMetrics.stringWidth(mHeldString);

	} // end setLabel
    
    //======================================================================================

	public void setFileTitle(String fileTitle) {
		// A null file title hides it in paint.
		mFileTitle = fileTitle;
	} // end setFileTitle

	//======================================================================================
    
    public void setJobCount(int totalJobs, int heldJobs) {
        // The values are stored as text with no range check, so -1 shows as "-1".
        mTotalJobs = Integer.toString(totalJobs);
        mHeldJobs  = Integer.toString(heldJobs);
    } // end setJobCount()
    
	//======================================================================================

    public Point getPopupLocaton() {
        // This is the arrow's top-left corner, 10 pixels above the title baseline at the title's
        // end; it is valid only after setLabel has run.
        return new Point(mTitleEndPosition.x, mTitleEndPosition.y - 10);
    }
    
    //======================================================================================

    public void paint(Graphics rg, int width) {
        // The height comes from the static mTitleBarHeight and the width from the argument. From
        // the top, the bar is row 0 white, then the top bevel, the central band and the bottom
        // bevel. At full size 1+3+22+3 fills rows 0 to 28 of 29; a compact bar's 1+2+16+2 fills
        // rows 0 to 20, leaving row 21.
        Dimension cd = new Dimension(width, mTitleBarHeight);
 
		// Draw the border lines
        rg.setColor(Color.white);
        rg.drawLine(0, 0, cd.width, 0);
        rg.setColor(StandardPalette.SP_GRAY_BAR_SHADOW);
        // These rows are drawn before the bands. At full size the bottom bevel fills rows 26 to 28
        // and covers both lines; in a compact bar it fills rows 19 and 20 and covers the shadow
        // line. The right edge line survives because the fills are width-1 wide and end at x
        // width-2.
        rg.drawLine(0, mTitleBarHeight-2, cd.width, mTitleBarHeight-2);
        rg.setColor(Color.black);
        rg.drawLine(0, mTitleBarHeight-1, cd.width, mTitleBarHeight-1);
        rg.drawLine(cd.width-1, 1, cd.width-1, cd.height-1);	// Draw the right hand side of the window
			
		// Draw the big gradient bar
		if (mGradientTitle) {
			// Each band fades left to right from its first colour to its second.
			paintGradient(rg, new Point(0, 1),                       		new Dimension(cd.width-1, mBevelHeight), StandardPalette.SP_BB_HL,       		StandardPalette.SP_GRAY_BAR_HL);
			paintGradient(rg, new Point(0, 1 + mBevelHeight),        		new Dimension(cd.width-1, mCentralHeight), StandardPalette.SP_SOLID_BLUE,		StandardPalette.SP_GRAY_BAR_C);
			paintGradient(rg, new Point(0, 1 + mBevelHeight + mCentralHeight), new Dimension(cd.width-1, mBevelHeight), StandardPalette.SP_BLUE_SHADOW, 	StandardPalette.SP_GRAY_BAR_SHADOW);
		} else {
			rg.setColor(StandardPalette.SP_GRAY_BAR_HL);
			rg.fillRect(0, 1, cd.width-1, mBevelHeight);
			rg.setColor(StandardPalette.SP_GRAY_BAR_C);
			rg.fillRect(0, 1 + mBevelHeight, cd.width-1, mCentralHeight);
			rg.setColor(StandardPalette.SP_GRAY_BAR_SHADOW);
			rg.fillRect(0, 1 + mBevelHeight + mCentralHeight, cd.width-1, mBevelHeight);
		} // end if-else


		rg.setColor(Color.black);
        // Black line on the bar's last row, over the bottom bevel: y 21 for a compact bar, 28 full
        // size.
        rg.drawLine(0, mTitleBarHeight-1, cd.width-1, mTitleBarHeight-1);

		rg.setFont(mFont);
        
        rg.setColor(Color.white);
		rg.drawString(mTitle, mTitlePosition.x, mTitlePosition.y);
		if (mFileTitle != null) {
			rg.setFont(mFileTitleFont);
            rg.setColor(Color.white);
            // The file title starts where the measured title ends plus 10 pixels, in its own
            // smaller bold font.
            rg.drawString(mFileTitle, mTitleEndPosition.x, mTitleEndPosition.y);
        } // end if

        if (mIsDetachable) {
            if (mGradientTitle) {
                rg.setColor(StandardPalette.SP_BB_HL);
            } else {
                rg.setColor(StandardPalette.kGreyBackground);
            } // end if-else
            
            // The highlight colour follows the gradient setting, so the grabber stays visible on
            // either background.
            rg.drawLine(kGrabberStart.x,   kGrabberStart.y, kGrabberStart.x,   kGrabberStart.y + mGrabberHeight);
            rg.drawLine(kGrabberStart.x+3, kGrabberStart.y, kGrabberStart.x+3, kGrabberStart.y + mGrabberHeight);
            rg.drawLine(kGrabberStart.x+6, kGrabberStart.y, kGrabberStart.x+6, kGrabberStart.y + mGrabberHeight);
            
            rg.setColor(Color.black);
            rg.drawLine(kGrabberStart.x+1, kGrabberStart.y, kGrabberStart.x+1, kGrabberStart.y + mGrabberHeight);            
            rg.drawLine(kGrabberStart.x+1+3, kGrabberStart.y, kGrabberStart.x+1+3, kGrabberStart.y + mGrabberHeight);            
            rg.drawLine(kGrabberStart.x+1+6, kGrabberStart.y, kGrabberStart.x+1+6, kGrabberStart.y + mGrabberHeight);            
        } // end if
        
		// The collapse toggle is currently never drawn
		if (false && mIsCollapsible) {
			if (mIsCollapsed) {
				rg.drawImage(mCollapseClose, kToggleSizeStart.x, kToggleSizeStart.y, null);
			} else {
				rg.drawImage(mCollapseOpen, kToggleSizeStart.x, kToggleSizeStart.y, null);
			} // end if
		} // end if
        
        if(mTitlePopup != null) {
            // Both coordinates come from getPopupLocaton, which builds the same point on each
            // call.
            rg.drawImage(mTitlePopup, getPopupLocaton().x, getPopupLocaton().y, null);
        } // end if

        
        // Draw the job counts.
        if(mTotalJobs != null) {
            // Positions are measured from the container's width, not the width argument, going
            // right to left: a 4-pixel margin, the held box, 4 pixels, the held label, 15 pixels,
            // the total box, then the total label. Example: with a container 500 wide, a held
            // label 40 wide and a total label 50 wide, the held box is at x 470 with its count at
            // 472 and the held label at 426. The total box is then at 383 with its count at 387,
            // and the total label at 331, all on baseline y 18.
            rg.setFont(mJobFont);
            
            // Take away the margin.
            rg.drawString(mTotalString, mContainer.getSize().width - 4 - mFramingBoxDimension.width - 4 - mHeldStringWidth - 15 - mFramingBoxDimension.width - 4 - mTotalStringWidth, 18);
            rg.drawString(mTotalJobs, mContainer.getSize().width - 4 - mFramingBoxDimension.width - 4 - mHeldStringWidth - 15 - mFramingBoxDimension.width + 2, 18);
            
            rg.drawString(mHeldString, mContainer.getSize().width - 4 - mFramingBoxDimension.width - 4 - mHeldStringWidth, 18);
            rg.drawString(mHeldJobs,  mContainer.getSize().width - 4 - mFramingBoxDimension.width + 2, 18);

            rg.setColor(Color.black);
            rg.drawRect(mContainer.getSize().width - 4 - mFramingBoxDimension.width - 4 - mHeldStringWidth - 15 - mFramingBoxDimension.width - 2, 6, mFramingBoxDimension.width, mFramingBoxDimension.height);
            rg.drawRect(mContainer.getSize().width - 4 - mFramingBoxDimension.width, 6, mFramingBoxDimension.width, mFramingBoxDimension.height);
        } // end if
        
    } // end paint
        
	//======================================================================================

	public void paintGradient(Graphics g, Point startPt, Dimension dim, Color startColor, Color endColor) {
		float f;
		int x, width, r, gr, b, rgap, ggap, bgap, rstart, gstart, bstart;

		// Columns run from startPt.x up to dim.width, so the band is laid out as if it started at
		// x 0; every call here passes x 0, and a width of 0 or less draws nothing.
		width = dim.width;

		rgap = endColor.getRed()   - startColor.getRed();
		ggap = endColor.getGreen() - startColor.getGreen();
		bgap = endColor.getBlue()  - startColor.getBlue();

		rstart = startColor.getRed();
		gstart = startColor.getGreen();
		bstart = startColor.getBlue();

		for (x = startPt.x; x < width; x++) {
			// Example: at width 200, fading red from 0 to 255, x 100 gives f 0.5 and red 127. The
			// last column, 199, gives f 0.995, so the end colour is approached but not quite
			// reached.
			f = (float) x / (float) width;
			r = (int)(rstart + rgap * f);
			gr = (int)(gstart + ggap * f);
			b = (int)(bstart + bgap * f);
			g.setColor(new Color(r, gr, b));
			// drawLine includes both ends, so each column covers dim.height+1 rows; the next band,
			// drawn afterwards, overwrites the shared row.
			g.drawLine(x, startPt.y, x, (startPt.y + dim.height));
		} // end for
	} // end paintGradient
    
	//======================================================================================

	static public void paintGrabberBars(Graphics g) {
        // Uses fixed coordinates, independent of the size fields. It draws two ridges, each a
        // white line with a one-pixel top cap and a bar-coloured line with a bottom cap, spanning
        // x 4 to 6 and 7 to 9 from y 3 to 24.
        g.setColor(Color.white);
        g.drawLine(4, 3, 4, 24);
        g.drawLine(4, 3, 5, 3);
        g.setColor(StandardPalette.SP_GRAY_BAR_C);
        g.drawLine(6, 3, 6, 24);	            
        g.drawLine(5, 24, 6, 24);
        g.setColor(Color.white);
        g.drawLine(7, 3, 7, 24);	            
        g.drawLine(7, 3, 8, 3);
        g.setColor(StandardPalette.SP_GRAY_BAR_C);
        g.drawLine(9, 3, 9, 24);	            
        g.drawLine(8, 24, 9, 24);	            
	} // end paintGrabberBars    
} // end TitleBar
//======================================================================================
