package CoreUI.Desktop;

import Core.Assistants.JarResources;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.JComponent;

// Button built from left, center and right border images; the center image
// stretches to fit the title. An optional icon can be drawn on the button.
public class GeneralExpandingButton extends JComponent {
	// ----------------------------------------------
	// BUTTON INFORMATION
	// ----------------------------------------------
	/** default dimensions for the border of the button */
	public static final Dimension kDefaultDimension = new Dimension(4, 26);

    /** default button image path */
	public static final String kBitmapPath = "CoreUI/Desktop/bitmaps/"; // Default bitmap path for buttons

    /** set string offset for automatic centering */
	public static final int kCenterText = -1; // Set string offset for automatic centering
	/** Same value as kCenterText. */
	public static final int CENTER_TEXT = -1; // Set string offset for automatic centering

    /** default minimum button width */
	public static final int kMinimumWidth = 60; //minWidth

    /** text label */
	String mTitle;
	/**
	 * Text baseline position, set once in initExpandingButton.
	 */
	Point mTitlePos;
	/** text offset from left */
	int mStringOffset = 0;
    /** Font used to draw button text label */
	Font mFont;
	FontMetrics mFontMetrics;
    /** color for text label */
	Color mColor;

    /** dimensions of button's border image */
	private Dimension mLeftEdgeDimension; // left image dimension
    /** default button's minimum width */
	private int mMinimumWidth = kMinimumWidth;
    /** Mouse listener */
	private Mouse mMouse;
    /** Mouse motion listener */
	private MouseMtn mMouseMotion;
    /** Key listener */
	private Key mKey;

	/**
	 * Interaction flags are transient, so they are not serialized with the button.
	 */
	protected transient boolean mIsMousePressed = false;

	protected transient boolean mIsMouseDrag = false;
	protected transient boolean mIsReleased = false;
	protected transient boolean mIsMouseOver = false;

	// ----------------------------------------------
	// ACTION EVENT
	// ----------------------------------------------
    /** Action event command */
	String mActionCommand;

    /** Action listener to be added to the action command */
	ActionListener mActionListener;

	String mHelpText;

	// ----------------------------------------------
	// OFF-SCREEN IMAGE and IMAGES for button (active--up, pressed--down)
	// ----------------------------------------------
	private Image mOSImage;
    /** off-screen image dimensions */
	private Dimension mOSDimension = new Dimension(0, 0);

    /** button border images */
	private Image mActiveLeftImage;
	private Image mActiveCenterImage;
	private Image mActiveRightImage;
    /** Button pressed images */
	private Image mPressedLeftImage;
	private Image mPressedCenterImage;
	private Image mPressedRightImage;

    /** Button image */
	Image mIconImage;
    /** button image location */
	Point mIconImageLocation;

	// ----------------------------------------------
	// ENABLED AND PRESSED
	// ----------------------------------------------
	/** Indicates whether the button is enabled. */
	private boolean mIsEnabled = true;
    /** Indicates whether the button is pressed from its current location. */
	private boolean mIsPressed = false; // if button is pressed (toggle)

	// ----------------------------------------------
	// ----------------------------------------------
	// BASIC METHODS to construct buttons
	// ----------------------------------------------

	/**
	 *  Creates an expanding button from image paths. The text is centered
	 *  for offset -1, otherwise positioned by the offset.
	 */
    public GeneralExpandingButton(String title, Font font, int stringOffset, Color c, Dimension leftEdgeDimension,
                                  String activeLeftImage, String activeCenterImage, String activeRightImage,
                                  String pressedLeftImage, String pressedCenterImage, String pressedRightImage,
                                  String icon, Point iconLocation) {
	mTitle = title;
	mFont = font;
	mStringOffset = stringOffset;
	mColor = c;
	// The width is used for both the left and right edges; the height is the button height.
	mLeftEdgeDimension = leftEdgeDimension;

	// A null font falls back to the preferred button font, so initExpandingButton always measures
	// with a font.
	if (mFont == null) {
	    mFont = Constants.mPreferredFontForButtons;
	}

	setImages(activeLeftImage, activeCenterImage, activeRightImage, pressedLeftImage, pressedCenterImage, pressedRightImage);

	setIcon(icon, iconLocation);

	mIsMousePressed = false;
	mIsReleased = true;
	initExpandingButton();
    }

