/*
 * Runs StartDriver in a separate JVM for each scenario, with its working directory set to a
 * temporary folder and harmony.stub.data pointing at stubs/harmony-stub.txt. Each test then
 * inspects the child's output log and the files it leaves behind. The first test starts twice in
 * the same folder, quitting by "exit" and then by "close" at different locations, and reads each
 * saved location back from the serialized prefs file. The second turns on the debug window through
 * DiscoveryOptions.txt.
 */
package CoreUI.Desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program's start, exit and debug window, each in a child JVM that StartDriver drives. */
class DesktopStartTest {

  /**
   * The key under which the prefs Hashtable holds the Server List window's location.
   */
  static final String kLocation = "Components.Frames.Discovery.DiscoveryFrame.Location";

  @TempDir
  Path mDir;

  /** Runs StartDriver in dir with args; returns its output after it quit with code 0. */
  static String run(Path dir, String... args) throws Exception {
    // The data path is made absolute because the child runs in dir, not in this process's working
    // directory.
    String[] command = {Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
        "-Dharmony.stub.data=" + new File("stubs/harmony-stub.txt").getAbsolutePath(), StartDriver.class.getName()};
    String[] all = new String[command.length + args.length];
    System.arraycopy(command, 0, all, 0, command.length);
    System.arraycopy(args, 0, all, command.length, args.length);
    Path log = dir.resolve("child.log");
    // Output goes to a file, not a pipe, so the child cannot stall on it, and the log is still
    // readable after a timeout.
    Process p = new ProcessBuilder(all).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
    // A child still running after 30 seconds is killed and the test fails with its log.
    if (!p.waitFor(30, TimeUnit.SECONDS)) {
      p.destroyForcibly();
      fail("the program did not quit: " + Files.readString(log));
    }
    String out = Files.readString(log);
    assertEquals(0, p.exitValue(), out);
    return out;
  }

  static Point savedLocation(Path dir) throws Exception {
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dir.resolve("prefs").toFile()))) {
      // The prefs file holds one serialized Hashtable; the location is a Point under kLocation.
      return (Point)((Hashtable)in.readObject()).get(kLocation);
    }
  }

  @Test
  void startShowsTheServerListAndExitOrCloseBoxSaveWhatTheNextStartRestores() throws Exception {
    String first = run(mDir, "exit", "123", "145");
    assertTrue(first.contains("window Server List menus File Help button Connect"), first);
    // The first run writes CWPT.txt into its working directory.
    assertTrue(Files.exists(mDir.resolve("CWPT.txt")), "My Server List saved");
    assertEquals(new Point(123, 145), savedLocation(mDir));

    String second = run(mDir, "close", "200", "210");
    // The second run starts in the same directory, so its output must report the location the
    // first run saved.
    assertTrue(second.contains("button Connect at 123,145"), second);
    assertEquals(new Point(200, 210), savedLocation(mDir));
  }

  @Test
  void debugWindowShowsTheProgramsOutput() throws Exception {
    // With this option file in the working directory the program opens its debug window.
    Files.writeString(mDir.resolve("DiscoveryOptions.txt"), "kUseSpecialDebugWindow=true\n");
    String out = run(mDir, "debug");
    // The program prints this at its start, when the preferences file is missing.
    assertTrue(out.matches("(?s).*debug window: [^\n]*FileNotFoundException caught[^\n]*driver marker.*"), out);
  }
}
