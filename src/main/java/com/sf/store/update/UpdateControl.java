/*
 * Static entry points for the update flow. One packs notification and download settings into an
 * Intent that starts UpdateService, two forward cancel requests to a download thread held in a
 * static field, and one posts a string payload to a Handler.
 */
package com.sf.store.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 更新的控制类，共有的方法放在这
 * 
 */
public class UpdateControl {

  /**
   * Shared static reference; both control methods do nothing while it is null.
   */
  public static DownLoadFileThread mDownLoadFileThread;

  //停止下载
  public static void stopDownload() {
	if(null != mDownLoadFileThread){
		mDownLoadFileThread.setCancleDownload(true);
	}
  }

  
  //删除更新文件
public static void deleteUpdateFile(){	
	  if(null != mDownLoadFileThread){
		  mDownLoadFileThread.deleteDownLoadFile();    	
	  } 
}
  
  //启动更新服务
  public static void doComUpdate(Context context, int iconID, String title, String hintMsg,
		  String url,String newVersion, String updateMsg, String savePath,String saveName) {
	  // Keys match those read in onStartCommand; no status extra is added, so the service falls
	  // back to download start.
	  Intent intent = new Intent(context, UpdateService.class);
	  intent.putExtra(UpdateConstants.FLAG_UPDATE_ICON, iconID);
	  intent.putExtra(UpdateConstants.FLAG_UPDATE_TITLE, title);
	  intent.putExtra(UpdateConstants.FLAG_UPDATE_CONTENT, hintMsg);
	  intent.putExtra(UpdateConstants.FLAG_UPDATE_URL, url);
	  intent.putExtra(UpdateConstants.FLAG_UPDATE_VERSION, newVersion);
	  intent.putExtra(UpdateConstants.FLAG_UPDATE_INFO, updateMsg);
	  intent.putExtra(UpdateConstants.FLAG_SAVE_PATH, savePath);
	  intent.putExtra(UpdateConstants.FLAG_SAVE_FILENAME, saveName);
	  context.startService(intent);
  }
  
  
	/**
	 * Puts the string in obj, so whatever handles this flag must read obj as a String.
	 */
	public static void sendMsg(Handler mHandler, int flag,String updateXML) {
	    Message mMsg = mHandler.obtainMessage();
	    mMsg.what = flag;
	    mMsg.obj = updateXML;
	    mHandler.sendMessage(mMsg);
	}  
  
}