	/**
	 *  Creates an expanding button from images. The text is centered
	 *  for offset -1, otherwise positioned by the offset.
	 */
    public GeneralExpandingButton(String title, Font font, int stringOffset, Color c, Dimension leftEdgeDimension,
                                  Image activeLeftImage, Image activeCenterImage, Image activeRightImage, Image pressedLeftImage,
                                  Image pressedCenterImage, Image pressedRightImage, String icon, Point iconLocation) {
	mTitle = title;
	mFont = font;
	mStringOffset = stringOffset;
	mColor = c;
	mLeftEdgeDimension = leftEdgeDimension;

	if (mFont == null) {
	    mFont = Constants.mPreferredFontForButtons;
	}

	setImages(activeLeftImage, activeCenterImage, activeRightImage, pressedLeftImage, pressedCenterImage, pressedRightImage);

	setIcon(icon, iconLocation);

	mIsMousePressed = false;
	mIsReleased = true;
	initExpandingButton();
    }

	/**
	 *  Creates an expanding button without border images. The text is centered
	 *  for offset -1, otherwise positioned by the offset.
	 */
    public GeneralExpandingButton(String title, Font font, int stringOffset, Color c,
                                  Dimension leftEdgeDimension, String icon, Point iconLocation) {
	mTitle = title;
	mFont = font;
	mStringOffset = stringOffset;
	mColor = c;
	mLeftEdgeDimension = leftEdgeDimension;

	if (mFont == null) {
	    mFont = Constants.mPreferredFontForButtons;
	}

	// No border images are loaded, so paint draws only the text and the icon.
	setIcon(icon, iconLocation);

	mIsMousePressed = false;
	mIsReleased = true;
	initExpandingButton();
    }

	/**
	 *  Simple gray button with a title and a Font. An additional icon can be
	 *  added.
	 */
    public GeneralExpandingButton(String title, Font font, int stringOffset, String icon, Point iconLocation) {
	// Gray images with black text and the default 4 by 26 edges.
	this(title, font, stringOffset, Color.black, kDefaultDimension,
		kBitmapPath + "gray_u_left.gif", kBitmapPath + "gray_u_mid.gif", kBitmapPath + "gray_u_right.gif",
		kBitmapPath + "gray_d_left.gif", kBitmapPath + "gray_d_mid.gif", kBitmapPath + "gray_d_right.gif", icon,
		iconLocation);
    }

	/**
	 *  Gray button with a title and a Font. A minimum width can be set.
	 */
    public GeneralExpandingButton(String title, Font font, int stringOffset, int minimumWidth) {
	this(title, font, stringOffset, Color.black, kDefaultDimension,
		kBitmapPath + "gray_u_left.gif", kBitmapPath + "gray_u_mid.gif", kBitmapPath + "gray_u_right.gif",
		kBitmapPath + "gray_d_left.gif", kBitmapPath + "gray_d_mid.gif", kBitmapPath + "gray_d_right.gif", null, null);

	// The delegated constructor has already sized the button using the default minimum of 60. This
	// value only affects later getPreferredSize calls.
	mMinimumWidth = minimumWidth;
    }

	/**
	 *  Gray button with a title in the preferred button font. Automatic width
	 *  with a minimum width of 50.
	 */
    public GeneralExpandingButton(String title) {
	// Offset 15 makes the preferred width the title width plus 30.
	this(title, Constants.mPreferredFontForButtons,
		15, Color.black, kDefaultDimension,
		kBitmapPath + "gray_u_left.gif", kBitmapPath + "gray_u_mid.gif", kBitmapPath + "gray_u_right.gif",
		kBitmapPath + "gray_d_left.gif", kBitmapPath + "gray_d_mid.gif", kBitmapPath + "gray_d_right.gif", null, null);
	// As above, the initial size was computed before this minimum of 50 was set.
	mMinimumWidth = 50;
    }

    private void initExpandingButton() {
	// Runs only while mTitlePos is null, so text position and size are fixed once here. Later
	// title changes keep this position.
	if ((mTitlePos == null) && (mFont != null)) {
	    mFontMetrics = getFontMetrics(mFont);
	    // mFontMetrics must be set first because getPreferredSize measures the title with it.
	    // getSize is read only after this setSize.
	    setSize(getPreferredSize());

	    Dimension dim = getSize();

	    // Center over the middle
	    int textX = 0;

	    if (mStringOffset == CENTER_TEXT) {
		textX = (dim.width - mFontMetrics.stringWidth(mTitle)) / 2;
	    } else {
		textX = mStringOffset;
	    }

	    int textY = ((dim.height - mFontMetrics.getHeight()) / 2)
	    + mFontMetrics.getAscent();
	    // Pressed text is drawn one pixel further right and down, so it lands on the unadjusted
	    // position. Example for a 100 wide, 26 high button with a title 40 wide and a font 16 high
	    // with ascent 12: textX = (100 - 40) / 2 = 30 and textY = (26 - 16) / 2 + 12 = 17, so the
	    // stored point is (29, 16).
	    mTitlePos = new Point(textX - 1, textY - 1);
	}
    }

