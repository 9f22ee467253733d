/*
 * The constructor writes 1000 PostScript files, TestFiles/TestFile0.ps through TestFile999.ps,
 * each of which prints its own index. File i ends with i percent signs, so the file sizes grow
 * with the index. An IOException stops the loop.
 */
package Core.Assistants;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class TestFileMaker {

	public TestFileMaker() {
		PrintWriter pw;
		try {
			for (int i=0; i < 1000; i++) {
				pw = new PrintWriter(new FileWriter("TestFiles/TestFile"+i+".ps"), true);
				pw.println("/Helvetica findfont");
				pw.println("144 scalefont setfont");
				pw.println("100 100 moveto");
				pw.println("("+i+") show");
				pw.println("showpage");
				for (int j = 0; j < i; j++)
					pw.print("%");
				pw.close();
			}
		} catch (IOException e) {
			StandardException.print(e);
		}		
	}
}
