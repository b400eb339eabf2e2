package com.galreria.funny;

import com.galreria.framework.MessageCenter;
import com.galreria.framework.adapter.MessageIds;

/**
 * The control panel: opening it shows the main window.
 */
public class FunnyPanel {

    public void open() {
        MessageCenter.getInstance().sendMessageSync(MessageIds.SHOW_FUNNY_PAGE);
    }
}