	// ----------------------------------------------
	// Button size parameters and setting methods
	// ----------------------------------------------
	/**
	 * Allows changing the title after the button has been created.
	 */
	public void setLabel(String title) {
		// Only the text changes; the stored position and size stay as computed at construction.
		mTitle = title;
	}

	/**
	 * The preferred size of the component.
	 */
	public Dimension getPreferredSize() {
		// Centered text gets 22 pixels of padding; otherwise the offset is added on both sides.
		// Example with a 40 wide title: centered gives 62, offset 15 gives 70, and either is
		// raised to mMinimumWidth. Height always comes from the edge dimension.
		int stringWidth = mFontMetrics.stringWidth(mTitle);
		if (mStringOffset == CENTER_TEXT) {
			stringWidth += 22;
		} else {
			stringWidth += (mStringOffset * 2);
		}
		if (stringWidth < mMinimumWidth) {
			stringWidth = mMinimumWidth;
		}
		return new Dimension(stringWidth, mLeftEdgeDimension.height);
	}

	/**
	 * Allows changing the icon and position
	 */
    public void setIcon(String icon, Point iconLocation) {
	if (mIconImage != null) {
	    mIconImage.flush();
	}

	mIconImage = null;

	// The icon is loaded from a file path through the Toolkit, not from the jar resources, and
	// nothing waits for it. Passing this as observer in paint redraws it as it arrives.
	if (icon != null) {
	    mIconImage = Toolkit.getDefaultToolkit().getImage(icon);
	}

	if (iconLocation != null) {
	    // The location is copied so that later changes to the caller's Point do not move the icon.
	    // A null location places the icon at (0, 0) from the right edge.
	    mIconImageLocation = new Point(iconLocation);
	} else {
	    mIconImageLocation = new Point(0, 0);
	}

	repaint();
    }

    public void setImages(String activeLeftImage, String activeCenterImage, String activeRightImage,
                          String pressedLeftImage, String pressedCenterImage, String pressedRightImage) {
	// Old images are flushed before being replaced so their loaded data is released.
	if (mActiveLeftImage != null) {
	    mActiveLeftImage.flush();
	}

	mActiveLeftImage = null;

	if (mActiveCenterImage != null) {
	    mActiveCenterImage.flush();
	}

	mActiveCenterImage = null;

	if (mActiveRightImage != null) {
	    mActiveRightImage.flush();
	}

	mActiveRightImage = null;

	if (mPressedLeftImage != null) {
	    mPressedLeftImage.flush();
	}

	mPressedLeftImage = null;

	if (mPressedCenterImage != null) {
	    mPressedCenterImage.flush();
	}

	mPressedCenterImage = null;

	if (mPressedRightImage != null) {
	    mPressedRightImage.flush();
	}

	mPressedRightImage = null;

	if (activeLeftImage != null) {
	    mActiveLeftImage = JarResources.mCoreJarResources.getImage(activeLeftImage);
	}

	if (activeCenterImage != null) {
	    mActiveCenterImage = JarResources.mCoreJarResources.getImage(activeCenterImage);
	}

	if (activeRightImage != null) {
	    mActiveRightImage = JarResources.mCoreJarResources.getImage(activeRightImage);
	}

	if (pressedLeftImage != null) {
	    mPressedLeftImage = JarResources.mCoreJarResources.getImage(pressedLeftImage);
	}

	if (pressedCenterImage != null) {
	    mPressedCenterImage = JarResources.mCoreJarResources.getImage(pressedCenterImage);
	}

	if (pressedRightImage != null) {
	    mPressedRightImage = JarResources.mCoreJarResources.getImage(pressedRightImage);
	}

	// Wait for all images
	MediaTracker mediaTracker = new MediaTracker(this);

	if (mActiveLeftImage != null) {
	    mediaTracker.addImage(mActiveLeftImage, 123);
	}

	if (mActiveCenterImage != null) {
	    mediaTracker.addImage(mActiveCenterImage, 123);
	}

	if (mActiveRightImage != null) {
	    mediaTracker.addImage(mActiveRightImage, 123);
	}

	if (mPressedLeftImage != null) {
	    mediaTracker.addImage(mPressedLeftImage, 123);
	}

	if (mPressedCenterImage != null) {
	    mediaTracker.addImage(mPressedCenterImage, 123);
	}

	if (mPressedRightImage != null) {
	    mediaTracker.addImage(mPressedRightImage, 123);
	}

	try {
	    // All tracked images share id 123, so this blocks until every border image has finished
	    // loading or failed. An interrupt ends the wait early, and painting then draws whatever
	    // has loaded.
	    mediaTracker.waitForID(123);
	} catch (InterruptedException e) {
	}
    }

