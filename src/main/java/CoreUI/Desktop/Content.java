/*
 * Base for panels that sit inside a JToolBar, so they can be dragged out of the main window into a
 * window of their own and back. On each layout the panel stores its current size as its preferred
 * size. It then decides whether it is docked by walking up to its top-level container and
 * comparing that Frame's title with the shared master title, and a change fires contentDocked or
 * contentDetached. When detached into a ContentFrame, the panel sizes that frame and gets a
 * menu-bar handler for it.
 */
package CoreUI.Desktop;

import Core.Assistants.FeatureManager;
import Core.Jobs.DataSource;

import CoreUI.Desktop.MenuBar.GeneralMenuBar;
import CoreUI.Desktop.MenuBar.GeneralMenuBarHandler;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;
import javax.swing.plaf.ToolBarUI;
import javax.swing.plaf.basic.BasicToolBarUI;

public abstract class Content extends JToolBar
{
    /**
     * getPreferredSize and getMinimumSize return this live object, and every layout overwrites it
     * with the current size, so the panel asks for the size it last had.
     */
    protected Dimension mPreferredSize = new Dimension(300, 200);
    public GeneralMenuBar mGeneralMenuBar;
    /**
     * Shared by every panel and compared in isDocked, so it must be set through
     * setMasterFrameTitle before docking can be detected. While it is null, isDocked always
     * returns false.
     */
    public static String mMasterFrameTitle;

    public TitleBar mTitleBar;
    public boolean mDocked = true;
    public ContentFrame mDetachedContentFrame;
    public GeneralMenuBarHandler mDetachedGeneralMenuBarHandler;
    
    public Content(GeneralMenuBar gmb)
    {
        mGeneralMenuBar = gmb;
        setBorder(BorderFactory.createEmptyBorder());
        ToolBarUI toolBarUI = getUI();
        if (toolBarUI instanceof BasicToolBarUI)
        {
            BasicToolBarUI basicToolBarUI = (BasicToolBarUI)toolBarUI;
            basicToolBarUI.setFloatingColor(Color.white);
            basicToolBarUI.setDockingColor(Color.black);
        }
        setFloatable(FeatureManager.mFeatureManager.mAllowFloatingWindows);
    }
    
    abstract public void setLabels();
    
    public void doCleanup()
    {}
    
    public Dimension getPreferredSize()
    {
        return mPreferredSize;
    }
    
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }
    
    public static void setMasterFrameTitle(String title)
    {
        mMasterFrameTitle = title;
    }
    
    /**
     * Cuts toString() at the first '['. For the standard Component form "pkg.Name[...]" this gives
     * "pkg.Name". A string without '[' makes substring throw StringIndexOutOfBoundsException.
     */
    public String getIdentifier()
    {
        String s = toString();
        s = s.substring(0, s.indexOf('['));
        return s;
    }
    
    public void setTargetSourceID() {}
    
    public void addDataSource(DataSource dataSource) {}
    
    public void removeDataSource(DataSource dataSource) {}

    public void doLayout()
    {
        super.doLayout();
        mPreferredSize.setSize(getSize());// Save size
        boolean currentDocked = isDocked();
        // mDocked starts true, so the first layout outside the master frame fires contentDetached.
        // The callbacks fire only on a change, not on every layout.
        if (mDocked != currentDocked)
        {
            mDocked = currentDocked;
            if (mDocked)
            {
                contentDocked();
            }
            else
            {
                contentDetached();
            }
        }
    }

    public boolean isDocked()
    {
        Container container = getContentContainer();
        if (container instanceof Frame)
        {
            String title = ((Frame)container).getTitle();
            if ((title != null) && title.equals(mMasterFrameTitle))
            {
                return true;
            }
        }
        return false;
    }

    public void setFloating(boolean floating, Point position)
    {
        ToolBarUI toolBarUI = getUI();
        if (toolBarUI instanceof BasicToolBarUI)
        {
            BasicToolBarUI basicToolBarUI = (BasicToolBarUI)toolBarUI;
            basicToolBarUI.setFloating(floating, position);
        }
    }

    /**
     * Follows getParent up to the root. A panel with no parent returns itself.
     */
    public Container getContentContainer()
    {
        Container last = this, next = this;
        while ((next = last.getParent()) != null)
        {
            last = next;
        }
        return last;
    }
    
    public void contentDocked()
    {
        mDetachedContentFrame = null;
    }
    
    public void contentDetached()
    {
        Container c = getContentContainer();
        if (c instanceof ContentFrame)
        {
            mDetachedContentFrame = (ContentFrame)c;
            // Uses the size that doLayout stored just before this call, so the new window takes
            // the panel's last size.
            mDetachedContentFrame.setSize(getPreferredSize());
            mDetachedGeneralMenuBarHandler = GeneralMenuBarHandler.getGeneralMenuBarHandler(mDetachedContentFrame, mDetachedContentFrame, null, mGeneralMenuBar, false);
        }
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        if (mTitleBar != null)
        {
            mTitleBar.paint(g, getSize().width);
        }
    }
}
