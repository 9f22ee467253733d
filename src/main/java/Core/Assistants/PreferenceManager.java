/*
 * Keeps application preferences in a Hashtable keyed by strings and saves the whole table as one
 * serialized object in a file. The constructor loads that file and keeps an empty table when
 * reading fails. setPref and setTablePreferences change the table in memory, and only savePrefFile
 * writes it back; setTablePreferences calls it itself. Table preferences hold the sorting state
 * and each column's width under keys made from an identifier plus the key constants, and
 * getTablePreferences reads them back onto a JTable.
 */
package Core.Assistants;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PreferenceManager {
	private String mFileName;
	private Hashtable mHashTable;

	public static String kColumnCount="kColumnCount";
	public static String kColumnWidth="kColumnWidth";

	public static String kSortingColumn="kSortingColumn";
	public static String kSortingOrder="kSortingOrder";

	/**
	 * Shared instance set by initialize; it is null until initialize runs, and each call replaces
	 * it with a freshly loaded manager.
	 */
	public static PreferenceManager mPreferenceManager=null;

	public PreferenceManager(String fileName){
		mFileName = null;
		// An empty table is in place before loading, so a missing or unreadable file leaves no
		// preferences rather than a null table.
		mHashTable = new Hashtable();

		initPreferenceManager(fileName);
	}

	private void initPreferenceManager(String fileName)
	{
		mFileName = fileName;

		try (FileInputStream fis = new FileInputStream(mFileName))
		{
			ObjectInputStream inputStream = new ObjectInputStream(fis);
			mHashTable = (Hashtable)inputStream.readObject();
			inputStream.close();
		}
		catch(ClassNotFoundException e)
		{
			System.out.println("ClassNotFoundException caught: e = " + e.toString());
		}
		catch(OptionalDataException e)
		{
			System.out.println("OptionalDataException caught: e = " + e.toString());
		}
		catch(FileNotFoundException e)
		{
			System.out.println("FileNotFoundException caught: e = " + e.toString());
		}
		catch(IOException e)
		{
			System.out.println("IOException occurred.: e = " + e.toString());
		}

	}

	public static void initialize(String prefsFile) {
		mPreferenceManager = new PreferenceManager(prefsFile);
	}

	public void savePrefFile() {
		try
		{
			File f = new File(mFileName);
			// Checked before the stream is opened because FileOutputStream creates the file; this
			// way the type and creator codes are set only on a newly made file.
			boolean alreadyThere = f.exists();
			ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(mFileName));
			try
			{
				outputStream.writeObject(mHashTable);
			}
			finally
			{
				outputStream.close();
			}
			//set the type and creator
			if (!alreadyThere && SystemConfiguration.isMacOS()) {
				MRJFileUtils.setFileTypeAndCreator(f, new MRJOSType("pref"), new MRJOSType("JrJs"));
			}
		}
		catch(FileNotFoundException e)
		{
			System.out.println("FileNotFoundException caught: e = " + e.toString());
		}
		catch(IOException e)
		{
			System.out.println("IOException occurred.: e = " + e.toString());
		}

	}

	public Object getPref(String sig)
	{
		return getPrefObj(sig);
	}

	public Point getPointPref(String sig)
	{
		Object obj = getPrefObj(sig);
		if (obj == null)
			return null;
		return (Point)obj;
	}

	public Dimension getDimensionPref(String sig)
	{
		return (Dimension)getPrefObj(sig);
	}

	public void setPref(String sig, Object obj)
	{
		setPrefObj(sig, obj);
	}
	
	public void setTablePreferences(String identifier, JTable table, int sortingColumn, int sortingOrder) {
		// Keys are the identifier followed by the constant's text, and width keys also append the
		// column index, so identifier "jobs" and column 2 give "jobskColumnWidth2".
		setPref(identifier+kSortingColumn, new Integer(sortingColumn));
		setPref(identifier+kSortingOrder, new Integer(sortingOrder));
		int columns = table.getColumnCount();
		setPref(identifier+kColumnCount, new Integer(columns));
		TableColumn tableColumn;
		for (int j = 0; j < columns; j++) {
			tableColumn = table.getColumnModel().getColumn(j);
			int tWidth = tableColumn.getWidth();
			setPref(identifier+kColumnWidth+j, new Integer(tWidth));
		}
		savePrefFile();
	}

	/**
	 * When sortingInfo is non-null it needs at least two slots: index 0 gets the sorting column
	 * and index 1 the order, and the order is read only if a column was stored.
	 */
	public void getTablePreferences(String identifier, JTable table, Integer[] sortingInfo) {
		Integer i = (Integer)getPref(identifier+kSortingColumn);
		if (i != null && sortingInfo != null) {
			sortingInfo[0] = i;
			i = (Integer)getPref(identifier+kSortingOrder);
			if (i != null)
				sortingInfo[1] = i;
		}
		Integer cI = (Integer)getPref(identifier+kColumnCount);
		if (cI != null) {
			TableColumnModel model = table.getColumnModel();			
			int columns = cI.intValue();
			TableColumn tableColumn;
			Integer widthI;
			for (int j = 0; j < columns; j++) {
				widthI = (Integer)getPref(identifier+kColumnWidth+j);
				// Stored widths beyond the table's current column count are skipped, so with 5
				// stored and 3 present, columns 3 and 4 are ignored.
				if ((widthI != null) && (model.getColumnCount() > j)) {
					tableColumn = model.getColumn(j);
					tableColumn.setPreferredWidth(widthI.intValue());
					tableColumn.setWidth(widthI.intValue());
				}
			}
		}
	}

	private Object getPrefObj(String sig)
	{
		// Finds a value by comparing every key with equals, so each key must be a String; returns
		// null when none matches.
		for (Enumeration e = mHashTable.keys() ; e.hasMoreElements() ;) {
			String sKey = (String)e.nextElement();
			if (sKey.equals(sig))
				return mHashTable.get(sKey);
		}
		return null;
	}

	private void setPrefObj(String sig, Object obj)
	{
		// Hashtable rejects null values, so a null obj makes put throw NullPointerException.
		if (mHashTable.get(sig) != null)
			mHashTable.remove(sig);
		mHashTable.put(sig,obj);
	}
}
