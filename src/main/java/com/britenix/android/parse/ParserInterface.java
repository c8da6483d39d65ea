/*
 * Shared by both parsers: fill a model from text or a file, returning it or null.
 */
package com.britenix.android.parse;

import java.io.File;

public interface ParserInterface
{
	//解析字符串，翻译为自定义数据
	Object parse(String inputSting, Object object);
	
	Object parse(File file, Object object);

}
