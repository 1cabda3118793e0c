// Part of the backend stand-in (see BackendServer): what an endpoint answers.
package backend;

public class Answer {

	final String code;
	final String msg;
	final Object record;
	final int total;

	private Answer(String code, String msg, Object record, int total) {
		this.code = code;
		this.msg = msg;
		this.record = record;
		this.total = total;
	}

	public static Answer ok(Object record) {
		return new Answer("0000", "成功", record, record instanceof java.util.Collection ? ((java.util.Collection<?>) record).size() : 0);
	}

	public static Answer ok(Object record, int total) {
		return new Answer("0000", "成功", record, total);
	}

	public static Answer fail(String code, String msg) {
		return new Answer(code, msg, null, 0);
	}
}
