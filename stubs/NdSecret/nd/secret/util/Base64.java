/*
 * Stand-in for the outside crypto library NdSecret.nd.secret.util (not served by any registry): standard Base64
 * through java.util.Base64. decode skips line breaks and other whitespace.
 */
package NdSecret.nd.secret.util;

public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
