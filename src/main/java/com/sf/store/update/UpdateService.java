/*
 * Runs one update cycle as a started Service. An Intent carrying download settings fills the
 * shared UpdateInfo, posts an ongoing progress notification and starts DownLoadFileThread with
 * MyUpdateHandler. The handler calls back into updateDowningPrecent, hintInstall or stopService as
 * messages arrive. Tapping the finished notification restarts the service with the install status,
 * which launches the installer on the saved path and stops. The path and name fields must still
 * hold when that install Intent arrives, because installApp reads them.
 */
package com.sf.store.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.sf.store.R;
import com.sf.store.util.CommUtil;

import java.io.File;

/**
 * 这是更新的服务，会下载新版本并提示安装
 *
 */
public class UpdateService extends Service {
	  /**
	   * Save directory, file name and URL for the current download; set in onStartCommand.
	   */
	  private String mSavePath,mSaveFileName,mDownload_URL;
	  private Notification mNotification;
	  private NotificationManager mNotificationManager;
	  private MyUpdateHandler myUpdateHandler;
	  private RemoteViews mDowndingViews;
	  private DownLoadFileThread mDownLoadFileThread;
	  private UpdateInfo mUpdateInfo;	
	  
	  
	@Override
	public void onCreate() {
		// The handler and the info holder are created before any start command arrives, since
		// onStartCommand uses them at once.
		initData();
		super.onCreate();
	}

	  @Override
	  public int onStartCommand(Intent intent, int flags, int startId) {		  
		  // A null Intent means a system restart; nothing is started.
		  if (intent == null) {//系统重启服务时不再带intent，没有要做的
			  return super.onStartCommand(intent, flags, startId);
		  }
		  // A missing status extra counts as download start.
		  int updateStatus = intent.getIntExtra(UpdateConstants.FLAG_UPDATE_DOWNLOAD,
			        UpdateConstants.STATUS_DOWNLOAD_START);

		  if (updateStatus == UpdateConstants.STATUS_DOWNLOAD_START){
			  mUpdateInfo.setUpdateTitle(intent.getStringExtra(UpdateConstants.FLAG_UPDATE_TITLE));
			  mUpdateInfo.setUpdateContent(intent.getStringExtra(UpdateConstants.FLAG_UPDATE_CONTENT));
			  mUpdateInfo.setUpdateIcon(intent.getIntExtra(UpdateConstants.FLAG_UPDATE_ICON, 
					  android.R.drawable.stat_sys_download));	
			  
			  	//以上是通知栏信息，以下是网络更新信息
			  mUpdateInfo.setUpdateVersion(intent.getStringExtra(UpdateConstants.FLAG_UPDATE_VERSION));
			  mUpdateInfo.setUpdateInfo(intent.getStringExtra(UpdateConstants.FLAG_UPDATE_INFO));
			  mDownload_URL = intent.getStringExtra(UpdateConstants.FLAG_UPDATE_URL);
		      mSavePath = intent.getStringExtra(UpdateConstants.FLAG_SAVE_PATH);
		      
		      mSaveFileName = intent.getStringExtra(UpdateConstants.FLAG_SAVE_FILENAME);
		      setSaveFileName(mSaveFileName);
		      new File(mSavePath,mSaveFileName);
		      CommUtil.deleteFiles(mSavePath);//删除以前的安装文件
		      sendDowningNotice();//给个通知，要开始下载了
		      startDownload();//下载啦
		  }else if(updateStatus == UpdateConstants.STATUS_INSTALL){
	          installApp();
		  }		  
	    return super.onStartCommand(intent, flags, startId);
	  }

	private void sendDowningNotice() {
		    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);// 定义的系统状态栏
		    mNotification = new Notification();//创建一个通知  
		    mNotification.icon = mUpdateInfo.getUpdateIcon();// 通知栏显示所用到的图
		    mNotification.tickerText = mUpdateInfo.getUpdateTitle();// 状态栏滚动显示的文字
		    mNotification.when = System.currentTimeMillis();
		    // The progress entry cannot be swiped away; stopService and installApp cancel it by
		    // id.
		    mNotification.flags |= Notification.FLAG_NO_CLEAR;// 不可清除此通知
		    mNotification.defaults = Notification.DEFAULT_LIGHTS;// 使用默认灯光
		    