    public void setImages(Image activeLeftImage, Image activeCenterImage, Image activeRightImage,
                          Image pressedLeftImage, Image pressedCenterImage, Image pressedRightImage) {
	if (mActiveLeftImage != null) {
	    mActiveLeftImage.flush();
	}

	mActiveLeftImage = null;

	if (mActiveCenterImage != null) {
	    mActiveCenterImage.flush();
	}

	mActiveCenterImage = null;

	if (mActiveRightImage != null) {
	    mActiveRightImage.flush();
	}

	mActiveRightImage = null;

	if (mPressedLeftImage != null) {
	    mPressedLeftImage.flush();
	}

	mPressedLeftImage = null;

	if (mPressedCenterImage != null) {
	    mPressedCenterImage.flush();
	}

	mPressedCenterImage = null;

	if (mPressedRightImage != null) {
	    mPressedRightImage.flush();
	}

	mPressedRightImage = null;

	mActiveLeftImage = activeLeftImage;
	mActiveCenterImage = activeCenterImage;
	mActiveRightImage = activeRightImage;
	mPressedLeftImage = pressedLeftImage;
	mPressedCenterImage = pressedCenterImage;
	mPressedRightImage = pressedRightImage;

	// Wait for all images
	MediaTracker mediaTracker = new MediaTracker(this);
	mediaTracker.addImage(mActiveLeftImage, 123);
	mediaTracker.addImage(mActiveCenterImage, 123);
	mediaTracker.addImage(mActiveRightImage, 123);
	mediaTracker.addImage(mPressedLeftImage, 123);
	mediaTracker.addImage(mPressedCenterImage, 123);
	mediaTracker.addImage(mPressedRightImage, 123);

	try {
	    mediaTracker.waitForID(123);
	} catch (InterruptedException e) {
	}
    }

    /**
     * The flag changes without a repaint, so the caller must repaint to show it.
     */
    public void toggle() {
	// Toggle
	mIsPressed = !mIsPressed;
    }

    public void setPressed(boolean b) {
	mIsPressed = b;
    }

	// ----------------------------------------------
	// Button is active or not
	// ----------------------------------------------
	/**
	 * Sets whether the button is enabled.  If the button is disabled, it cannot
	 * be clicked.
	 */
	public void setEnabled(boolean b) {
		mIsEnabled = b;
	}

	/**
	 * Allows changing the title after the button has been created.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Returns the button's title.
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Allows setting of an action command for the button.
	 */
	public void setActionCommand(String command) {
		mActionCommand = command;
	}

	/**
	 * Returns the action command for the button.
	 */
	public String getActionCommand() {
		return mActionCommand;
	}

	/**
	 * Bind an action listener.
	 */
	public synchronized void addActionListener(ActionListener l) {
		// The multicaster chains listeners. Adding or removing null leaves the chain unchanged.
		mActionListener = AWTEventMulticaster.add(mActionListener, l);
	}

	/**
	 * Removes the action listener from the component.
	 */
	public synchronized void removeActionListener(ActionListener l) {
		mActionListener = AWTEventMulticaster.remove(mActionListener, l);
	}

