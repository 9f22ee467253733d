// Stand-in for the print server maker's client API: a session opened on a HarmonyServerHandle.
package com.efi.harmony_core;

public class HarmonySessionHandle
{
	public HarmonyServerHandle server_handle;
	public int mDeviceIndex;
	public String mLanguage;
	public Object mState;

	/** The simulated server this session is open on, or null when closed or never opened. */
	public SimServer getServer()
	{
		return server_handle == null ? null : SimServer.of(server_handle);
	}
}
