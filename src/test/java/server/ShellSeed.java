package server;

import java.util.Set;

/** What the stand-in server holds for the shell part's jobs. */
public final class ShellSeed {

	private ShellSeed() {
	}

	/** The member reports BoardHandler keeps: "reporter:reported:lineId". */
	@SuppressWarnings("unchecked")
	public static Set<String> reports(StandInServer server) throws Exception {
		java.lang.reflect.Field field = BoardHandler.class.getDeclaredField("reports");
		field.setAccessible(true);
		return (Set<String>) field.get(server.handler(BoardHandler.class));
	}
}
