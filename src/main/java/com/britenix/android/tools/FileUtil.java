/*
 * Copies an input stream into a file, creating missing parent directories first.
 */
package com.britenix.android.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * 将流保存为文件，目录不存在时先创建
	 */
	public static void saveStreamAsFile(InputStream in, File file) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			// The result of mkdirs is not checked; if it fails, the error shows up when the output
			// stream opens.
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Both streams close even when copying fails, so the caller's stream is always
			// consumed and closed.
			out.close();
			in.close();
		}
	}
}
