package com.sf.store.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡上地址组件缓存的读写
 */
public class FileService {

	public String read(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamUtils.readData(new FileInputStream(path), out, null);
		return out.toString("UTF-8");
	}

	/** 保存到SD卡的addressComponent目录 */
	public void saveToSD(String fileName, String content) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/addressComponent");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** 删除文件或整个目录 */
	public void DeleteFile(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				DeleteFile(child);
			}
		}
		file.delete();
	}
}
