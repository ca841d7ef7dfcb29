/*
 * Small file helpers: create makes a file and its parent folders and only prints an IOException,
 * while copy streams one file's bytes into another in 1 KB chunks.
 */
package com.qualario.sw.pet.game.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileEx {

	/**
	 * Creates the file (and its folders) when it does not exist yet.
	 */
	public static void create(File file) {
		try {
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies src over dst.
	 */
	public static void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				// Closing in finally blocks releases both streams even when a read or write
				// throws; the exception still reaches the caller.
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
