package CoreUI.Desktop;

import Core.Assistants.ByteUtil;
import Core.Assistants.PreferenceManager;
import Core.Jobs.DataSource;
import Core.Jobs.DataSourceListener;
import Core.Jobs.DefaultJob;
import Core.Jobs.SimpleAttribute;

import Models.Harmony.StatusListener;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The job list of one server, in its own ContentFrame titled with the server's name: a column per
 * attribute of DataSource.getAllAttributes(), a row per job. The data source's calls come on its
 * own threads and are applied on the event thread.
 */
public class JobListContent extends Content implements DataSourceListener
{
    private static final int kChanged = 0;
    private static final int kAdded = 1;
    private static final int kDeleted = 2;
    private static final String kHeld = Integer.toString(StatusListener.HELD);

    public ContentFrame mContentFrame;
    public DataSource mDataSource;

    private Vector mJobs = new Vector();
    private AbstractTableModel mTableModel;
    private JTable mTable;
    private JScrollPane mScrollPane;

    public JobListContent(String title)
    {
        super(null);
        // It lives in its own frame from the start, so Content never detaches it.
        mDocked = false;
        mPreferredSize = new Dimension(600, 300);
        mTitleBar = new TitleBar(this, title, TitleBar.kStringOffset, false, true, false, false, false, null, null, false);

        mTableModel = new AbstractTableModel()
        {
            public int getRowCount()
            {
                return mJobs.size();
            }

            public int getColumnCount()
            {
                return DataSource.getAllAttributes().length;
            }

            /**
             * The localized name where the server gave one, else the key.
             */
            public String getColumnName(int column)
            {
                SimpleAttribute a = DataSource.getAllAttributes()[column];
                if (a.mValue != null && !a.mValue.equals(""))
                    return a.mValue;
                return ByteUtil.BytesToString(a.mKey);
            }

            public Object getValueAt(int row, int column)
            {
                return mDataSource.getValue((DefaultJob)mJobs.elementAt(row), column);
            }
        };
        mTable = new JTable(mTableModel);
        mTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        mScrollPane = new JScrollPane(mTable);
        add(mScrollPane);

        mContentFrame = new ContentFrame(title);
        mContentFrame.getContentPane().add(this);
        mContentFrame.pack();
        mContentFrame.setVisible(true);
    }

    public void setLabels()
    {
    }

    public void doCleanup()
    {
        PreferenceManager.mPreferenceManager.setTablePreferences(getIdentifier(), mTable, 0, 0);
    }

    public void doLayout()
    {
        super.doLayout();
        mScrollPane.setBounds(0, TitleBar.mTitleBarHeight, getSize().width, getSize().height - TitleBar.mTitleBarHeight);
    }

    /**
     * Applies one change on the event thread, then refreshes the rows and the job counts.
     */
    private void update(final DefaultJob job, final int change)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (change == kAdded && !mJobs.contains(job))
                    mJobs.addElement(job);
                if (change == kDeleted)
                    mJobs.removeElement(job);
                mTableModel.fireTableDataChanged();

                int held = 0;
                for (int i = 0; i < mJobs.size(); i++)
                    if (kHeld.equals(mDataSource.getValue((DefaultJob)mJobs.elementAt(i), DataSource.kStatusField)))
                        held++;
                mTitleBar.setJobCount(mJobs.size(), held);
                repaint();
            }
        });
    }

    private void setFileTitle(final String fileTitle)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                mTitleBar.setFileTitle(fileTitle);
                repaint();
            }
        });
    }

    /**
     * Only a failed connection is reported, and it closes this view.
     */
    public void setConnected(final boolean status, final String sourceName, final String sourceID, final Vector devices)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ActionProcessor.mActionProcessor.setConnected(status, sourceName, sourceID, devices);
            }
        });
    }

    /**
     * The first jobs come once the server's attributes are merged into the table, so the columns
     * are made again here and the saved column widths applied.
     */
    public void jobsAdded(Hashtable jobs)
    {
        final Vector newJobs = new Vector(jobs.values());
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                mJobs.addAll(newJobs);
                mTableModel.fireTableStructureChanged();
                PreferenceManager.mPreferenceManager.getTablePreferences(getIdentifier(), mTable, null);
            }
        });
        update(null, kChanged);
    }

    public void jobAdded(DefaultJob job, boolean first)
    {
        update(job, kAdded);
    }

    public void jobDeleted(DefaultJob job)
    {
        update(job, kDeleted);
    }

    public void jobChanged(DefaultJob job)
    {
        update(job, kChanged);
    }

    public void showIdle(String sourceID)
    {
    }

    public void showJobStatus(DefaultJob job, int newStatus, int progress, String pageNumber, String message)
    {
        update(job, kChanged);
    }

    /**
     * A device error shows after the title until a status of 0 clears it.
     */
    public void showPrinterError(String devicePrettyName, int deviceError, int deviceStatus, String message)
    {
        setFileTitle(deviceStatus == 0 ? null : message);
    }

    public void serverDead(String serverAddress, String message)
    {
        setFileTitle(message);
    }
}
