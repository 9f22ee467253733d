/*
 * Static helpers that size and place an AWT component, or center it on the default screen.
 */
package CoreUI.Desktop;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

public class ComponentUtils
{
    public static void initialize(Component component, Dimension size, Point location)
    {
        component.setSize(size);
        component.setLocation(location);
    }

    /**
     * Centers the component on the screen at its current size.
     */
    public static void centerComponent(Component component)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = component.getSize();
        // A component wider than the screen gets a negative x: width 1200 on a 1024 screen gives
        // -88.
        component.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    }
}
