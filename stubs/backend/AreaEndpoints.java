// Part of the backend stand-in (see BackendServer): the province, city and district list.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AreaEndpoints {

	private final Store store;

	AreaEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/area/load", call -> Answer.ok(provinces()));
	}

	/** The seed's regions; each city's districts go out as JSON text, as the app's readers expect. */
	private JsonArray provinces() {
		JsonArray out = new JsonArray();
		for (JsonElement p : store.seedArray("areas")) {
			JsonObject province = p.getAsJsonObject().deepCopy();
			for (JsonElement c : province.getAsJsonArray("citys")) {
				JsonObject city = c.getAsJsonObject();
				city.addProperty("areas", city.get("areas").toString());
			}
			out.add(province);
		}
		return out;
	}
}
