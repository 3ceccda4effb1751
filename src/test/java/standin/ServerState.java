package standin;

/** Test support: what the stand-in platform server keeps, read where its own API does not say it. */
public class ServerState {
	/** Whether the session is a live login on the server. */
	public static boolean loggedIn(String session) {
		return PlatformServer.logins.containsKey(session);
	}
}
