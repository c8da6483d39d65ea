/*
 * Contract for a factory that creates Music and Sound objects from a file name.
 */
package com.sf.store.audio;

public interface Audio {

	public Music newMusic(String filename);

	public Sound newSound(String filename);

}
