// Stand-in for the print server maker's client API (not available here): the feature list of the
// simulated server (SimServer, "feat" lines: name|value).
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.SimServer;

import java.util.Vector;

public class HarmonyFEAT
{
	public int getFeatureList(HarmonyServerHandle server, byte[][][] features, byte[][][] values, int[] num, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(server);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		synchronized (s) {
			Vector rows = s.rows("feat");
			features[0] = new byte[rows.size()][];
			values[0] = new byte[rows.size()][];
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[])rows.elementAt(i);
				features[0][i] = SimServer.bytes(r[0]);
				values[0][i] = SimServer.bytes(r[1]);
			}
			num[0] = rows.size();
		}
		return HarmonyNBTicket.finish(ticket, 0);
	}
}
