package server;

import java.util.Set;

/** The member reports the stand-in server holds, for the report job. */
public final class ReportSeed {

	private ReportSeed() {
	}

	/** The member reports BoardHandler keeps: "reporter:reported:lineId". */
	@SuppressWarnings("unchecked")
	public static Set<String> reports(StandInServer server) throws Exception {
		java.lang.reflect.Field field = BoardHandler.class.getDeclaredField("reports");
		field.setAccessible(true);
		return (Set<String>) field.get(server.handler(BoardHandler.class));
	}
}
