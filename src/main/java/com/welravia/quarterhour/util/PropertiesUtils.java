/*
 * Keeps download records in a private app file as key/value pairs, with each value holding two
 * numbers joined by "@-@", and counts the records by state. A single lazily created instance
 * caches the first Properties that getProp loads and returns it afterwards. saveProperties and
 * removeProperties write a Properties object back to the file, and getDownloadCount reads the
 * cached set through AppContext.instance.
 */
package com.welravia.quarterhour.util;

import android.content.Context;

import com.welravia.quarterhour.AppContext;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public final class PropertiesUtils {

	private static PropertiesUtils instance;
	private Properties mProp;
	public static String propName = "downloadInfos.properties";
	// 属性文件分隔符
	public static String separative = "@-@";

	// 下载信息类型-正在下载
	public static final int TYPE_DOWNLOADING = 0;
	// 下载信息类型-下载完成
	public static final int TYPE_DOWNLOADED = 1;
	// 下载信息类型-下载总数
	public static final int TYPE_DOWNLOADALL = 2;

	private PropertiesUtils() {
	}

	public static PropertiesUtils getInstance() {
		if (instance == null) {
			instance = new PropertiesUtils();
		}
		return instance;
	}

	// 第一步先得到Properties
	public Properties getProp(Context context, String filename) {
		// Once set, mProp is returned even for a different filename, and changes callers make to
		// it are seen by later getDownloadCount calls.
		if (mProp != null) {
			return mProp;
		} else {
			Properties prop = null;
			InputStream is = null;
			try {
				// Created before the file is opened, so a missing file yields an empty Properties,
				// which is cached as well.
				prop = new Properties();
				is = context.openFileInput(filename);
				prop.load(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			mProp = prop;
			return prop;
		}
	}

	// 第二步将Properties保存到文件
	public void saveProperties(Context context, String filename, Properties prop) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces the whole file with the given set; the loop after store only
			// prints each entry.
			out = context.openFileOutput(filename, Context.MODE_PRIVATE);
			prop.store(out, "");
			Enumeration<?> enu = prop.propertyNames();// 取得配置文件中的关键字enumeration
														// 枚举
			// enu.hasMoreElements()表示是否还有元素
			// enu.nextElement()返回此枚举的下一个元素。
			while (enu.hasMoreElements()) {
				String key = (String) enu.nextElement();// 取得关键字
				System.out.println("prop== " + key + ": " + prop.getProperty(key)); // 输出属性列表

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 删除Properties中的相应键值对
	public void removeProperties(Context context, String filename, Properties prop, String removekey) {
		prop.remove(removekey); // 删除该键值对
		// The file is rewritten from prop, so any entries absent from prop are lost from the file.
		saveProperties(context, filename, prop);
	}

	// 获取下载数量
	public int getDownloadCount(int type) {
		Properties prop = getProp(AppContext.instance, propName);
		int downloadingcount = 0;
		int downloadedcount = 0;
		int alldownload = 0;
		if (prop != null && prop.size() > 0) {
			Enumeration<?> enu = prop.propertyNames();// 取得配置文件中的关键字enumeration
														// 枚举
			// enu.hasMoreElements()表示是否还有元素
			// enu.nextElement()返回此枚举的下一个元素。
			while (enu.hasMoreElements()) {
				String key = (String) enu.nextElement();// 取得关键字
				String property = prop.getProperty(key);

				// For example, the value "100@-@40" splits into 100 and 40, and because 40 < 100
				// it counts as downloading, while "100@-@100" counts as downloaded. A value
				// without the separator, or with non-numeric parts, throws here.
				String[] str = property.split(separative);
				Long networkLength = Long.parseLong(str[0]);
				Long localLength = Long.parseLong(str[1]);

				// A key counts as downloading when its second number is below its first, and as
				// downloaded otherwise. Every key counts toward the total.
				if (type == TYPE_DOWNLOADING) {
					if (localLength < networkLength) {
						downloadingcount += 1;
					}
				} else if (type == TYPE_DOWNLOADED) {
					if (localLength >= networkLength) {
						downloadedcount += 1;
					}
				}
				alldownload += 1;
			}
			if (type == TYPE_DOWNLOADING) {
				return downloadingcount;
			} else if (type == TYPE_DOWNLOADED) {
				return downloadedcount;
			} else if (type == TYPE_DOWNLOADALL) {
				return alldownload;
			}
		}
		// An empty or missing record set, or a type other than the three constants, gives 0.
		return 0;
	}

}
