/*
 * Holds process-wide look-and-feel defaults: a font family, styles and sizes, the Font objects
 * built from them, and fixed preferred sizes for edit fields, buttons, dialogs and choices. The
 * font fields are public and mutable. The static block runs setPreferredJFont once at class load,
 * and callers may later replace the family, styles, sizes and fonts through setPreferredFont. Each
 * Font is built from the fields at the moment of the call, so a Font already handed to a component
 * keeps its old values after a setter runs.
 */
package CoreUI.Desktop;

import java.awt.Dimension;
import java.awt.Font;

public class Constants
{

	public static final int kPreferredFontStyle	=	Font.PLAIN;	
    public static final int mPreferredFontStylePlain = Font.PLAIN;
    
    /**
     * Public and non-final so setPreferredJFont can rewrite them. The per-control sizes below
     * copied mFontSize11 at initialization and do not follow later changes to it.
     */
    public static int mFontSize9 = 9;
    public static int mFontSize10 = 10;
    public static int mFontSize11 = 11;
    public static int mFontSize12 = 12;
    public static int mFontSize13 = 13;
    public static int mFontSize14 = 14;
    public static int mFontSize16 = 16;    
    
    /**
     * setPreferredJFont rewrites this to Font.PLAIN, so code that takes its bold style from here
     * draws plain text in that case.
     */
    public static int mPreferredFontStyleBold = Font.BOLD;
    public static String mPreferredFontFamily = "Arial";
    
    // Set in setPreferredJFont()
    public static int mPreferredFontStyleForButtons = mPreferredFontStylePlain;
    public static int mPreferredFontStyleForLabels = mPreferredFontStylePlain;
    /**
     * Takes a copy of mPreferredFontStyleBold at initialization, and a later change to that field
     * does not reach this one, which is why setPreferredJFont resets both.
     */
    public static int mPreferredFontStyleForChoices = mPreferredFontStyleBold;
    public static int mPreferredFontSizeForButtons = mFontSize11;
    public static int mPreferredFontSizeForLabels = mFontSize11;
    public static int mPreferredFontSizeForChoices = mFontSize11;
    /**
     * These initializers read the family, style and size fields declared above them. Java runs
     * static initializers in textual order, so moving these lines above those fields would read
     * them before they are set, as null and zero.
     */
    public static Font mPreferredFontForButtons = 
        new Font(mPreferredFontFamily, mPreferredFontStyleForButtons, mPreferredFontSizeForButtons);
    public static Font mPreferredFontForLabels = 
        new Font(mPreferredFontFamily, mPreferredFontStyleForLabels, mPreferredFontSizeForLabels);
    public static Font mPreferredFontForChoices = 
        new Font(mPreferredFontFamily, mPreferredFontStyleForChoices, mPreferredFontSizeForChoices);
    /**
     * Built only here, from the button style and size. Neither setPreferredFont nor
     * setPreferredJFont reassigns it, so it stays Arial, plain, 11 pt even after those setters
     * run.
     */
    public static Font mPreferredFontForTables = 
        new Font(mPreferredFontFamily, mPreferredFontStyleForButtons, mPreferredFontSizeForButtons);

    //    preferred Button and TextField panel size;
	public static final Dimension kPreferredEditTextSizeTiny = new Dimension(40, 20);
	public static final Dimension kPreferredButtonSizeTiny = new Dimension(50, 25);
    public static final Dimension kPreferredButtonSizeSmall = new Dimension(75, 25);
	public static final Dimension kPreferredButtonSizeMedium = new Dimension(90, 25);
    public static final Dimension kPreferredButtonSizeLarge = new Dimension(125, 25);
    public static final Dimension kPreferredButtonSizeLarger = new Dimension(150, 25);
    public static final Dimension kPreferredButtonSizeLargest = new Dimension(200, 25);
    public static final Dimension kPreferredButtonSizeLargester = new Dimension(225, 25);
    public static final Dimension kPreferredButtonSizeHuge = new Dimension(300, 25);

	//    preferred Dialog panel size;
	public static final Dimension kPreferredDialogSizeSmall = new Dimension(200, 150);
	public static final Dimension kPreferredDialogSizeMedium = new Dimension(260, 180);
	public static final Dimension kPreferredDialogSizeLarge = new Dimension(320, 240);
	public static final Dimension kPreferredDialogSizeLarger = new Dimension(360, 270);
	public static final Dimension kPreferredDialogSizeLargest = new Dimension(400, 300);
	public static final Dimension kPreferredDialogSizeLargester = new Dimension(450, 340);
	public static final Dimension kPreferredDialogSizeHuge = new Dimension(480, 400);
	public static final Dimension kPreferredDialogSizeHuger = new Dimension(520, 500);

