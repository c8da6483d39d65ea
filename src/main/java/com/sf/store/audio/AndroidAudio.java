/*
 * Loads sound effects from the activity's assets into one shared SoundPool and wraps each one as
 * an AndroidSound. The constructor also makes the hardware volume keys control the music stream.
 */
package com.sf.store.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * 从assets中加载音效
 */
public class AndroidAudio {
	private static final int MAX_STREAMS = 20;
	private Activity activity;
	private SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		this.activity = activity;
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public Sound newSound(String filename) {
		try {
			AssetFileDescriptor descriptor = activity.getAssets().openFd(filename);
			// SoundPool loads asynchronously, so the returned id may not be playable immediately.
			int soundId = soundPool.load(descriptor, 0);
			return new AndroidSound(soundPool, soundId);
		} catch (IOException e) {
			// A missing asset becomes an unchecked exception, so callers need no try block.
			throw new RuntimeException("Couldn't load sound '" + filename + "'");
		}
	}
}
