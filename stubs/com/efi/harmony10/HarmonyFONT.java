// Stand-in for the print server maker's client API (not available here): the font list of the
// simulated server (SimServer, "font" lines: name|pdl_type|locked). A deleted font is gone for
// every later call; a locked font is refused.
package com.efi.harmony10;

import com.efi.harmony_core.HarmonyFontType;
import com.efi.harmony_core.HarmonyNBTicket;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;
import com.efi.harmony_core.SimServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class HarmonyFONT
{
	public int openSession(HarmonyServerHandle server, HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.open(server, session, ticket);
	}

	public int closeSession(HarmonySessionHandle session, HarmonyNBTicket ticket)
	{
		return SimServer.close(session, ticket);
	}

	/** Every font of the server; the project passes 0 for the three int arguments, which are not used. */
	public int getFontList(HarmonySessionHandle session, int first, int count, int pdl, HarmonyFontType[][] fontlist, int[] num, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		synchronized (s) {
			Vector rows = s.rows("font");
			fontlist[0] = new HarmonyFontType[rows.size()];
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[])rows.elementAt(i);
				HarmonyFontType f = new HarmonyFontType();
				f.name = SimServer.bytes(r[0]);
				f.pdl_type = Integer.parseInt(r[1]);
				f.locked = Integer.parseInt(r[2]);
				fontlist[0][i] = f;
			}
			num[0] = rows.size();
		}
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** kNotFound for a font the server does not have, kRefused for a locked font. */
	public int deleteEx(HarmonySessionHandle session, byte[] name, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		synchronized (s) {
			String[] r = s.row("font", SimServer.str(name));
			if (r == null) {
				return HarmonyNBTicket.finish(ticket, SimServer.kNotFound);
			}
			if (!r[2].equals("0")) {
				return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
			}
			s.rows("font").removeElement(r);
		}
		return HarmonyNBTicket.finish(ticket, 0);
	}

	/** Writes the font list to the file at path, a "name|pdl_type|locked" line per font; kRefused when it cannot be written. */
	public int backup(HarmonySessionHandle session, int flags, byte[] path, HarmonyNBTicket ticket)
	{
		SimServer s = SimServer.of(session);
		if (s == null || path == null) {
			return HarmonyNBTicket.finish(ticket, SimServer.kBadHandle);
		}
		StringBuffer list = new StringBuffer();
		synchronized (s) {
			Vector rows = s.rows("font");
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[])rows.elementAt(i);
				list.append(r[0] + "|" + r[1] + "|" + r[2] + "\n");
			}
		}
		try {
			FileOutputStream out = new FileOutputStream(SimServer.str(path));
			out.write(SimServer.bytes(list.toString()));
			out.close();
		}
		catch (IOException e) {
			return HarmonyNBTicket.finish(ticket, SimServer.kRefused);
		}
		return HarmonyNBTicket.finish(ticket, 0);
	}
}
