/*
 * Reads a whole text file into one string, returning null for a null or missing file or a read
 * failure.
 */
package com.alibaba.verificationsdk.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils2 {
	public static String readStringFromFile(File file) {
		BufferedReader reader = null;
		if (file != null) {
			try {
				if (file.exists()) {
					StringBuilder sb = new StringBuilder();
					reader = new BufferedReader(new FileReader(file));
					String line;
					// readLine strips line breaks and none are added back, so "a\nb" comes back as
					// "ab".
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					return sb.toString();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes the reader on every path, including the early return.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return null;
	}
}