	/**
	 * Sends an action event to all listeners.
	 */
	public void sourceActionEvent(int modifiers) {
		// Nothing is sent while disabled or while no listener is registered.
		if ((mActionListener != null) && mIsEnabled) {
			ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
			mActionCommand, modifiers);
			mActionListener.actionPerformed(ae);
		}
	}

	/**
	 * In order to listen for events the object subscribes as listener.
	 */
    public synchronized void addNotify() {
	// Call super class method
	super.addNotify();

	// The null checks keep repeated addNotify calls from registering duplicate listeners.
	// removeNotify nulls the fields, so the listeners are registered again after re-adding the
	// button.
	if (mMouse == null) {
	    mMouse = new Mouse(this);
	    addMouseListener(mMouse);
	}

	if (mMouseMotion == null) {
	    mMouseMotion = new MouseMtn();
	    addMouseMotionListener(mMouseMotion);
	}

	if (false) {
	    mKey = new Key(this);
	    addKeyListener(mKey);
	}
    }

	/**
	 * Unsubscribe the object.
	 */
    public synchronized void removeNotify() {
	if (mMouse != null) {
	    removeMouseListener(mMouse);
	    mMouse = null;
	}

	if (mMouseMotion != null) {
	    removeMouseMotionListener(mMouseMotion);
	    mMouseMotion = null;
	}

	if (mKey != null) {
	    removeKeyListener(mKey);
	    mKey = null;
	}
	// Listeners are detached before the peer is released.
	super.removeNotify();
    }

	/**
	 * Implementation of mouse adapters.
	 */
    static class Mouse extends MouseAdapter implements Serializable {
        private final GeneralExpandingButton button;
	public void mousePressed(MouseEvent e) {
	    // Distribute Mouse Pressed event
	    button.mIsMousePressed = true;
	    button.repaint();
	}

	public void mouseReleased(MouseEvent e) {
	    // An action fires only if the press started on this button and the pointer is still over
	    // it. Dragging off and then releasing cancels the click.
	    if (button.mIsMousePressed) {
		button.mIsMousePressed = false;
		button.repaint();
		if (button.mIsMouseOver) {
		    button.sourceActionEvent(e.getModifiers());
		}
	    }
	}

	public void mouseEntered(MouseEvent e) {
	    // set mouse over
	    button.mIsMouseOver = true;
	    button.repaint();
	}

	public void mouseExited(MouseEvent e) {
	    // unset mouse over
	    button.mIsMouseOver = false;
	    button.repaint();
	}

        Mouse(GeneralExpandingButton button) {
            this.button = button;
        }
    }

	/**
	 * Non-static inner class that writes the outer button's flags directly, unlike Mouse and Key,
	 * which hold an explicit reference.
	 */
	class MouseMtn implements MouseMotionListener, Serializable {

		/**
		 * Motion with no button held means no press is in progress, so the pressed flag is
		 * cleared.
		 */
		public void mouseMoved(MouseEvent e) {
			mIsMouseDrag = false;
			mIsMousePressed = false;
		}

		public void mouseDragged(MouseEvent e) {
			mIsMouseDrag = true;
		}
	}

    static class Key extends KeyAdapter implements Serializable {
        private final GeneralExpandingButton button;

	/**
	 *  Fires an action event on a key press.
	 */
	public void keyPressed(KeyEvent evt) {
	    button.sourceActionEvent(evt.getModifiers());
	}

        Key(GeneralExpandingButton button) {
            this.button = button;
        }
    }

	// ----------------------------------------------
	// Graphic Workbench
	// ----------------------------------------------
	/**
	 * Implementation of the graphical workbench.
	 */
    @Override
    public void paint(Graphics g) {
	Graphics cg = g;
	Dimension dim = getSize();

	// Create Off-screen image if size has changed
	if ((mOSImage == null) || (dim.width != mOSDimension.width) || (dim.height != mOSDimension.height)) {
	    mOSImage = null;

	    mOSDimension = dim;

	    mOSImage = createImage(mOSDimension.width, mOSDimension.height);
	}

	// get off-screen graphics, cleared so that no earlier text stays where no image covers it
	cg = mOSImage.getGraphics();
	cg.clearRect(0, 0, dim.width, dim.height);

	if (mFont != null) {
	    // set font and color
	    cg.setFont(mFont);

	    if (mIsEnabled) {
		cg.setColor(mColor);
	    } else {
		// Disabled buttons draw their text in the shadow gray instead of mColor.
		cg.setColor(StandardPalette.SP_GRAY_BAR_SHADOW);
	    }
	}

	int x = 0, y = 0;

	// Mouse pressed
	if (mIsMousePressed && mIsEnabled) {
	    // Mouse over
	    if (mIsMouseOver) {
		// Draw Image
		if (mPressedLeftImage != null) {
		    cg.drawImage(mPressedLeftImage, x, y, mLeftEdgeDimension.width, dim.height, this);
		}

		if (mPressedCenterImage != null) {
		    // Both edges use the left edge width and the center fills the rest. Example with edge
		    // width 4 and button width 100: left covers 0..4, center starts at 4 and is 92 wide,
		    // and right starts at 96.
		    cg.drawImage(mPressedCenterImage, mLeftEdgeDimension.width, y, dim.width - 2 * mLeftEdgeDimension.width,
			    dim.height, this);
		}

		if (mPressedRightImage != null) {
		    cg.drawImage(mPressedRightImage, dim.width - mLeftEdgeDimension.width, y, mLeftEdgeDimension.width, dim.height, this);
		}

		// Draw Text
		if (mTitle != null) {
		    cg.drawString(mTitle, mTitlePos.x + 1, mTitlePos.y + 1);
		    // Font shifted by one pixel diagonal
		}

		// Draw Image
		if (mIconImage != null) {
		    // The icon x is measured from the right edge. Example: width 100 and location (20, 5)
		    // draw the icon at (80, 5).
		    cg.drawImage(mIconImage, dim.width - mIconImageLocation.x, mIconImageLocation.y, this);
		}
	    }
	    // Mouse outside
	    else {
		// Draw Image
		if (mActiveLeftImage != null) {
		    cg.drawImage(mActiveLeftImage, x, y, mLeftEdgeDimension.width, dim.height, this);
		}

		if (mActiveCenterImage != null) {
		    cg.drawImage(mActiveCenterImage, mLeftEdgeDimension.width, y, dim.width - 2 * mLeftEdgeDimension.width,
			    dim.height, this);
		}

		if (mActiveRightImage != null) {
		    cg.drawImage(mActiveRightImage, dim.width - mLeftEdgeDimension.width, y, mLeftEdgeDimension.width, dim.height, this);
		}

		// Text
		if (mTitle != null) {
		    cg.drawString(mTitle, mTitlePos.x, mTitlePos.y);
		}

		// Draw Image
		if (mIconImage != null) {
		    cg.drawImage(mIconImage, dim.width - mIconImageLocation.x, mIconImageLocation.y, this);
		}
	    }
	}
	// Mouse not pressed
	else {
	    // If button is not enabled draw the active images with the shadow text color
	    if (mIsEnabled) {
	    	// If button is pressed, draw pressed Images
				if (mIsPressed) {
					// Draw Images
					if (mPressedLeftImage != null) {
						cg.drawImage(mPressedLeftImage, x, y, mLeftEdgeDimension.width, dim.height, this);
					}

					if (mPressedCenterImage != null) {
						cg.drawImage(mPressedCenterImage, mLeftEdgeDimension.width, y,
								dim.width - 2 * mLeftEdgeDimension.width, dim.height, this);
					}

					if (mPressedRightImage != null) {
						cg.drawImage(mPressedRightImage, dim.width - mLeftEdgeDimension.width, y, mLeftEdgeDimension.width,
								dim.height, this);
					}
				}
				// Else draw normal active images
				else {
					// Draw Images
					if (mActiveLeftImage != null) {
						cg.drawImage(mActiveLeftImage, x, y, mLeftEdgeDimension.width, dim.height, this);
					}

					if (mActiveCenterImage != null) {
						cg.drawImage(mActiveCenterImage, mLeftEdgeDimension.width, y,
								dim.width - 2 * mLeftEdgeDimension.width, dim.height, this);
					}

					if (mActiveRightImage != null) {
						cg.drawImage(mActiveRightImage, dim.width - mLeftEdgeDimension.width, y, mLeftEdgeDimension.width,
								dim.height, this);
					}
				}
			} else {
				// Draw Images
				if (mActiveLeftImage != null) {
					cg.drawImage(mActiveLeftImage, x, y, mLeftEdgeDimension.width, dim.height, this);
				}

				if (mActiveCenterImage != null) {
					cg.drawImage(mActiveCenterImage, mLeftEdgeDimension.width, y,
							dim.width - 2 * mLeftEdgeDimension.width, dim.height, this);
				}

				if (mActiveRightImage != null) {
					cg.drawImage(mActiveRightImage, dim.width - mLeftEdgeDimension.width, y, mLeftEdgeDimension.width, dim.height, this);
				}
			}

			// Text
			if (mTitle != null) {
				cg.drawString(mTitle, mTitlePos.x, mTitlePos.y);
			}

			// Draw Image
			if (mIconImage != null) {
				cg.drawImage(mIconImage, dim.width - mIconImageLocation.x, mIconImageLocation.y, this);
			}
	}

	// Paint off-screen image
	g.drawImage(mOSImage, 0, 0, this);
	cg.dispose();
    }
}
