/*
 * A checked exception whose message says no network is available.
 */
package com.britenix.android.exception;

/**
 * 没有可用网络
 */
public class NetworkUnavailableException extends Exception {

	public NetworkUnavailableException(String message) {
		super(message);
	}
}
