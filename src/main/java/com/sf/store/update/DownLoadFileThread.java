/*
 * Downloads one file over HTTP on its own thread into a storage directory and reports each stage
 * to a Handler as UpdateConstants message codes. run() checks storage, prepares the target file,
 * connects, then streams the body while posting byte counts. It ends with one outcome code: no SD,
 * network unusual, cancel or end. The cancel flag is the only state written from outside, and it
 * is polled between reads.
 */
package com.sf.store.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sf.store.util.CommUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 下载新版本的线程
 * 
 */
public class DownLoadFileThread extends Thread {
  private Context mContext;

  //通过mHandler把下载状态通知给service
  private Handler mHandler;

  //要保存文件的目录,文件的名称,文件的下载地址
  private String mPath, mFileName, mUrlStr;

  /**
   * Volatile so that a setCancleDownload call from another thread is seen by the read loop without
   * locking.
   */
  private volatile boolean isCancleDownload = false;//是否要取消下载，默认为否
  
  private int mFileSize;
  
  private int mDownloadSize;
  
  public DownLoadFileThread(Context mContext, Handler mHandler, String mPath, String mFileName,
      String mUrlStr) {
    this.mContext = mContext;
    this.mHandler = mHandler;
    this.mPath = mPath;
    this.mFileName = mFileName;
    this.mUrlStr = mUrlStr;
  }

  @Override
  public void run() {
    if (!CommUtil.isSDCardMounted()) {//如果没有SD卡
      sendMsg(UpdateConstants.FLAG_NO_SD);//通知没有SD卡
      return;
    }

    File pathFile = new File(mPath);
    if (!pathFile.exists()) {
      pathFile.mkdirs();
    }
    File saveFile = new File(pathFile, mFileName);
    if (saveFile.exists()) {
      saveFile.delete();
    }

    HttpURLConnection conn = null;
    InputStream in = null;
    FileOutputStream fileout = null;
    try {
      conn = NetworkControl.getURLConnection(mUrlStr,mContext);
      conn.connect();
      // Any code other than 200 ends the run here; the finally block still closes the connection.
      if (conn.getResponseCode() != 200) {
        sendMsg(UpdateConstants.FLAG_NETWORK_UNUSUAL);
        return;
      }

      in = conn.getInputStream();
      if (in == null) {
        throw new IOException("inputStream is null");
      }

      mFileSize = conn.getContentLength();
      Log.i("info","DownLoadFileThread......run()---->mFileSize="+mFileSize);
      mDownloadSize = 0;
      // Content length is -1 when the server sends none, so an unknown size also fails here; for
      // example 50,000 bytes is below 102,400 and goes to the catch as a network error.
      if (mFileSize < 100 * 1024) {//若是小于100k
        throw new IOException("network unusual");
      }

      // Sent before any progress message so the receiver has the total to divide by.
      sendMsg(UpdateConstants.FLAG_START_DOWNLOAD, mFileSize);//通知启动下载的长度

      fileout = new FileOutputStream(saveFile);
      byte[] bt = new byte[1024];
      int len;
      while ((len = in.read(bt)) != -1) {
    	  // Cancellation is noticed only after a read returns, so a stalled read delays it.
    	  if(isCancleDownload || len <= 0){//如果要取消下载了或者没有读到数据
    		  break;
    	  }
    	  fileout.write(bt, 0, len);
    	  mDownloadSize += len;
    	  Log.i("info","DownLoadFileThread......run()---->downloadSize="+mDownloadSize);
    	  sendMsg(UpdateConstants.FLAG_DOWNLOADING, mDownloadSize);
      }

      // If the flag is set only after the last byte arrived, the size test fails and end of
      // download is reported instead.
      if (mDownloadSize < mFileSize && isCancleDownload) {
        sendMsg(UpdateConstants.FLAG_CANCLE_DOWNLOAD);
        return;
      }

      sendMsg(UpdateConstants.FLAG_END_DOWNLOAD);
    } catch (IOException e) {
      sendMsg(UpdateConstants.FLAG_NETWORK_UNUSUAL);
      e.printStackTrace();
    } finally {
      if (fileout != null) {
        try {
          fileout.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
  }


  private void sendMsg(int flag, int size) {
    Message mMsg = mHandler.obtainMessage();
    mMsg.what = flag;
    mMsg.arg1 = size;
    mHandler.sendMessage(mMsg);
  }

  private void sendMsg(int flag) {
    mHandler.sendEmptyMessage(flag);
  }

  public boolean isCancleDownload() {
    return isCancleDownload;
  }

  public void setCancleDownload(boolean isCancleDownload) {//是否要取消下载
    this.isCancleDownload = isCancleDownload;
  }


   //发送取消下载的消息
  public void deleteDownLoadFile(){
	 // Only posts the cancel code; it neither stops the loop nor touches the file.
	 sendMsg(UpdateConstants.FLAG_CANCLE_DOWNLOAD);
  }
  
}
