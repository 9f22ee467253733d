/*
 * Toolbar UI whose floating window is a resizable ContentFrame titled with the toolbar's name, so
 * detached content gets that frame's icon, size floor and menu handling.
 */
package CoreUI.Desktop;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

public class ContentToolBarUI extends BasicToolBarUI
{
    public static ComponentUI createUI(JComponent c) {  return new ContentToolBarUI();  }

    protected JFrame createFloatingWindow(JToolBar toolbar)
    {
        ContentFrame frame = new ContentFrame(toolbar.getName());
        frame.setResizable(true);
        return frame;
    }
    
    public void setFloating(boolean b, Point p)
    {
        super.setFloating(b, p);
    }
}
