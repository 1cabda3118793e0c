package backend;

/** Test helper: one circle endpoint gives no answer (HTTP 500) until the circle endpoints are put back. */
public final class CircleEndpointsOutage {

	private CircleEndpointsOutage() {
	}

	public static void fail(BackendServer server, String path) {
		server.on(path, call -> {
			throw new IllegalStateException("down");
		});
	}

	public static void restore(BackendServer server) {
		new CircleEndpoints(server.store()).register(server);
	}
}
