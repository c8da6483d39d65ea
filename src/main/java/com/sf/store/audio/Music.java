/*
 * Controls for one audio track: play, pause, stop, looping and volume, with state queries, and
 * dispose to release it.
 */
package com.sf.store.audio;

public interface Music {

	public void dispose();

	public boolean isPlaying();

	public boolean isLooping();

	public boolean isStopped();

	public void pause();

	public void play();

	public void setLooping(boolean isLooping);

	public void setVolume(float volume);

	public void stop();
}
