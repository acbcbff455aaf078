/*
 * Stores and finds files under a cache directory on external storage. saveStream and saveBitmap
 * write there, and getCacheFile resolves names into it. Each of these first checks with
 * isInsideDir that the name, once canonicalized, stays inside the cache directory, so names such
 * as "../x" are refused.
 */
package com.valnerio.androidzb.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCache {
	 /**
	  * Built once, when the class loads, from getCacheRoot.
	  */
	 public static final String CACHE_DIR = getCacheRoot() + "alicall/alicallCaches";
	 
	 /**
	  * An IOException from createNewFile is printed and the File object is still returned, whether
	  * or not the file exists on disk.
	  */
	 public static File createFile(String path) {
			File file = new File(path);
			
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return file;
		}
	    
	/*
	 * save stream to cache dir
	 * */
	public static File saveStream(String orignialUrl, String filename, InputStream input)
	{
		 File cacheDir = null;
		OutputStream output = null;
		StringBuffer stringBuffer = new StringBuffer();
		File file = null;
		
		// Names that resolve outside CACHE_DIR return null before any directory or file is
		// created.
		if (!isInsideDir(new File(CACHE_DIR), new File(CACHE_DIR + "/" + filename)))
			return null;
		
	     try {
	    	 cacheDir = new File(CACHE_DIR);
	    	 if(!cacheDir.exists())
	    		 cacheDir.mkdirs();
	    	 
	    	 file = createFile(cacheDir.getPath() + "/" + filename);
	    	
	         output = new FileOutputStream(file);
	
	         // Copies the stream in 128-byte chunks until read returns -1. Any exception sets the
	         // result to null, and the output is closed in finally either way.
	         byte[] buffer = new byte[128];
	         int n;
	         while (true) {
	             n = input.read(buffer,0,buffer.length);
	             if (n == -1)
	                 break;
	             
	             output.write(buffer, 0, n);
	             stringBuffer.append(new String(buffer, 0, n));
	         }
	         
	         output.flush();
	     } catch (Exception e) {
	         e.printStackTrace();
	         file = null;
	     } finally {
	         try {
	             if (output != null)
	                 output.close();
	         } catch (IOException e) {
	             e.printStackTrace();
	         }
	     }
	     
	     return file;
	}
	
	/**
	 * Cached lazily as the external storage path with a trailing slash, so callers can append
	 * names directly.
	 */
	private static String cacheRoot;
	public static String getCacheRoot() {
		if (cacheRoot == null) {
			cacheRoot = Environment.getExternalStorageDirectory() + "/";
		}
		
		return cacheRoot;
	}

	/*
	 * save picture to cache dir
	 * */
	public static void saveBitmap(Bitmap mBitmap, String subPath) {
		// An existing file at this path is deleted first, then the bitmap is written as PNG. PNG
		// is lossless, so the quality value of 100 has no effect.
		File cacheFile = new File(CACHE_DIR + "/" + subPath);

		if (!isInsideDir(new File(CACHE_DIR), cacheFile))
			return;

		if (cacheFile.exists())
			cacheFile.delete();

		FileOutputStream fos = null;
		try {
			cacheFile.createNewFile();
			fos = new FileOutputStream(cacheFile);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

    
    /**
     * Only resolves the path and checks that it stays inside the cache directory. It does not
     * check that the file exists.
     */
    public static File getCacheFile(String filename) {
        File file = new File(CACHE_DIR + "/" + filename);
        if (!isInsideDir(new File(CACHE_DIR), file))
            return null;
        return file;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The separator is appended so that a sibling such as "alicallCaches2" does not pass
            // the prefix test, and so that the directory itself does not count as inside.
            // Canonicalization errors count as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Looks under the storage root in a folder named by the lowercase MD5 hex of the URL's last
     * segment. For example, ".../a.png" maps to root + md5("a.png") + "/a.png". Returns null
     * unless that path is an existing file.
     */
    public static Bitmap loadBitmap(String url) {
	   String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
	      
	   String md5 = Md5Util.md5Hex(filename.getBytes());
	   String path = getCacheRoot() + md5 + "/" + filename;
	      
	   File file = new File(path);
	   if (file != null && file.isFile() && file.exists()) 
		   return BitmapFactory.decodeFile(path);
	
	   return null;
    }

}
