/*
 * Wraps Gson both ways with a new Gson per call; any exception is printed and reported as a null
 * return, so callers must treat null as failure.
 */
package com.pellatra.ui.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

	public static <T> T getBean(String jsonstr, Type type) {
		T bean = null;
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(jsonstr, type);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return bean;
	}

	public static String getJsonString(Object obj) {
		String json = null;
		try {
			Gson gson = new Gson();
			json = gson.toJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

}
