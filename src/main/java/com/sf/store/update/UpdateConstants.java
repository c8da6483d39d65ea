/*
 * Shared codes for the update flow. The FLAG_ integers are Handler message types posted by the
 * download thread and read by MyUpdateHandler. The string FLAG_ keys name Intent extras passed
 * into UpdateService. STATUS_ values ride in the updateDownload extra to tell the service what to
 * do, and ID_ values identify notifications.
 */
package com.sf.store.update;

/**
 * 更新常量信息
 *
 */
public class UpdateConstants {

	/** -1:下载失败   */
	public static final int FLAG_FAILD_DOWNLOAD = -1;
	/** 0:开始下载   */
    public static final int FLAG_START_DOWNLOAD = 0;
    /** 1:下载中   */
    public static final int FLAG_DOWNLOADING = 1;
    /** 2:下载完成   */    
    public static final int FLAG_END_DOWNLOAD = 2;
    /** 3:取消下载   */    
    public static final int FLAG_CANCLE_DOWNLOAD = 3;
    /** 4:无SD卡   */    
    public static final int FLAG_NO_SD = 4;
    /** 5:网络异常   */    
    public static final int FLAG_NETWORK_UNUSUAL = 5;
    /** 6:文件路径获得   */    
    public static final int FLAG_FILEPATH = 6;
    /** 7:安装apk   */   
    public static final int FLAG_INSTALL = 7;
	
	//放入Intent中文件的Key
	
    /** 是否是更新下载：int    */   
    public static final String FLAG_UPDATE_DOWNLOAD = "updateDownload";
	/** 更新时通知的图标    */
    public static final String FLAG_UPDATE_ICON = "updateIcon";
    /** 更新时通知的标题    */
	public static final String FLAG_UPDATE_TITLE = "updateTitle";
    /** 更新时通知的内容    */
	public static final String FLAG_UPDATE_CONTENT = "updateContent";
	/** 更新的地址:String    */
	public static final String FLAG_UPDATE_URL = "updateUrl";
	/** 新版本的版本信息:String    */
	public static final String FLAG_UPDATE_VERSION = "updateVersion";
	/** 新版本的信息:String    */    
	public static final String FLAG_UPDATE_INFO = "updateInfo";
	/** 保存的目录:String    */    
	public static final String FLAG_SAVE_PATH = "savePath";
    /** 保存的文件名:String    */    
    public static final String FLAG_SAVE_FILENAME = "saveFileName";
    
    /**
     * Tag passed along with the update notice; the shown posting code uses only the numeric id.
     */
    public static final String TAG_UPDATE_NOTIFICATION = "updateNotificationTag";
    
    /**
     * Two ids, so the update offer and the download progress can be shown and cancelled
     * separately.
     */
    public static final int ID_UPDATE_NOTIFICATION = 10;
    public static final int ID_DOWNING_NOTIFICATION = 11;
    
	/** 1:检查更新   */
    public static final int STATUS_CHECK_UPDATE = 1;
	/** 2:开始下载   */
    public static final int STATUS_DOWNLOAD_START = 2;
    /** 3:下载完成   */    
    public static final int STATUS_DOWNLOAD_END = 3;	
    /** 4:安装   */    
    public static final int STATUS_INSTALL = 4;
    
    /**
     * Read in the same switch as the FLAG_ codes, so these must not collide with -1 to 7; matching
     * the notification ids does not matter because those are a separate namespace.
     */
    public static final int UPDATE_NEED = 10;
    
    public static final int UPDATE_NOT = 11;
    
    //安装apk文件请求码   
    public static final int INSTALL_REQUEST_Code = 0x100;
    
}
