/*
 * Plays and unloads one sound id in a SoundPool shared with other sounds.
 */
package com.sf.store.audio;

import android.media.SoundPool;

/**
 * SoundPool中的一个音效
 */
public class AndroidSound implements Sound {
	private SoundPool soundPool;
	private int soundId;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		// Uses the same volume on both channels, priority 0, no looping and normal rate.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void dispose() {
		soundPool.unload(soundId);
	}
}
