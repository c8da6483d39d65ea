package com.sf.store.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sf.store.util.Eryptogram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replies the app's parsers read, encrypted as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {
	private final Eryptogram eryptogram = new Eryptogram();

	@Test
	public void loginReplyFillsResponseAndResult() {
		LoginParser parser = new LoginParser();
		parser.parse(eryptogram.encryptData("{\"scs\":0,\"msg\":\"登录成功\",\"rst\":{\"sid\":\"S001\","
				+ "\"serviceContent\":\"2\",\"provinceId\":\"440000\",\"provinceName\":\"广东省\","
				+ "\"cityId\":\"440300\",\"cityName\":\"深圳市\"}}"));
		assertTrue(parser.getResponse().isSuccess());
		assertEquals("登录成功", parser.getResponse().getMessage());
		assertEquals("S001", parser.getResult().getSid());
		assertEquals("深圳市", parser.getResult().getCityName());
	}

	@Test
	public void failureReplyKeepsItsMessageAndNoResult() {
		LoginParser parser = new LoginParser();
		parser.parse(eryptogram.encryptData("{\"scs\":\"1\",\"msg\":\"用户名或密码错误\"}"));
		assertFalse(parser.getResponse().isSuccess());
		assertEquals("用户名或密码错误", parser.getResponse().getMessage());
		assertNull(parser.getResult());
	}

	@Test
	public void cipherRoundTripsAndRefusesForeignText() {
		String plain = "{\"action\":\"login\",\"un\":\"门店\"}";
		String cipher = eryptogram.encryptData(plain);
		assertFalse(cipher.contains("login"));
		assertEquals(plain, eryptogram.decryptData(cipher));
		assertNull(eryptogram.decryptData("not a cipher text"));
	}
}
