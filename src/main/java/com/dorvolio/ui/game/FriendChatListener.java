/*
 * Callback that FriendListAdapter uses to hand off a request to open chat with a friend, by name.
 */
package com.dorvolio.ui.game;

public interface FriendChatListener {

    /**
     * Notifies the listener that the user wants to chat with a friend.
     *
     * @param friendName Name of the friend to chat with
     */
    void onChatNow(String friendName);
}
