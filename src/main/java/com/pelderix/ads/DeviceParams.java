/*
 * Gathers a device and app profile once, serves it to ad request code as a string map, and offers
 * weighted random picking of ad slots. The first getInstance call runs the private constructor,
 * which fills the static params map and the three static header maps; later calls reuse that
 * instance. getCpuArch reads ABI entries that the constructor has already stored, so its call must
 * follow those puts. pickWeightedKey and pickDistinctKeys are static and independent of the stored
 * profile.
 */
package com.pelderix.ads;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class DeviceParams {
	
	/**
	 * Created lazily by getInstance; once set, later contexts passed in are ignored.
	 */
	private static DeviceParams instance;
	/**
	 * Static, so every reader through getParam sees the values written by the single constructor
	 * run; values may be null when a lookup failed.
	 */
	private static Map<String, String> params = new HashMap<String, String>();
	
	/**
	 * Maps the device's reported ABI name to a shorter architecture label; both 32-bit ARM names
	 * map to the same value, and an ABI not listed yields null from get.
	 */
	private static final Map<String, String> abiMap = new HashMap<String, String>();
	static {
        abiMap.put("armeabi", "arm");
        abiMap.put("armeabi-v7a", "arm");
        abiMap.put("mips", "mips");
        abiMap.put("mips64", "mips64");
        abiMap.put("x86", "x86");
        abiMap.put("x86_64", "x86_64");
        abiMap.put("arm64-v8a", "arm64");
    }

	private DeviceParams() {}

	/**
	 * Each value is stored as a string, with numbers converted first, so callers read everything
	 * through one String map.
	 */
	private DeviceParams(final Context context) {
		String imei, aid, carrier, operator, ro_build_display_id, os_arch, cpu_abi, cpu_abi2, vm_isa,
		country_cod, package_name, carrier_info, sdk_version;

		final Resources r = context.getResources();
		final DisplayMetrics dm = r.getDisplayMetrics();
		final int screenLayout = r.getConfiguration().screenLayout;
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		AdIdFetcher.AdIdInfo adIdInfo;

		params.put("brand", Build.BRAND);
		params.put("device", Build.DEVICE);
		params.put("model", Build.MODEL);
		params.put("product", Build.PRODUCT);
		params.put("device_manufacturer", Build.MANUFACTURER);
		params.put("device_type", getDeviceType(screenLayout));
		params.put("display_width", Integer.toString(dm.widthPixels));
		params.put("display_height", Integer.toString(dm.heightPixels));
		params.put("screen_density", getScreenDensity(dm));
		params.put("screen_size", getScreenSize(screenLayout));
		params.put("sdk", Integer.toString(Build.VERSION.SDK_INT));
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("os_build", Build.ID);
		params.put("hardware_name", Build.DISPLAY);

		// Without telephony the carrier and operator keys are left absent rather than set to empty
		// strings.
		if (tm != null) {
			carrier = tm.getNetworkOperatorName();
			operator = tm.getSimOperatorName();
			params.put("carrier", carrier);
			params.put("operator", operator);
		}

		params.put("lang", Locale.getDefault().getDisplayLanguage());
		params.put("lang_code", Locale.getDefault().getLanguage());

		imei = getImei(context);
		params.put("imei", imei);

		aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		params.put("aid", aid);

		adIdInfo = AdIdFetcher.getAdIdInfo(context);
		if (adIdInfo != null) {
			params.put("gaid", adIdInfo.getId());
		}

		// getSystemProperty returns null on any reflection failure, and HashMap accepts that null
		// as a value.
		ro_build_display_id = getSystemProperty("ro.build.display.id");
		params.put("ro.build.display.id", ro_build_display_id);

		os_arch = System.getProperty("os.arch");
		params.put("os.arch", os_arch);

		cpu_abi = getSystemProperty("ro.product.cpu.abi");
		params.put("ro.product.cpu.abi", cpu_abi);

		cpu_abi2 = getSystemProperty("ro.product.cpu.abi2");
		params.put("ro.product.cpu.abi2", cpu_abi2);

		// Must run after the two ABI puts above, because getCpuArch reads them back through
		// getParam.
		vm_isa = getCpuArch();
		params.put("vm_isa", vm_isa);

		// Sent as fixed empty values; carrier_info below is handled the same way.
		country_cod = "";
		params.put("country_code", country_cod);

		package_name = getPackageName(context);
		params.put("package_name", package_name);

		carrier_info = "";
		params.put("carrier_info", carrier_info);

		sdk_version = "4.6.0";
		params.put("sdk_version", sdk_version);

		// User agent.
		params.put("ua", getUserAgent(context));

		// Connection type.
		params.put("con_type", getConnectionType(context));

		// Screen size.
		params.put("size", String.valueOf(context.getResources()
				.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK));

		// Screen density.
		params.put("xdp", String.valueOf(dm.xdpi));
		// DisplayMetrics xdpi and ydpi are floats, so these strings carry decimals, for example
		// 320.0.
		params.put("ydp", String.valueOf(dm.ydpi));
		params.put("d_dpi", String.valueOf(dm.densityDpi));

		// The three header maps share the escaped user agent and differ only in Content-Type.
		binaryHeaders.put("User-Agent", getUserAgent(context));
		binaryHeaders.put("Content-Type", "application/octet-stream");
		binaryHeaders.put("Connection", "close");

		jsonHeaders.put("User-Agent", getUserAgent(context));
		jsonHeaders.put("Content-Type", "application/json");
		jsonHeaders.put("Connection", "close");

		formHeaders.put("User-Agent", getUserAgent(context));
		formHeaders.put("Content-Type", "application/x-www-form-urlencoded");
		formHeaders.put("Connection", "close");

		// getApplicationInfo throws when that package is not installed, which lands in the catch
		// and stores an empty fb value.
		try {
			context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			final String fbAttributionId = getFacebookAttributionId(context.getContentResolver());
			if (!TextUtils.isEmpty(fbAttributionId)) {
				params.put("fb", fbAttributionId);
			} else {
				params.put("fb", "");
			}
		} catch (Exception e) {
			params.put("fb", "");
		}

		Logger.logDebug(String.format("first load params : %s", params.toString()));
	}

	/**
	 * Tries the primary ABI first and falls back to the secondary one; for example, if the primary
	 * ABI has no entry in abiMap and the secondary is armeabi, the result is arm. If neither is
	 * listed, the result is null.
	 */
	private String getCpuArch() {
		String abi = abiMap.get(getParam("ro.product.cpu.abi"));
		if (TextUtils.isEmpty(abi)) {
			abi = abiMap.get(getParam("ro.product.cpu.abi2"));
		}
		return abi;
	}

	/**
	 * There is no locking, so the profile is built on the first call that finds instance null.
	 */
	public static DeviceParams getInstance(Context context) {
		if (instance == null) instance = new DeviceParams(context);
		return instance;
	}

	private static Map<String, String> binaryHeaders = new HashMap<String, String>();
	/**
	 * The context is not used; the map is empty until getInstance has run the constructor.
	 */
	public Map<String, String> getBinaryHeaders(Context context) {
		return binaryHeaders;
	}

	private static Map<String, String> jsonHeaders = new HashMap<String, String>();
	private static Map<String, String> formHeaders = new HashMap<String, String>();

	/**
	 * On API 17 and above, the WebView default agent is used; if that throws, or on older APIs,
	 * the http.agent system property is used instead.
	 */
	private String getUserAgent(Context context) {
		String userAgent = "";
		if (Build.VERSION.SDK_INT >= 17) {
			try {
				userAgent = WebSettings.getDefaultUserAgent(context);
			} catch (Throwable th) {
				userAgent = System.getProperty("http.agent");
			}
		} else {
			userAgent = System.getProperty("http.agent");
		}

		// Escape control and non-ASCII characters so the value is safe for an HTTP header.
		final StringBuilder encodedUserAgent = new StringBuilder();
		final int userAgentLength = userAgent.length();
		for (int i = 0; i < userAgentLength; ++i) {
			final char c = userAgent.charAt(i);
			if (c <= '\u001f' || c >= '\u007f') {
				encodedUserAgent.append(String.format("\\u%04x", (int) c));
			} else {
				encodedUserAgent.append(c);
			}
		}

		return encodedUserAgent.toString();
	}

	/**
	 * Returns string codes: 6 for mobile, 2 for Wi-Fi, and 0 for a null context, no active
	 * network, or any other network type.
	 */
	public static String getConnectionType(Context context) {
		if (context == null) {
			return "0";
		}
		String connectionType = "0";
		NetworkInfo networkInfo = null;
		final Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final ConnectivityManager cm = systemService != null ? (ConnectivityManager) systemService : null;

		if (cm != null) {
			networkInfo = cm.getActiveNetworkInfo();
		}

		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				connectionType = "6";
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				connectionType = "2";
			}
		}
		return connectionType;
	}

	public String getParam(final String key) {
		return params.get(key);
	}

	private String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Large and extra-large screens give 1 and all other size classes give 0, so 1 can be read as
	 * a tablet-sized layout.
	 */
	private String getDeviceType(final int screenLayout) {
		String deviceType = "0";
		switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				deviceType = "1";
				break;

			case Configuration.SCREENLAYOUT_SIZE_SMALL:
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			default:
				deviceType = "0";
				break;
		}
		return deviceType;
	}

	/**
	 * Boundaries are exclusive: 120 dpi gives 0, 160 and 200 give 1, and 240 gives 2.
	 */
	private String getScreenDensity(final DisplayMetrics dm) {
		final String density;
		final int densityDpi = dm.densityDpi;
		// An unknown density (0) counts as medium; below 140 dpi is low, above 200 dpi is high.
		if (densityDpi == 0) {
			density = "1";
		} else if (densityDpi < 140) {
			density = "0";
		} else if (densityDpi > 200) {
			density = "2";
		} else {
			density = "1";
		}
		return density;
	}

	/**
	 * Maps the masked size class to 1 through 4 from small to extra-large, with 0 for undefined or
	 * any unknown value.
	 */
	private String getScreenSize(final int screenLayout) {
		final String screenSize;
		switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				screenSize = "1";
				break;

			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				screenSize = "2";
				break;

			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				screenSize = "3";
				break;

			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				screenSize = "4";
				break;

			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
			default:
				screenSize = "0";
				break;
		}
		return screenSize;
	}

	private String getImei(Context context) {
		return "";
	}

	/**
	 * SystemProperties is not part of the public SDK, so it is reached by reflection; any failure,
	 * including a missing class or method, returns null instead of throwing.
	 */
	@SuppressLint("PrivateApi")
	private static String getSystemProperty(final String name) {
		try {
			return (String) Class.forName("android.os.SystemProperties")
					.getMethod("get", new Class[]{String.class})
					.invoke(null, name);
		} catch (Throwable ignored) {
			return null;
		}
	}

	/**
	 * Generates a random UUID on first use and stores it in the private UUID preferences file.
	 * Later calls return the stored value. apply writes to disk asynchronously, but the in-memory
	 * preferences already hold the new value.
	 */
	public String getUuid (Context context) {
		String uuid;
		SharedPreferences prefs = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
		uuid = prefs.getString("uuid", "");
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("uuid", uuid);
			editor.apply();
		}
		return uuid;
	}

	/**
	 * The weights must sum to a positive number, because SecureRandom.nextInt rejects a
	 * non-positive bound. With {A:1, B:3} the sum is 4 and the draw is 0 to 3: a draw of 0 picks A
	 * because 0 < 1, and draws of 1 to 3 pick B. Returns null for a null or empty map.
	 */
	public static <T> T pickWeightedKey(Map<T, Integer> weightedMap) {
		if (weightedMap != null) {
			if (!weightedMap.isEmpty()) {
				// A single entry is returned without reading its weight, so even a weight of zero
				// is chosen.
				if (weightedMap.size() == 1) {
					return weightedMap.keySet().iterator().next();
				} else {
					Iterator<Map.Entry<T, Integer>> iter = weightedMap.entrySet().iterator();
					int sum = 0;
					while (iter.hasNext()) {
						sum += iter.next().getValue();
					}
					int randomNumber = new SecureRandom().nextInt(sum);
					iter = weightedMap.entrySet().iterator();
					int runningValue = 0;
					while (iter.hasNext()) {
						Map.Entry<T, Integer> curEntry = iter.next();
						runningValue += curEntry.getValue();
						if (randomNumber < runningValue) {
							return curEntry.getKey();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Draws without replacement by removing each picked key from the caller's map, so the map is
	 * empty afterwards. The result holds every key in weighted random order, and heavier slots
	 * tend to appear first.
	 */
	public static List<AdSlot> pickDistinctKeys(Map<AdSlot, Integer> weightedMap) {
		int size = weightedMap.size();
		List<AdSlot> result = new ArrayList<>(size);
		while (size > 0) {
			AdSlot key = pickWeightedKey(weightedMap);
			weightedMap.remove(key);
			result.add(key);
			size--;
		}
		return result;
	}

	/**
	 * The query runs outside the try, so an exception from it reaches the constructor's catch,
	 * which stores an empty fb value; a null cursor or an empty result returns null here.
	 */
	private static String getFacebookAttributionId(ContentResolver contentResolver) {
		String attributionId = null;
		String ATTRIBUTION_ID_COLUMN_NAME = "aid";
		Cursor c = null;
		String[] projection = {ATTRIBUTION_ID_COLUMN_NAME};
		Uri uri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
		c = contentResolver.query(uri, projection, null, null, null);
		try {
			if (c != null && c.moveToFirst()) {
				attributionId = c.getString(c.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
			}
		} catch (Exception ignored) {
		} finally {
			// The close is wrapped in its own try so that a failure while closing cannot replace
			// the result already read.
			try {
				if (c != null) {
					c.close();
				}
			} catch (Exception ignored) { }
		}

		return attributionId;
	}

}
