package server;

/** Posts written by another member, put on the stand-in server's boards for the board tests. */
public final class BoardSeed {

	private BoardSeed() {
	}

	/** The same-age board of a member, as the app computes it. */
	public static long sameAgeBoard(StandInServer server, long memberId) {
		return BoardHandler.sameAgeBoard(server.store.member(memberId));
	}

	/** A post of the given member on a board (category 0); returns its lineId. */
	public static long post(StandInServer server, long owner, long schMapId, int boardType, String subject, String text) {
		BoardHandler board = server.handler(BoardHandler.class);
		BoardHandler.Post post = new BoardHandler.Post(board.nextLine(schMapId), owner);
		post.schMapId = schMapId;
		post.boardType = boardType;
		post.subject = subject;
		post.text = text;
		board.posts.add(post);
		return post.lineId;
	}

	/** The number of posts on the server (deleted ones left out). */
	public static int posts(StandInServer server) {
		int n = 0;
		for (BoardHandler.Post post : server.handler(BoardHandler.class).posts) if (!post.deleted) n++;
		return n;
	}

	/** A report of the post by a member (BLIND_REPORTS of them blind it). */
	public static void report(StandInServer server, long lineId, long mid) {
		for (BoardHandler.Post post : server.handler(BoardHandler.class).posts) if (post.lineId == lineId) post.reporters.add(mid);
	}

	/** The writer deletes the post. */
	public static void delete(StandInServer server, long lineId) {
		for (BoardHandler.Post post : server.handler(BoardHandler.class).posts) if (post.lineId == lineId) post.deleted = true;
	}

	/** The board types of a board's posts, oldest first. */
	public static java.util.List<Integer> boardTypes(StandInServer server, long schMapId) {
		java.util.List<Integer> types = new java.util.ArrayList<>();
		for (BoardHandler.Post post : server.handler(BoardHandler.class).posts) if (post.schMapId == schMapId) types.add(post.boardType);
		return types;
	}

	/** Whether the member reported the post. */
	public static boolean reported(StandInServer server, long lineId, long mid) {
		for (BoardHandler.Post post : server.handler(BoardHandler.class).posts)
			if (post.lineId == lineId) return post.reporters.contains(mid);
		return false;
	}

	/** A reply of the given member on a post; the post's writer gets a notice, as from 132/9. */
	public static void reply(StandInServer server, long lineId, long mid, String text) throws Exception {
		BoardHandler board = server.handler(BoardHandler.class);
		for (BoardHandler.Post post : board.posts) {
			if (post.lineId != lineId) continue;
			BoardHandler.Reply reply = new BoardHandler.Reply(board.nextReply.getAndIncrement(), mid);
			reply.text = text;
			post.replies.add(reply);
			if (post.owner != mid)
				server.store.addNotice(post.owner, board.notice(BoardHandler.REPLY, post, mid).put("replyFlag", 0).put("commentText", text));
		}
	}

	/** The member's notices not answered yet (deleteFlag 0). */
	public static int unanswered(StandInServer server, long mid) {
		int n = 0;
		for (Store.Notice notice : server.store.notices)
			if (notice.memberId == mid && notice.json.optInt("deleteFlag") == 0) n++;
		return n;
	}

	/** The notices the member has on the server. */
	public static int notices(StandInServer server, long mid) {
		int n = 0;
		for (Store.Notice notice : server.store.notices) if (notice.memberId == mid) n++;
		return n;
	}

	/** The replies of a post as "writer>target:type:text", oldest first. */
	public static java.util.List<String> replies(StandInServer server, long lineId) {
		java.util.List<String> list = new java.util.ArrayList<>();
		for (BoardHandler.Post post : server.handler(BoardHandler.class).posts) {
			if (post.lineId != lineId) continue;
			for (BoardHandler.Reply r : post.replies) if (!r.deleted) list.add(r.mid + ">" + r.tgtMid + ":" + r.type + ":" + r.text);
		}
		return list;
	}
}
