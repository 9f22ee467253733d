/*
 * Tests DiscoveryModel by running searches over address ranges and collecting what its listener
 * receives. search builds a model with a Found listener, starts it, and waits up to
 * StandIn.kDeadlineMillis for searchComplete, so results are read only after the model reports
 * completion. The second test points the harmony.stub.data property at a data file and passes
 * NativeHarmonyDiscovery's servers to DiscoveryModel.notify. The AfterEach clears that property so
 * later tests see the default data.
 */
package Components.Frames.Discovery;

import static org.junit.jupiter.api.Assertions.*;

import Models.Harmony.StandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DiscoveryModel's searches of the stand-in servers. */
class DiscoveryModelTest {

	@TempDir
	Path mDir;

	@AfterEach
	void shippedServer() {
		System.clearProperty("harmony.stub.data");
	}

	static class Found implements DiscoveryListener {
		/**
		 * Synchronized because servers are reported after model.start() while the test thread
		 * waits on the latch, not from within the test's own call.
		 */
		List<String> mServers = Collections.synchronizedList(new ArrayList<String>());
		CountDownLatch mComplete = new CountDownLatch(1);
		DiscoveryModel mStopAtFirst;

		public void addServer(ServerInfo s) {
			mServers.add(s.mAddress + " " + s.mName + " " + s.mDevices);
			// When set, the first server found stops the search, so the last case of the ranges
			// test sees only Alpha although Beta's range was also given.
			if (mStopAtFirst != null)
				mStopAtFirst.stopSearch();
		}

		public void searchProgress(String s) {
		}

		public void searchComplete() {
			mComplete.countDown();
		}
	}

	static Found search(boolean stop, String... items) throws Exception {
		Found found = new Found();
		DiscoveryModel model = new DiscoveryModel(found, new Vector(Arrays.asList(items)));
		if (stop)
			found.mStopAtFirst = model;
		model.start();
		assertTrue(found.mComplete.await(StandIn.kDeadlineMillis, TimeUnit.MILLISECONDS), "searchComplete");
		return found;
	}

	@Test
	void rangesReportEachServedServerWithItsDevicesThenComplete() throws Exception {
		StandIn.freshServer(mDir);
		String alpha = "127.0.0.1 Alpha Print Server [Color Press 1, Mono Press 2]";
		String beta = "127.0.0.2 Beta Print Server [Office Printer]";
		assertEquals(Arrays.asList(beta, alpha, beta),
			search(false, "127.0.0.2-127.0.0.9", DiscoveryModel.kSpecialKeyForLocalFierys).mServers);
		assertEquals(Arrays.asList(), search(false, "127.0.0.5-127.0.0.9").mServers);
		// "bad-range" comes first and ends the search before the valid range runs, so nothing is
		// reported.
		assertEquals(Arrays.asList(), search(false, "bad-range", "127.0.0.1-127.0.0.2").mServers, "an error ends the search");
		assertEquals(Arrays.asList(alpha), search(true, "127.0.0.1-127.0.0.1", "127.0.0.2-127.0.0.2").mServers, "stopped at the first");
	}

	@Test
	void nativeDiscoveryHandsTheListenerEachServerOfTheDataFileWithItsDevices() throws Exception {
		Path data = mDir.resolve("servers.txt");
		Files.writeString(data, "127.0.0.7|server|Gamma|1.0|\n127.0.0.7|device|Press A|pa\n127.0.0.7|device|Press B|pb\n"
			+ "127.0.0.8|server|Delta|1.0|\n127.0.0.8|device|Press C|pc\n");
		System.setProperty("harmony.stub.data", data.toString());
		Found found = new Found();
		// notify is called directly, without start, so the servers are handed over before it
		// returns and no latch is needed.
		new DiscoveryModel(found, new Vector()).notify(new NativeHarmonyDiscovery().getServers("", ""));
		assertEquals(Arrays.asList("127.0.0.7 Gamma [Press A, Press B]", "127.0.0.8 Delta [Press C]"), found.mServers);
	}
}
