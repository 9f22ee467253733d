/*
 * Opens a connection under the fixed user name "admin" and a font session on a Harmony server,
 * reads the server's font list into mFonts, and answers per-row questions about it: name, PDL type
 * and lock state. deleteFonts asks the server to delete selected rows and drops only those the
 * server accepted. The constructor runs connect before getFontList because the session handle set
 * in connect is used by getFontList and deleteFonts. The static printFontList and backupFonts each
 * run on a background thread of their own with a connection of their own and report failures only
 * by printing them.
 */
package Models.Harmony;

import Core.Assistants.ByteUtil;
import Core.Assistants.PerformanceTuning;
import Core.Assistants.StandardException;

import com.efi.harmony10.HarmonyFONT;
import com.efi.harmony10.HarmonyINIT;
import com.efi.harmony_core.HarmonyFontType;
import com.efi.harmony_core.HarmonyServerHandle;
import com.efi.harmony_core.HarmonySessionHandle;

import java.util.Vector;

public class FontManager
{
    private HarmonyINIT mHarmonyINIT;
    private HarmonyFONT mHarmonyFONT;
    private HarmonyServerHandle mHarmonyServerHandle;
    private HarmonySessionHandle mHarmonySessionHandle;

    /**
     * Holds HarmonyFontType entries in server order; row indexes used below are positions in this
     * vector, and deleteFonts shifts them.
     */
    public Vector mFonts;

    public FontManager( String serverAddress, String password )
	throws HarmonyException {
        connect( serverAddress, password );
        getFontList();
    }

    /**
     * HarmonyExceptions thrown here are printed and rethrown, after an open connection is released,
     * so the constructor fails without reaching getFontList.
     */
    private void connect( String serverAddress, String password )
	throws HarmonyException {
        int result = 0;
        if( PerformanceTuning.kTuneHarmony )
    	    PerformanceTuning.markTime( "JobManager:connectToServer(), 1" );
        try {
	    mHarmonyServerHandle = new  HarmonyServerHandle();

	    mHarmonyINIT = new HarmonyINIT();
	    result = mHarmonyINIT.connectToServer( serverAddress.getBytes(),
            "admin".getBytes(), password.getBytes(), mHarmonyServerHandle,
            null );
	    // Nulling the handle first means the catch below does not disconnect a connection that was
	    // never made.
	    if ( result != 0 ) {
	        mHarmonyServerHandle = null;
	        throw new HarmonyException( "Unable to connect to "
		    + serverAddress + ", error = " + result, result, HarmonyException.HarmonyResult );
	    }

	    mHarmonySessionHandle = new HarmonySessionHandle();

	    mHarmonyFONT = new HarmonyFONT();
	    result = mHarmonyFONT.openSession( mHarmonyServerHandle,
            mHarmonySessionHandle, null );
	    // The server handle is still set here, so the catch disconnects it before rethrowing.
	    if ( result != 0 ) {
	        mHarmonySessionHandle = null;
	        throw new HarmonyException( "Error opening JOBM session, error = "
		    + result, result, HarmonyException.HarmonyResult );
	    }
        if( PerformanceTuning.kTuneHarmony )
	        PerformanceTuning.markTime( "JobManager:connectToServer(), 2" );
        }
        catch( HarmonyException he ) {
            StandardException.print( he );
            if( mHarmonyServerHandle != null )
                mHarmonyINIT.disconnectFromServer( mHarmonyServerHandle, null );
            mHarmonyServerHandle = null;
            throw he;
        }
    }

    public void getFontList() throws HarmonyException {
        if( PerformanceTuning.kTuneHarmony )
            PerformanceTuning.markTime( "JobManager:setGlobalAttributes(), 1" );
        // One-element arrays act as out-parameters that the call fills.
        HarmonyFontType[][] fontlist = new HarmonyFontType[1][];
        int[] numFonts = new int[1];

        int result = mHarmonyFONT.getFontList(
            mHarmonySessionHandle, 0, 0, 0, fontlist, numFonts, null );
        if( result != 0 )
            throw new HarmonyException(
		"Error getting keys, Error = " + result, result, HarmonyException.HarmonyResult);
        // A fresh vector on each call, so an old reference keeps the previous list; each name is
        // also printed to standard output.
        mFonts = new Vector();
        for( int i = 0; i < fontlist[0].length; i++ ) {
            HarmonyFontType font = fontlist[0][i];
            mFonts.addElement(font);
            System.out.println( "font[" + i + "] = " +
                ByteUtil.BytesToString(font.name) );
        }

        if( PerformanceTuning.kTuneHarmony )
            PerformanceTuning.markTime(
        	"JobManager:setGlobalAttributes(), 2" );
    }

