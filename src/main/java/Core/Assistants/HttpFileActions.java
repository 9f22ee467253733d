package Core.Assistants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class deals with downloading files from the web server.
 * The file names are typically not hardcoded in this class, instead
 * they are passed in to the methods.
 * <P>
 * The following properties are kept as data members:
 * <P>
 * mCodebase - ie: "http://203.0.113.10/Launcher/" 
 * <BR>
 * mInstallDirectory - ie: "C:\\Program Files\\ExampleApp\\"
 * 
 */
public class HttpFileActions
{
	// Where the files originate
	private String mCodebase;

	// Where the local cache is
	private String mInstallDirectory;
	
	/**
	 * Constructor, takes the codebase and the install directory
	 */
	public HttpFileActions( String codebase, String installDirectory )
	{
		mCodebase = codebase;
		mInstallDirectory = installDirectory;
	}

	/**
	* The only FileAction supported now is GetFile.  This 
	* will give us the ability to  get any type of file from the server.
	* 
	* @param fileToGet contains the name of the file to get
	* @param destinationPath contains the name that the file being downloaded
	* 		  from the server will be saved as locally on the PC (this name can
	*		  be anything).  This path must be exist.
	*/
	public void getFile( String fileToGet, String destinationPath ) throws IOException
	{
		// Filename is combination of codebase and file we want to get
		String fileName = mCodebase.concat( fileToGet );

		InputStream inputStream = null;
		FileOutputStream fos = null;

		try
		{
			// Get the URL
			URL url = new URL( fileName );

			// Open the URL for reading
			URLConnection connection = url.openConnection();

			fos = new FileOutputStream( destinationPath );
			
			inputStream = connection.getInputStream();

			// A negative length means the server did not report one, so read to the end
			int content_length = connection.getContentLength();
			byte buf[] = new byte[8192];

			int offset = 0;
			while ( content_length < 0 || offset < content_length )
			{
				int toRead = buf.length;
				if ( content_length >= 0 )
				{
					toRead = Math.min( buf.length, content_length - offset );
				}

				int n = inputStream.read( buf, 0, toRead );
				if ( n == -1 )
				{
					if ( content_length >= 0 )
					{
						// The stream ended before the announced length was received
						throw new IOException();
					}
					break;
				}

				if ( n > 0 )
				{
					fos.write( buf, 0, n );
					offset += n;
				}
			}
		}
		catch( Exception exception )
		{
			// An error occurred during the file exchange, we need to cleanup

			// Close the output file first, some platforms can't delete an open file
			if ( fos != null )
			{
				fos.close();
			}
			
			// Remove file from the client machine if error occurred
			File f = new File( destinationPath );
			
			if ( f != null )
			{
				// delete it
				f.delete();
			}
			
			throw new IOException();
		}
		finally
		{
			// Close the files
			if ( inputStream != null )
			{
				inputStream.close();
			}
			if ( fos != null )
			{
				fos.close();
			}
		}
	}

	/**
	 * Return true if the server version of a file is newer than the local version.
	 * If updateCache is <CODE>true</CODE>, downloads <CODE>fileName</CODE> from the server
	 * if it is newer than the local version.
	 */
	public boolean isServerNewer( String fileName, boolean updateCache ) throws IOException
	{
		System.out.println( "isServerNewer(), checking file = " + fileName );
		
		boolean serverIsNewer = true;

		String serverFileURL = mCodebase.concat( fileName );
		String localFilePath = mInstallDirectory.concat( fileName );

		// First we get the dates of each file, both the local copy and the server copy.
		
		long serverDate = getModifiedDate( serverFileURL );

		// If it comes back as -1, then it didn't find the file, and we want to bail now.
		if ( serverDate == -1 )
		{
			throw new FileNotFoundException();
		}

		try
		{
			File localFile = new File( localFilePath );
			
			if ( localFile.exists() )
			{
				long localDate = localFile.lastModified();

				// If not server is newer...
				if ( localDate - serverDate >= 0 )
				{
					serverIsNewer = false;
				}
			}
		}
		catch ( Exception e )
		{
			// If the there is an exception when the localDate is created, then
			// the server is def. newer.
		}

		// If the server is newer, and they want the cache updated, download the file
		if ( serverIsNewer == true &&
			 updateCache == true )
		{
			// now get the new file
			getFile( fileName, localFilePath );

			System.out.println( "isServerNewer(), getting file = " + fileName );
		}

		// Return true/false
		return serverIsNewer;
	}

	/**
	 * Return the modification date of the remote file named fileName.
	 * Returns -1 if the file has no content or in case of Exception.
	 */
	public static long getModifiedDate( String fileName ) throws IOException
	{
		// arbitrary value
		long contentLen = 0;
		long modDate = -1;
		
		try
		{
			// Get the URL
			URL url = new URL( fileName );

			// Open the URL for reading. No need to get the input stream.
			URLConnection connection = url.openConnection();

			// Only get the date if there is a file
			contentLen = connection.getContentLength();
			if ( contentLen > 0 )
			{
				modDate = connection.getLastModified();
			}

			// The response is not read, so release the connection
			if ( connection instanceof HttpURLConnection )
			{
				((HttpURLConnection)connection).disconnect();
			}
		}
		catch( Exception exception )
		{
			// -- there was an exception, return -1 to signal that the file doesn't exist on the server
			StandardException.print( exception );
		}

		return modDate;
	}
	
}
