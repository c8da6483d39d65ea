/*
 * Models that fill themselves from JSON text or from a file implement this.
 */
package com.britenix.android.parse;

import java.io.File;

/**
 * 专为 json解析定义的常用接口
 *
 */
public interface DefaultJSONData {
	
	public Object parse(File file);
	
	public Object parse(String res);

}
