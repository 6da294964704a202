/*
 * Converts JSON text into plain Java maps and lists with org.json, one level deep, so nested
 * objects and arrays stay as org.json values. Errors are printed and reported by returning null or
 * partial results.
 */
package com.mivevan.juancash.util.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMap {

	public static List<Map<String, Object>> getList(String jsonString) {

		List<Map<String, Object>> list = null;
		try {
			JSONArray array = new JSONArray(jsonString);
			JSONObject object;
			// list is set before the loop, so a failure on a later element returns the maps read
			// so far, while a failure parsing the array itself returns null.
			list = new ArrayList<Map<String, Object>>();

			for (int i = 0; i < array.length(); i++) {

				object = array.getJSONObject(i);

				list.add(getMap(object.toString()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	public static Map<String, Object> getMap(String jsonString) {

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			@SuppressWarnings("unchecked")
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			Map<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				// Values are stored as org.json returns them, so a JSON null appears as
				// JSONObject.NULL.
				value = jsonObject.get(key);
				valueMap.put(key, value);
			}
			return valueMap;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
