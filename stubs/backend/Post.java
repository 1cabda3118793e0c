// Part of the backend stand-in (see BackendServer): a published post ("dynamic") with what hangs on it.
package backend;

import java.util.ArrayList;
import java.util.List;

public class Post {
	public int dynamicId;
	/** The publisher. */
	public int userId;
	public String content;
	public String location;
	public String topic;
	public long createTime;
	public List<Photo> photos = new ArrayList<>();
	/** Labels placed on the first photo. */
	public List<Tag> tags = new ArrayList<>();
	/** The hidden word, or null. */
	public Highlight highlight;
	public List<Integer> circleIds = new ArrayList<>();
	public List<Praise> praises = new ArrayList<>();
	public List<Comment> comments = new ArrayList<>();

	public static class Photo {
		public int id;
		public String photoUrl;
		public String photoName;
	}

	public static class Tag {
		public String tagId;
		public String tagName;
		public float locationX;
		public float locationY;
	}

	public static class Highlight {
		public int id;
		public String word;
		/** The masked word the publisher's app computed, without and with the figure (e.g. 熊*** and 熊☺**). */
		public String codeContent;
		public String highlightResult;
		public float locationX;
		public float locationY;
		/** Who found the word first, or null. */
		public Integer lightUserId;
	}

	public static class Praise {
		public int userId;
		/** 2 Like, 3 Cool, 4 Happy, 5 Sad, 6 Cheer up. */
		public int replyType;
	}

	public static class Comment {
		public int replyId;
		public int userId;
		/** 0 on the post, 1 a reply to a comment's author. */
		public int commentType;
		public Integer toUserId;
		public String content;
		public long replyTime;
	}
}
