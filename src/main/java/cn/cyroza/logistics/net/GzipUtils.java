/*
 * Gunzips a string whose characters each hold one compressed byte and returns the output decoded
 * as UTF-8; null or empty input is returned unchanged.
 */
package cn.cyroza.logistics.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
	
	public static String decompressGzip(String str) throws IOException{
		if (null != str && str.length() > 0) {
			int count = 0;
			byte[] buffer = new byte[256];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the characters turn
			// back into the raw gzip bytes.
			ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
			GZIPInputStream gzipInput = new GZIPInputStream(in);
			// read returns -1 at end of stream; until then each chunk of up to 256 bytes is
			// appended to the output.
			while ((count = gzipInput.read(buffer)) >= 0) {
				out.write(buffer, 0, count);
			}
			gzipInput.close();
			str = out.toString("UTF-8");
		}
		
		return str;
	}

}
