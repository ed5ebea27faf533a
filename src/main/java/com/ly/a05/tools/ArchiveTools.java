/*
 * Static helpers for device file access. They check whether a path exists and open a file for
 * random read/write, first creating the file and its parent directories if needed. They also
 * create folders or files, with getSDpath supplying the external storage root.
 */
package com.ly.a05.tools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ArchiveTools {
	
	/**
	 * In mode rwd, every write to the file's content goes synchronously to the storage device.
	 */
	public static final String MODE_RWD = "rwd";

	public static boolean isExists(String sPath) {
		boolean tmp_bIsExists = false;
		File tmp_file = new File(sPath);
		if(tmp_file.exists()) {
			tmp_bIsExists = true;
		}
		return tmp_bIsExists;
	}
	
	/**
	 * Returns null if creating or opening the file throws, and the exception is only printed.
	 */
	public static RandomAccessFile openFile(String sPath) {
		File tmp_file = new File(sPath);
		RandomAccessFile raf = null;
		try {
			if(!tmp_file.exists()) {
				if(!tmp_file.getParentFile().exists()) {
					tmp_file.getParentFile().mkdirs();
				}
				tmp_file.createNewFile();
			}
			raf = new RandomAccessFile(tmp_file, MODE_RWD);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return raf;
	}
	
	public static boolean createFolderInSD(String sFolder) {
		String tmp_sSDpath = getSDpath();
		// When no external storage is mounted the root is null, so the method returns false and
		// creates nothing; otherwise it reports what mkdirs returns.
		boolean tmp_bFinish = tmp_sSDpath != null;
		File tmp_file = new File(tmp_sSDpath + File.separator + sFolder);
		if(tmp_bFinish && !tmp_file.exists()) {
			tmp_bFinish = tmp_file.mkdirs();
		}
		return tmp_bFinish;
	}
	
	/**
	 * sPath is used as given rather than joined to the storage root; a creation failure is printed
	 * and the File is returned anyway.
	 */
	public static File createFileInSD(String sPath, String sFileName) {
		File tmp_file = new File(sPath + File.separator + sFileName);
		if(!tmp_file.exists()) {
			try {
				if(!tmp_file.getParentFile().exists()) {
					tmp_file.getParentFile().mkdirs();
				}
				tmp_file.createNewFile();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tmp_file;
	}
	
	public static String getSDpath() {
		String tmp_sSDpath = null;
		boolean tmp_bHasSD = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(tmp_bHasSD) {
			File tmp_fileSD = Environment.getExternalStorageDirectory();
			tmp_sSDpath = tmp_fileSD.toString();
		}
		return tmp_sSDpath;
	}
	
}
