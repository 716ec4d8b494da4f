/*
 * Writes, reads and deletes small text files by name in the app's private internal storage,
 * through the Context given to the constructor. writeFile replaces a file's content with the
 * builder's text, and readFile returns that text. All three methods swallow errors: readFile
 * returns an empty string and deleteFile returns false when the operation fails.
 */
package com.welravia.sdk.service;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储授权的文件工具类
 */
public class LicenceFileUtil {
	private Context context;

	public LicenceFileUtil(Context context) {
		this.context = context;
	}

	public void writeFile(String fileName, StringBuilder sb) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing content rather than appending. The bytes use the
			// platform default charset, the same charset readFile decodes with.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(sb.toString().getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 读取文件中的信息
	 */
	public String readFile(String filepath) {
		// 读取文件
		String result = "";
		FileInputStream inStream = null;
		try {
			inStream = context.openFileInput(filepath);
			// The buffer is sized by available(). The loop appends chunks until read returns 0 or
			// -1, so a zero-length file gives a zero-length buffer, read returns 0 and the result
			// stays empty.
			byte[] by = new byte[inStream.available()];
			int len;
			while ((len = inStream.read(by)) > 0) {
				result += new String(by, 0, len);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * 删除文件
	 */
	public boolean deleteFile(String fileName) {
		boolean isSuccess = false;
		try {
			// Returns false when the file did not exist or could not be removed.
			isSuccess = context.deleteFile(fileName);
		} catch (Exception e) {
		}
		return isSuccess;
	}
}
