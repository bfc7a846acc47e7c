/*
 * Pulls a product_id value out of a cached text file under the app's files directory. The single
 * static method reads the whole file into one string with line breaks dropped. It then tries three
 * textual forms in a fixed order and returns the first match. It returns an empty string when the
 * file is absent, lacks the key, or reading fails.
 */
package com.pelderix.ads;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AdColonyPackageReader {

    /**
     * 读取广告的包名
     *
     * @return 包名
     */
    public static String readProductId(Context context) {
        String productId = "";
        try {
            File file = new File(context.getFilesDir().getAbsolutePath()
                    + "/adc3/data/422de421e0f4e019426b9abfd780746bc40740eb");

            if (file.exists()) {
                StringBuilder stringBuilder = new StringBuilder();
                FileInputStream is = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String read = reader.readLine();
                while (read != null) {
                    stringBuilder.append(read);
                    read = reader.readLine();
                }
                reader.close();
                is.close();
                String str = stringBuilder.toString();
                // Without this substring none of the three searches below can match, so the empty
                // default is returned early.
                if (!str.contains("product_id")) {
                    return productId;
                }
                // product_id may appear as JSON, URL-encoded or plain query parameter
                int colonIndex = str.indexOf("product_id\":\"");
                int encodedIndex = str.indexOf("product_id%3D");
                int equalsIndex = str.indexOf("product_id=");
                if (colonIndex != -1) {
                    // 13 is the length of product_id":" so the slice starts at the value, which
                    // ends at the next double quote: product_id":"abc","x" yields abc; with no
                    // closing quote, substring(0, -1) throws and the catch returns an empty
                    // string.
                    String temp = str.substring(colonIndex + 13, str.length());
                    productId = temp.substring(0, temp.indexOf("\""));
                } else if (encodedIndex != -1) {
                    // product_id%3D is also 13 characters, and the value runs to the next percent
                    // sign, so product_id%3Dabc%26 yields abc.
                    String temp = str.substring(encodedIndex + 13, str.length());
                    productId = temp.substring(0, temp.indexOf("%"));
                } else if (equalsIndex != -1) {
                    String temp = str.substring(equalsIndex + 11, str.length());
                    // product_id= is 11 characters and the value runs to the next ampersand; a
                    // value at the very end with no trailing & throws and ends in the catch.
                    productId = temp.substring(0, temp.indexOf("&"));
                }
            }
        } catch (Exception e) {
            Logger.logError("getAdColonyPackageName error", e);
            productId = "";
        }
        return productId;
    }

}
