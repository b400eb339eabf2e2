/*
 * Stand-in for the cross-promotion service's row of hot apps (the service is not rebuilt here):
 * one plain entry per item, and a tap reported to the listener.
 */
package com.galreria.apprec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AppRecHotLayout extends LinearLayout {
    private AppRecListener listener;

    public AppRecHotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppRecListener(AppRecListener listener) {
        this.listener = listener;
    }

    public void setupHotLayout(ArrayList<AppRecItem> items) {
        removeAllViews();
        for (final AppRecItem item : items) {
            TextView entry = new TextView(getContext());
            entry.setText(item.title);
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAppRecClick(item);
                    }
                }
            });
            addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
