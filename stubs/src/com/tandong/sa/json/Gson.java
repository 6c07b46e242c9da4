/*
 * Stand-in for the SmartAndroid library's Gson: hands parsing on to com.google.gson.Gson and
 * reports malformed JSON as this package's JsonSyntaxException.
 */
package com.tandong.sa.json;

public class Gson {
	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return gson.fromJson(json, classOfT);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}
}
