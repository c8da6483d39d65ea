/*
 * Plain holder for one update: the title, text and icon shown in notifications, plus the new
 * version string, install file path and message text. UpdateService keeps one instance, filling it
 * from Intent extras and, through MyUpdateHandler, from another instance's fields.
 */
package com.sf.store.update;

public class UpdateInfo {
	private String updateTitle;//更新通知条的标题
	private String updateContent;//更新通知条的内容
	/**
	 * Drawable resource id; zero until set.
	 */
	private int updateIcon;//更新通知条的图标
	
	private String updateVersion;	//版本号
	private String updateFile;		//安装文件路径	
	private String updateInfo;		//升级提示信息
	
	public UpdateInfo() {
	}
	
	/**
	 * Leaves title, content and icon unset, so those notification fields stay null or zero.
	 */
	public UpdateInfo(String updateVersion, String updateFile,String updateInfo) {
		this.updateVersion = updateVersion;
		this.updateFile = updateFile;
		this.updateInfo=updateInfo;
	}

	public String getUpdateTitle() {
		return updateTitle;
	}

	public void setUpdateTitle(String updateTitle) {
		this.updateTitle = updateTitle;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public int getUpdateIcon() {
		return updateIcon;
	}

	public void setUpdateIcon(int updateIcon) {
		this.updateIcon = updateIcon;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	public String getUpdateFile() {
		return updateFile;
	}

	public void setUpdateFile(String updateFile) {
		this.updateFile = updateFile;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

}
