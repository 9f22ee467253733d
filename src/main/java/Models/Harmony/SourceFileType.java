package Models.Harmony;

/**
 * Interface specifying file type information.
 * Generally, if type is unknown, it should be determined
 * during processing of the job. 
 */
interface SourceFileType 
{

    /** Variable to indicate a Tiff file. */
    public final static int TIFF = 'W';

    /** Variable to indicate a Postscript file. */
	public final static int POSTSCRIPT = 'X';
    
    /** Variable to indicate a PDF file. */
    public final static int PDF = 'Y';
    
        /** Variable to indicate an EPS file. */
    public final static int EPS = 'Z';
    
    /** Variable to indicate an unknown content in the file. */
    public final static int UNKNOWN = 'b';
  
    
}
