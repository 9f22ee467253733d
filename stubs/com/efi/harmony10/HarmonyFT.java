// Stand-in for the print server maker's client API: file-transfer sessions of the simulated server.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_core.SimServer;

public class HarmonyFT
{
	public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.close(session, ticket);
	}
}
