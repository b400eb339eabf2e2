/*
 * Stand-in for the cross-promotion service, which is not rebuilt here: it holds no items until
 * onServerAnswer gives it some, as the service's server would.
 */
package com.galreria.apprec;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;

public class AppRecommender {
    private static final EnumMap<AppRecType, ArrayList<AppRecItem>> answers = new EnumMap<>(AppRecType.class);
    private static AppRecommender instance;

    public static void init(Context context) {
        instance = new AppRecommender();
    }

    public static AppRecommender getInstance() {
        return instance;
    }

    public static void destroy() {
        instance = null;
        answers.clear();
    }

    /**
     * Stands for the server's answer: the items to recommend in the list of that type.
     */
    public static void onServerAnswer(AppRecType type, ArrayList<AppRecItem> items) {
        answers.put(type, items);
    }

    public ArrayList<AppRecItem> getItems(AppRecType type) {
        ArrayList<AppRecItem> items = answers.get(type);
        return items != null ? items : new ArrayList<AppRecItem>();
    }
}
