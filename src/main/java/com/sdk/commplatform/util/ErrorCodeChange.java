package com.sdk.commplatform.util;

/**
 * Maps the codes an act reports to the public codes the SDK's callers see (the negative codes HttpToast names):
 * success and the local negative codes stay as they are; session invalid (2) becomes -4; the login results 2002
 * (wrong account or password), 2003 (no such account) and 2006 (stale auto-login sign) become -104, -103 and -114;
 * any other server code n becomes -n.
 */
public class ErrorCodeChange {

	public static int getOutCode(int code) {
		switch (code) {
		case 2:
			return -4;
		case 2002:
			return -104;
		case 2003:
			return -103;
		case 2006:
			return -114;
		default:
			return code > 0 ? -code : code;
		}
	}
}
