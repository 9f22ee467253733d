/*
 * Class loader that reads classes whose names start with one of the configured prefixes straight
 * from .class files on disk. Every other name goes to the system class loader.
 */
package CoreUI.Desktop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

	public class FileClassLoader extends ClassLoader
	{
	        String[] mFileLoadedClasses;
	        
	        public FileClassLoader(String[] fileLoadedClasses)
	        {
	                mFileLoadedClasses = fileLoadedClasses;
	        }
	
	        public Class loadClass(String className, boolean resolve) throws ClassNotFoundException
	        {
	                Class c = null;
	                // The first matching prefix decides the outcome: its branch either returns a
	                // class or throws, so a missing file never falls back to the system loader. An
	                // empty prefix matches every name.
	                for (int i=0; i < mFileLoadedClasses.length; i++) 
	                {
	                        String s = mFileLoadedClasses[i];
	                        if (className.startsWith(s)) 
	                        {
	                                  // A class this loader has defined already is returned as it is.
	                                  c = findLoadedClass(className);
	                                  // Without this check, a second request would call
	                                  // defineClass again for the same name, which throws
	                                  // LinkageError.
	                                  if (c != null)
	                                  {
	                                          return c;
	                                  }
	                						// The path is relative, so it resolves against the
	                						// working directory: a.b.C becomes a/b/C.class.
	                						String fileName = className.replace('.','/');
	                                  fileName = fileName + ".class";
	                                  File file = new File(fileName);
	
	                                  try 
	                                  {
	                                          InputStream is = 
	                                                  new FileInputStream(file);
	                                          int size = (int) file.length();
	                                          byte[] buf = new byte[size];
	                                          is.read(buf,0,size);
	                                          is.close();
	                                          // The bytes are defined under the requested name. A
	                                          // file that holds a class with a different name
	                                          // makes defineClass throw NoClassDefFoundError.
	                                          c = defineClass(className, buf, 0, buf.length);
	                                          if (resolve)
	                                          {
	                                                  resolveClass(c);
	                                          }
	                                          return c;
	                                  } 
	                                  catch (FileNotFoundException e)
	                                  {
	                                          throw new ClassNotFoundException(className);
	                                  } 
	                                  catch (IOException e)
	                                  {
	                                          throw new ClassNotFoundException(className);
	                                  }
	                        }
	                }
	                // Names that match no prefix go to findSystemClass.
	                c = super.findSystemClass(className);
	                return c;
	        }
	} // end FileClassLoader
