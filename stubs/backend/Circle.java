// Part of the backend stand-in (see BackendServer): a circle with its members and roles.
package backend;

import java.util.ArrayList;
import java.util.List;

public class Circle {
	public int id;
	public String circleName;
	public String circleDesc;
	public String logoPhotoUrl;
	public String backgroundUrl;
	/** 1 open, 2 secret (joined only with an invite code). */
	public int circleType;
	public int ownerUserId;
	public List<Integer> adminIds = new ArrayList<>();
	/** Every member, the owner and the admins included. */
	public List<Integer> memberIds = new ArrayList<>();
	public List<String> tags = new ArrayList<>();
	public List<String> inviteCodes = new ArrayList<>();
	/** Join notices, shown among the circle's posts. */
	public List<Notice> notices = new ArrayList<>();

	/** "<user> joined" at a time. */
	public static class Notice {
		public int id;
		public int userId;
		public long time;
	}

	/** 1 owner, 2 admin, 3 member, 0 not a member. */
	public int role(int userId) {
		if (userId == ownerUserId) {
			return 1;
		}
		if (adminIds.contains(userId)) {
			return 2;
		}
		return memberIds.contains(userId) ? 3 : 0;
	}
}
