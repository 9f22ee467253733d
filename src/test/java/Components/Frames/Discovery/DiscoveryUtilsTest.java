package Components.Frames.Discovery;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class DiscoveryUtilsTest {

	@Test
	void ipRangesListAndDivideTheirAddresses() {
		IPRangeList r = new IPRangeList("10.0.0.1 - 10");
		assertEquals(10, r.getNumIPInRange());
		assertEquals("10.0.0.10", r.getEndIP());
		assertEquals("10.0.0.3", r.getIPAddresses()[2]);
		assertEquals(3, new IPRangeList("10.0.0.5", "10.0.0.7").getNumIPInRange());
		assertEquals("10.0.0.9", new IPRangeList("10.0.0.5", 5).getEndIP());

		IPRangeList subnet = new IPRangeList("192.0.2.77", true);
		assertEquals("192.0.2.0", subnet.getStartIP());
		assertEquals("192.0.2.255", subnet.getEndIP());
		assertEquals(256, subnet.getNumIPInRange());

		// 10 addresses in 4 parts: 3, 3, 3 and the remaining 1
		Vector parts = r.divideIPAddress(4);
		assertEquals(4, parts.size());
		assertEquals(3, ((String[])parts.elementAt(0)).length);
		assertEquals("10.0.0.10", ((String[])parts.elementAt(3))[0]);
		assertEquals(1, ((String[])parts.elementAt(3)).length);
		assertEquals(5, ((String[])r.divideIPAddress(2).elementAt(1)).length);
		// 9 addresses in 4 parts: 3, 3, 3 and none left, not a fourth part past the range
		assertEquals(0, ((String[])new IPRangeList("10.0.0.0 - 8").divideIPAddress(4).elementAt(3)).length);
		assertArrayEquals(new String[] {"1", "2", "3", "4"}, IPRangeList.getIPBytes("1.2.3.4"));
	}

	@Test
	void fdUtilsDecodesValuesAndDeviceLists() {
		assertEquals(258, FDUtils.getIntegerValue("\u0000\u0000\u0001\u0002"));
		assertEquals(16777221, FDUtils.getIntegerValue("\u0001\u0000\u0000\u0005"));
		assertEquals(-1, FDUtils.getIntegerValue(null));
		assertEquals("a b", FDUtils.getTrimedString("\u0001a\tb\n"));
		Vector devices = FDUtils.getDeviceList("dev1 / dev2");
		assertEquals(2, devices.size());
		assertEquals("dev2", devices.elementAt(1));
		assertTrue(FDUtils.updateDeviceList(new String[] {"dev1 / dev2"}, "devX", 1));
		assertFalse(FDUtils.updateDeviceList(new String[] {"dev1 / dev2"}, "dev2", 1));
		assertTrue(FDUtils.updateDeviceList(new String[] {"dev1"}, "dev2", 1));
		assertEquals("dev1 / dev2", FDUtils.VectorToString(devices, " / "));
		assertEquals("  ", FDUtils.VectorToString(new Vector(), " / "));
		assertNull(FDUtils.VectorToArray(new Vector()));
		assertEquals("Components/Frames/Discovery", FDUtils.getPackagePathName(FDUtils.class));
	}

	@Test
	void discoveryOptionsAreReadFromTheWorkingDirectory() throws Exception {
		File f = new File("DiscoveryOptions.txt");
		assertFalse(f.exists(), "the test needs the working directory free of DiscoveryOptions.txt");
		try {
			Files.writeString(f.toPath(), "kUseDiscoveryLogin=true\r\nkUseSpecialDebugWindow=True\nkUseNativeHarmonySearch= TRUE\nkCheckServerIPChange=true\n");
			DiscoveryOptions.kUseSpecialDebugWindow = true;
			DiscoveryOptions.startDiscoveryOptions();
			assertTrue(DiscoveryOptions.kUseDiscoveryLogin);
			assertFalse(DiscoveryOptions.kUseSpecialDebugWindow);
			assertTrue(DiscoveryOptions.kUseNativeHarmonySearch);
			assertTrue(DiscoveryOptions.kCheckServerIPChange);
		}
		finally {
			f.delete();
			DiscoveryOptions.kUseNativeHarmonySearch = false;
			DiscoveryOptions.kCheckServerIPChange = false;
		}
	}
}
