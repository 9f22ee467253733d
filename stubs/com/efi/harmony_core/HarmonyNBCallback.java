// Stand-in for the print server maker's client API: called back when a watched request fires
// (HarmonyNB.registerCallback; the server monitor calls it when the server stops).
package com.efi.harmony_core;

public interface HarmonyNBCallback
{
	public void notify(Object local_state);
}
