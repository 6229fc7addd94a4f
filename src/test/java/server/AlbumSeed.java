package server;

/** Albums, replies and proposals of other members, put on the stand-in server the way AlbumHandler keeps them. */
public final class AlbumSeed {

	private AlbumSeed() {
	}

	private static AlbumHandler album(StandInServer server) {
		return server.handler(AlbumHandler.class);
	}

	/** Makes two members friends of each other. */
	public static void friends(StandInServer server, long a, long b) {
		server.store.friendsOf(a).put(b, new Store.Friend());
		server.store.friendsOf(b).put(a, new Store.Friend());
	}

	/** A photo the owner put in the album (its picture uploaded first); returns its line id. */
	public static long photo(StandInServer server, long owner, String text) {
		AlbumHandler handler = album(server);
		synchronized (handler.albums) {
			AlbumHandler.Album album = new AlbumHandler.Album(handler.nextLine.getAndIncrement(), owner);
			String name = server.store.storePicture(owner, new byte[] { 1 }, new byte[] { 1 });
			album.text = text;
			album.dgtImage = "{\"image\":\"" + name + "\",\"thImage\":\"" + Store.thumbnailName(name) + "\"}";
			album.imageCount = 1;
			handler.albums.add(album);
			return album.lineId;
		}
	}

	/** Deletes a photo (as its owner does on another phone). */
	public static void delete(StandInServer server, long owner, long lineId) {
		album(server).albums.removeIf(a -> a.owner == owner && a.lineId == lineId);
	}

	/** A reply of the writer on the owner's album line (AlbumHandler.GUEST_BOOK: the guest book); returns its id. */
	public static long reply(StandInServer server, long writer, long owner, long lineId, String text) {
		AlbumHandler handler = album(server);
		synchronized (handler.albums) {
			AlbumHandler.Album album = handler.album(owner, lineId);
			AlbumHandler.Reply reply = new AlbumHandler.Reply(handler.nextReply.getAndIncrement(), writer);
			reply.tgtMid = owner;
			reply.text = text;
			reply.json = "{\"rplType\":0}";
			album.replies.add(reply);
			return reply.rplId;
		}
	}

	/** A proposal of one member to another. */
	public static void propose(StandInServer server, long from, long to, int type, String text) {
		AlbumHandler handler = album(server);
		synchronized (handler.albums) {
			AlbumHandler.Proposal p = new AlbumHandler.Proposal(handler.nextLine.getAndIncrement(), from, to);
			p.type = type;
			p.text = text;
			handler.proposals.add(p);
			server.store.setNewMark(to, "LAST_RECEIVED_PROPOSE_TIMESTAMP", p.time);
		}
	}

	/** Whether one member's proposal to another stands on the server. */
	public static boolean proposed(StandInServer server, long from, long to) {
		for (AlbumHandler.Proposal p : album(server).proposals) if (p.from == from && p.to == to) return true;
		return false;
	}

	/** Sets the arrows a member has left. */
	public static void setArrows(StandInServer server, long mid, int arrows) {
		album(server).candy.put(mid, arrows);
	}

	/** Drops one member's proposal to another (as if never made). */
	public static void unpropose(StandInServer server, long from, long to) {
		album(server).proposals.removeIf(p -> p.from == from && p.to == to);
	}

	/** The arrows a member has left. */
	public static int arrows(StandInServer server, long mid) {
		return album(server).candy(mid);
	}

	/** The photos (album lines, guest book excluded) a member has on the server. */
	public static int photos(StandInServer server, long owner) {
		return album(server).photoCount(owner);
	}

	/** The texts of the replies (not deleted) on an album line of a member. */
	public static java.util.List<String> replies(StandInServer server, long owner, long lineId) {
		java.util.List<String> texts = new java.util.ArrayList<>();
		AlbumHandler.Album album = album(server).album(owner, lineId);
		if (album != null) for (AlbumHandler.Reply r : album.replies) if (!r.deleted) texts.add(r.text);
		return texts;
	}

	public static final long GUEST_BOOK = AlbumHandler.GUEST_BOOK;
}
