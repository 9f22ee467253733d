package Core.Assistants;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * JAR resource class.
 */
public final class JarResources
{
	// Internal debugging on or off
	public boolean debugOn = false;

	// THE JAR ARCHIVE RESOURCE CONTENTS ARE STORED (key=name,value=bytes[])
	private Hashtable htJarContents;

	// THE JAR ARCHIVE RESOURCE SIZES ARE STORED (key=name,value=Integer)
	private Hashtable htSizes;

	// Where the files come from
	private String mJarFileName;

	// This limits what we put in our hashtables
	private boolean mOnlyExtractGifs;

	// Individual image class loader
	public ClassLoader mClassLoader;
	
	// Singleton for the core resources
	public static JarResources mCoreJarResources;
	
	/**
	 * This method construct a JarResources.
	 * @param jarFileName The JAR filename
	 */
	public JarResources( String jarFileName, boolean onlyExtractGifs )
	{
		htJarContents = new Hashtable();
		htSizes = new Hashtable();

		mJarFileName = jarFileName;
		mOnlyExtractGifs = onlyExtractGifs;

		mClassLoader = this.getClass().getClassLoader();

		// Only extract jar file contents if we don't have a class loader
		if ( mClassLoader == null )
		{
			getResourcesFromFile();
		}
	}

	/**
	 * Initializes the mCoreJarResources
	 */
	public static void initializeCoreResources( String jarFileName )
	{
		if ( mCoreJarResources == null )
		{
			mCoreJarResources = new JarResources( jarFileName, true );
		}
	}

	/**
	 * Extracts a jar resource as a blob, from a jar archive
	 * @return a resource in a blob object, or null if not found
	 */
	public byte[] getResource( String name, boolean suppressNotFound )
	{
	      name = name.toLowerCase();
	      if ( debugOn == true )
	      {
		      System.out.println( "getResource(), name = " + name );
	      }

	      return (byte[])htJarContents.get( name );
	}

	/**
	 * Gets the resource as a URL from the class loader.
	 */
	public URL getResource( String name )
	{
		return mClassLoader.getResource( name );
	}

	/**
	* Returns the Image, either from the extracted jar contents or
	* through the class loader.
	* <P>
	* Returns null if the resource cannot be found.
	* @param fullpath -- contains the path of the image.
	*/
	public Image getImage( String fullpath )
	{
		Image image = null;

		// If no class loader, use the contents extracted from the JAR file.
		if ( mClassLoader == null )
		{
			// get raw bytes from JAR file
			byte[] imageBytes = getResource( fullpath, true );

			if ( imageBytes != null )
			{
				// Create the image from the raw bytes
				image = Toolkit.getDefaultToolkit().createImage( imageBytes );
			}
		}
		else
		{
			if ( debugOn == true )
			{
				System.out.println( "JarResources:getImage(), using class loader on file: " + fullpath );
			}
			
			URL url = getResource( fullpath );
			if ( url == null )
			{
				// The file may have been saved with the other case of the
				// extension, so try it with the case swapped
				if ( fullpath.endsWith( ".gif" ) )
				{
					fullpath = fullpath.substring( 0, fullpath.length()-4 );
					fullpath = fullpath.concat( ".GIF" );
				}
				else if ( fullpath.endsWith( ".GIF" ) )
				{
					// Reverse it for trying
					fullpath = fullpath.substring( 0, fullpath.length()-4 );
					fullpath = fullpath.concat( ".gif" );
				}

				// Retry once
				url = getResource( fullpath );
			}

			if ( url != null )
			{
				image = Toolkit.getDefaultToolkit().getImage( url );				
			}
		}
		
		// Report a missing image
		if ( image == null )
		{
			System.out.println( "JarResources:getImage(), not found " + fullpath );
		}
		
		return image;
	}

	/**
	 * Extracts jar file contents from the jar file that was given to the constructor.
	 */
	private void getResourcesFromFile()
	{
		// extracts just sizes only
		// gets JAR entry names and sizes
		try
		{
			String itemName = null;
			String itemNameLowerCase = null;

			ZipFile zfile = new ZipFile( mJarFileName );
			for ( Enumeration enumeration = zfile.entries();
				  enumeration.hasMoreElements(); )
			{
				ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();
				itemName = zipEntry.getName();

				// make it all lower case
				itemNameLowerCase = itemName.toLowerCase();

				boolean addThisElement = false;
				if ( mOnlyExtractGifs == true )
				{
					// only do it for gifs
					addThisElement = ( itemName.indexOf(".gif") != -1 ||
									   itemName.indexOf(".GIF") != -1 );
				}
				else
				{
					addThisElement = true;
				}

				if ( addThisElement == true )
                {
				    htSizes.put( itemNameLowerCase, new Integer( (int)zipEntry.getSize() ) );
                }

				if ( debugOn == true )
				{
					System.out.println( addThisElement + " itemNameLowerCase = "+itemNameLowerCase + ","
						+ "getSize()=" + zipEntry.getSize() );
				}
			}

			zfile.close();

			// extract resources and put them into the hashtable
			FileInputStream fis = new FileInputStream( mJarFileName );
			BufferedInputStream bis = new BufferedInputStream( fis );
			ZipInputStream zis = new ZipInputStream( bis );

			ZipEntry zipEntry = null;
			while ( ( zipEntry = zis.getNextEntry() ) != null )
			{
				itemName = zipEntry.getName();
				itemNameLowerCase = itemName.toLowerCase();

				if ( zipEntry.isDirectory() )
				{
					// Skip directories.
					continue;
				}

				int size = (int)zipEntry.getSize();
				// -1 means unknown size.
				if ( size == -1 )
				{
					Integer sizeI = (Integer)htSizes.get( itemNameLowerCase );
					if ( sizeI != null )
					{
						size = sizeI.intValue();
					}
					else
					{
						size = 0;
					}
				}

				byte[] b = new byte[size];

				// Read the entry until it is complete or the stream ends
				int rb = 0;
				int chunk = 0;
				while ( ( size - rb ) > 0 )
				{
					chunk = zis.read( b, rb, size - rb );
					if ( chunk == -1 )
					{
						break;
					}
					rb += chunk;
				}

				htJarContents.put( itemNameLowerCase, b );

				if ( debugOn == true )
				{
					System.out.println( itemNameLowerCase + "  rb=" + rb
							+ ",size=" + size
							+ ",csize=" + zipEntry.getCompressedSize() );
				}
			}

			zis.close();
		}
		catch ( NullPointerException e )
		{
			System.out.println( "done." );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
	}
}
