package backend;

/** Test helper: a feed path gives the test's answer once (null: no answer, HTTP 500), then the feeds answer again. */
public final class FeedOnce {

	private FeedOnce() {
	}

	public static void answer(BackendServer server, String path, Answer answer) {
		server.on(path, call -> {
			new FeedEndpoints(server.store()).register(server);
			new PlazaEndpoints(server.store()).register(server);
			new SquareEndpoints(server.store()).register(server);
			if (answer == null) {
				throw new IllegalStateException("down");
			}
			return answer;
		});
	}
}
