// Stand-in for the AdMob SDK's (Google Play services') advertising-id client: the id is a random
// UUID made once per app install and kept in the app's SharedPreferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {

    // Synchronized: two threads asking at once get the same id.
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        // There is no main-thread check here; the Play services call throws IllegalStateException
        // on the main thread.
        SharedPreferences prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return new Info(id);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
