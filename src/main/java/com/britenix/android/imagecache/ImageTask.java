/*
 * A unit of image work tied to one URL; subclasses put the work in execute.
 */
package com.britenix.android.imagecache;

/**
 * 图片任务，由ImageTaskExecutor在工作线程中执行
 */
public abstract class ImageTask {
	protected String url;

	public ImageTask(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/** 在工作线程中执行 */
	public abstract void execute();
}
