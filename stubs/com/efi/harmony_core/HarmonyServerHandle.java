// Stand-in for the print server maker's client API (not available here): a connection to the
// in-process simulated server of SimServer. m_socket holds that server while connected.
package com.efi.harmony_core;

public class HarmonyServerHandle
{
	public String hostname;
	public Object m_socket;
	public String mUser;
}
