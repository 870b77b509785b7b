/*
 * Formats dates and times as display strings. getTimeShowString turns a timestamp into a relative
 * day label: none for today, tomorrow, yesterday, the day before, month-day, or full date. It then
 * either appends the HH:mm time or, for today and later, swaps the label for getTodayTimeBucket's
 * period-of-day text, which follows the device's 12/24-hour setting. Each call builds its own
 * SimpleDateFormat instances.
 */
package com.common.util;

import android.provider.Settings;

import com.common.base.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/**
	 * 日期格式化(yyyy-MM-dd HH:mm 转为 MM/dd HH:mm)
	 * @param date 日期字符串
	 */
	public static String changeDate(String date) {
		//目标日期格式
		SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd HH:mm");
		//原日期格式
		SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// A parse failure returns an empty string instead of throwing.
		try {
			return targetFormat.format(sourceFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取当前日期
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentData() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = "";
		try {
			date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String getTimeShowString(String createTime2, boolean abbreviate) {
		// The input must match yyyy-MM-dd HH:mm:ss. Any failure, including null, returns "".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA);
		try {
			Date createTime = df.parse(createTime2);
			long time = createTime.getTime();
			return getTimeShowString(time,abbreviate);
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}

	public static String getTimeShowString(long createTime, boolean abbreviate) {
		String retval;
		Date date = new Date(createTime);
		Date dt = new Date();
		Calendar calendar = Calendar.getInstance();
		// Moves calendar to local midnight at the start of today, which anchors every day boundary
		// below.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		String timeArg = "yyyy-MM-dd";
		SimpleDateFormat df3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
		Date today = calendar.getTime();
		//昨天
		Date yesterday = new Date(today.getTime() - 24 * 60 * 60 * 1000); // yesterday
		Date lastDay = new Date(yesterday.getTime() - 24 * 60 * 60 * 1000); // before yesterday

		//明天
		Date tomorrow = new Date(today.getTime() + 24 * 60 * 60 * 1000); // tomorrow
		Date theDay = new Date(tomorrow.getTime() + 24 * 60 * 60 * 1000); // the day after tomorrow

		// The ranges are half-open. [today, tomorrow) gives an empty label, [tomorrow, the day
		// after) gives 明天, and anything later gives the full date. Before today come yesterday,
		// the day before, same-year MM-dd, and finally yyyy-MM-dd.
		if (!date.before(today)) { // today
			if (date.before(tomorrow)) {
				retval = "";
			} else if (date.before(theDay)) {
				retval = "明天";
			} else {
				retval = new SimpleDateFormat(timeArg, Locale.getDefault()).format(date);
			}
		} else if (!date.before(yesterday)) { // yesterday
			retval = "昨天";
		} else if (!date.before(lastDay)) { // before yesterday
			retval = "前天";
		} else if (date.getYear() == dt.getYear()) {
			retval = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
		} else {
			retval = new SimpleDateFormat(timeArg, Locale.getDefault()).format(date);
		}

		String timestr = df3.format(date);
		// With abbreviate, only dates from today on switch to the period-of-day text, which
		// replaces their label; earlier labels get no time. Without it the time is appended, so
		// today at 09:05 gives " 09:05" with a leading space.
		if (abbreviate) {
			if (!date.before(today)) {
				retval = getTodayTimeBucket(date);
			}
		} else {
			retval += " " + timestr;
		}
		return retval;
	}

	/**
	 * 时间段
	 * @param paramDate      日期
	 */
	public static String getTodayTimeBucket(Date paramDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(paramDate);
		// KK runs 00-11 and hh runs 01-12. So 00:30 shows as 凌晨 00:30, and 12:30 shows as 下午
		// 12:30.
		SimpleDateFormat sdf1011 = new SimpleDateFormat("KK:mm", Locale.getDefault());
		SimpleDateFormat sdf25 = new SimpleDateFormat("hh:mm", Locale.getDefault());
		String timeBucket = "";
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String timeFormat = Settings.System.getString(BaseApplication.getInstance().getContentResolver(), Settings.System.TIME_12_24); //12小时制
		// The setting may be null when unset. Anything other than "12" falls to the 24-hour HH:mm
		// format.
		if ("12".equals(timeFormat)) {
			if (hour >= 0 && hour < 5) {
				timeBucket = "凌晨 " + sdf1011.format(paramDate);
			} else if (hour >= 5 && hour < 12) {
				timeBucket = "上午 " + sdf1011.format(paramDate);
			} else if (hour >= 12 && hour < 18) {
				timeBucket = "下午 " + sdf25.format(paramDate);
			} else if (hour >= 18 && hour < 24) {
				timeBucket = "晚上 " + sdf25.format(paramDate);
			}
		} else {
			timeBucket = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(paramDate);
		}

		return timeBucket;
	}

	/**
	 * 获取日期对应的星期
	 * @param date
	 */
	public static String getWeekOfDate(Date date) {
		String[] weekOfDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array starting at
		// 星期日.
		int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekOfDays[w];
	}
}
