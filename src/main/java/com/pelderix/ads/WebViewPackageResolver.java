/*
 * Records which app package a Unity Ads placement is currently advertising. As a ValueCallback it
 * receives a campaign JSON string, reads _data.appStoreId, and stores it through
 * AdManager.putString and in the packageNames maps of UnityAdapter and UnityInterstitialAd. The
 * stored key is the MD5 of Unity's local WebView file followed by the placement key. The MD5 is
 * computed by memory-mapping the whole file and hex-encoding the digest.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.aiming.mdt.sdk.util.IOUtil;
import com.unity3d.ads.properties.SdkProperties;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import org.json.JSONObject;

public class WebViewPackageResolver implements ValueCallback {
	private Context context;
	private String key;

	@Override
	public void onReceiveValue(Object value) {
		// The value is cast to String, since evaluateJavascript delivers its result as a string.
		storePackageName((String) value);
	}

	public WebViewPackageResolver(String key, Context context) {
		this.context = context;
		this.key = key;
	}

	/**
	 * 参数JsonString UnityAds存储这个UnityAds placement对应的广告的包名
	 */
	public void storePackageName(String json) {
		try {
			if (TextUtils.isEmpty(json)) {
				return;
			}
			// Skips the literal text null, which is what a script evaluating to null yields.
			if ("null".equals(json)) {
				return;
			}
			// If _data is missing, optJSONObject returns null and the chained call throws, which
			// is caught and logged.
			String appStoreId = new JSONObject(json).optJSONObject("_data").optString("appStoreId");
			Logger.logDebug(String.format("ready packageName : %s", appStoreId));
			if (TextUtils.isEmpty(appStoreId)) {
				return;
			}
			// If hashing fails the prefix is empty, so the key is just the placement key.
			AdManager.getInstance().putString(this.context, getWebViewFileMd5() + key, appStoreId);
			UnityAdapter.packageNames.put(key, appStoreId);
			UnityInterstitialAd.packageNames.put(key, appStoreId);
		} catch (Exception e) {
			Logger.logError("getUnityPackageName error", e);
		}
	}

	public static String getWebViewFileMd5() {
		File webViewFile = new File(SdkProperties.getLocalWebViewFile());
		String umd5 = computeFileMd5(webViewFile);
		Logger.logDebug("umd5:" + umd5);
		return umd5;
	}

	private static String computeFileMd5(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// Maps the whole file read-only so the digest covers every byte; a missing file throws
			// and the method returns an empty string.
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			return bytesToHex(md5.digest());
		} catch (Exception e) {
			Log.d("error", e.toString());
		} finally {
			IOUtil.close(in);
		}
		return "";
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xFF turns negative bytes into 0..255, so -1 becomes ff rather than
			// ffffffff.
			String hex = Integer.toHexString(b & 0xFF);
			// pad single digits to two hex characters
			if (hex.length() == 1) {
				sb.append("0");
			}
			sb.append(hex);
		}
		return sb.toString();
	}
}
