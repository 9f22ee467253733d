package Core.Jobs;

import Core.Assistants.ByteUtil;

import java.util.Hashtable;

/**
 * A job as a data source lists it: its attributes, keyed by the attribute keys of DataSource's
 * shared table.
 */
public class DefaultJob {

	/**
	 * Attribute key (without a trailing NUL) -> value.
	 */
	protected Hashtable mAttributes = new Hashtable();

	/**
	 * The job's value for the attribute at DataSource.getAllAttributes()[field], or null when the
	 * job has none or there is no such field.
	 */
	public String getValue(int field) {
		SimpleAttribute[] all = DataSource.getAllAttributes();
		if (all == null || field < 0 || field >= all.length || all[field].mKey == null)
			return null;
		return getAttribute(ByteUtil.BytesToString(all[field].mKey));
	}

	protected String getAttribute(String key) {
		if (key == null)
			return null;
		return (String)mAttributes.get(key);
	}

	/**
	 * A null value is kept as an empty string.
	 */
	protected void setAttribute(String key, String value) {
		if (key == null)
			return;
		mAttributes.put(key, value == null ? "" : value);
	}
}
