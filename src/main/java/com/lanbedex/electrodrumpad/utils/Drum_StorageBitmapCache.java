/*
 * Stores bitmaps and raw streams as files under a cache directory supplied by FileSystemUtils, and
 * reads them back by a name that is often a URL. Every method first passes the name through
 * formatUrl, so a key with or without its scheme maps to the same relative path, and any slashes
 * in it become subfolders. A download can be written under the name plus "temp" with
 * saveStreamToCache and then moved to its final name with renameTempBitmapInCache, after which
 * isBitmapInCache and getBitmapFromCache find it. Failures are logged and returned as false or
 * null rather than thrown.
 */
package com.lanbedex.electrodrumpad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanbedex.electrodrumpad.drumpadsconstants.FileSystemUtils;
import com.lanbedex.electrodrumpad.drumpadsconstants.MiscUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Drum_StorageBitmapCache
{
	private static final String CACHE_DIRECTORY = "/cache/";

	private static String formatUrl(String url)
	{
		if(url.contains("://"))
			url = url.substring(url.indexOf("://") + 3);
		return url;
	}

	public static boolean isBitmapInCache(String name)
	{
		name = formatUrl(name);
		File directory = FileSystemUtils.getSpecialDirectory(CACHE_DIRECTORY);
		// A null directory means no cache location is available, so nothing can be cached.
		if(directory == null)
			return false;
		File file = new File(directory, name);
		return file.exists();
	}

	public static Bitmap getBitmapFromCache(String name)
	{
		name = formatUrl(name);
		File directory = FileSystemUtils.getSpecialDirectory(CACHE_DIRECTORY);
		if(directory == null)
			return null;
		File file = new File(directory, name);
		if(!file.exists())
			return null;
		try
		{
			return BitmapFactory.decodeFile(file.getCanonicalPath());
		}
		catch(IOException e)
		{
			MiscUtils.log("Exception: " + e.getMessage(), true);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Decodes a smaller copy when the stored image is larger than the given bounds, which saves
	 * memory for thumbnails.
	 */
	public static Bitmap getBitmapFromCache(String name, int width, int height)
	{
		name = formatUrl(name);
		File directory = FileSystemUtils.getSpecialDirectory(CACHE_DIRECTORY);
		if(directory == null)
			return null;
		File file = new File(directory, name);
		if(!file.exists())
			return null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the stored width and height and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getCanonicalPath(), options);
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			// An image already within both bounds is decoded at full size, since a sample size of
			// 1 means no downsampling.
			if(imageHeight <= height && imageWidth <= width)
			{
				options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				return BitmapFactory.decodeFile(file.getCanonicalPath(), options);
			}
			else
			{
				int halfHeight = imageHeight / 2;
				int halfWidth = imageWidth / 2;
				int inSampleSize = 1;
				// Doubles the sample size while both halved sides still exceed their targets, so
				// neither side drops below its bound. For example, 3000 wide by 4000 high with
				// 1000x1000 bounds gives halves of 1500 and 2000: size 1 becomes 2, then 1000 is
				// not greater than 1000, so the image decodes at 1500x2000.
				while((halfHeight / inSampleSize) > height && (halfWidth / inSampleSize) > width)
				{
					inSampleSize *= 2;
				}
				options = new BitmapFactory.Options();
				options.inSampleSize = inSampleSize;
				return BitmapFactory.decodeFile(file.getCanonicalPath(), options);
			}
		}
		catch(IOException e)
		{
			MiscUtils.log("Exception: " + e.getMessage(), true);
			e.printStackTrace();
		}
		return null;
	}

	public static boolean renameTempBitmapInCache(String name)
	{
		name = formatUrl(name + "temp");
		File directory = FileSystemUtils.getSpecialDirectory(CACHE_DIRECTORY);
		if(directory == null)
			return false;
		File file = new File(directory, name);
		if(!file.exists())
			return false;
		String fixedName = name.substring(0, name.length() - 4);
		return file.renameTo(new File(directory, fixedName));
	}

	public static void saveBitmapToCache(String name, Bitmap bitmap, int qualityPercent)
	{
		name = formatUrl(name);
		File directory = FileSystemUtils.getSpecialDirectory(CACHE_DIRECTORY);
		if(directory == null)
			return;
		if(!directory.exists() && !directory.mkdirs())
			return;
		File file = new File(directory, name);
		// When the file is absent, creating the whole path as folders and then deleting the last
		// one leaves every parent folder of a nested name in place; if either step fails, nothing
		// is written.
		if(!file.exists() && (!file.mkdirs() || !file.delete()))
			return;

		FileOutputStream fo;
		try
		{
			fo = new FileOutputStream(directory.getCanonicalPath() + "/" + name);
			// Below 100, the bitmap is stored as lossy JPEG at that quality; at 100 or more it is
			// stored as PNG, which is lossless.
			if(qualityPercent < 100)
				bitmap.compress(Bitmap.CompressFormat.JPEG, qualityPercent, fo);
			else
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
		}
		catch(Exception e)
		{
			MiscUtils.log("Exception: " + e.getMessage(), true);
			e.printStackTrace();
			return;
		}
		try
		{
			fo.close();
		}
		catch(IOException e)
		{
			MiscUtils.log("Exception: " + e.getMessage(), true);
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the whole stream was copied to the cache file; false when the
	 * directory or path setup, the open or the copy fails. The input stream is never closed here.
	 */
	public static boolean saveStreamToCache(String name, InputStream stream)
	{
		name = formatUrl(name);
		File directory = FileSystemUtils.getSpecialDirectory(CACHE_DIRECTORY);
		if(directory == null)
			return false;
		if(!directory.exists() && !directory.mkdirs())
			return false;
		File file = new File(directory, name);
		// Same parent-folder setup as in saveBitmapToCache.
		if(!file.exists() && (!file.mkdirs() || !file.delete()))
			return false;

		FileOutputStream fo;
		try
		{
			fo = new FileOutputStream(directory.getCanonicalPath() + "/" + name);
		}
		catch(Exception e)
		{
			MiscUtils.log("Exception: " + e.getMessage(), true);
			e.printStackTrace();
			return false;
		}
		try
		{
			byte[] buffer = new byte[1024];
			int len;
			while((len = stream.read(buffer)) != -1)
			{
				fo.write(buffer, 0, len);
			}
			// The method returns true only after read reports the end of the stream; the finally
			// block still closes the output first.
			return true;
		}
		catch(Exception e)
		{
			MiscUtils.log("Exception: " + e.getMessage(), true);
			e.printStackTrace();
		}
		finally
		{
			try
			{
				fo.close();
			}
			catch(IOException e)
			{
				MiscUtils.log("Exception: " + e.getMessage(), true);
				e.printStackTrace();
			}
		}
		return false;
	}
}
