package com.qualevo.android.library.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Write a bitmap or byte array to the SDcard.
 */
public final class BitmapFileWriter
{

    /**
	 * Simple saves a canvas to an sd card (for form sprite canvases)
	 * 
	 * TODO: 
	 *  a) overwrite file or no?
	 *  b) check sd capacity?
	 * @param bmp    	Bitmap to be saved.
	 * @param filepath 	Filepath to save to.
	 * @param filename 	Filename to save with.
	 * @return			True if saved successfully, false otherwise.
	 */
	public static boolean saveAsPng( final Bitmap bmp, final String filepath, final String filename )
	{
		
		// filepath is concatenated as-is, so it needs a leading and trailing separator, e.g.
		// "/spriteatlas/".
		final String directory = Environment.getExternalStorageDirectory() + filepath;
		
		if (!prepareFile( directory, filename ))
			return false;
		
	    final String fullPath = directory + filename;
	    try 
	    {
	    	// PNG is lossless, so the quality value 80 has no effect.
	    	final FileOutputStream fos = new FileOutputStream( fullPath );
	        // Write the compressed bitmap at the destination specified by filename.
	        bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
	        fos.close();
	    } 
	    catch (IOException ex) 
	    {
	    	ex.printStackTrace();
	    	return false;
	    }
	    
	    return true;
	}
	
	/**
	 * Creates the directory tree and an empty file. Returns false if the directory cannot be
	 * written, access is denied, or the file cannot be created. An existing file is kept, and the
	 * later write overwrites it.
	 */
	private static boolean prepareFile(final String path, final String filename)
	{
		// check if directory exists, if not, make it
		final File dir = new File( path );
		boolean isValid = true;
		try
		{
			// mkdirs returns false when the directory already exists, so canWrite decides validity
			// instead.
			dir.mkdirs();
			if (!dir.canWrite()) {
				isValid = false;
				
			}
			
			
		}
		catch (SecurityException e)
		{
			// no access to the directory
			return  false;
		}
		

		if (isValid) {
			final File file = new File( dir, filename );
			try {
				// create new file
				file.createNewFile();
			} catch (IOException e) {
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Simple saves a byte array to an sd card (for example, form level sprite packing)
	 * 
	 * TODO: 
	 *  a) overwrite file or no?
	 *  b) check sd capacity?
	 * @param bytes 	Bytes to saved.
	 * @param filepath 	File path to save to.
	 * @param filename 	Filename to save with.
	 * @return			True if saved successfully, false otherwise.
	 */
	public static boolean saveBytes( final byte[] bytes, final String filepath, final String filename )
	{

		// Same path rule as saveAsPng: filepath needs leading and trailing separators.
		final String directory = Environment.getExternalStorageDirectory() + filepath;
			
		if (!prepareFile( directory, filename ))
		{
			return false;
		}
		
		final String fullPath =  directory + filename;

		try 
		{
		    // Write the bytes at the destination specified by filename.
		    final FileOutputStream fos = new FileOutputStream( fullPath );
		    // The whole array is written in one call.
		    try
		    {
		        fos.write(bytes);
		    }
		    finally
		    {
		        fos.close();
		    }
		    
		} 
		catch (FileNotFoundException ex) 
		{
	    	ex.printStackTrace();
	    	return false;
		}
		catch (IOException ex) 
		{
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}

}
