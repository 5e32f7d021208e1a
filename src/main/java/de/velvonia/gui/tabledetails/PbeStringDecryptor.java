/*
 * Turns a Base64 text back into a string by password-based decryption, using the fixed password,
 * salt and iteration count held in the static fields below.
 */
package de.velvonia.gui.tabledetails;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

final class PbeStringDecryptor {
	private static final char[] password = "PLACEHOLDER_PASSWORD".toCharArray();

	// 8-byte Salt
	private static final byte[] salt = { 0, 0, 0, 0, 0, 0, 0, 0 };

	// Iteration count
	private static final int iterationCount = 1000;

	public static String decrypt(String encrypted) {
		try {
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password, salt, iterationCount, 160); // 160 bits
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			SecretKey key = factory.generateSecret(pbeKeySpec);

			// Create PBE parameter set
			PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, iterationCount);

			// set up for decryption
			Cipher cipher = Cipher.getInstance(key.getAlgorithm());
			// The salt and count are given again here so that decryption uses the same values as
			// the key spec.
			cipher.init(Cipher.DECRYPT_MODE, key, pbeParamSpec);

			// The MIME decoder skips line breaks in the input, and the decrypted bytes are read as
			// UTF-8.
			byte[] decrypted = cipher.doFinal(Base64.getMimeDecoder().decode(encrypted));

			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Every failure, including bad padding from wrong input, is rethrown as a
			// RuntimeException that wraps the cause.
			throw new RuntimeException(e);
		} 
	}
}
