/*
 * The settings page. It builds a scrolling vertical list of setting rows and two radio groups,
 * separated by fixed-height spacers, and routes row taps through onItemChanged by numeric id. The
 * radio groups save the show delay and item count through DelayPreference and announce each change
 * with a broadcast. Each change also sets settingsChanged and preloads an ad. When the page is
 * shown again from page 4 after a change, it shows a forced-refresh ad unless the service is
 * active and the user is pro.
 */
package com.galreria.funny;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galreria.ads.AdManager;
import com.galreria.ads.AdRequest;
import com.galreria.framework.BaseWindow;
import com.galreria.framework.EventTracker;
import com.galreria.framework.WindowHost;
import com.galreria.framework.adapter.EventIds;
import com.galreria.framework.ui.BaseItemView;
import com.galreria.framework.ui.RadioGroupItemView;
import com.galreria.framework.ui.SettingItemView;
import com.galreria.funny.lizard.R;
import com.galreria.pro.ProUtils;
import com.galreria.util.AppUtils;
import com.galreria.util.ResourceUtils;

public class SettingsWindow extends BaseWindow implements SettingItemView.ItemListener {
    private RadioGroupItemView delayGroup;
    private RadioGroupItemView itemNumGroup;
    /**
     * Set by either radio group and never reset in this class. Once set, every later return from
     * page 4 can show an ad.
     */
    private boolean settingsChanged = false;

    public SettingsWindow(Context context, WindowHost host) {
        super(context, host);
        setTitle(ResourceUtils.getString(R.string.settings));
        buildLayout();
        // Must follow buildLayout, because the radio group fields are created there.
        syncSelections();
    }

    private void buildLayout() {
        ScrollView scroll = new ScrollView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setVerticalScrollBarEnabled(false);
        AppUtils.disableOverScroll(scroll);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(root);

        getBaseLayer().addView(scroll, getContentLPForBaseLayer());
        addItems(root);
    }

    private void syncSelections() {
        // The values restored here are the same ones onSelected passes to DelayPreference, so the
        // saved choice is selected again.
        int delay = DelayPreference.getDelay(getContext());
        delayGroup.setSelect(delay);
        int num = DelayPreference.getItemNum(getContext());
        itemNumGroup.setSelect(num);
    }

