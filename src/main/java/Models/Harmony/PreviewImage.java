/*
 * Plain holder for a preview image's file name and bytes, both null at first.
 */
package Models.Harmony;

class PreviewImage
{
	public String	filename;
	public byte[]	buffer;

	public PreviewImage()
	{
		filename = null;
		buffer	 = null;
	}
}
