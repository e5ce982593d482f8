package utils;

import com.google.gson.Gson;

/**
 * One shared Gson for turning server answers into beans.
 */
public class GsonImpl {
	private static GsonImpl instance;
	private final Gson gson = new Gson();

	public static GsonImpl get() {
		if (instance == null) {
			instance = new GsonImpl();
		}
		return instance;
	}

	public <T> T toObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
