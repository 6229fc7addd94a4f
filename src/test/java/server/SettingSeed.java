package server;

/** Notices put on the stand-in server for the settings tests, as the service would publish them. */
public final class SettingSeed {

	private SettingSeed() {
	}

	/** Publishes a notice with the next id; returns the id. */
	public static int notice(StandInServer server, String subject, String body) {
		SettingHandler handler = server.handler(SettingHandler.class);
		int id = handler.notices.size() + 1;
		handler.notices.add(new SettingHandler.Article(id, subject, body));
		return id;
	}

	/** A group the first member runs, joined by the others; returns its id. */
	public static long group(StandInServer server, String name, long admin, long... others) {
		Store.Group group = server.store.addGroup();
		group.name = name;
		group.adminMid = admin;
		group.members.put(admin, new Store.GroupMember(admin, server.store.nextLineId()));
		for (long other : others) group.members.put(other, new Store.GroupMember(other, server.store.nextLineId()));
		return group.grpId;
	}

	/** The people-search gossip posts the server keeps: subject and school year (schMapId) of each. */
	public static java.util.List<String> gossips(StandInServer server) {
		java.util.List<String> out = new java.util.ArrayList<>();
		for (SettingHandler.Gossip g : server.handler(SettingHandler.class).gossips) out.add(g.subject + "@" + g.schMapId);
		return out;
	}
}