	//    preferred Choice panel size;
	public static final Dimension kPreferredChoiceSizeTiny = new Dimension(120, 20);
	public static final Dimension kPreferredChoiceSizeSmall = new Dimension(177, 20);
    

    
    /**
     * Runs after every static field initializer above it, so the Japanese branch of
     * setPreferredJFont overwrites fonts that were already built with Arial at 11 pt. Loading this
     * class also calls into SystemConfiguration.
     */
    static
    {
        setPreferredJFont();
    }

    /**
     * Stores the family, the three styles and the three sizes, then rebuilds the button, label and
     * choice fonts. The fields must be assigned first, because the Font constructors read the
     * fields and not the parameters. For example, family "Dialog" with button style Font.BOLD and
     * size 13 yields Font("Dialog", BOLD, 13) for buttons. The numbered mFontSize fields and the
     * table font are left unchanged.
     */
    public static void setPreferredFont(String fontFamily,
    									int preferredFontStyleForButtons,
    					    		 	int preferredFontSizeForButtons, 
                                     	int preferredFontStyleForLabels,
                                     	int preferredFontSizeForLabels, 
                                     	int preferredFontStyleForChoices,
                                     	int preferredFontSizeForChoices)
    { 
        System.out.println("Constants.setPreferredFont(), setting font family to: " + fontFamily);
        mPreferredFontFamily = fontFamily;
    	mPreferredFontStyleForButtons = preferredFontStyleForButtons;
    	mPreferredFontStyleForLabels = preferredFontStyleForLabels;
    	mPreferredFontStyleForChoices = preferredFontStyleForChoices;
    	mPreferredFontSizeForButtons = preferredFontSizeForButtons;
        mPreferredFontSizeForLabels = preferredFontSizeForLabels;
    	mPreferredFontSizeForChoices = preferredFontSizeForChoices;
        mPreferredFontForButtons = 
        		new Font(mPreferredFontFamily, mPreferredFontStyleForButtons, mPreferredFontSizeForButtons);
        mPreferredFontForLabels = 
                new Font(mPreferredFontFamily, mPreferredFontStyleForLabels, mPreferredFontSizeForLabels);
        mPreferredFontForChoices = 
                new Font(mPreferredFontFamily, mPreferredFontStyleForChoices, mPreferredFontSizeForChoices);
    }

    /**
     * Does nothing unless SystemConfiguration.isJapanese() is true. In that case every size becomes 12 pt
     * and every style plain; the family is Osaka on macOS and SansSerif elsewhere.
     */
    public static void setPreferredJFont()
    {
        if (!Core.Assistants.SystemConfiguration.isJapanese())
        {
            return;
        }
        
        if (Core.Assistants.SystemConfiguration.isMacOS())
        {
            mPreferredFontFamily = "Osaka";
        }
        else
        {
            mPreferredFontFamily = "SansSerif";
        }
        System.out.println("Constants.setPreferredJFont(), setting font family to: " + mPreferredFontFamily);
        // mFontSize12 is not assigned here, since it already starts at 12.
        mFontSize9 = 12;
        mFontSize10 = 12;
        mFontSize11 = 12;
        mFontSize13 = 12;
        mFontSize14 = 12;
        mFontSize16 = 12;
        mPreferredFontStyleBold = Font.PLAIN;
        mPreferredFontStyleForButtons = Font.PLAIN;
        mPreferredFontStyleForLabels = Font.PLAIN;
        mPreferredFontStyleForChoices = Font.PLAIN;
        // The per-control sizes are set directly because they hold copies taken at initialization,
        // not links to mFontSize11.
        mPreferredFontSizeForButtons = 12;
        mPreferredFontSizeForLabels = 12;
        mPreferredFontSizeForChoices = 12;
        mPreferredFontForButtons = 
            new Font(mPreferredFontFamily, mPreferredFontStyleForButtons, mPreferredFontSizeForButtons);
        mPreferredFontForLabels = 
            new Font(mPreferredFontFamily, mPreferredFontStyleForLabels, mPreferredFontSizeForLabels);
        mPreferredFontForChoices = 
            new Font(mPreferredFontFamily, mPreferredFontStyleForChoices, mPreferredFontSizeForChoices);
    }
}
