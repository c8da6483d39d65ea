/*
 * Shows a splash cover and moves on to LoginActivity about a second after each resume. onResume
 * posts NEXT to childHandler, which schedules onRedirect on handler with a 1000 ms delay. onPause
 * removes both the pending message and the delayed runnable, so a splash in the background never
 * redirects. The cover is a cached image on external storage, named in the coverImg preferences,
 * with the bundled welcome drawable as the fallback.
 */
package com.sf.store.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.sf.store.R;
import com.sf.store.audio.AndroidAudio;
import com.sf.store.audio.Sound;
import com.sf.store.util.ImageHelper;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.ImageTool;

public class WelcomActivity extends BaseActivity {

	/**
	 * Public and static, so the click sound created here is reachable from other classes; each run
	 * of initPageView replaces it.
	 */
	public static Sound sound;

	// 取图片
	private static final int GETIMAGE = 1;
	// 跳转
	private static final int NEXT = 2;
	private static final int FAIL = 3;

	private ImageView coverImg;
	// 本地缓存的SD卡目录
	private String sdPath;
	// 上一个已显示封面的文件名
	private String strPrevious;
	// 已显示的封面
	private Bitmap previousBmp;
	private SharedPreferences coverSpf = null;
	// 保存上一个已显示的封面key值
	private static String PREVIOUS_IMG = "previousImg";

	/**
	 * Carries only the delayed redirect runnable and handles no message codes itself, which lets
	 * onPause clear it entirely.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	/**
	 * Only NEXT has an effect; GETIMAGE and FAIL are accepted and ignored.
	 */
	private Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case GETIMAGE:

				break;
			case NEXT:
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						onRedirect();
					}
				}, 1000);
				break;
			case FAIL:
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	@Override
	protected int initPageLayoutID() {
		return R.layout.welcome;
	}

	@Override
	protected void initPageView() {
		coverImg = (ImageView) this.findViewById(R.id.coverimg);
		sdPath = Environment.getExternalStorageDirectory().getPath()
				+ "/store/image/welcome/";
		coverSpf = getSharedPreferences("coverImg", MODE_PRIVATE);
		setCover();
		sound = new AndroidAudio(this).newSound("click.ogg");
	}

	@Override
	protected void process(Bundle arg0) {

	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume queues its own redirect; onPause drops a pending one, so leaving and
		// returning within the delay schedules only one.
		Message msg = childHandler.obtainMessage(NEXT);
		childHandler.sendMessage(msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
		childHandler.removeMessages(NEXT);
		handler.removeCallbacksAndMessages(null);
	}

	private void onRedirect() {
		// With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity on the back stack is reused
		// rather than stacked again. finish then removes the splash, so Back does not return to
		// it.
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	private void setCover() {
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(),
					R.drawable.welcome);
			opt.inSampleSize = ImageTool.computeSampleSize(opt, -1, 128 * 128);
			opt.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.welcome);
			// A missing key yields the name "first", so the lookup path becomes sdPath plus
			// "first". If that lookup returns a null bitmap, the bundled image is used; if any
			// step throws, the image view is left unchanged.
			strPrevious = coverSpf.getString(PREVIOUS_IMG, "first");
			previousBmp = ImageHelper.loadBitmapFromSdcard(sdPath
					+ strPrevious);
			if (previousBmp != null) {
				coverImg.setBackgroundDrawable(new BitmapDrawable(previousBmp));
			} else {
				coverImg.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		} catch (Exception e) {
		}
	}
}
