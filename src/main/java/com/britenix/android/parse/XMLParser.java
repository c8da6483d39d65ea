package com.britenix.android.parse;

import com.britenix.android.tools.LogPrinter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml解析器
 *
 */
public class XMLParser implements ParserInterface 
{

	@Override
	public Object parse(String inputSting, Object object) 
	{
		// The model must be a SAX DefaultHandler that receives the callbacks. It is returned as
		// is, or null when either argument is null, it is not a handler or the text fails to parse.
		if(object == null)
		{
			LogPrinter.debugError("传入的字符串流未获取到，请检查是否接口请求参数错误或是解析方法不正确");
			object = null;
		}
		else if(inputSting == null)
		{
			LogPrinter.debugError("传入的handler解析类不符合要求，需继承自DefaultHandler！");
			object = null;
		}
		else if(object instanceof DefaultHandler)
		{
			// getBytes and InputStreamReader both use the platform default charset, so the text is
			// decoded in the same charset it was encoded with.
			byte[] inputSteamBytes = inputSting.getBytes();
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(inputSteamBytes); //xml字节数组流

			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			// Every failure below is printed and null is returned in place of the handler.
			try 
			{	
				//SAX转换引擎对象实现XMLReader, 实现parser方法，对字节流的解析，并调用对应的handler类
				SAXParser parse = factory.newSAXParser();
				XMLReader xmLReader = parse.getXMLReader();
				
				//禁止加载外部实体
				try
				{
					xmLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}
				catch (SAXException e)
				{
					e.printStackTrace();
				}
				
				//设置解析器回调Handler，如果handler属性为空，解析器无法继续
        xmLReader.setContentHandler((DefaultHandler)object);  
        
        //构造xml流数据
        InputStreamReader is = new InputStreamReader(byteArrayInputStream);
        
        //sax解析流
        InputSource mInputSource = new InputSource(is);
        
        //开始XML解析
        xmLReader.parse(mInputSource);  

			} 
			catch (ParserConfigurationException e) 
			{
				e.printStackTrace();
				object = null;
			}
			catch (SAXException e)
			{
				e.printStackTrace();
				object = null;
			}
			catch (IOException e) 
			{
				e.printStackTrace();
				object = null;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				object = null;
			}
		}
		else
		{
			object = null;
		}
		return object;
	}
	
	@Override
	public Object parse(File file, Object object) 
	{
		String inputSting = "";
		// Returns null when the file is missing, the model is null, or reading or parsing fails;
		// otherwise returns the model.
		if(!file.exists())
		{
			LogPrinter.debugError("传入的File 路径没找到！");
			object = null;
		}
		else if(object == null)
		{
			LogPrinter.debugError("传入的File 路径没找到！");
			object = null;
		}
		else if(file.exists()) //找到硬盘文件
		{
			InputStreamReader is = null;
			try 
			{
				URL url = file.toURI().toURL();//获取文件路径，通过路径构造 URL
				is = new InputStreamReader(url.openStream());//open选项构造 InputStreamReader 

				ParserFactory parserFactory = new ParserFactory();
				
				// The new XMLParser runs parse(String, Object), which does the handler type check.
				ParserInterface xmlparser = parserFactory.createParser(ParserFactory.PARSER_TYPE_XML);
				
				BufferedReader bReader = new BufferedReader(is);//将InputStreamReader 包装 BufferedReader 进行数据缓存读取
		        StringBuffer stringBuffer = new StringBuffer();
		          
		        // Each line keeps its line break, so a tag whose attributes follow on the next line
		        // still parses.
		        while((inputSting = bReader.readLine()) != null)//一行行读取文件数据
		        {
		            stringBuffer.append(inputSting).append('\n');
		            continue;
		        }
		        object = xmlparser.parse(stringBuffer.toString(), object); //解析数据
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				object = null;
			} 
			
			//关闭流
			if(is != null)
			{
				// Closing the InputStreamReader also closes the URL stream underneath the
				// BufferedReader.
				try 
				{
					is.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return object;
	}

}
