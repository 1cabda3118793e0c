// Part of the backend stand-in (see BackendServer): one request as the app sends it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Call {

	public final JsonObject data;
	public final String userId;

	Call(JsonObject request) {
		JsonElement d = request.get("data");
		if (d != null && d.isJsonPrimitive()) {
			d = JsonParser.parseString(d.getAsString());
		}
		data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
		JsonElement u = request.get("userId");
		userId = u == null || u.isJsonNull() ? null : u.getAsString();
	}

	/** A string field of data, or null when it is absent or null. */
	public String str(String name) {
		JsonElement e = data.get(name);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** An integer field of data (given as a number or as text), or the fallback. */
	public int integer(String name, int fallback) {
		String s = str(name);
		try {
			return s == null || s.isEmpty() ? fallback : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
