package com.eltetix.mingchao;

public class OBBData 
{
	public static class XAPKFile
	{
		public final boolean mIsMain;
		public final String mFileVersion;
		public final long mFileSize;
		XAPKFile(boolean isMain, String fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

	/**
	 * A single main expansion file. The size is in bytes, so 1255943523 is about 1.17 GiB.
	 */
	public static final XAPKFile[] xAPKS = {
		new XAPKFile(
			true, // true signifies a main file
			"183728903", // the file version
			1255943523L // the length of the file in bytes
		)
	};

	public static final String AppType = "";
}