    public String getType( int row ) {
        String s = "";
        HarmonyFontType font = (HarmonyFontType)mFonts.elementAt( row );
        // An unlisted pdl_type gives an empty string; for example, 3 matches no case.
        switch( font.pdl_type ) {
            case 0:
                s = "Both";
                break;
            case 1:
                s = "PS";
                break;
            case 2:
                s = "PCL";
                break;
            case 4:
                s = "PCL XL";
                break;
        }
        return s;
    }

    public boolean isLocked( int row ) {
        HarmonyFontType font = (HarmonyFontType)mFonts.elementAt( row );
        // Any non-zero locked value counts as locked.
        return font.locked != 0;
    }

    public String getName( int row ) {
        String s = "";
        HarmonyFontType font = (HarmonyFontType)mFonts.elementAt( row );
        // Name bytes are decoded with the platform default charset.
        s = new String( font.name );
        return s;
    }

    public boolean getDeleteEnabled( int[] rows ) {
        // Returns false at the first locked row; an empty selection returns true.
        for( int i = 0; i < rows.length; i++ ) {
            boolean locked = this.isLocked( rows[i] );
            if( locked )
                return false;
        }
        return true;
    }

    public void deleteFonts( int[] rows ) {
        // Every selected font is read before any deletion, so the later removals from mFonts
        // cannot shift rows still to be read.
        Vector fonts = new Vector();
        for( int i = 0; i < rows.length; i++ )
            fonts.addElement( mFonts.elementAt(rows[i]) );

        Vector deleted = new Vector();
        for( int i = 0; i < fonts.size(); i++ ) {
            HarmonyFontType font = (HarmonyFontType)fonts.elementAt(i);
            // A font the server refuses stays in mFonts, and the caller is not told.
            int result = mHarmonyFONT.deleteEx( mHarmonySessionHandle,
                font.name, null );
            if( result == 0 )
                deleted.addElement( font );
        }

        for( int i = 0; i < deleted.size(); i++ ) {
            HarmonyFontType font = (HarmonyFontType)deleted.elementAt(i);
            // removeElement removes the first matching entry; for example, deleting rows 1 and 3
            // of five, both accepted, leaves three entries and moves the old row 4 to row 2.
            mFonts.removeElement(font);
        }
    }

    public static void printFontList( final String serverAddress,
        final String password ) {
        // Runs on a new thread so the caller does not wait; it prints page 3 through a
        // PagePrinter, and errors are only printed.
        Thread thread = new Thread() {
            public void run() {
                try {
                    PagePrinter pp = new PagePrinter(serverAddress, password);
                    pp.printPage( 3 );
                    pp.close();
                }
                catch( HarmonyException e ) {
                    System.err.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Opens its own connection on a background thread and closes it when done. The caller gets no
     * result: a failed connect, session or backup is only printed.
     */
    public static void backupFonts( final String serverAddress,
        final String password, final String fullPath ) {
        Thread thread = new Thread() {
            public void run() {
                HarmonyServerHandle hsh = new HarmonyServerHandle();
                HarmonyINIT hi = new HarmonyINIT();
                int result = hi.connectToServer(serverAddress.getBytes(),
        	"admin".getBytes(), password.getBytes(), hsh, null);
                // A failed connect nulls hsh, which skips the session, the backup and the
                // disconnect below.
                if( result != 0 )
                    hsh = null;
                HarmonySessionHandle hseh = new HarmonySessionHandle();
                HarmonyFONT hf = new HarmonyFONT();
                if( hsh != null )
                    result = hf.openSession( hsh, hseh, null );
                // When no session was tried, result still holds the failed connect code, so hseh
                // is nulled in that case too.
                if( result != 0 )
                    hseh = null;
                int ignore = 0;
                if( hseh != null ) {
                    // The session is closed right after the backup, whatever its outcome; result
                    // carries the backup code to the report below.
                    result = hf.backup( hseh, ignore, fullPath.getBytes(), null );
                    hf.closeSession( hseh, null );
                }
                if( hsh != null )
                    hi.disconnectFromServer( hsh, null );
                // Reports the last non-zero code, from the connect, the session or the backup.
                if( result != 0 )
                    StandardException.print( new HarmonyException(
                        "Error backing up fonts, error = " + result, result, HarmonyException.HarmonyResult ) );
            }
        };
        thread.start();
    }

} // end FontManager
