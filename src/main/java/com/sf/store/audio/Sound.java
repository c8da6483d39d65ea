/*
 * A sound effect that can be played at a given volume and then disposed.
 */
package com.sf.store.audio;

public interface Sound {

	public void dispose();

	public void play(float volume);
}
