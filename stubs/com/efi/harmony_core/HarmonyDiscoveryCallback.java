// Stand-in for the print server maker's client API: receives each server discovery finds
// (HarmonyDISCOV.getFieryListExCallback).
package com.efi.harmony_core;

public interface HarmonyDiscoveryCallback
{
	public void notify(HarmonyDiscoveredFiery fiery);
}
