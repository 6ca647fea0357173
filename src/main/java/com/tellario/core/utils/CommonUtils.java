/*
 * Static helpers that join objects into a string, gzip and un-gzip UTF-8 text, and DES-encrypt or
 * decrypt strings to and from Base64. Each pair works in reverse of the other: getUnzippedContent
 * reads what getZippedContent writes, and decrypt takes the Base64 text that encrypt returns under
 * the same passkey.
 */
package com.tellario.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;

public class CommonUtils {

	/**
	 * A null or empty argument array gives an empty string; null elements become the text "null",
	 * so strcat("a", null, 1) gives "anull1".
	 */
	public static String strcat(Object... objects) {
		StringBuffer sb=new StringBuffer();
		if (objects!=null && objects.length>0) {
			for(Object o:objects) {
				if (o!=null)
					sb.append(o.toString());
				else
					sb.append("null");
			}
			return sb.toString();
		} else
			return "";
	}
	
	public static byte[] getZippedContent(String content) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Closing the writer at the end of the block flushes it and writes the gzip trailer, so
		// bos is complete only after the block; 65536 is the buffer size.
		try (GZIPOutputStream zos = new GZIPOutputStream(bos,65536); OutputStreamWriter writer = new OutputStreamWriter(zos, StandardCharsets.UTF_8)) {
			writer.write(content);
		}
		return bos.toByteArray();
	}	
	
	public static String getUnzippedContent(byte[] bytes) throws Exception {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try (GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
	        gzipInputStream.transferTo(bos);
	    }	    
	    return bos.toString(StandardCharsets.UTF_8);
	}
	
	public static String encrypt(String password, String passkey) throws Exception {		
		// DESKeySpec uses the first 8 bytes of the UTF-8 passkey and throws if it has fewer than
		// 8.
		DESKeySpec keySpec = new DESKeySpec(passkey.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(keySpec);
		 
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encryptedTextBytes = cipher.doFinal(password.getBytes("UTF-8"));
		 
		return Base64.encodeBase64String(encryptedTextBytes);
	}

	public static String decrypt(String password, String passkey) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(passkey.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(keySpec);
		 
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// The input must be Base64 text; it is decoded before the cipher runs, the reverse of
		// encrypt's order.
		byte[] encryptedTextBytes = Base64.decodeBase64(password);
		byte[] decryptedTextBytes = cipher.doFinal(encryptedTextBytes);
		 
		// The bytes are turned back into text with the platform default charset.
		return new String(decryptedTextBytes);
	}
}
