package com.zalvidor.shentu.eventbus;

import com.zalvidor.shentu.constants.Constants;

/**
 * Asks MainActivity to show the server-list screen of this layout type (NO hides it).
 */
public class ChangeFragmentEvent {
    private final Constants.LayoutType layoutType;

    public ChangeFragmentEvent(Constants.LayoutType layoutType) {
        this.layoutType = layoutType;
    }

    public Constants.LayoutType getLayoutType() {
        return layoutType;
    }
}
