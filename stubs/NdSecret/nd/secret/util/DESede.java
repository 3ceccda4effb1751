/*
 * Stand-in for the outside crypto library NdSecret.nd.secret.util (not served by any registry): Triple DES
 * (DESede/ECB/PKCS5Padding) through the JDK's javax.crypto. A key shorter than 24 bytes, or a seed text, is
 * repeated to fill the 24-byte key.
 */
package NdSecret.nd.secret.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DESede {

	private static final int KEY_LENGTH = 24;
	private final SecretKeySpec key;

	public DESede(byte[] key) {
		byte[] full = new byte[KEY_LENGTH];
		for (int i = 0; i < KEY_LENGTH; i++) {
			full[i] = key[i % key.length];
		}
		this.key = new SecretKeySpec(full, "DESede");
	}

	public DESede(String seed) {
		this(seed.getBytes(StandardCharsets.UTF_8));
	}

	public byte[] encryptStr(String text) throws InvalidKeyException, NoSuchPaddingException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
		return encrypt(text.getBytes(StandardCharsets.UTF_8));
	}

	public byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchPaddingException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	public byte[] decrypt(byte[] data) throws InvalidKeyException, NoSuchPaddingException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
		return run(Cipher.DECRYPT_MODE, data);
	}

	private byte[] run(int mode, byte[] data) throws InvalidKeyException, NoSuchPaddingException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}
}
