/*
 * Unit tests for the reply parsers, fed replies built as JSON and encrypted by Eryptogram, because
 * parse takes cipher text the way the server sends it. Each reply carries scs, msg and, on
 * success, rst; getResponse exposes the success flag and the message, and getResult exposes rst as
 * an object or a list, depending on the parser. Further tests pass parsed results through Java
 * serialization and check that the cipher round-trips.
 */
package com.sf.store.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sf.store.util.Eryptogram;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replies the app's parsers read, encrypted as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {
	/**
	 * JUnit creates a new instance for each test, so each test uses a fresh Eryptogram.
	 */
	private final Eryptogram eryptogram = new Eryptogram();

	@Test
	public void loginReplyFillsResponseAndResult() {
		LoginParser parser = new LoginParser();
		// scs is given here as the number 0, which counts as success.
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
		// scs is given here as the string "1" with no rst, which gives a failed response, the
		// message kept, and a null result.
		parser.parse(eryptogram.encryptData("{\"scs\":\"1\",\"msg\":\"用户名或密码错误\"}"));
		assertFalse(parser.getResponse().isSuccess());
		assertEquals("用户名或密码错误", parser.getResponse().getMessage());
		assertNull(parser.getResult());
	}

	@Test
	public void resultsCanBeSerializedToPassBetweenScreens() throws Exception {
		LoginParser login = new LoginParser();
		login.parse(eryptogram.encryptData("{\"scs\":0,\"msg\":\"\",\"rst\":{\"sid\":\"S001\"}}"));
		InventoryParser inventory = new InventoryParser();
		// The inventory and reason replies carry rst as an array, so their getResult is a list.
		inventory.parse(eryptogram.encryptData("{\"scs\":0,\"msg\":\"\",\"rst\":[{\"bn\":\"500000000001\",\"s\":\"4\"}]}"));
		ExpressReasonParser reasons = new ExpressReasonParser();
		reasons.parse(eryptogram.encryptData("{\"scs\":0,\"msg\":\"\",\"rst\":[{\"m\":\"1.破损\",\"c\":\"外包装破损\"}]}"));
		Object[] results = { login.getResult(), inventory.getResult().get(0), reasons.getResult().get(0) };
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// writeObject fails if any result, or any field it holds, is not Serializable, so that is
		// what the test guards.
		new ObjectOutputStream(bytes).writeObject(results);
		Object[] back = (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("S001", ((LoginParser.Result) back[0]).getSid());
		assertEquals("500000000001", ((InventoryParser.Result) back[1]).getBn());
		assertEquals("外包装破损", ((ExpressReasonParser.Result) back[2]).getC());
	}

	@Test
	public void cipherRoundTripsAndRefusesForeignText() {
		String plain = "{\"action\":\"login\",\"un\":\"门店\"}";
		String cipher = eryptogram.encryptData(plain);
		// The cipher text must not contain the plain words.
		assertFalse(cipher.contains("login"));
		assertEquals(plain, eryptogram.decryptData(cipher));
		// Text that is not cipher text decrypts to null rather than throwing.
		assertNull(eryptogram.decryptData("not a cipher text"));
	}
}
