/*
 * Mutable holder of a file name, file path, URL and list of backup URL strings.
 */
package com.pelderix.ads;

import java.util.List;

public class DownloadInfo {

	public String fileName;
	public String filePath;
	public String url;
	public List<String> backupUrls;
	
}
