/*
 * Stand-in for the Tencent open SDK's file helper com.tencent.connect.jsupdate.a (name as
 * shipped, obfuscated), not served by any registry: download (not available here), unzip and
 * delete a directory.
 */
package com.tencent.connect.jsupdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class a {

	/** 下载 url 到 dir/name；没有网络访问，总是返回 false */
	public static boolean a(String url, String dir, String name) {
		return false;
	}

	/** 解压 zip 到 destDir，跳过指向目录外的条目 */
	public static boolean a(File zip, File destDir) {
		ZipFile zipFile = null;
		try {
			String destPath = destDir.getCanonicalPath() + File.separator;
			zipFile = new ZipFile(zip);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				if (!target.getCanonicalPath().startsWith(destPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 删除目录及其内容 */
	public static boolean a(String dir) {
		return delete(new File(dir));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return !file.exists() || file.delete();
	}
}
