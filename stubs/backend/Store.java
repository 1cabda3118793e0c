// Part of the backend stand-in (see BackendServer): its in-memory state, first filled from seed.json
// (what the app itself never creates: the region list and the like).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	/** The seed as read; parts of the stand-in take what they need from it. */
	public final JsonObject seed;
	public final List<User> users = new ArrayList<>();
	private final Map<String, byte[]> objects = new HashMap<>();
	private int lastId = 1000;

	public Store(JsonObject seed) {
		this.seed = seed;
		if (seed.has("users")) {
			for (com.google.gson.JsonElement e : seed.getAsJsonArray("users")) {
				User user = new com.google.gson.Gson().fromJson(e, User.class);
				users.add(user);
				lastId = Math.max(lastId, user.userId);
			}
		}
	}

	/** A store filled from the seed file (system property dese.seed, else stubs/backend/seed.json). */
	public static Store seeded() throws IOException {
		String path = System.getProperty("dese.seed", "stubs/backend/seed.json");
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		return new Store(JsonParser.parseString(text).getAsJsonObject());
	}

	public int nextId() {
		return ++lastId;
	}

	public JsonArray seedArray(String name) {
		return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
	}

	public User user(String userId) {
		for (User user : users) {
			if (String.valueOf(user.userId).equals(userId)) {
				return user;
			}
		}
		return null;
	}

	public User userByMobile(String mobile) {
		for (User user : users) {
			if (user.userMobile != null && user.userMobile.equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	public void putObject(String name, byte[] data) {
		synchronized (objects) {
			objects.put(name, data);
		}
	}

	public byte[] getObject(String name) {
		synchronized (objects) {
			return objects.get(name);
		}
	}
}
