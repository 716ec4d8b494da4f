/*
 * Makes sure a file exists at a path: missing parent directories are created first, and the File
 * is returned whether it was new or already there.
 */
package com.welravia.quarterhour.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	/**
	 * 创建文件，连同不存在的上级目录；文件已存在时不动它
	 */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			// createNewFile throws IOException if the parent directory still does not exist, and
			// the exception reaches the caller.
			file.createNewFile();
		}
		return file;
	}
}
