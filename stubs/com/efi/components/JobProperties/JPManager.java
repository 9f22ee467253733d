// Stand-in for the print server maker's job-properties component (not available here). It shows
// no job properties: it only keeps what it was created with.
package com.efi.components.JobProperties;

import java.util.Locale;

public class JPManager
{
	private String mAddress;
	private int mDevice;
	private boolean mShowShortcuts;

	public JPManager(String address, int device, Locale locale, String app, String user, String password, boolean flag)
	{
		mAddress = address;
		mDevice = device;
	}

	public void setShowShortcuts(boolean show)
	{
		mShowShortcuts = show;
	}

	public void printVersionDetails()
	{
		System.out.println("JPManager stand-in for " + mAddress + ", device " + mDevice);
	}

	public void initialize()
	{
	}

	public void cleanUp()
	{
	}
}
