package backend;

/** Test helper: one endpoint gives no answer (HTTP 500) until restore puts the endpoints back. */
public final class EndpointOutage {

	private EndpointOutage() {
	}

	public static void fail(BackendServer server, String path) {
		server.on(path, call -> {
			throw new IllegalStateException("down");
		});
	}

	public static void restore(BackendServer server) {
		new CircleEndpoints(server.store()).register(server);
		new UserEndpoints(server.store()).register(server);
		new DetailEndpoints(server.store()).register(server);
	}
}
