package com.lanbelor.generalpurpose.utils.filesystem;

import java.io.IOException;
import java.io.InputStream;

/**
 * File system and stream helpers.
 */
public class FileSystemUtil {

	/**
	 * Reads the stream to its end; the stream is left open for the caller.
	 */
	public static byte[] readBytesFromStream(InputStream in) throws IOException {
		return in.readAllBytes();
	}
}
