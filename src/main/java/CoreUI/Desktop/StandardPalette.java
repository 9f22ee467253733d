package CoreUI.Desktop;

import java.awt.Color;

/**
 * Shared opaque RGB colors, each channel 0 to 255.
 */
public class StandardPalette
{
	/**
	 * Not final, so it may be reassigned.
	 */
	public static Color kGreyBackground = new Color(204, 204, 204);
	public static final Color kSuperLightBackground = new Color(237, 237, 237);

	public static final Color  SP_VERYLIGHT_BK = new Color(222, 222, 222);
	public static final Color SP_SPOOLING = new Color(192, 192, 192);
	public static final Color SP_GRAY_BAR_HL = new Color(160, 160, 160);
	public static final Color SP_SPOOLED_HELD = new Color(255, 255, 170);
	public static final Color SP_GRAY_BAR_C = new Color(128, 128, 128); // used in drawing med grey part of top gray bar
	public static final Color SP_WAIT_PROCESS = new Color (212, 223, 255);		// WHITE/BLUE
	public static final Color kDarkGrayShadow = new Color (64, 64, 64);
	public static final Color SP_GRAY_BAR_SHADOW = new Color(90, 90, 90);
	/**
	 * Same RGB as SP_FRAMING_HL but a separate constant, so changing one leaves the other
	 * unchanged.
	 */
	public static final Color SP_PROCESSING =  new Color(127, 159, 255);
	public static final Color SP_FRAMING_HL = new Color(127, 159, 255);
	public static final Color SP_PROCESSING_HELD = new Color(255, 223, 0);
	public static final Color SP_BB_HL = new Color( 96, 112, 192);		// top and bottom of blue bar
	public static final Color SP_WAIT_PRINT = new Color(222, 246, 224);
	public static final Color SP_SOLID_BLUE = new Color (42, 63, 170);
	public static final Color SP_PRINTING = new Color(190, 255, 190);
	public static final Color SP_DONE_PRINTING = new Color(130, 255, 130);
	public static final Color SP_BLUE_SHADOW = new Color(30, 44, 120);	// used in drawing blue part of top blue bar
	public static final Color  SP_ACTIVE_ERROR_HL = new Color (255, 159, 170);
	public static final Color SP_ERROR = new Color(255, 0, 0);	
	public static final Color SP_LIGHT_YELLOW = new Color(250, 251, 200);
}
