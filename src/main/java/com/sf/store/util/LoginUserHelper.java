/*
 * Keeps the logged-in user's ids, service content, province and city in the private "user"
 * SharedPreferences file. A non-empty user_id is what counts as being logged in. login and logout
 * both raise the static REFRESH flag; logout wipes the whole file. The class also holds
 * stand-alone validators for email, mobile and phone numbers, password length and string length.
 */
package com.sf.store.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sf.store.bean.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUserHelper {

	/**
	 * Set to true by login and logout and never reset in this class.
	 */
	public static boolean REFRESH = false;

	private static final String FILE_NAME = "user";
	
	private static final String STORE_ID = "store_id";
	
	private static final String USER_ID = "user_id";
	
	private static final String SERVICE_CONTENT = "service_content";
	
	/**省份代码*/
	private static final String PROVINCE_ID = "province_id";
	
	/**省份名称*/
	private static final String PROVINCE_NAME = "province_name";
	
	/**城市代码*/
	private static final String CITY_ID = "city_id";
	
	/**城市名称*/
	private static final String CITY_NAME = "city_name";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean login(Context context, User user) {
		
		REFRESH = true;
		
		SharedPreferences preferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();

		// Only non-empty fields are written, so a login whose User lacks a field keeps any value
		// stored for that key by an earlier login.
		if (!TextUtils.isEmpty(user.getUserId())) {
			editor.putString(USER_ID, user.getUserId());
		}
		if (!TextUtils.isEmpty(user.getStoreId())) {
			editor.putString(STORE_ID, user.getStoreId());
		}
		
		if (!TextUtils.isEmpty(user.getServiceContent())) {
			editor.putString(SERVICE_CONTENT, user.getServiceContent());
		}
		
		if (!TextUtil.isEmpty(user.getProvinceId())) {
			editor.putString(PROVINCE_ID, user.getProvinceId());
		}
		
		if (!TextUtil.isEmpty(user.getProvinceName())) {
			editor.putString(PROVINCE_NAME, user.getProvinceName());
		}
		if (!TextUtil.isEmpty(user.getCityId())) {
			editor.putString(CITY_ID, user.getCityId());
		}
		if (!TextUtil.isEmpty(user.getCityName())) {
			editor.putString(CITY_NAME, user.getCityName());
		}
		
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	
	public static boolean isLogin(Context context) {
		SharedPreferences preferences = getSharedPreferences(context);
		String userid = preferences.getString(USER_ID, "");
		if(TextUtils.isEmpty(userid)){
			return false;
		}else{
			return true;
		}
	}

	public static String getUserId(Context context) {
		// Returns "" when nothing is stored; the other getters follow the same rule.
		return getSharedPreferences(context).getString(USER_ID, "").toString();
	}
	
	public static String getProvinceId(Context context) {
		return getSharedPreferences(context).getString(PROVINCE_ID, "").toString();
	}
	
	public static String getProvinceName(Context context) {
		return getSharedPreferences(context).getString(PROVINCE_NAME, "").toString();
	}
	
	public static String getCityId(Context context) {
		return getSharedPreferences(context).getString(CITY_ID, "").toString();
	}
	
	public static String getCityName(Context context) {
		return getSharedPreferences(context).getString(CITY_NAME, "").toString();
	}

	public static String getStoreId(Context context) {
		return getSharedPreferences(context).getString(STORE_ID, "").toString();
	}
	
	public static String getServiceContent(Context context) {
		return getSharedPreferences(context).getString(SERVICE_CONTENT, "").toString();
	}

	/**
	 * Returns null when not logged in. Only userId and storeId are filled in, even though
	 * province, city and service content are stored too.
	 */
	public static User getUser(Context context) {
		User user = null;

		SharedPreferences preferences = getSharedPreferences(context);
		if (isLogin(context)) {
			user = new User();
			user.setUserId(preferences.getString(USER_ID, ""));
			user.setStoreId(preferences.getString(STORE_ID, ""));
			
		}
		return user;
	}

	public static boolean logout(Context context) {
		REFRESH = true;
		
		SharedPreferences preferences = getSharedPreferences(context);
		// Clears every key in the file, including the province and city values.
		return preferences.edit().clear().commit();
	}

	public static boolean isEmailValid(String email) {
		String pattern = "^([a-z0-9_\\.-]{1,50})@([\\da-z\\.-]+)\\.([a-z\\.]{2,6})$";
		Pattern regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}

	/*
	 * 移动手机 | 移动 | 联通 | 电信号码段 133 138 139 135 136 137 158 159 147 150 151
	 * 152 157 188 182 130 131 132 155 156 185 186 180 189
	 */
	public static boolean isMobileValid(String mobile) {
		// Null or empty input returns false before the regex runs.
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}

		// An 11-digit number with an allowed 3-digit prefix matches. "13812345678" passes;
		// "15412345678" fails because 4 is excluded after 15.
		String pattern = "^((13[0-9])|(14[0-9])|(19[0-9])|(15[^4,\\D])|(18[0,2,5-9]))\\d{8}$";
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(mobile);
		return matcher.matches();
	}

	/**
	 * 验证手机号或固定电话是否非空且只含数字
	 * 
	 * @param mobileOrPhone
	 * @return
	 */
	public static boolean isMobileOrPhoneValid(String mobileOrPhone) {
		// Digits only, with no length check, so "010-1234" fails because of the hyphen and "1"
		// passes.
		return !TextUtils.isEmpty(mobileOrPhone) && TextUtils.isDigitsOnly(mobileOrPhone);
	}

	public static boolean isPasswordLengthValid(String password) {
		// The whole string must be 6 to 12 characters of any kind except line terminators.
		String pattern = "^.{6,12}$";
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(password);
		return matcher.matches();
	}

	/**
	 * 判断字符长度不得高于30
	 * 
	 * @param str
	 * @return
	 */
	public static boolean whetherLength(String str) {
		// True means too long. Null counts as too long, and the length is counted in bytes of the
		// platform charset, so in UTF-8 eleven Chinese characters give 33 bytes and return true.
		if (str == null) {
			return true;
		}
		byte[] byteSrt = str.getBytes();
		if (byteSrt.length > 30) {
			return true;
		} else {
			return false;
		}
	}
	
	/**验证长度是否为6位*/
	public static boolean validatedNumberLength(String number) {
		// matches() needs the whole input to fit, so this accepts exactly 6 characters: "123456"
		// is true and "1234567" is false.
		String pattern = "^.{6}";
		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(number);
		return matcher.matches();
	}
}
