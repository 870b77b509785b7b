/*
 * Static helpers for package version lookup, verbose logging under the shentu tag, size
 * formatting, screen scale factors, a time-based MD5 signature, bitmap release, string clean-up
 * and character-width conversion, and device checks for Bluetooth and a light sensor. Most helpers
 * stand alone. log is the sink the rest of the package writes through, and getSign builds on
 * getUnixTime and MD5Util.
 */
package com.zalvidor.shentu.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.zalvidor.shentu.MainApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Tools {
	/**
	 * Returns 0 when the package lookup throws; getVersionName returns an empty string in the same
	 * case.
	 */
	public static int getVersionCode(Activity context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;//取得版本号
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getVersionName(Activity context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;//取得版本名
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void log(String str) {
		Log.v("shentu", str);
	}

	// byte转KB
	public static String convertByteToKB(int lSize) {
		// Formats to two decimals in the default locale, so 1536 bytes gives 1.50K, or 1,50K in a
		// locale that uses a decimal comma.
		return String.format("%.2f", (lSize / 1024.0)) + "K";
	}

	public static String convertByteToMB(long lSize) {
		// Adds no unit suffix, unlike convertByteToKB; 5242880 bytes gives 5.00.
		return String.format("%.2f", (lSize / 1024.0 / 1024.0));
	}

	// KB转MB
	public static String convertKBToMB(long lSize) {
		return String.format("%.2f", lSize / 1024.0);
	}

	public static float getScaleWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Uses the same 1794x1080 base as DeviceUtil but reads the display metrics on every call,
		// so it does not depend on DeviceUtil.init having run.
		return (float) dm.widthPixels / 1794.0f;
	}

	public static float getScaleHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (float) dm.heightPixels / 1080.0f;
	}
	
	public static String getUnixTime(){
		long timestamp = System.currentTimeMillis();
		// Integer division truncates milliseconds to whole seconds since the epoch.
		String tsTemp = String.valueOf(timestamp/1000);
		return tsTemp;
	}
	
	/**
	 * md5(unix_time+key)，结果转大写
	 */
	public static String getSign(){
		String key = "YOUR_SIGN_KEY";
		String unixTime = getUnixTime();
		// The key goes after the seconds string and the hex digest is upper-cased, so the
		// signature changes once per second.
		unixTime += key;
		String sign = MD5Util.getStrMD5(unixTime);
		sign = sign.toUpperCase();
		return sign;
	}

	/**
	 * Recycles the background bitmap only when the background is a BitmapDrawable; other drawables
	 * just lose their callback. The view must not draw a recycled bitmap afterwards.
	 */
	public static void recycleBitmap(View v, String title) {
		if (v == null) {
			return;
		}
		Bitmap bitmap = null;
		if(v.getBackground() != null) {
			try {
				bitmap = ((BitmapDrawable) v.getBackground()).getBitmap();
			} catch(ClassCastException e) {
				v.getBackground().setCallback(null);
			}
		}
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			log("释放 图片 = " + title);
		}
	}

	public static String trimString(String src) {
		if (null == src) {
			return null;
		}
		// Removes newlines, tabs and ordinary spaces, so "a b\n\tc" becomes "abc"; other
		// whitespace such as \r is kept.
		String strTemp = src.replaceAll("\n|\t", "");
		return strTemp.replaceAll(" ", "");
	}
	
	public static void printExceptionInfo(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Tools.log(sw.toString());
	}
	
	/**
	 * Same as the Exception overload; callers passing an Exception get the more specific overload.
	 */
	public static void printExceptionInfo(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Tools.log(sw.toString());
	}
	
	/**
	 * 全角转半角
	 * 
	 * @param QJstr
	 *            包含全角的字符串
	 * @return 返回完成转换的字符串
	 */
	public static String SBCToDBC(String QJstr) {
		String outStr = "";
		// Null and empty input both return an empty string.
		if (QJstr != null && !"".equals(QJstr)) {
			char c[] = QJstr.toCharArray();
			for (int i = 0; i < c.length; i++) {
				// The ideographic space U+3000 becomes an ASCII space. U+FF01 to U+FF5E shift down
				// by 65248, so fullwidth A (65313) becomes 65, 'A'.
				if (c[i] == '\u3000') {
					c[i] = ' ';
				} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
					c[i] = (char) (c[i] - 65248);
				}
			}
			outStr = new String(c);
		}
		return outStr;
	}

	/**
	 * 半角转全角
	 * 
	 * @param str
	 *            String.
	 * @return 全角字符串.
	 */
	public static String DBCToSBC(String str) {

		// Every char below 127 except space is shifted up by 65248, so 'A' (65) becomes 65313.
		// Control characters below 32 are shifted too; 127 and above are left unchanged.
		char c[] = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
	
	 public static String StringFilter(String str) throws PatternSyntaxException{// 全角标点替换为半角，并去掉『』
	     
	     // Each pattern here is a single literal character, so every replaceAll acts as a plain
	     // substitution.
	     String str1=str.replaceAll("【", "[").replaceAll("】", "]")   
	           .replaceAll("！","!").replaceAll("（","(").replaceAll("）",")")  
	          .replaceAll("：", ":").replaceAll("，",",").replaceAll("。","."). 
	         replaceAll("？","？").replaceAll("；",";") .replaceAll("，",","). 
	         replaceAll("！","!");
	         
	           // Deletes 『 and 』, then trims only chars up to U+0020, so a leading full-width
	           // space survives.
	           Pattern p = Pattern.compile("[『』]");
	           Matcher m=p.matcher(str1);
	          
	     return m.replaceAll("").trim();
	}
	
	public static boolean isNumeric(String str){ 
		 if(null==str || str.isEmpty()) {
			 return false;
		 }
		 // Together with the non-empty check, [0-9]* under matches() accepts only strings made
		 // entirely of ASCII digits. "007" is true, while "-1" and "1.5" are false.
		 Pattern pattern = Pattern.compile("[0-9]*"); 
		 Matcher isNum = pattern.matcher(str);
		 if( !isNum.matches() ){
		 return false; 
		 } 
		 return true; 
	}

	/**
	 * 检查设备是否是模拟的
	 */
	public static boolean isEmulator() {

        // Relies on the Bluetooth check alone.
        return notHasBluetoothAdapter();

	}

	/**
	 * 检测是否有蓝牙模块
	 */
	public static boolean notHasBluetoothAdapter() {
		// A missing adapter and an adapter with a null or empty name are both treated as no
		// Bluetooth.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
            return true;
		} else {
			String bluetoothName = bluetoothAdapter.getName();// 获取设备名称
			if (bluetoothName == null || bluetoothName.isEmpty()) {
                return true;
			}
		}
        return false;
	}

	/**
	 * 检测是否拥有光传感器
	 */
	public static Boolean notHasLightSensorManager() {
		// Returns false when there is no current activity, so an unknown state counts as having a
		// light sensor.
		Activity activity = MainApplication.getInstance().getCurrentActivity();
		if (activity == null) {
            return false;
		} else {
			SensorManager sensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
			Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT); // 光
			if (null == lightSensor) {
                return true;
			}
		}
        return false;
	}

	public static void splitUrlToList(String urlString, ArrayList<String> urlList) {
		if (null == urlString) return;
		// split drops trailing empty strings but keeps leading and inner ones, so "a;;b;" appends
		// a, an empty string and b. An empty input appends one empty string.
		String[] urls = urlString.split(";");
		if (urls.length > 0) {
			for (int i = 0; i < urls.length; i++) {
				urlList.add(urls[i]);
			}
		}
	}

	public static String escapeXml(String str) {
		if (null == str) {
			return "";
		} else {
			// Replaces the five XML entities with their characters, so "&lt;b&gt;" becomes "<b>";
			// null gives an empty string.
			str = str.replaceAll("&amp;", "&");
			str = str.replaceAll("&lt;", "<");
			str = str.replaceAll("&gt;", ">");
			str = str.replaceAll("&quot;", "\"");
			str = str.replaceAll("&apos;", "'");
			return str;
		}
	}
}
