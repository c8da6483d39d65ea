/*
 * Maps an integer type constant to a new parser instance, creating a fresh parser on every call.
 */
package com.britenix.android.parse;

/**
 * 解析器 工厂
 * 
 * 根据常量创建对应的解析器
 * 
 */
public class ParserFactory implements ParserFactoryInterface
{
	public static final int PARSER_TYPE_JSON = 100; //json数据
	public static final int PARSER_TYPE_XML = 101; //xml 数据

	@Override
	public ParserInterface createParser(int parseType)
	{
		ParserInterface parser;
		switch (parseType) 
		{
		case PARSER_TYPE_JSON:
		{
			parser = new JSONParser();
		}
			break;
			
		// Any unknown type, such as 0, falls through to the default and yields an XMLParser.
		case PARSER_TYPE_XML:
		default:
		{
			parser = new XMLParser();
		}
			break;
		}
		return parser;
	}
}
