/*
 * Scans the call_to_action_final_url column of the ad table in the app's private database named
 * vungle, collects the value of every id query parameter, and returns the first one. Any failure
 * is logged through Logger and ends the scan early.
 */
package com.pelderix.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdIdReader {

    // Returns the first "id" query parameter found in the stored Vungle ads' final URLs, or "".
    public static String getFirstAdId(Context context) {
        // Ids are gathered in row order, then in parameter order within each URL, so entry zero is
        // the earliest match.
        List<String> ids = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            // If no such database exists, openOrCreateDatabase makes an empty one. The query on
            // its missing ad table then throws, is caught below, and the method returns "".
            database = context.openOrCreateDatabase("vungle", 0, null);
            if (database != null) {
                Cursor cursor = database.query("ad", new String[]{"call_to_action_final_url"}, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String url = cursor.getString(cursor.getColumnIndex("call_to_action_final_url"));
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        // Only the text after the last question mark is parsed, so for a?b?id=7
                        // the string id=7 is examined.
                        int queryStart = url.lastIndexOf("?");
                        if (queryStart > -1) {
                            Iterator<QueryBuilder.Param> it = QueryBuilder.parseParams(url.substring(queryStart + 1)).iterator();
                            while (it.hasNext()) {
                                QueryBuilder.Param param = it.next();
                                if (param != null && TextUtils.equals(param.name, "id")) {
                                    ids.add(param.value);
                                }
                            }
                        }
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Ids collected before the failure stay in the list and can still be returned.
            Logger.logError("getVunglePackageName error", e);
        } finally {
            // The database is closed whether the scan succeeded or failed.
            if (database != null) {
                database.close();
            }
        }
        // An empty string, not null, signals that no row had an id parameter.
        if (ids.size() == 0) {
            return "";
        }
        return ids.get(0);
    }
}
