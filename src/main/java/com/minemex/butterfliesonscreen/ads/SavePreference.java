/*
 * Keeps one flag, whether to keep asking for a rating, in a private preferences file. Reads return
 * true until false has been saved.
 */
package com.minemex.butterfliesonscreen.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class SavePreference {
    private final SharedPreferences preferences;

    public SavePreference(Context context) {
        preferences = context.getSharedPreferences("SavePreference", Context.MODE_PRIVATE);
    }

    public boolean getRatingRequest() {
        return preferences.getBoolean("ratingRequest", true);
    }

    public void saveRatingRequest(boolean ratingRequest) {
        // commit writes synchronously, so a read made right after this call sees the new value.
        preferences.edit().putBoolean("ratingRequest", ratingRequest).commit();
    }
}
