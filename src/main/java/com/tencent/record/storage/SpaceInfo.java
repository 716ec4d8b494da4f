/*
 * Measures the total and available bytes of the file system that holds a given path, using StatFs
 * in fromFile, and formats them as "[path : available / total]".
 */
package com.tencent.record.storage;

import android.os.StatFs;

import java.io.File;

public class SpaceInfo {
	
	private File file;
	private long total;
	private long available;
	
	public File getFile() {
		return file;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getAvailable() {
		return available;
	}

	public void setAvailable(long available) {
		this.available = available;
	}

	public static SpaceInfo fromFile(File file) {
		SpaceInfo spaceInfo = new SpaceInfo();
		spaceInfo.setFile(file);
		StatFs stats = new StatFs(file.getAbsolutePath());
		long blockSize = stats.getBlockSize();
		long totalBlocks = stats.getBlockCount();
		long availableBlocks = stats.getAvailableBlocks();
		// Block count times block size gives bytes. For example, 1000 blocks of 4096 bytes make
		// 4,096,000. Both operands are already long, so the product is not computed in int.
		spaceInfo.setTotal(totalBlocks * blockSize);
		spaceInfo.setAvailable(availableBlocks * blockSize);
		return spaceInfo;
	}
	
	@Override
	public String toString() {
		return String.format("[%s : %d / %d]", getFile().getAbsolutePath(), getAvailable(), getTotal());
	}

}
