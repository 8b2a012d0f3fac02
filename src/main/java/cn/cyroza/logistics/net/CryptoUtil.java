package cn.cyroza.logistics.net;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire cipher shared with the backend: AES/ECB/PKCS5Padding under a fixed key, carried as
 * lower-case hex. A failure is printed and gives null.
 */
public class CryptoUtil {

	private static final byte[] KEY = { 'm', 't', 'm', 's', '-', 'w', 'i', 'r', 'e', '-', 'k', 'e', 'y', '-', '1', '6' };

	private static byte[] cipher(int mode, byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(data);
	}

	/**
	 * @param str the request text
	 * @return its UTF-8 bytes ciphered, as lower-case hex
	 */
	public static String encrypt(String str) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE, str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(data.length * 2);
			for (byte b : data) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param hex a ciphered answer, as hex
	 * @return the plain bytes as an ISO-8859-1 string (gzip data, for GzipUtils)
	 */
	public static String decrypt(String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE, data), "ISO-8859-1");
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}
}
