package com.norvoto.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Password values: callers re-encrypt what decrypts, and encrypt plain text, on the null that decrypt gives it. */
public class DesEncrypterTest {

	@Test
	public void decryptsItsOwnCipherTextAndGivesNullForPlainText() throws Exception {
		DesEncrypter encrypter = new DesEncrypter(DesEncrypter.getDESBaseSecretKey());
		assertEquals("s3cret pass", encrypter.decrypt(encrypter.encrypt("s3cret pass")));
		assertNull(encrypter.decrypt("admin"));
		assertNull(encrypter.decrypt("password"));
	}
}
