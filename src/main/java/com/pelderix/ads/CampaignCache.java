/*
 * Keeps each placement's campaign list as a JSON file named "P-" plus the placement id under the
 * SDK root directory, and tracks daily impression limits in the "c_cache" preferences.
 * saveCampaigns writes the raw response bytes, getCachedCampaign reads that file back as UTF-8 and
 * turns it into AdInfo2 objects through parseCampaignList, and deleteCampaigns removes it. The
 * three file methods share only the naming scheme and hold no state in memory. getCampaignCids is
 * separate: it collects the cids that have hit today's impression cap or were shown too recently,
 * and prunes records from earlier days.
 */
package com.pelderix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aiming.mdt.sdk.util.FileUtil;
import com.aiming.mdt.sdk.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampaignCache {

    /**
     * Returns without writing when the pid is empty or the bytes are null. Otherwise it replaces
     * any existing file for the placement. An IOException is logged and not rethrown, and the
     * stream is closed in the finally block whether or not the write succeeded.
     */
    void saveCampaigns(Context context, String pid, ByteArrayOutputStream bytes) {
        Logger.logDebug("save campaigns");
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        if (bytes != null) {
            // The name must match the one built in deleteCampaigns and getCachedCampaign, so pid
            // "123" always maps to the file "P-123".
            File file = new File(FileUtil.getRootFile(context), String.format("P-%s", pid));
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bytes.writeTo(fos);
            } catch (IOException e) {
                Logger.logError("write bytes error", e);
            } finally {
                IOUtil.close(fos);
            }
        }
    }

    public void deleteCampaigns(Context context, String pid) {
        Logger.logDebug("delete campaigns");
        // Unlike saveCampaigns, this also guards against a null context before building the path.
        if (context == null || TextUtils.isEmpty(pid)) {
            return;
        }
        File file = new File(FileUtil.getRootFile(context), String.format("P-%s", pid));
        if (file.exists()) {
            // The result of file.delete() is only logged, so a failed delete goes unnoticed by
            // callers.
            Logger.logDebug(String.format("delete cache campaigns %s", file.delete()));
        }
    }

    AdInfo2 getCachedCampaign(Context context, String placementId) {
        Logger.logDebug("get cached campaigns");
        // The placement id is not checked for emptiness here, so an empty id reads the file "P-".
        String campaignsJson = IOUtil.toString(new File(FileUtil.getRootFile(context), String.format("P-%s", placementId)), "UTF-8");
        if (campaignsJson == null) {
            return null;
        }
        CampaignResponse model = null;
        try {
            // A malformed file is logged and leaves model null, so the method returns null instead
            // of throwing.
            model = parseCampaignList(campaignsJson);
        } catch (Exception e) {
            Logger.logError("convertCampaignList error ", e);
        }
        if (model != null && model.getCampaigns().size() > 0) {
            // pop removes the head of a freshly parsed list, which is the first campaign in the
            // JSON. The file itself is unchanged, so repeated calls return the same campaign.
            AdInfo2 campaignInfo = model.getCampaigns().pop();
            if (campaignInfo != null) {
                Logger.logDebug("cached campaign:" + campaignInfo.getTitle());
            }
            return campaignInfo;
        }
        return null;
    }

    /**
     * Throws when the text is not a JSON object. A missing "campaigns" array gives an empty list
     * rather than an error.
     */
    CampaignResponse parseCampaignList(String campaignsJson) throws Exception {
        JSONObject jsonObj = new JSONObject(campaignsJson);
        CampaignResponse model = new CampaignResponse();
        LinkedList<AdInfo2> campaigns = new LinkedList<AdInfo2>();
        JSONArray arr = jsonObj.optJSONArray("campaigns");
        if (arr != null) {
            int length = arr.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = arr.optJSONObject(i);
                AdInfo2 info = new AdInfo2();
                // The ad name field holds the campaign's entire JSON text, not a display name.
                info.setAdName(obj.toString());
                info.setCampaignId(obj.optString("campaign_id"));
                info.setAdId(obj.optString("ad_id"));
                info.setApkUrl(obj.optString("apk_url"));
                info.setTitle(obj.optString("title"));
                info.setDescription(obj.optString("description"));
                info.setAdUrl(obj.optString("ad_url"));
                info.setCacheVideo(obj.optBoolean("cache_video", false));
                info.setIconUrl(obj.optString("icon_url"));
                info.setCid(obj.optString("cid"));
                // Missing keys fall back to the org.json opt defaults: 0 for optInt and optLong,
                // NaN for the optDouble rating, and false where given for the booleans.
                info.setServerCode(obj.optInt("sc"));
                info.setVideoUrl(obj.optString("video_url"));
                info.setPlayUrl(obj.optString("play_url"));
                info.setPackageName(obj.optString("app_id"));
                info.setWebview(obj.optBoolean("is_webview", false));
                info.setMainImgUrl(obj.optString("mainimg_url"));
                info.setResourceMd5(obj.optString("resource_md5"));
                info.setGooglePlayId(obj.optString("google_store_id"));
                info.setRating(obj.optDouble("rating"));
                info.setAdType(obj.optString("ad_type"));
                info.setAction(obj.optInt("action"));
                info.setExpireAt(obj.optLong("expire_at"));
                // imp trackers
                ArrayList<String> impTrackers = new ArrayList<String>();
                JSONArray impArr = obj.optJSONArray("imptrackers");
                if (impArr != null) {
                    int impLength = impArr.length();
                    for (int t = 0; t < impLength; t++) {
                        // Empty tracker strings are skipped, so each stored list holds only
                        // non-empty entries. The same rule applies to the click and resource lists
                        // below.
                        String imp = impArr.optString(t);
                        if (!TextUtils.isEmpty(imp)) {
                            impTrackers.add(imp);
                        }
                    }
                }
                info.setImpTrackers(impTrackers);
                // click trackers
                ArrayList<String> clkTrackers = new ArrayList<String>();
                JSONArray clkArr = obj.optJSONArray("clktrackers");
                if (clkArr != null) {
                    int clkLength = clkArr.length();
                    for (int t = 0; t < clkLength; t++) {
                        String clk = clkArr.optString(t);
                        if (!TextUtils.isEmpty(clk)) {
                            clkTrackers.add(clk);
                        }
                    }
                }
                info.setClickTrackers(clkTrackers);
                // resources
                ArrayList<String> resources = new ArrayList<String>();
                JSONArray resArr = obj.optJSONArray("resources");
                if (resArr != null) {
                    int resLength = resArr.length();
                    for (int t = 0; t < resLength; t++) {
                        String res = resArr.optString(t);
                        if (!TextUtils.isEmpty(res)) {
                            resources.add(res);
                        }
                    }
                }
                info.setResources(resources);
                campaigns.add(info);
            }
        }
        model.setCampaigns(campaigns);
        // This is read from the top-level object, not from any campaign, and is 0 when absent.
        model.setAllowSkipSeconds(jsonObj.optInt("placement_conf_allow_skip_seconds"));
        return model;
    }

    JSONArray getCampaignCids(Context context, AdConfig adConfig) {
        JSONArray jsonArray = new JSONArray();
        try {
            SharedPreferences sp = context.getSharedPreferences("c_cache", Context.MODE_PRIVATE);
            // Locale.US keeps the digits ASCII, so the prefix matches keys written in the same
            // format on any device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
            String date = sdf.format(new Date());
            // With placement id "42" the prefix is the day, then "_42_", so only today's records
            // for this placement are evaluated.
            String prefix = date + "_" + adConfig.getIdStr() + "_";
            Map<String, ?> allImpressions = sp.getAll();
            ArrayList<String> deleteKeys = new ArrayList<String>();
            // Each key starts with the day as "yyyyMMdd", then "_", the placement id and "_". Keys from
            // other days are queued for removal here and dropped after the loop, so the map is
            // never edited while it is being iterated.
            for (Iterator iterator = allImpressions.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // A key from today but for another placement is neither deleted nor evaluated.
                if (!key.startsWith(date)) {
                    deleteKeys.add(key);
                }
                if (key.startsWith(prefix)) {
                    // A stored value that is not a String throws here. The Throwable catch then
                    // returns the cids gathered so far and skips the cleanup.
                    String value = (String) entry.getValue();
                    JSONObject impJson = new JSONObject(value);
                    int count = impJson.optInt("impr_count");
                    long lastImp = impJson.optLong("last_impr");
                    // 超过最大展示次数了
                    if (count >= adConfig.getMaxImpr()) {
                        // A record missing "cid" contributes 0 to the array.
                        jsonArray.put(impJson.optLong("cid"));
                        continue;
                    }
                    // 当前时间距离上次展示时间未超过间隔
                    if (System.currentTimeMillis() - lastImp < adConfig.getImprInterval() * 1000) {
                        jsonArray.put(impJson.optLong("cid"));
                    }
                }
            }
            // delete impressions before today
            SharedPreferences.Editor editor = sp.edit();
            for (Iterator it = deleteKeys.iterator(); it.hasNext(); ) {
                editor.remove((String) it.next());
            }
            // apply commits the removals asynchronously, so a read immediately afterwards may
            // still see the old keys.
            editor.apply();
        } catch (Throwable e) {
            Logger.logError("getCidsByPid error", e);
        }
        return jsonArray;
    }


    /**
     * Callback with one method for a cached campaign and one for a failure message.
     */
    public interface CacheListener {
        void onCampaignCached(AdInfo2 campaign);

        void onCacheError(String message);
    }

}
