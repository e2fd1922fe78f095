/*
 * Opens the given text as a URL through AppConfig.openUrl with the controller's activity, wrapped
 * as a Runnable that can be posted.
 */
package com.dorvolio.ui;

import com.dorvolio.animation.AppConfig;

final class UrlOpenTask implements Runnable {
    final MainController owner;
    private final String text;

    UrlOpenTask(MainController owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        AppConfig.openUrl(this.text, this.owner.getActivity());
    }
}
