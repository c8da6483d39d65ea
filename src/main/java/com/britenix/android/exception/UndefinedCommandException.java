package com.britenix.android.exception;

/**
 * 未知的请求指令
 */
public class UndefinedCommandException extends Exception {
}
