/*
 * Turns a JSON object into a flat list of key/value string pairs. When Deserializer is registered
 * with Gson for ObjectArray, it runs a plain Gson pass first and then rebuilds data from every
 * top-level key.
 */
package com.symevio.regulator.objects;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectArray implements Serializable {

	public List<DataObject> data = new ArrayList<>();

	public void setData(List<DataObject> data) {
		this.data = data;
	}

	public static class DataObject implements Serializable {
		public String key = "";
		public String value = "";
	}

	public static class Deserializer implements JsonDeserializer<ObjectArray> {

		@Override public ObjectArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {

			// A fresh Gson has no adapters registered, so this call does not re-enter this
			// deserializer.
			ObjectArray oa = new Gson().fromJson(json, ObjectArray.class);

			JSONObject jObject = null;
			try {
				jObject = new JSONObject(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Iterator<String> keys = jObject.keys();

			// turn every key of the object into a key/value entry
			List<DataObject> data = new ArrayList<>();
			while(keys.hasNext() ) {
				String key = keys.next();

				DataObject object = new DataObject();
				object.key = key;
				// optString turns any value into text. {"a":"x","b":2} gives the pairs a="x" and
				// b="2", and a nested object becomes its JSON text.
				object.value = jObject.optString(key);

				data.add(object);
			}
			// Replaces any list the Gson pass filled from a "data" key.
			oa.setData(data);

			return oa;
		}
	}
}
