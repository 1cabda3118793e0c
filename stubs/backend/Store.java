// Part of the backend stand-in (see BackendServer): its in-memory state, first filled from seed.json
// (what the app itself never creates: the region list, users and posts to start with, version info,
// and the files those posts show).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	/** The seed as read; parts of the stand-in take what they need from it. */
	public final JsonObject seed;
	public final List<User> users = new ArrayList<>();
	/** Oldest first. */
	public final List<Post> posts = new ArrayList<>();
	public final List<Circle> circles = new ArrayList<>();
	/** Verification codes sent by text message, by mobile number (AccountEndpoints). */
	public final Map<String, String> verifyCodes = new HashMap<>();
	private final Map<String, byte[]> objects = new HashMap<>();
	private int lastId = 1000;

	public Store(JsonObject seed) throws IOException {
		this.seed = seed;
		Gson gson = new Gson();
		for (JsonElement e : seedArray("users")) {
			User user = gson.fromJson(e, User.class);
			users.add(user);
			lastId = Math.max(lastId, user.userId);
		}
		for (JsonElement e : seedArray("posts")) {
			Post post = gson.fromJson(e, Post.class);
			posts.add(post);
			lastId = Math.max(lastId, post.dynamicId);
		}
		for (JsonElement e : seedArray("circles")) {
			Circle circle = gson.fromJson(e, Circle.class);
			circles.add(circle);
			lastId = Math.max(lastId, circle.id);
		}
		if (seed.has("objects")) {
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("objects").entrySet()) {
				objects.put(e.getKey(), Files.readAllBytes(Paths.get(e.getValue().getAsString())));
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

	/** {userId, userAlias, imgUrl} of a user. */
	public JsonObject userSnapshot(int userId) {
		User user = user(String.valueOf(userId));
		JsonObject out = new JsonObject();
		out.addProperty("userId", userId);
		out.addProperty("userAlias", user == null ? null : user.userAlias);
		out.addProperty("imgUrl", user == null ? null : user.userImage);
		return out;
	}

	public Post post(int dynamicId) {
		for (Post post : posts) {
			if (post.dynamicId == dynamicId) {
				return post;
			}
		}
		return null;
	}

	public Circle circle(int id) {
		for (Circle circle : circles) {
			if (circle.id == id) {
				return circle;
			}
		}
		return null;
	}

	public List<Post> postsNewestFirst() {
		List<Post> out = new ArrayList<>(posts);
		Collections.reverse(out);
		return out;
	}

	/** One page (pageIndex from 1) of a list. */
	public static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
		int from = Math.min(Math.max(0, (pageIndex - 1) * pageSize), list.size());
		return new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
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
