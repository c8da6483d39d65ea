/*
 * Abstract base Activity that runs a fixed start-up sequence and gives subclasses shared helpers
 * for dialogs, image loading and network requests. onCreate applies window options, measures the
 * screen, creates the image cache and task executor, loads the layout and calls the subclass hooks
 * in order: initPageLayoutID, initPageView, initPageViewListener, then process. The mIsActive flag
 * is set in onCreate and onResume and cleared in onStop, and the show-dialog methods check it. The
 * inflateImage overloads tag a view with its URL and fill it from the cache or a queued ImageTask,
 * whose Handler posts the result back to the thread that queued it. requestNetData stores the
 * running DataRequestTask so the loading dialog's key listener can cancel it.
 */
package com.britenix.android.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenix.android.imagecache.ImageFactory;
import com.britenix.android.imagecache.ImageTask;
import com.britenix.android.imagecache.ImageTaskExecutor;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.DataRequestTask;
import com.britenix.android.net.NetworkWrapperFactory;
import com.britenix.android.tools.ActivityManagerTool;
import com.britenix.android.tools.LogPrinter;
import com.britenix.android.tools.SingletonChildUtil;
import com.britenix.android.tools.SingletonTopUtil;

import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/**
 * 基类，其他的activity应该继承此activity 采用自定义图片加载完成行为 BaseActivity
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public abstract class BaseActivity extends Activity {
	/** 当前页面是否在顶层位置 */
	public boolean mIsTop = false;
	/** 当前Activity是否可操作的 */
	protected boolean mIsActive = false;

	/** 获取顶层位置 */
	public boolean getmIsTop() {
		return mIsTop;
	}

	/** 屏幕的相关信息 */
	public DisplayMetrics mDisplayMetrics = null;

	/** 图片处理工具 */
	protected ImageFactory mImageFactory = null;
	// Rebuilt in onCreate and again in every onStart, and terminated in onStop, so queued image
	// tasks stop when the page is hidden.
	protected ImageTaskExecutor mTaskExecutor = null;

	/** 用于加载进度条 */
	protected ProgressDialog mLoadingDialog = null;
	/** 弹出的一个确定按钮提示框 */
	protected AlertDialog mSimpleAlertDialog = null;
	/** 自定义AlertDialog */
	protected AlertDialog mCustomAlertDialog = null;
	/** 请求任务 */
	protected DataRequestTask mRequestTask = null;
	// Holds the most recent helper passed to requestNetData; null until the first request.
	protected ConnectNetHelper connectNetHelper = null;

	// The step order matters: window features must be requested before setContentView, and the
	// subclass hooks run only after the metrics, image factory and executor exist.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsActive = true;

		/**调试模式下设置错误处理**/
        if (AbsInitApplication.isDebug)
            errorProcess();

        /**设置无标题**/
        if (IsNoActivityTitle())
            requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置不要标题

		// Subclasses opt in by overriding setIsFullScreen; the default returns false, so no flag
		// is set.
		if (setIsFullScreen())
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏模式

		/**获得窗口大小**/
		mDisplayMetrics = new DisplayMetrics();
		// Filled before any subclass hook runs, so initPageView and process can read the screen
		// size.
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		/**初始化图片工具和统一管理线程池**/
		mImageFactory = new ImageFactory();
		// Created here so the hooks can queue image tasks; onStart then replaces it with a new
		// executor before the page shows.
		mTaskExecutor = new ImageTaskExecutor();

		/**初始化布局**/
		setContentView(initPageLayoutID());

		/**初始化Activity中的某些东西**/
		initPageView();

		/**注册监听器**/
		initPageViewListener();

		// Registration comes after the views and listeners are set up, but before process, so
		// process already sees this page in ActivityManagerTool.
		ActivityManagerTool.getActivityManager().add(this);

		/**Activity的处理流程**/
		process(savedInstanceState);
	}

	// onStop terminates the executor, so each return to the foreground needs a new one; on the
	// first start this also replaces the one made in onCreate.
	@Override
	protected void onStart() {
		super.onStart();
		/** 再重复一次重新初始化 **/
		mTaskExecutor = new ImageTaskExecutor();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the flag that onStop cleared, so dialogs can be shown again after the page
		// comes back.
		mIsActive = true;
	}

	/**
	 * 重新加载语言设置
	 */
	protected void resetLang() {
		// Reads the saved code from the "app_locale" preferences; an empty value leaves the
		// configuration untouched. For example, "zh_TW" becomes Locale.TRADITIONAL_CHINESE, and
		// "zh_KR" and "ko_KR" both become Locale.KOREAN.
		Log.d("resetLang", "重新加载语言");
		Resources res = getResources();
		// Copies the current configuration, so only the locale field differs when it is passed to
		// updateConfiguration.
		Configuration config = new Configuration(res.getConfiguration());

		String lang = getSharedPreferences("app_locale", Context.MODE_PRIVATE)
				.getString("lang", "");

		if (!"".equals(lang)) {
			if ("zh_CN".equals(lang)) {
				config.locale = Locale.SIMPLIFIED_CHINESE;
			} else if ("zh_TW".equals(lang)) {
				config.locale = Locale.TRADITIONAL_CHINESE;
			} else if ("en_US".equals(lang)) {
				config.locale = Locale.US;
			} else if ("ko_KR".equals(lang)) {
				config.locale = Locale.KOREAN;
			} else if ("ja_JP".equals(lang)) {
				config.locale = Locale.JAPANESE;
			} else if ("zh_KR".equals(lang)) {
				config.locale = Locale.KOREAN;
			} else if ("zh_JP".equals(lang)) {
				config.locale = Locale.JAPANESE;
			}
			// Also runs for a non-empty code that matches no branch; in that case the copied
			// locale is unchanged.
			res.updateConfiguration(config, getResources().getDisplayMetrics());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared first, so any show-dialog call made after the page is hidden does nothing.
		mIsActive = false;

		/** 界面不可见时 取消进度条和弹出窗 **/
		dismissLoadingDialog();
		// All three dialogs are dismissed when the page stops being visible; dismissing one that
		// is already closed is harmless.
		dismissSimpleAlertDialog();
		dismissCustomAlertDialog();

		/** 当界面创建后就开启线程池 在界面不可见时终止 **/
		mTaskExecutor.terminateTaskThread();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cached bitmaps; mImageFactory is null from here on, so inflateImage must
		// not be called after onDestroy.
		mImageFactory.recycleBitmaps();
		mImageFactory = null;
		ActivityManagerTool.getActivityManager().removeActivity(this);
		System.gc();

	}

	/**
	 * 错误处理
	 */
	private final void errorProcess() {
		// Runs only in debug mode, on the thread that calls onCreate; any uncaught exception there
		// ends the app through exitApp. Each onCreate installs a new handler in place of the
		// previous one.
		Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread,
							Throwable ex) {
						exitApp();
					}
				});
	}

	/**
	 * 返回是否全屏 如果设置全屏则子类需填充此方法
	 */
	public boolean setIsFullScreen() {
		// Default: not full screen.
		return false;
	}

    /**
     * 是否设置无标题
     * @return
     */
    public boolean IsNoActivityTitle() {
        // Default: the title bar is removed; override to return false to keep it.
        return true;
    }
	
	/** 初始化布局 **/
	protected abstract int initPageLayoutID();

	/** 初始化Activity中的某些东西 **/
	protected abstract void initPageView();

	/** 注册监听器 **/
	protected abstract void initPageViewListener();

	/** Activity的处理流程 **/
	protected abstract void process(Bundle savedInstanceState);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ActivityManagerTool.getActivityManager();
		// Only the first back press is handled, not auto-repeats. On the index page the back
		// counter is increased and the app exits. On any other page that is the bottom of the
		// stack, control goes back to the index page; otherwise back follows the default
		// behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (!(getClass() == ActivityManagerTool.indexActivity)) {
				if (ActivityManagerTool.getActivityManager()
						.isBottomActivity(this)) {
					ActivityManagerTool.getActivityManager().backIndex(this);
				} else {
					return super.onKeyDown(keyCode, event);
				}

			} else {
				AbsInitApplication.BackKeyCount++;
				exitApp();
			}
		}
		// Every key not passed to super, including a back press handled above, returns false.
		return false;
	}

	/**
	 * 网络加载图片的时候，根据是否点击不同的风格得到对应风格的图片
	 * 
	 * @param imgUrl
	 *            图片的网络连接
	 * @param view
	 *            需要使用图片的控件
	 * @param error_bg_Id
	 *            需要使用图片的控件的背景图片ID，用于在图片没有加载下来的时候显示
	 * @param custom
	 *            自定义图片加载后的处理类
	 */
	public void inflateImage(final String imgUrl, final View view,
			final int error_bg_Id, final Custom custom) {
		// Tagging the view with the URL lets the delayed handler check that the view still expects
		// this image, for example after a list row has been reused for another URL.
		try {
			/** 设置控件的TAG **/
			view.setTag(imgUrl);
			/** 从缓存中获取图片 **/
			Bitmap bmp = mImageFactory.getCachedImage(imgUrl);
			if (bmp != null) {
				((ImageView) view).setImageBitmap(bmp);
			} else {
				((ImageView) view).setImageBitmap(null);
				/** 添加缓存任务线程池 **/
				mTaskExecutor.addNewTask(new ImageTask(imgUrl) {
					// Written by execute and read by the handler, so the downloaded image reaches
					// the UI through this field.
					Bitmap bmp = null;
					// Built while the task is constructed, so it is tied to the Looper of the
					// thread that calls inflateImage and runs handleMessage on that thread.
					Handler inflateHandler = new Handler() {
						public void handleMessage(Message msg) {
							/** 下载图片并且进行相同网络连接控件比对 **/
							if (view != null && view instanceof ImageView
									&& imgUrl.equals(view.getTag())) {
								// If both the download and custom.perform give null, the
								// error_bg_Id resource is decoded as a fallback.
								if (bmp == null) {
									bmp = BitmapFactory.decodeResource(
											getResources(), error_bg_Id);
								}
								((ImageView) view).setImageBitmap(bmp);
							}
						};
					};

					// Fetches the image, passes it through custom.perform when a Custom is given,
					// then signals the handler. A null custom keeps the raw bitmap and only logs.
					public void execute() {
						bmp = mImageFactory.getAsynchronousImage(imgUrl,
								false, "");
						if (custom != null) {
							bmp = custom.perform(bmp);
						} else {
							LogPrinter
									.debugError("传入的自定义图片接口类是null！");
						}
						// The message carries no data; the handler reads bmp from the enclosing
						// task.
						inflateHandler.sendMessage(new Message());
					}
				});
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, including a view that is not an ImageView.
			LogPrinter
					.debugError("Error --> BaseActivity.inflateImage(): e = "
							+ e.toString());
		}
	}

	/**
	 * 取消图片的加载，比如在ListView滑动的时候
	 * 
	 * @param imgUrl
	 *            图片的网络连接
	 * @param view
	 *            需要使用图片的控件
	 */
	@Deprecated
	public void inflateImage(final String imgUrl, final View view) {
		// On a cache miss nothing is downloaded: the queued task only posts a message, and the
		// handler sets the image to null again if the tag still matches the URL.
		try {
			/** 设置控件的TAG **/
			view.setTag(imgUrl);
			/** 从缓存中获取图片 **/
			Bitmap bmp = mImageFactory.getCachedImage(imgUrl);
			if (bmp != null) {
				((ImageView) view).setImageBitmap(bmp);
			} else {
				((ImageView) view).setImageBitmap(null);
				/** 添加缓存任务线程池 **/
				mTaskExecutor.addNewTask(new ImageTask(imgUrl) {
					Handler inflateHandler = new Handler() {
						public void handleMessage(Message msg) {
							/** 下载图片并且进行相同网络连接控件比对 **/
							if (view != null && view instanceof ImageView
									&& imgUrl.equals(view.getTag())) {
								((ImageView) view).setImageBitmap(null);
							}
						};
					};

					// No loading happens here; the message alone triggers the handler.
					public void execute() {

						inflateHandler.sendMessage(new Message());
					}
				});
			}
		} catch (Exception e) {
			LogPrinter
					.debugError("Error --> BaseActivity.inflateImage(): e = "
							+ e.toString());
		}
	}

	/**
	 * 网络加载图片的时候，根据是否点击不同的风格得到对应风格的图片
	 * 
	 * @param imgUrl
	 *            图片的网络连接
	 * @param view
	 *            需要使用图片的控件
	 * @param error_bg_Id
	 *            需要使用图片的控件的背景图片ID，用于在图片没有加载下来的时候显示
	 */
	@SuppressWarnings("deprecation")
	public void inflateImage(final String imgUrl, final View view, final int error_bg_Id) {
		// Unlike the Custom overload, the image is set as the view's background. A cache miss
		// clears only the foreground bitmap, not the background.
		try {
			/** 设置控件的TAG **/
			view.setTag(imgUrl);
			/** 从缓存中获取图片 **/
			Bitmap bmp = mImageFactory.getCachedImage(imgUrl);
			if (bmp != null) {
					((ImageView) view).setBackgroundDrawable(new BitmapDrawable(bmp));
			} else {
				((ImageView) view).setImageBitmap(null);
				/** 添加缓存任务线程池 **/
				mTaskExecutor.addNewTask(new ImageTask(imgUrl) {
					Bitmap bmp = null;
					Handler inflateHandler = new Handler() {
						public void handleMessage(android.os.Message msg) {
							/** 下载图片并且进行相同网络连接控件比对 **/
							if (view != null && view instanceof ImageView
									&& imgUrl.equals(view.getTag())) {
								// When error_bg_Id is 0 no fallback is decoded, so bmp can stay
								// null when the background is set.
								if (bmp == null && error_bg_Id != 0)
									bmp = BitmapFactory.decodeResource(
											getResources(), error_bg_Id);
								((ImageView) view)
										.setBackgroundDrawable(new BitmapDrawable(
												bmp));
							}
						};
					};

					public void execute() {
						bmp = mImageFactory.getAsynchronousImage(imgUrl,
								false, "");
						inflateHandler.sendMessage(new Message());
					}
				});
			}
		} catch (Exception e) {
			LogPrinter
					.debugError("Error --> BaseActivity.inflateImage(): e = "
							+ e.toString());
		}
	}

	public void inflateImage(final String imgUrl, final View view,
			final int error_bg_Id, final OnLoadImageListener onLoadImageListener) {
		// Loading is handed to the listener, which gets this page's ImageFactory. If the listener
		// is null, bmp stays null and the error_bg_Id fallback is used.
		try {
			/** 设置控件的TAG **/
			view.setTag(imgUrl);
			/** 从缓存中获取图片 **/
			Bitmap bmp = mImageFactory.getCachedImage(imgUrl);
			if (bmp != null) {
				((ImageView) view)
						.setBackgroundDrawable(new BitmapDrawable(bmp));
			} else {
				((ImageView) view).setImageBitmap(null);
				/** 添加缓存任务线程池 **/
				mTaskExecutor.addNewTask(new ImageTask(imgUrl) {
					Bitmap bmp = null;
					Handler inflateHandler = new Handler() {
						public void handleMessage(android.os.Message msg) {
							/** 下载图片并且进行相同网络连接控件比对 **/
							if (view != null && view instanceof ImageView
									&& imgUrl.equals(view.getTag())) {
								if (bmp == null)
									bmp = BitmapFactory.decodeResource(
											getResources(), error_bg_Id);
								((ImageView) view)
										.setBackgroundDrawable(new BitmapDrawable(
												bmp));
							}
						};
					};

					public void execute() {
						if (onLoadImageListener != null) {
							bmp = onLoadImageListener
									.loadImage(mImageFactory);

						}
						inflateHandler.sendMessage(new Message());
					}
				});
			}
		} catch (Exception e) {
			LogPrinter
					.debugError("Error --> BaseActivity.inflateImage(): e = "
							+ e.toString());
		}
	}

	/**
	 * 显示加载的dialog
	 */
	public void showLoadingDialog(String msg) {
		// The single-argument form makes the dialog cancelable.
		showLoadingDialog(msg, true);
	}

	/**
	 * 显示加载的dialog
	 */
	public void showLoadingDialog(String msg, boolean isCanCancel) {
		LogPrinter.debugError("showLoadingDialog  mIsActive = " + mIsActive);
		// Shows a dialog only while the page is active and no loading dialog is visible. A second
		// call while one is showing is ignored, and the message is not updated.
		if (mIsActive
				&& (mLoadingDialog == null || !mLoadingDialog.isShowing())) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.setCancelable(isCanCancel);
			mLoadingDialog.show();
		}
	}

	/**
	 * 显示带标题的加载dialog
	 */
	public void showLoadingDialog(String title, String msg) {
		LogPrinter.debugError("showLoadingDialog  mIsActive = " + mIsActive);
		if (mIsActive
				&& (mLoadingDialog == null || !mLoadingDialog.isShowing())) {
			// This titled variant does not call setCancelable. It adds mOnKeyListener, which
			// consumes every key and turns back presses into closing the dialog and cancelling the
			// request.
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setTitle(title);
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.setOnKeyListener(mOnKeyListener);
			mLoadingDialog.show();
		}
	}

	/**
	 * 单选对话框 使用方法
	 * radioDialog((TextView)findViewById(R.id.txt_sex),"性别",new
	 * String[]{"男","女"},new OnItemSelected(){
	 * 
	 * @Override public void itemSelected(int index) {
	 * 
	 *           }});
	 */
	public void radioDialog(final TextView view, String title,
			final String[] list, final OnItemSelected selected) {
		// The preselected row comes from the view's Integer tag, or 0 if there is no tag. Picking
		// a row closes the dialog, calls back, then writes the row text and index to the view, so
		// the next open preselects it.
		adb = new AlertDialog.Builder(this);
		adb.setTitle(title);
		adb.setSingleChoiceItems(list,
				view.getTag() == null ? 0 : (Integer) view.getTag(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						selected.itemSelected(which);
						view.setText(list[which]);
						view.setTag(which);
					}
				});
		// A "取消" button with an empty handler; the dialog closes on click with no other effect.
		adb.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		adb.show();
	}

	/**
	 * 单选对话框 使用方法
	 * radioDialog((TextView)findViewById(R.id.txt_sex),"性别",new
	 * String[]{"男","女"},new OnItemSelected(){
	 * 
	 * @Override public void itemSelected(int index) {
	 * 
	 *           }});
	 */
	public void radioDialog(final TextView view, String title,
			final String[] list, int index,
			final OnItemSelected selected) {
		// Same as the form above, but index is the default selection used only while the view has
		// no tag.
		adb = new AlertDialog.Builder(this);
		adb.setTitle(title);
		adb.setSingleChoiceItems(list,
				view.getTag() != null ? (Integer) view.getTag() : index,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						selected.itemSelected(which);
						view.setText(list[which]);
						view.setTag(which);
					}
				});
		adb.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
		adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		adb.show();
	}

	public void imageRadioDialog(Context context, BaseAdapter adapter,
			String title, int index, final OnItemSelected selected) {
		// A dialog is shown only when context and adapter are non-null and the adapter has at
		// least one row. It is built on the given context, not on this page.
		if (context != null && adapter != null && adapter.getCount() > 0) {
			adb = new AlertDialog.Builder(context);
			adb.setTitle(title);
			adb.setPositiveButton("取消", null);
			adb.setSingleChoiceItems(adapter, index,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
							selected.itemSelected(which);
						}
					});
			adb.show();
		}
	}

	// Shared by all three choice-dialog methods; each call replaces it with a new builder.
	AlertDialog.Builder adb;

	/** 移除加载dialog **/
	public void dismissLoadingDialog() {
		// The field keeps the dismissed dialog, which is why showLoadingDialog checks isShowing
		// instead of null.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 显示确定提示框
	 */
	public void showSimpleAlertDialog(String msg) {
		if (mIsActive) {
			// The button label is looked up by the resource name "sure" in this app's package at
			// runtime, not through a compile-time id.
			int sure = getResources().getIdentifier("sure", "string",
					getPackageName());
			mSimpleAlertDialog = new AlertDialog.Builder(this).setMessage(msg)
					.setPositiveButton(getString(sure), null).create();
			mSimpleAlertDialog.show();
		}
	}

	/**
	 * 提示框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 */
	public void showSimpleAlertDialog(String title, String msg) {
		// The button label is the fixed text "确定"; use the three-argument form to choose another
		// label.
		if (mIsActive) {
			mSimpleAlertDialog = new AlertDialog.Builder(this).setTitle(title)
					.setMessage(msg).setPositiveButton("确定", null).create();
			mSimpleAlertDialog.show();
		}
	}

	public void showSimpleAlertDialog(String title, String msg, String btnName) {
		if (mIsActive) {
			mSimpleAlertDialog = new AlertDialog.Builder(this).setTitle(title)
					.setMessage(msg).setPositiveButton(btnName, null).create();
			mSimpleAlertDialog.show();
		}
	}

	/** 移除确认框 **/
	public void dismissSimpleAlertDialog() {
		if (mSimpleAlertDialog != null) {
			mSimpleAlertDialog.dismiss();
		}
	}

	/** 移除弹出框 **/
	public void dismissCustomAlertDialog() {
		if (mCustomAlertDialog != null) {
			mCustomAlertDialog.dismiss();
		}
	}

	/**
	 * 结束所有子页面
	 * 
	 */
	public static void finishAllChildrenPage() {
		// Finishes every child page tracked by SingletonChildUtil, skipping null entries and pages
		// already finishing.
		List<Activity> list = SingletonChildUtil.getInstance().getActivityList();
		for (Activity a : list) {
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		// Finishing does not remove entries, so the list is cleared here to drop them.
		list.clear();
	}

	/**
	 * 结束所有子页面
	 * 
	 */
	public static void finishAllChildrenPage(Class<? extends Activity> classs) {
		List<Activity> list = SingletonChildUtil.getInstance().getActivityList();
		for (Activity a : list) {
			// The class must match exactly, so subclasses of classs are finished too.
			if (a != null && !a.isFinishing() && a.getClass() != classs) {
				a.finish();
			}
		}
		// An activity of the excluded class keeps running, so it stays in the list.
		list.removeIf(a -> a == null || a.getClass() != classs);
	}

	/**
	 * 结束所有子与父页面
	 * 
	 */
	public static void finishAllPage() {
		// Children are finished and cleared before the top-level pages tracked by
		// SingletonTopUtil.
		finishAllChildrenPage();

		List<Activity> list = SingletonTopUtil.getInstance().getActivityList();
		for (Activity a : list) {
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		list.clear();
	}

	/**
	 * 设置等待加载的dialog并且此dialog不允许点击返回按钮和返回执行请求
	 */
	private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {

		// Attached only to the titled loading dialog.
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// On a back key-down, the loading dialog closes. A top page then asks whether to
				// exit; any other page cancels a request task that has not finished.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
						dismissLoadingDialog();
					}
					if (mIsTop)
						showExitDialog();
					else {

						if (mRequestTask != null && mRequestTask.getStatus() != AsyncTask.Status.FINISHED) {
							mRequestTask.cancel(true);
						}
					}
					return true;
				}
				break;
			}
			// Returns true for every key and action, so the dialog consumes them all.
			return true;
		}
	};

	/**
	 * 退出提示窗口
	 */
	private void showExitDialog() {
		// Choosing "退出" ends the app through exitApp; "取消" only closes the dialog.
		new AlertDialog.Builder(BaseActivity.this)
				.setTitle("温馨提示")
				.setMessage("是否退出应用？")
				.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								exitApp();
							}
						})
				.setNegativeButton("取消",
						null).show();
	}

	/**
	 * 退出应用程序
	 */
	public void exitApp() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancel(2234);
		// Cancels one notification by its id, lets ActivityManagerTool exit, then kills this
		// process.
		ActivityManagerTool.getActivityManager().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
		System.exit(0);
	}

	/**
	 * 连接后台响应
	 * 
	 * @param netHelper
	 *            网络访问工具类
	 */
	public void requestNetData(ConnectNetHelper netHelper) {
		// A null helper is ignored. The helper supplies the parameters, parser and server URL, and
		// the task is kept in mRequestTask so the loading dialog's key listener can cancel it.
		if (netHelper != null) {
			connectNetHelper = netHelper;
			mRequestTask = new DataRequestTask(this, netHelper);
			mRequestTask.execute(NetworkWrapperFactory.API_TYPE_APACHE,
					connectNetHelper.initParameter(),
					connectNetHelper.initParser(),
					connectNetHelper.initServerUrl());
		}
	}

	public void requestNetData(ConnectNetHelper netHelper, Boolean isShowDialog) {
		if (netHelper != null) {
			connectNetHelper = netHelper;
			// Same as the form above, but isShowDialog is also passed to the DataRequestTask.
			mRequestTask = new DataRequestTask(this, netHelper, isShowDialog);
			mRequestTask.execute(NetworkWrapperFactory.API_TYPE_APACHE,
					connectNetHelper.initParameter(),
					connectNetHelper.initParser(),
					connectNetHelper.initServerUrl());
		}
	}

	public ConnectNetHelper getConnectNetHelper() {
		return connectNetHelper;
	}

	/**
	 * 自定义图片加载方式的接口
	 * 
	 */
	public interface OnLoadImageListener {
		/**
		 * Called inside the image task's execute with this page's ImageFactory; the returned
		 * bitmap is what the handler shows, and null falls back to error_bg_Id.
		 */
		public Bitmap loadImage(ImageFactory mImageFactory);
	}

	/**
	 * 图片加载完成后的自定义行为的接口
	 */
	public interface Custom {
		/**
		 * Gets the downloaded bitmap inside the task's execute; its return value replaces the one
		 * shown.
		 */
		Bitmap perform(Bitmap tsrcBitmap);
	}

	/**
	 * 用于判断点击几次返回应用
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
			// Resets the back-press counter that onKeyDown increases on the index page.
			AbsInitApplication.BackKeyCount = 0;
		}
	}

	/**
	 * 定义接口
	 */
	public interface OnItemSelected {
		/**
		 * Receives the index of the clicked row from radioDialog and imageRadioDialog.
		 */
		public void itemSelected(int index);
	}

	public static Location location = null;

	// All four callbacks have empty bodies, so location events sent to this listener change no
	// state.
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {

		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
}
