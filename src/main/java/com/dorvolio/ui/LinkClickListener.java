package com.dorvolio.ui;

import android.view.View;

import com.dorvolio.animation.AppConfig;

final class LinkClickListener implements View.OnClickListener {
    final MainController owner;
    private final String url;

    LinkClickListener(MainController owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void onClick(View v) {
        // A hidden or gone view, or a null url, does nothing.
        if (v.getVisibility() == View.VISIBLE && this.url != null) {
            AppConfig.openUrl(this.url, this.owner.getActivity());
        }
    }
}
