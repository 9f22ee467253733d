// Stand-in for the print server maker's client API (not available here): the logical printers
// (queues) of the simulated server (SimServer, "lp" lines: name|key|value|key|value...).
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyAttributes;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_core.SimServer;

import java.util.Vector;

public class HarmonyLP
{
	public int openSession(HarmonyServerHandle server, HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.open(server, session, ticket);
	}

	public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.close(session, ticket);
	}

	/** Each printer's name in names[0] and its attributes in attrs[0], at the same index. */
	public int getLogicalPrinterAttributesList(HarmonySessionHandle session, HarmonyAttributes[][] attrs, byte[][][] names, int[] num, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		synchronized (s) {
			Vector rows = s.rows("lp");
			attrs[0] = new HarmonyAttributes[rows.size()];
			names[0] = new byte[rows.size()][];
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[])rows.elementAt(i);
				names[0][i] = SimServer.bytes(r[0]);
				int n = (r.length - 1) / 2;
				byte[][] keys = new byte[n][];
				byte[][] values = new byte[n][];
				for (int j = 0; j < n; j++) {
					keys[j] = SimServer.bytes(r[1 + 2 * j]);
					values[j] = SimServer.bytes(r[2 + 2 * j]);
				}
				attrs[0][i] = new HarmonyAttributes(keys, values);
			}
			num[0] = rows.size();
		}
		return HarmonyNBTicket.finish(ticket, 0);
	}
}
