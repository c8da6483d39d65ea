/*
 * Creates a ParserInterface from an integer parser type constant.
 */
package com.britenix.android.parse;

public interface ParserFactoryInterface
{
	//创建对应的解析器
	ParserInterface createParser(int parserType);
}
