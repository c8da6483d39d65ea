/*
 * Fills a model implementing DefaultJSONData from a JSON string or from a file's text, and returns
 * that same model, or null when it cannot be filled. The model parses the text itself through its
 * own parse(String); its return value is discarded, so the caller reads results off the returned
 * model. The file path first reads the whole file into one string, passes it to an XML parser, and
 * then follows the same checks as the string path.
 */
package com.britenix.android.parse;

import android.util.Log;

import com.britenix.android.tools.LogPrinter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * json 解析器，任何实现了 DefaultJSONData接口的数据json类解析器
 * 调用即可 创建json。每个类解析器必须实现 DefaultJSONData
 *
 */
public class JSONParser implements ParserInterface 
{
	/**
	 * 将网络请求到的json字符串 转换为data模型，这里的data模型必须实现DefaultJSONData接口
	 * @param inputSting String json
	 * @param object DefaultData
	 * @return object
	 */
	@Override
	public Object parse(String inputSting, Object object) 
	{
		// Checks run in order: a null model is tested before null text, and both are logged and
		// return null before the type check.
		if(object == null)
		{
			LogPrinter.debugError("解析器不能为空");
			object = null;
		}
		else if(inputSting == null)
		{
			LogPrinter.debugError("网络请求到的json数据为空");
			object = null;
		}
		else if(object instanceof DefaultJSONData)
		{
			Log.e("json", "json");
			((DefaultJSONData)object).parse(inputSting); 
		}
		else
		{
			LogPrinter.debugError("请传入正确的解析数据模型，必须继承自DefaultJSONData");
			object = null;
		}
		return object;
	}
	
	@Override
	public Object parse(File file, Object object) 
	{
		String inputSting = "";
		// A missing file leaves the text as "" rather than null, so an existing model is still
		// asked to parse empty text.
		if(file.exists())
		{
			InputStreamReader isr = null;
			try 
			{
				URL url = file.toURI().toURL();
				isr = new InputStreamReader(url.openStream());
				ParserFactory parserFactory = new ParserFactory();
				ParserInterface xmlparser = parserFactory.createParser(ParserFactory.PARSER_TYPE_XML);
				BufferedReader bReader = new BufferedReader(isr);
		        StringBuffer stringBuffer = new StringBuffer();
		        // readLine drops line breaks, so lines are joined directly: "{\"a\":" and "1}"
		        // become "{\"a\":1}".
		        while((inputSting = bReader.readLine()) != null)
		        {
		            stringBuffer.append(inputSting);
		            continue;
		        }
		        
		        inputSting = stringBuffer.toString();
		        xmlparser.parse(inputSting, object); //解析数据
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				inputSting = null;
			} 
			//关闭流
			if(isr != null)
			{
				try 
				{
					isr.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		// Read errors are printed and leave no text, so the model is not filled and null is returned.
		if(object == null)
		{
			LogPrinter.debugError("解析器不能为空");
			object = null;
		}
		else if(inputSting == null)
		{
			LogPrinter.debugError("网络请求到的json数据为空");
			object = null;
		}
		else if(object instanceof DefaultJSONData)
		{
			((DefaultJSONData)object).parse(inputSting); 
		}
		else
		{
			object = null;
		}
		return object;
	}

}
