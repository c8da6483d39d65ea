/*
 * Copies a stream to another stream or a file in 1 KB chunks, optionally posting progress to a
 * Handler. download makes the parent folders, opens the file and hands off to readData. readData
 * always closes all four streams in its finally block, even when a read or write fails.
 */
package com.sf.store.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static final int MSG_TAG_PROGRESS_UPDATE = 1000;
    
    /**将inputstream获取的流写到对应的location上*/
    public static void readData(InputStream in, OutputStream out, Handler updateProgressHandler) throws IOException {
        // If either stream is null it returns without closing the other one.
        if (in == null || out == null)
            return;
        BufferedInputStream bin = new BufferedInputStream(in);
        BufferedOutputStream bout = new BufferedOutputStream(out);
        
        byte[] buffer = new byte[1024];
        int len = -1;
        int tempCount = 0;
        try {
            while ((len = bin.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
                bout.flush();
            
                if (updateProgressHandler != null) {
                    tempCount++;
                    // Posts every 200 reads. arg1 is the number of reads so far, not bytes, so
                    // arg1 = 400 means up to 400 × 1024 bytes copied.
                    if (tempCount % 200 == 0) {
                        Message msg = Message.obtain(updateProgressHandler, MSG_TAG_PROGRESS_UPDATE);
                        msg.arg1 = tempCount;
                        msg.sendToTarget();
                    }
                }
            }
        } finally {
            bout.close();
            out.close();
            bin.close();
            in.close();
        }
    }
    
    /**下载请求响应的流数据到指定文件*/
    public static void download(InputStream in, File file, Handler updateProgressHandler) throws IOException {
            if (in == null || file == null)
                return;
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            // FileOutputStream truncates an existing file, so a download replaces earlier content.
            FileOutputStream fos = new FileOutputStream(file);
            readData(in, fos, updateProgressHandler);
    }
}
