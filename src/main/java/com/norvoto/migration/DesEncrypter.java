package com.norvoto.migration;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts and decrypts password values (properties with encrypt="y" and password columns) with
 * DES/ECB/PKCS5Padding; the cipher text is stored in Base64. The DES key is derived from the base
 * secret key given to the constructor.
 */
public class DesEncrypter {

	private static final String DES_BASE_SECRET_KEY = "MigrationBaseKey";

	private final SecretKey key;

	public static String getDESBaseSecretKey() {
		return DES_BASE_SECRET_KEY;
	}

	public DesEncrypter(String baseSecretKey) throws Exception {
		key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(baseSecretKey.getBytes(StandardCharsets.UTF_8)));
	}

	public String encrypt(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
	}

	/** Patch operations (9, 10) store passwords the same way as the others. */
	public String encrypt(String value, int operationType) throws Exception {
		return encrypt(value);
	}

	/** The plain text, or null when the value is not a cipher text of this key. */
	public String decrypt(String value) throws Exception {
		try {
			byte[] data = Base64.getDecoder().decode(value.trim());
			if (data.length == 0)
				return null;
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException | java.security.GeneralSecurityException e) {
			return null;
		}
	}
}
