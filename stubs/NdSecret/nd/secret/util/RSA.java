/*
 * Stand-in for the outside crypto library NdSecret.nd.secret.util (not served by any registry): RSA with PKCS#1
 * v1.5 padding through the JDK's javax.crypto.
 */
package NdSecret.nd.secret.util;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSA {

	/** The public key of the given modulus and public exponent, both in hex. */
	public static PublicKey publicKey(String modulusHex, String exponentHex) {
		try {
			return KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(new BigInteger(modulusHex, 16), new BigInteger(exponentHex, 16)));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static byte[] encrypt(PublicKey key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
