/*
 * Stand-in for the outside crypto library NdSecret.nd.secret.util (not served by any registry): MD5 digests through
 * the JDK's MessageDigest.
 */
package NdSecret.nd.secret.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	/** The MD5 digest of buf as lower-case hex. */
	public String getMD5CodeHex(byte[] buf) {
		try {
			return Hex.byte2hex(MessageDigest.getInstance("MD5").digest(buf)).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
