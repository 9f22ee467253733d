// Stand-in for the print server behind the maker's client API: one simulated server's jobs, job
// log, paused devices and the notification requests watching them. A job's status moves on the
// stand-in's own thread (SimServer.later), one step every kStepMillis, and every change is sent to
// the job watchers in order. Starting jobs come from the data file's "job" lines:
// address|job|ID|title|username|size|status|pages|time
package com.efi.harmony_core;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class SimQueue
{
	public static final long kStepMillis = 150;
	/** Job event types. */
	public static final int kDownloaded = 0;
	public static final int kUpdated = 1;
	public static final int kDeleted = 2;
	/** The device event ID while a device is paused. */
	public static final int kPausedEvent = 4;
	public static final String kPausedMessage = "Paused by the operator";

	/** The attributes of a job, in the order the server sends them. */
	static final String[] kJobKeys = { "ID", "title", "username", "size", "status", "held?", "pqm num pages", "has disk raster?", "time" };
	/** The columns of a job-log record. */
	static final String[] kLogKeys = { "ID", "title", "username", "size", "pqm num pages", "time" };

	private SimServer mServer;
	private Vector mJobs = new Vector();			// SimJob
	private Vector mLog = new Vector();				// HarmonyAttributes
	private Vector mJobWatchers = new Vector();		// Object[] { HarmonySessionHandle, HarmonyJobCallback, HarmonyNBTicket }
	private Vector mDeviceWatchers = new Vector();	// Object[] { HarmonyServerHandle, HarmonyDeviceCallback, HarmonyNBTicket }
	private Vector mMonitors = new Vector();		// Object[] { HarmonyServerHandle, HarmonyNBTicket }
	private Hashtable mPaused = new Hashtable();	// Integer device index -> Boolean
	private int mNextID = 1;

	private static class SimJob
	{
		Hashtable mValues = new Hashtable();
		/** Bumped by every action, so the pending steps of an earlier one are dropped. */
		int mGeneration;
	}

	SimQueue(SimServer server)
	{
		mServer = server;
		Vector rows = server.rows("job");
		for (int i = 0; i < rows.size(); i++) {
			String[] r = (String[])rows.elementAt(i);
			SimJob job = new SimJob();
			for (int k = 0; k < 4 && k < r.length; k++) {
				job.mValues.put(kJobKeys[k], r[k]);
			}
			job.mValues.put("pqm num pages", r.length > 5 ? r[5] : "0");
			job.mValues.put("time", r.length > 6 ? r[6] : now());
			setStatus(job, r.length > 4 ? number(r[4]) : 3);
			mJobs.addElement(job);
			if ("12".equals(job.mValues.get("status"))) {
				mLog.addElement(attributes(job, kLogKeys));
			}
			mNextID = Math.max(mNextID, number(r[0]) + 1);
		}
	}

	private static int number(String s)
	{
		try {
			return Integer.parseInt(s.trim());
		}
		catch (Exception e) {
			return 0;
		}
	}

	private static String now()
	{
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	private SimJob find(String id)
	{
		for (int i = 0; i < mJobs.size(); i++) {
			SimJob job = (SimJob)mJobs.elementAt(i);
			if (job.mValues.get("ID").equals(id)) {
				return job;
			}
		}
		return null;
	}

	/** Sets a job's status and the attributes that follow from it; gives the keys that changed. */
	private Vector setStatus(SimJob job, int status)
	{
		Hashtable v = new Hashtable();
		v.put("status", String.valueOf(status));
		v.put("held?", status == 4 ? "yes" : "no");
		v.put("has disk raster?", (status >= 8 && status <= 12) ? "yes" : "no");
		if (status == 8 && "0".equals(job.mValues.get("pqm num pages"))) {
			v.put("pqm num pages", "1");
		}
		Vector changed = new Vector();
		for (int i = 0; i < kJobKeys.length; i++) {
			Object value = v.get(kJobKeys[i]);
			if (value != null && !value.equals(job.mValues.get(kJobKeys[i]))) {
				job.mValues.put(kJobKeys[i], value);
				changed.addElement(kJobKeys[i]);
			}
		}
		return changed;
	}

	private static HarmonyAttributes attributes(SimJob job, String[] keys)
	{
		byte[][] k = new byte[keys.length][];
		byte[][] v = new byte[keys.length][];
		for (int i = 0; i < keys.length; i++) {
			k[i] = SimServer.bytes(keys[i]);
			v[i] = SimServer.bytes((String)job.mValues.get(keys[i]));
		}
		return new HarmonyAttributes(k, v);
	}

	private static HarmonyJobEvent event(SimJob job, int type, Vector keys)
	{
		HarmonyJobEvent e = new HarmonyJobEvent();
		e.JobID = SimServer.bytes((String)job.mValues.get("ID"));
		e.event_type = type;
		if (keys != null) {
			String[] k = new String[keys.size()];
			keys.copyInto(k);
			e.attributes = attributes(job, k);
		}
		return e;
	}

	private static Vector all()
	{
		Vector v = new Vector();
		for (int i = 0; i < kJobKeys.length; i++) {
			v.addElement(kJobKeys[i]);
		}
		return v;
	}

	/** Moves a job to a status now and sends the change; a printed job goes into the job log. */
	private void change(SimJob job, int status)
	{
		Vector keys = setStatus(job, status);
		if (status == 12) {
			mLog.addElement(attributes(job, kLogKeys));
		}
		send(event(job, kUpdated, keys), null);
	}

	/** Moves a job through statuses, one every kStepMillis, unless another action comes first. */
	private void steps(final SimJob job, int[] statuses)
	{
		final int generation = job.mGeneration;
		for (int i = 0; i < statuses.length; i++) {
			final int status = statuses[i];
			SimServer.later((i + 1) * kStepMillis, new Runnable() {
				public void run()
				{
					synchronized (SimQueue.this) {
						if (job.mGeneration == generation && mJobs.contains(job)) {
							change(job, status);
						}
					}
				}
			});
		}
	}

	private SimJob create(String title, String user, long size)
	{
		SimJob job = new SimJob();
		job.mValues.put("ID", String.valueOf(mNextID++));
		job.mValues.put("title", title);
		job.mValues.put("username", user == null ? "" : user);
		job.mValues.put("size", String.valueOf(size));
		job.mValues.put("pqm num pages", "0");
		job.mValues.put("time", now());
		setStatus(job, 2);
		mJobs.addElement(job);
		send(event(job, kDownloaded, all()), null);
		return job;
	}

	/** A file sent to a queue becomes a spooled job ("hold": then held); null for no such file. */
	public synchronized String download(String queue, String path, String user)
	{
		File f = new File(path);
		if (!f.isFile()) {
			return null;
		}
		SimJob job = create(f.getName(), user, f.length());
		steps(job, "hold".equals(queue) ? new int[] { 3, 4 } : new int[] { 3 });
		return (String)job.mValues.get("ID");
	}

	/** A server page printed as a job. */
	public synchronized void printPage(String title, String user)
	{
		steps(create(title, user, 0), new int[] { 3, 6, 7, 8, 10, 11, 12 });
	}

	/** 1 print, 2 hold, 6 cancel (the job is deleted). */
	public synchronized int action(String id, int action)
	{
		SimJob job = find(id);
		if (job == null) {
			return SimServer.kNotFound;
		}
		if (action == 1) {
			job.mGeneration++;
			change(job, 6);
			steps(job, new int[] { 7, 8, 10, 11, 12 });
		}
		else if (action == 2) {
			job.mGeneration++;
			change(job, 4);
		}
		else if (action == 6) {
			delete(job);
		}
		else {
			return SimServer.kRefused;
		}
		return 0;
	}

	private void delete(SimJob job)
	{
		mJobs.removeElement(job);
		send(event(job, kDeleted, null), null);
	}

	/** Deletes every job. */
	public synchronized void clear()
	{
		while (!mJobs.isEmpty()) {
			delete((SimJob)mJobs.elementAt(0));
		}
	}

	public synchronized int numJobs()
	{
		return mJobs.size();
	}

	/** Fills ids and attributes of up to count jobs from start; gives how many were filled. */
	public synchronized int list(int start, int count, byte[][] ids, HarmonyAttributes[] attrs)
	{
		int n = 0;
		for (int i = start; i < mJobs.size() && n < count && n < ids.length; i++, n++) {
			SimJob job = (SimJob)mJobs.elementAt(i);
			ids[n] = SimServer.bytes((String)job.mValues.get("ID"));
			attrs[n] = attributes(job, kJobKeys);
		}
		return n;
	}

	/** A job's attributes, null for no such job. */
	public synchronized HarmonyAttributes attributes(String id)
	{
		SimJob job = find(id);
		return job == null ? null : attributes(job, kJobKeys);
	}

	public synchronized HarmonyAttributes[] log()
	{
		HarmonyAttributes[] a = new HarmonyAttributes[mLog.size()];
		mLog.copyInto(a);
		return a;
	}

	/** Sends job events to callback until ticket is cancelled, the existing jobs first if asked. */
	public synchronized void watchJobs(HarmonySessionHandle session, HarmonyJobCallback callback, HarmonyNBTicket ticket, boolean existing)
	{
		Object[] w = new Object[] { session, callback, ticket };
		if (existing) {
			for (int i = 0; i < mJobs.size(); i++) {
				send(event((SimJob)mJobs.elementAt(i), kUpdated, all()), w);
			}
		}
		mJobWatchers.addElement(prune(mJobWatchers, w));
	}

	public synchronized void watchDevices(HarmonyServerHandle server, HarmonyDeviceCallback callback, HarmonyNBTicket ticket)
	{
		mDeviceWatchers.addElement(prune(mDeviceWatchers, new Object[] { server, callback, ticket }));
	}

	public synchronized void monitor(HarmonyServerHandle server, HarmonyNBTicket ticket)
	{
		mMonitors.addElement(prune(mMonitors, new Object[] { server, ticket }));
	}

	/** Drops the cancelled requests of a list before w joins it; gives w. */
	private static Object[] prune(Vector requests, Object[] w)
	{
		for (int i = requests.size() - 1; i >= 0; i--) {
			Object[] r = (Object[])requests.elementAt(i);
			if (((HarmonyNBTicket)r[r.length - 1]).mCancelled) {
				requests.removeElementAt(i);
			}
		}
		return w;
	}

	/** The server stops: every live monitor's callback is called. */
	public synchronized void stopped()
	{
		final Vector monitors = (Vector)mMonitors.clone();
		SimServer.later(0, new Runnable() {
			public void run()
			{
				for (int i = 0; i < monitors.size(); i++) {
					Object[] w = (Object[])monitors.elementAt(i);
					HarmonyNBTicket t = (HarmonyNBTicket)w[1];
					if (live(w[0], t) && t.mCallback != null) {
						try {
							t.mCallback.notify(t.mLocalState);
						}
						catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	public synchronized boolean isPaused(int device)
	{
		return mPaused.get(Integer.valueOf(device)) != null;
	}

	/** Pauses or resumes a device and sends the device event. */
	public synchronized void pause(int device, String prettyName, boolean paused)
	{
		if (paused) {
			mPaused.put(Integer.valueOf(device), Boolean.TRUE);
		}
		else {
			mPaused.remove(Integer.valueOf(device));
		}
		HarmonyDeviceEvent e = new HarmonyDeviceEvent();
		e.ID = paused ? kPausedEvent : 0;
		e.message = SimServer.bytes(paused ? kPausedMessage : "");
		e.device_info = new HarmonyDeviceInfo();
		e.device_info.device_index = device;
		e.device_info.pretty_name = SimServer.bytes(prettyName);
		deliver((Vector)mDeviceWatchers.clone(), e);
	}

	/** A request is live while its ticket is not cancelled and its handle is open on this server. */
	private boolean live(Object handle, HarmonyNBTicket ticket)
	{
		if (ticket.mCancelled) {
			return false;
		}
		if (handle instanceof HarmonySessionHandle) {
			return SimServer.of((HarmonySessionHandle)handle) == mServer;
		}
		return SimServer.of((HarmonyServerHandle)handle) == mServer;
	}

	/** Delivers a job event on the server's thread to one watcher, or to all of them (only null). */
	private void send(HarmonyJobEvent e, Object[] only)
	{
		Vector watchers = new Vector();
		if (only != null) {
			watchers.addElement(only);
		}
		else {
			watchers.addAll(mJobWatchers);
		}
		deliver(watchers, e);
	}

	/** Delivers a job or device event on the server's thread to each watcher whose request is live. */
	private void deliver(final Vector watchers, final Object e)
	{
		SimServer.later(0, new Runnable() {
			public void run()
			{
				for (int i = 0; i < watchers.size(); i++) {
					Object[] w = (Object[])watchers.elementAt(i);
					if (live(w[0], (HarmonyNBTicket)w[2])) {
						try {
							if (e instanceof HarmonyJobEvent) {
								((HarmonyJobCallback)w[1]).notify((HarmonyJobEvent)e);
							}
							else {
								((HarmonyDeviceCallback)w[1]).notify((HarmonyDeviceEvent)e);
							}
						}
						catch (RuntimeException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		});
	}
}
