/*
 * Turns distances and counts into short display strings. Kilometre values under 1 are shown in
 * metres, metre values over 1000 in kilometres, and counts over 10000 in units of 10000 with a w
 * suffix.
 */
package com.common.util;

import java.text.DecimalFormat;

/**
 * @description  米转公里数的
 */
public class DistanceUtils {
	/**
	 * KM显示
	 * @param distance
	 */
	public static String formatDistanceKm(double distance) {
		// The pattern keeps up to two decimals and drops trailing zeros; for example, 0.5 gives
		// "500m" and 1.256 gives "1.26km".
		DecimalFormat decimalFormat = new DecimalFormat("###################.##");
		if (distance < 1) {
			return (decimalFormat.format(distance * 1000) + "m");
		}
		return (decimalFormat.format(distance) + "km");
	}

	/**
	 * 公里
	 * @param distance
	 */
	public static String formatDistance(double distance) {
		DecimalFormat decimalFormat = new DecimalFormat("###################.##");
		if (distance < 1) {
			return (decimalFormat.format(distance * 1000) + "米");
		}
		return (decimalFormat.format(distance) + "公里");
	}

	/**
	 * M转KM
	 * @param distance
	 */
	public static String formatDistanceM(float distance) {
		// Exactly 1000 stays in metres. The metre branch prints no decimals, so 999.6 gives
		// "1000m".
		if (distance > 1000) {
			return "距离您" + new DecimalFormat("###################.##").format(distance / 1000) + "km";
		}
		return "距离您" + new DecimalFormat("###################").format(distance) + "m";
	}


	public static String formatDistance(float distance) {
		if (distance > 1000) {
			return new DecimalFormat("###################.##").format(distance / 1000) + "km";
		}
		return new DecimalFormat("###################").format(distance) + "m";
	}

	/**
	 * 格式化数据
	 * @param data
	 */
	public static String formatNumberData(int data) {
		// 10000 itself prints as "10000", while 12345 gives "1.23w".
		if (data > 10000) {
			return new DecimalFormat("###################.##").format(data / 10000.0) + "w";
		}
		return String.valueOf(data);
	}
}