		    mDowndingViews = new RemoteViews(this.getPackageName(),R.layout.update_downing_layout);	//获得布局
		    // 正在更新页面图片及版本号
		    mDowndingViews.setImageViewResource(R.id.downloadLogo_iv, mUpdateInfo.getUpdateIcon());	    
		    mDowndingViews.setTextViewText(R.id.updateDownloadTitle_tv,mUpdateInfo.getUpdateTitle());
		    // The bar runs from 0 to 100, matching the percent values sent by MyUpdateHandler.
		    mDowndingViews.setProgressBar(R.id.downloadRate_pb, 100, 0, false);// 设置进度条的最大值为100
		    mDowndingViews.setTextViewText(R.id.downloadRate_tv, String.format(getString(R.string.downloadPrecent), 0));//由0变到100
		    mNotification.contentView = mDowndingViews;

		    // 点击系统状态栏时intent不用指向任何Activivy
		    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		    // Fills the default layout and sets the tap intent; contentView is assigned again
		    // right after, so the custom progress layout is what is shown.
		    mNotification.setLatestEventInfo(this, "", "", contentIntent);
		    mNotification.contentView = mDowndingViews;// 使用自定义的下载进度视图
		    mNotificationManager.notify(UpdateConstants.ID_DOWNING_NOTIFICATION, mNotification);
	}
	
	private void startDownload() {//启动下载用户指定的应用程序新版本。通知状态驱动刷新显示更新的进度和状体
	    // 启动新线程下载软件
	    mDownLoadFileThread = new DownLoadFileThread(this,myUpdateHandler, mSavePath, mSaveFileName, mDownload_URL);
	    mDownLoadFileThread.start();
	}
	
	/**
	 * Reposting under the same id replaces the existing entry instead of adding a new one.
	 */
	public void updateDowningPrecent(int downloadPrecent) {
	    mDowndingViews.setProgressBar(R.id.downloadRate_pb, 100, downloadPrecent, false);// 设置进度条的最大值为100
	    mDowndingViews.setTextViewText(R.id.downloadRate_tv,
	        String.format(getString(R.string.downloadPrecent), downloadPrecent));
	    mNotification.contentView = mDowndingViews;
	    mNotificationManager.notify(UpdateConstants.ID_DOWNING_NOTIFICATION, mNotification);
	}
	
	public void hintInstall() {
	    Intent notificationIntent = new Intent();
	    notificationIntent.setClass(this, UpdateService.class);
	    notificationIntent.putExtra(UpdateConstants.FLAG_UPDATE_DOWNLOAD,
	        UpdateConstants.STATUS_INSTALL);//点击通知时进行安装
	    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so a tap now
	    // carries the install status.
	    PendingIntent contentIntent = PendingIntent.getService(this, 0, notificationIntent,
	        PendingIntent.FLAG_CANCEL_CURRENT);
	    mNotification.setLatestEventInfo(this, "", "", contentIntent);

	    mDowndingViews.setTextViewText(R.id.downloadRate_tv, getString(R.string.hintInstall));
	    mNotification.contentView = mDowndingViews;
	    mNotificationManager.notify(UpdateConstants.ID_DOWNING_NOTIFICATION, mNotification);
	}
	
	private void installApp() {
		if(mNotificationManager == null){
		      mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);// 定义的系统状态栏
		}
		// Removes the progress entry before installing, creating the manager first if this run
		// never posted the entry.
		mNotificationManager.cancel(UpdateConstants.ID_DOWNING_NOTIFICATION);
		
		//安装apk文件
		CommUtil.setupAPK(this,mSavePath + "/" + mSaveFileName);
		stopSelf();//安装完就停止吧
	  } 
	
	/**
	 * Called by the handler on failure; it needs mNotificationManager, which sendDowningNotice
	 * sets.
	 */
	public void stopService(){
		mNotificationManager.cancel(UpdateConstants.ID_DOWNING_NOTIFICATION);
		stopSelf();
  }
	  
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    
    private void initData() {
		myUpdateHandler = new MyUpdateHandler(this);
    	mUpdateInfo = new UpdateInfo();
	}
	  
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    public UpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.mUpdateInfo = updateInfo;
    }

    public String getSaveFileName() {
        return mSaveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.mSaveFileName = saveFileName;
    }
}
