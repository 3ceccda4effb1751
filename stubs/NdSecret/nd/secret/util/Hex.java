/*
 * Stand-in for the outside crypto library NdSecret.nd.secret.util (not served by any registry): bytes to upper-case
 * hex text and back.
 */
package NdSecret.nd.secret.util;

public class Hex {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String byte2hex(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[2 * i] = DIGITS[(data[i] >> 4) & 0xF];
			out[2 * i + 1] = DIGITS[data[i] & 0xF];
		}
		return new String(out);
	}

	/** The bytes of hex text; throws IllegalArgumentException for an odd length or a non-hex digit. */
	public static byte[] hex2byte(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex: " + hex);
			}
			out[i] = (byte) (hi << 4 | lo);
		}
		return out;
	}
}
