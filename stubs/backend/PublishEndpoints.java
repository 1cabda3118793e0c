// Part of the backend stand-in (see BackendServer): publishing a post, and what the editor asks for
// on the way (the sticker list and the label search).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PublishEndpoints {

	private final Store store;

	PublishEndpoints(Store store) {
		this.store = store;
	}

	void register(BackendServer server) {
		server.on("/paster/list", call -> Answer.ok(store.seedArray("pasters")));
		server.on("/lable/search", this::searchLables);
	}

	/** The labels used on posts whose name holds searchTagName, one per name, newest post first: [{tagId, tagName}], paged. */
	private Answer searchLables(Call call) {
		String word = call.str("searchTagName");
		Map<String, String> found = new LinkedHashMap<>();
		for (Post post : store.postsNewestFirst()) {
			for (Post.Tag tag : post.tags) {
				if (word != null && !word.isEmpty() && tag.tagName.contains(word) && !found.containsKey(tag.tagName)) {
					found.put(tag.tagName, tag.tagId);
				}
			}
		}
		List<JsonObject> all = new ArrayList<>();
		for (Map.Entry<String, String> e : found.entrySet()) {
			JsonObject lable = new JsonObject();
			lable.addProperty("tagId", e.getValue());
			lable.addProperty("tagName", e.getKey());
			all.add(lable);
		}
		return Answer.ok(Store.page(all, call.integer("pageIndex", 1), call.integer("pageSize", 10)), all.size());
	}
}
