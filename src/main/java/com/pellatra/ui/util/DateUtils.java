/*
 * Formats dates with a fresh SimpleDateFormat per call, so no formatter is shared between threads,
 * and builds the day list for a date filter.
 */
package com.pellatra.ui.util;

import com.pellatra.ui.beans.DateTimeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

	
	public static String format(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}
	
	public static String formatSSS(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	public static String formatS(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	
	public static String formatStr(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		return sdf.format(date);
	}
	
	public static  String getNowFormate(){
		return formatS(new Date());
	}
	public static  String getNowFormateSSS(){
		return formatSSS(new Date());
	}
	public static void main(String[] args) {
		 System.out.println(DateUtils.format(new Date()));
	}
	
	
	/**
	 * Returns countDate + 3 entries: an "all" entry with an empty value, then today, yesterday and
	 * countDate earlier days labelled MM月dd日, each valued yyyyMMdd. For countDate 2 the last entry
	 * is three days back; zero or a negative count yields only the first three.
	 */
	public static List<DateTimeInfo> getDatetimeList(int countDate){
		List<DateTimeInfo> list =new ArrayList<DateTimeInfo>();
		list.add(new DateTimeInfo("全部",""));
		Calendar c =   Calendar.getInstance();
		c.setTime(new Date());
		list.add(new DateTimeInfo("今日",format(c.getTime())));
		c.add(Calendar.DATE, -1);
		list.add(new DateTimeInfo("昨日",format(c.getTime())));
		for (int i = 0; i < countDate; i++) {
			c.add(Calendar.DATE, -1);
			list.add(new DateTimeInfo(formatStr(c.getTime()),format(c.getTime())));
		}
		return list;
	}
	
}
