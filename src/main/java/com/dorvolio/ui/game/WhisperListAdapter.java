/*
 * Backs a list of whisper conversations. addOrMoveToTop keeps the held list ordered so the newest
 * sender is at index 0. getView turns each Whisper into a row with the sender, the message text
 * and an avatar. The list passed in is held and changed directly, so other holders of it see the
 * reordering.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.animation.ImageCache;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.emoticon.Whisper;

import java.util.List;

import vn.talribex.cothu.R;

/**
 * List adapter over whispers that keeps at most one row per sender, with the most recent sender
 * first.
 */
final class WhisperListAdapter extends BaseAdapter {

    private List<Whisper> messages;

    public WhisperListAdapter(List<Whisper> list) {
        messages = list;
    }

    /**
     * Throws for positions outside 0 to size-1, as List.get does.
     */
    public final Whisper getMessage(int position) {
        return messages.get(position);
    }

    /**
     * A sender that already has a row loses its old entry, and the new message goes in at index 0.
     * sender must be non-null, or equals throws.
     */
    public final void addOrMoveToTop(Whisper messageInfo) {
        // For example, with senders A, B, C and a new message from C, C's old entry is removed and
        // the list becomes C, A, B.
        for (int i = 0; i < messages.size(); i++) {
            if (messageInfo.sender.equals(messages.get(i).sender)) {
                messages.remove(i);
                messages.add(0, messageInfo);
                notifyDataSetChanged();
                return;
            }
        }
        messages.add(0, messageInfo);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever a message moves to the top.
        return position;
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        // A fresh row is inflated on every call, and the convertView argument is not used.
        View view = MainController.instance.inflate(R.layout.cc_item_message);
        TextView txtNickName = (TextView) view.findViewById(R.id.txt_nickname);
        view.findViewById(R.id.txt_gold_level);
        TextView txtLastMessage = (TextView) view.findViewById(R.id.txt_last_message);
        view.findViewById(R.id.isOnline);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        view.findViewById(R.id.txt_num_message);
        txtNickName.setText(getMessage(position).sender);
        txtLastMessage.setText(getMessage(position).message);
        // The avatar is fetched with type as the image id and channel as the stamp argument.
        ImageCache.requestImage(getMessage(position).type, avatar, getMessage(position).channel);
        return view;
    }
}
