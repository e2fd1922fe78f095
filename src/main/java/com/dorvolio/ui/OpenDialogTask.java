/*
 * Opens the compose-email screen through CategoryScreen's static helper, addressed to the
 * whisper's sender, with two empty string arguments.
 */
package com.dorvolio.ui;

import com.dorvolio.ui.emoticon.Whisper;
import com.dorvolio.ui.game.CategoryScreen;

final class OpenDialogTask implements Runnable {
    final MainController owner;
    private final Whisper item;

    OpenDialogTask(MainController owner, Whisper item) {
        this.owner = owner;
        this.item = item;
    }

    public final void run() {
        CategoryScreen.showComposeEmail(this.item.sender, "", "");
    }
}