    private void addItems(LinearLayout root) {
        // The tips row exists only on devices detected as isOppo or isVivo.
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            addSpacer(root);
            // Row ids are the ids onItemChanged dispatches on. Every row uses type 4 and no
            // description.
            addSettingItem(root, 6, 4, ResourceUtils.getString(R.string.show_tips), null);
        }
        addSpacer(root);
        addSettingItem(root, 5, 4, WindowParamsFactory.getSummary(), null);
        addSpacer(root);
        addDelayGroup(root);
        addSpacer(root);
        addItemNumGroup(root);
        addSpacer(root);
        addSettingItem(root, 4, 4, ResourceUtils.getString(R.string.ratting_app), null);
        addSpacer(root);
        addSettingItem(root, 2, 4, ResourceUtils.getString(R.string.privacy_policy), null);
        addSpacer(root);
        addSettingItem(root, 3, 4, ResourceUtils.getString(R.string.settings_ad), null);
    }

    private void addItemNumGroup(LinearLayout root) {
        String[] labels = {String.valueOf(2), String.valueOf(4), String.valueOf(6), String.valueOf(8)};
        int[] values = {2, 4, 6, 8};
        itemNumGroup = new RadioGroupItemView(getContext(), labels, values, 0);
        itemNumGroup.setTitle(ResourceUtils.getString(R.string.funny_show_item_num));
        itemNumGroup.setRadioGroupListener(new BaseItemView.SelectionListener() {
            @Override
            public void onSelected(int item) {
                onItemNumChanged(item);
            }

            @Override
            public void onUnselected(int item) {

            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(itemNumGroup, lp);
    }

    private void onItemNumChanged(int num) {
        // The count is saved before the broadcast, so a receiver reading DelayPreference sees the
        // new value.
        DelayPreference.setItemNum(getContext(), num);
        Intent intent = new Intent("com.mangd.funny.NUMCHANGED");
        try {
            // A failed broadcast is only logged; the flag and ad preload below still run.
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        settingsChanged = true;
        AdManager.getInstance().preload(1);
    }

    private void addDelayGroup(LinearLayout root) {
        String[] labels = {
                ResourceUtils.getString(R.string.funny_show_delay_0s),
                ResourceUtils.getString(R.string.funny_show_delay_5s),
                ResourceUtils.getString(R.string.funny_show_delay_10s),
                ResourceUtils.getString(R.string.funny_show_delay_30s),
        };
        int[] values = {1, 5, 10, 30};
        delayGroup = new RadioGroupItemView(getContext(), labels, values, 1);
        delayGroup.setTitle(ResourceUtils.getString(R.string.funny_show_delay));
        delayGroup.setRadioGroupListener(new BaseItemView.SelectionListener() {
            @Override
            public void onSelected(int item) {
                // Same order as for the item count: save first, then broadcast.
                DelayPreference.setDelay(getContext(), item);
                broadcastDelayChanged();
            }

            @Override
            public void onUnselected(int item) {

            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(delayGroup, lp);
    }

    private void broadcastDelayChanged() {
        Intent intent = new Intent("com.mangd.funny.DELAYCHANGED");
        try {
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        settingsChanged = true;
        AdManager.getInstance().preload(1);
    }

    private SettingItemView addSettingItem(ViewGroup root, int id, int type, String title, String desc) {
        // Every row goes through the flagged variant with disableDivider false.
        return addSettingItemFlagged(root, id, type, title, desc, false);
    }

    private SettingItemView addSettingItemFlagged(ViewGroup root, int id, int type, String title, String desc, boolean disableDivider) {
        SettingItemView item = new SettingItemView(getContext(), id, type, title, desc);
        item.setListener(this);
        if (disableDivider) {
            item.clearDividerMargins();
        }
        // Runs in every case, so the divider is off for every row whatever clearDividerMargins
        // did.
        item.setEnableDivider(false);
        int height = ResourceUtils.getDimensionPixelSize(R.dimen.setting_item_height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        root.addView(item, lp);
        return item;
    }

    private void addSpacer(LinearLayout root) {
        View spacer = new View(getContext());
        int height = ResourceUtils.getDimensionPixelSize(R.dimen.group_vertical_gap);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        root.addView(spacer, lp);
    }

    @Override
    public void onItemChanged(int id, int subType, Object value) {
        if (id == 3) {
            EventTracker.getInstance().logEvent(EventIds.SETTINGS_AD);
        } else if (id == 4) {
            EventTracker.getInstance().logEvent(EventIds.RATE_US);
            new RateUsDialog(getContext()).show();
        } else if (id == 2) {
            openPrivacyPolicy();
        } else if (id == 5) {
            EventTracker.getInstance().logEvent(EventIds.FUNNY_SUMMARY);
        } else if (id == 6) {
            FunnyUtils.showTipsDialog(getContext());
        }
    }

    @Override
    protected void onPageShown(int fromPage) {
        super.onPageShown(fromPage);
        // Both conditions are needed: a change with no return from page 4, or a return with no
        // change, shows nothing.
        if (fromPage == 4 && settingsChanged) {
            AdRequest request = new AdRequest();
            request.type = 1;
            request.style = 2;
            request.forceRefresh = true;
            request.showImmediately = true;
            // Skipped only when the service is active and the user is pro. For example, pro with
            // the service stopped still shows the ad.
            if (!FunnyService.isActive() || !ProUtils.isPro()) {
                AdManager.getInstance().show(request);
            }
        }
    }

    private void openPrivacyPolicy() {
        String url = "http://www.appmaker.example/privacy-policy/";
        Intent intent = new Intent();
        // NEW_TASK lets startActivity launch from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            // If no app can handle the link, the exception is caught and only logged.
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
