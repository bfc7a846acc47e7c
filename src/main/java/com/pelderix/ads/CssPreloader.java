/*
 * Downloads an ad page into the app's root file directory, follows the stylesheets it links to,
 * and collects every URL those cached files mention so a preloader singleton can fetch them.
 * preloadResource and preloadResources both download the page or reuse its cached copy, then call
 * preloadCss to walk stylesheet chains. They then reopen each cached file, whose name is
 * HashUtil.hashUtf8 of its URL string, and gather its links with parseUrls. extractUrls first
 * collects the nopreload targets and drops them from what the three URL patterns find.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.DownloadWorker;
import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CssPreloader {

	private static final String TAG = CssPreloader.class.getSimpleName();
	// 解析URL的正則表達式
	private static final Pattern[] URL_PATTERNS = new Pattern[] {
			Pattern.compile("<link.+?href=['\"]([^'\"]+)['\"]"),
			Pattern.compile("\\s+src=['\"]([^'\"]+)['\"]"),
			Pattern.compile("url\\(['\"]?([^'\")]+)['\"]?\\)") };

	/**
	 * Group 1 is the double-quoted nopreload value; extractUrls resolves these like any link and
	 * removes the matching URLs from the result.
	 */
	private static final Pattern NO_PRELOAD_PATTERN = Pattern
			.compile("nopreload=\"([^\"]+)\"");

	/**
	 * 预加载css
	 * 
	 * @param url
	 *            css的url
	 * @param cssFile
	 *            css的缓存文件
	 * @param scanned
	 *            the stylesheets this pass has already taken, so ones that import each other end
	 */
	public static Set<URL> preloadCss(Context context, URL url, File cssFile, Set<URL> scanned) {
		// Holds only stylesheets that downloaded, plus what their own scans return; the url passed
		// in is not added here.
		Set<URL> result = new HashSet<URL>();

		if (context == null) {
			return result;
		}
		
		

		if (cssFile == null) {
			return result;
		}

		try {
			FileInputStream fis = new FileInputStream(cssFile);
			Set<URL> urls = parseUrls(url, fis);
			IOUtil.close(fis);

			for (URL u : urls) {
				// Only URLs whose file part ends in "css" are followed, and scanned.add returns
				// false for one already visited. If a.css imports b.css and b.css imports a.css,
				// the second a.css is skipped and the recursion stops. scanned must not be null;
				// both entry points pass a new set.
				if (u.getFile().endsWith("css") && scanned.add(u)) {
					String cssKey = HashUtil.hashUtf8(u.toString());
					String cssRootPath = FileUtil.getRootFile(context)
							+ File.separator;
					Logger.logDebug("download css file url:" + u.toString());
					File file = DownloadWorker.getInstance().download(
							cssRootPath, cssKey, u);
					if (file != null) {
						result.add(u);
					} else {
						// A failed download is not recorded and is not scanned for nested
						// stylesheets.
						continue;
					}
					// The recursive call parses the file just downloaded, using u as the base for
					// its relative links.
					result.addAll(preloadCss(context, u, file, scanned));
				}
			}

		} catch (Exception e) {
			// Any failure ends the scan early, but stylesheets already added are still returned.
			Logger.logError("preLoadCss error", e);
		}

		return result;
	}

	/**
	 * 解析css內容中的URL
	 * 
	 * @param url
	 *            css的url
	 */
	public static Set<URL> parseUrls(URL url, InputStream inputStream)
			throws Exception {
		// The whole stream is decoded as UTF-8, whatever charset the file declares.
		String content = new String(IOUtil.readInputStream(inputStream),
				"utf-8");
		return extractUrls(url, content);
	}

	// 用正則表達式解析内容中的url
	private static Set<URL> extractUrls(URL url, String content) {
		if (TextUtils.isEmpty(content)) {
			return new HashSet<URL>();
		}

		// exclud the nopreload url
		Set<URL> noPreload = new HashSet<URL>();

		matchUrls(url, content, NO_PRELOAD_PATTERN, noPreload, null);

		// A LinkedHashSet keeps match order: link hrefs first, then src values, then url() values.
		Set<URL> result = new LinkedHashSet<URL>();

		for (Pattern p : URL_PATTERNS) {
			matchUrls(url, content, p, result, noPreload);
		}

		return result;
	}

	private static void matchUrls(URL url, String content, Pattern pattern,
			Set<URL> result, Set<URL> noUrls) {
		Matcher m = pattern.matcher(content);
		while (m.find()) {
			String group = m.group(1);
			if (group == null) {
				continue;
			}

			group = group.trim();
			try {
				// Inline data: URIs carry their content, so there is nothing to fetch.
				if (group.startsWith("data:")) { // base64图片
					continue;
				}

				if (group.indexOf('#') != -1) {
					group = group.substring(0, group.indexOf('#')); // url中的hash部分不要
				}

				URL resolvedUrl = new URL(url, group);

				if (noUrls != null) {
					if (noUrls.contains(resolvedUrl)) {
						continue;
					}
				}
				result.add(resolvedUrl);
			} catch (MalformedURLException e) {
				// A malformed entry is logged and skipped, and the loop goes on to the next match.
				Logger.logError("create url error", e);
			}
		}
	}

	/**
	 * 预加载一个html中的所有资源
	 */
	public static void preloadResource(Context context, String placement, String resourceUrl, ResourcePreloader.PreloadCallback callback)
			throws Exception {

		// set css resource
		/******************** 下载静态资源 **********************/
		String cssKey = HashUtil.hashUtf8(resourceUrl);
		String cssRootPath = FileUtil.getRootFile(context) + File.separator;
		Logger.logDebug("download resourceUrl:" + resourceUrl);
		File file = null;
		// An empty cache path means the page is not stored yet; otherwise the file is rebuilt from
		// the same hash key used on download.
		if (TextUtils.isEmpty(FileUtil.getCachePath(context, resourceUrl))) {
			file = DownloadWorker.getInstance().download(cssRootPath, cssKey,
					resourceUrl);
		} else {
			Logger.logDebug(resourceUrl + " file exits use cahce");
			file = new File(cssRootPath, cssKey);
		}

		Set<URL> allResourceUrl = new HashSet<URL>();

		allResourceUrl.add(new URL(resourceUrl));

		// for css content
		Logger.logDebug("download css for url:" + resourceUrl);
		// The set now holds the page URL and every stylesheet downloaded under it.
		allResourceUrl.addAll(preloadCss(context, new URL(resourceUrl), file, new HashSet<URL>()));

		Set<URL> resUrls = new HashSet<URL>();
		for (Iterator<URL> iterator = allResourceUrl.iterator(); iterator
				.hasNext();) {
			URL url = iterator.next();
			Logger.logDebug("get res url for file:" + url.toString());

			String resKey = HashUtil.hashUtf8(url.toString());
			String resRootPath = FileUtil.getRootFile(context) + File.separator;
			File resFile = new File(resRootPath, resKey);

			// Only files present in the cache are parsed, so resUrls holds the links found in the
			// page and its stylesheets.
			if (resFile.exists()) {
				FileInputStream fis = new FileInputStream(resFile);
				resUrls.addAll(parseUrls(url, fis));
				IOUtil.close(fis);
			}
		}

		// Reset comes first so URLs from an earlier call are not merged into this set; the lock
		// keeps a pass on another thread from mixing its URLs in.
		synchronized (ResourcePreloader.getInstance()) {
			ResourcePreloader.getInstance().reset();
			ResourcePreloader.getInstance().addUrls(resUrls);

			if (callback != null) {
				ResourcePreloader.getInstance().setCallback(callback);
			}

			ResourcePreloader.getInstance().startTask(context, placement);
		}
	}

	/**
	 * 预加载一个placement的资源
	 */
	public static void preloadResources(Context context, String placement,
			List<String> urls, PreloadManager.PreloadCallback callback) throws Exception {

		// set css resource
		/******************** 下载静态资源 **********************/

		Set<URL> allResourceUrl = new HashSet<URL>();

		// urls must not be null; empty entries are skipped.
		Iterator<String> iterator = urls.iterator();
		while (iterator.hasNext()) {
			String resourceUrl = iterator.next();
			if (TextUtils.isEmpty(resourceUrl)) {
				continue;
			}

			String cssKey = HashUtil.hashUtf8(resourceUrl);
			String cssRootPath = FileUtil.getRootFile(context)
					+ File.separator;
			Logger.logDebug("download resourceUrl:" + resourceUrl);
			File file = null;
			if (TextUtils.isEmpty(FileUtil.getCachePath(context, resourceUrl))) {
				file = DownloadWorker.getInstance().download(cssRootPath, cssKey,
						resourceUrl);
			} else {
				Logger.logDebug(resourceUrl + " file exits use cahce");
				file = new File(cssRootPath, cssKey);
			}

			Set<URL> everyHtmlUrl = new HashSet<URL>();

			everyHtmlUrl.add(new URL(resourceUrl));

			// for css content
			Logger.logDebug("download css for url:" + resourceUrl);
			// Each page gets a fresh scanned set, so a stylesheet shared by two pages is walked
			// again for the second page.
			everyHtmlUrl.addAll(preloadCss(context, new URL(resourceUrl), file, new HashSet<URL>()));

			for (Iterator<URL> iterator2 = everyHtmlUrl.iterator(); iterator2
					.hasNext();) {
				URL url = iterator2.next();
				Logger.logDebug("get res url for file:" + url.toString());

				String resKey = HashUtil.hashUtf8(url.toString());
				String resRootPath = FileUtil.getRootFile(context)
						+ File.separator;
				File resFile = new File(resRootPath, resKey);

				// Links from every page and its stylesheets go into one set for the whole
				// placement.
				if (resFile.exists()) {
					FileInputStream fis = new FileInputStream(resFile);
					allResourceUrl.addAll(parseUrls(url, fis));
					IOUtil.close(fis);
				}
			}
		}

		// Clearing first drops URLs left from an earlier call for this placement. Unlike
		// preloadResource, these calls are made without a lock.
		PreloadManager.getInstance().clearPlacement(placement);

		PreloadManager.getInstance().addUrls(placement, allResourceUrl);

		if (callback != null) {
			PreloadManager.getInstance().addCallback(placement, callback);
		}

		PreloadManager.getInstance().startTask(context, placement);
	}
}
