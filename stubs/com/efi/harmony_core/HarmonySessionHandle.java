// Stand-in for the print server maker's client API: a session opened on a HarmonyServerHandle.
package com.efi.harmony_core;

public class HarmonySessionHandle
{
	public HarmonyServerHandle server_handle;
	public int mDeviceIndex;
	public String mLanguage;
	public Object mState;
}
