/*
 * Receives messages on the service's thread and turns them into user-visible effects: progress
 * updates, toasts, an install prompt, stopping the service, or a notification offering an update.
 * It keeps the total size from the start message and the last reported percent, so later progress
 * messages can be throttled. An update-needed message also rewrites the service's save file name
 * before posting the offer.
 */
package com.sf.store.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sf.store.R;
import com.sf.store.util.CommUtil;

public class MyUpdateHandler extends Handler {
  private UpdateService mUpdateService;

  /**
   * Both start at zero; mFileSize must be set by a start message before any downloading message
   * arrives.
   */
  private int mFileSize,mDownloadPrecent;

  public MyUpdateHandler(UpdateService mUpdateService) {
    this.mUpdateService = mUpdateService;
  }

 
  @Override
  public void handleMessage(Message msg) {
	  Log.i("info","MyUpdateHandler ... handleMessage() flag="+msg.what);
    switch (msg.what) {
      case UpdateConstants.FLAG_START_DOWNLOAD://启动下载的时候的提示
        mFileSize = msg.arg1;
        break;

      case UpdateConstants.FLAG_DOWNLOADING://下载时的提示
        int downloadSize = msg.arg1;
        // Integer division: with 2,000,000 total and 100,000 received, 10,000,000 / 2,000,000
        // gives 5.
        int tempPrecent = downloadSize * 100 / mFileSize;// 获取下载百分比

        // Redraws only on a rise of at least five points or at completion; in the example above, 5
        // - 0 triggers an update and the stored percent becomes 5.
        if ((tempPrecent - mDownloadPrecent) >= 5 || tempPrecent == 100) {
          //因为是间隔大于等于5%或者是到100%才去用更新该通知
          mDownloadPrecent = tempPrecent;
          mUpdateService.updateDowningPrecent(mDownloadPrecent);
        }
        break;
      case UpdateConstants.FLAG_END_DOWNLOAD://下载完成
	      CommUtil.showToast(mUpdateService,
	          mUpdateService.getString(R.string.downloadEnd));
        mUpdateService.hintInstall();
        break;
      case UpdateConstants.FLAG_NO_SD://没有SD卡,就暂时提示一下
        CommUtil.showToast(mUpdateService,
            mUpdateService.getString(R.string.noSD));
        mUpdateService.stopService();
        break;
      case UpdateConstants.FLAG_NETWORK_UNUSUAL://网络异常,就要暂时提示一下
          CommUtil.showToast(mUpdateService,
        		  mUpdateService.getString(R.string.toast_networking_exception));
        mUpdateService.stopService();
        break;
      case UpdateConstants.UPDATE_NEED://启动新APP版本更新的通知
          UpdateInfo updateInfo = (UpdateInfo)msg.obj;
          UpdateInfo tempUpdateInfo = mUpdateService.getUpdateInfo();
          tempUpdateInfo.setUpdateFile(updateInfo.getUpdateFile());
          tempUpdateInfo.setUpdateVersion(updateInfo.getUpdateVersion());
          tempUpdateInfo.setUpdateInfo(updateInfo.getUpdateInfo());
          // Appends the version and ".apk" to the current name, so name "store" with version "2.1"
          // becomes "store2.1.apk".
          mUpdateService.setSaveFileName(mUpdateService.getSaveFileName() + tempUpdateInfo.getUpdateVersion()+".apk");
          sendUpdateNotice(mUpdateService, tempUpdateInfo
        		  	.getUpdateTitle(), tempUpdateInfo.getUpdateContent(),
        		  	tempUpdateInfo.getUpdateIcon(),
              UpdateConstants.ID_UPDATE_NOTIFICATION,UpdateConstants.TAG_UPDATE_NOTIFICATION);
    	  break;
      case UpdateConstants.UPDATE_NOT://没有更新就停止此服务
    	  mUpdateService.stopSelf();
    	  break;
    }
  }

  private void sendUpdateNotice(Context context, String title,
	      String updateContent,  int icon, int noticeId,String noticeTag) {
	  
	  NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = new Notification(icon, title,
        System.currentTimeMillis());//当前状态条通知的提示
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.defaults |= Notification.DEFAULT_SOUND;// 声音默认
    //点击通知时转移内容
    Intent notificationIntent = new Intent();
    notificationIntent.setClass(context, UpdateService.class);	
    // Tapping relaunches UpdateService with the download-start status, which onStartCommand treats
    // as a new download request.
    notificationIntent.putExtra(UpdateConstants.FLAG_UPDATE_DOWNLOAD, UpdateConstants.STATUS_DOWNLOAD_START);//开始下载的标志
    
    //设置PendingIntent
    PendingIntent contentIntent = PendingIntent.getService(context, 0,
        notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

    notification
        .setLatestEventInfo(context, title, updateContent, contentIntent);
    // Clears every notification this app has shown before posting the offer, not only earlier
    // offers.
    manager.cancelAll();
    manager.notify(noticeId, notification);
  }
  
}
