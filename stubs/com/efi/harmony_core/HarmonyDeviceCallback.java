// Stand-in for the print server maker's client API: receives device events (HarmonyDEV.getEvents).
package com.efi.harmony_core;

public interface HarmonyDeviceCallback
{
	public void notify(HarmonyDeviceEvent de);
}
