// Stand-in for the frevvo forms client's Helper (not on Maven Central): stream copy.
package com.frevvo.forms.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Helper {
	/** Copies the input to the output and closes both. */
	public static void readStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
