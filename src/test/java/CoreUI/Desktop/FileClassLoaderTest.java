/*
 * Checks that a FileClassLoader given the "flctest." prefix defines a class compiled into the
 * working directory itself, reuses it on a second load, throws for an absent one and hands
 * java.lang.String elsewhere.
 */
package CoreUI.Desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileClassLoaderTest {

	@TempDir
	Path mDir;

	@Test
	void loadsPrefixedClassesFromTheWorkingDirectory() throws Exception {
		Path src = mDir.resolve("Hello.java");
		Files.writeString(src, "package flctest; public class Hello { public String toString() { return \"hi\"; } }");
		File out = new File("flctest");
		try {
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", ".", src.toString()));
			FileClassLoader loader = new FileClassLoader(new String[] {"flctest."});
			Class c = loader.loadClass("flctest.Hello", true);
			assertSame(loader, c.getClassLoader());
			assertEquals("hi", c.getDeclaredConstructor().newInstance().toString());
			assertSame(c, loader.loadClass("flctest.Hello", false));
			assertThrows(ClassNotFoundException.class, () -> loader.loadClass("flctest.Missing", false));
			assertSame(String.class, loader.loadClass("java.lang.String", false));
		}
		finally {
			// The compiler wrote under the working directory (-d .), so the class file and then
			// the emptied folder are removed even after a failed assertion.
			new File(out, "Hello.class").delete();
			out.delete();
		}
	}
}
