/*
 * Feeds a ListView with chat bubbles, merging each run of consecutive messages from the same side
 * into one Whisper entry. The constructor groups the initial list, and addMessage extends that
 * grouping one message at a time instead of regrouping everything. currentGroup is the last
 * grouped entry, shared by both paths: each new message is either appended to it or starts a new
 * one. getView picks the layout and avatar source by isOwn.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.emoticon.Whisper;

import vn.talribex.cothu.R;

/**
 * Adapter for chat messages with grouping functionality.
 * Groups consecutive messages from the same side (own or received).
 */
final class ChatAdapter extends BaseAdapter {

    /** List of all individual messages */
    private List<Whisper> messages;
    
    /** Grouped messages for display */
    private List<Whisper> groupedMessages;
    
    /** Currently accumulating group */
    private Whisper currentGroup;

    /**
     * Creates a new chat adapter.
     *
     * @param messages Initial list of messages
     */
    public ChatAdapter(List<Whisper> messages) {
        // A null input becomes an empty Vector, so later size() and add() calls never meet null.
        this.messages = messages != null ? messages : new Vector<Whisper>();
        this.groupedMessages = new Vector<>();
        groupMessages();
    }

    /**
     * Gets the Whisper at the specified position.
     *
     * @param position Position in the grouped list
     * @return The Whisper object
     */
    private Whisper getMessage(int position) {
        return groupedMessages.get(position);
    }
    
    /**
     * Groups consecutive messages from the same side into single entries.
     */
    private void groupMessages() {
        groupedMessages = new Vector<>();
        
        for (int i = 0; i < messages.size(); i++) {
            // Check if we should group with current group
            if (currentGroup == null || currentGroup.isOwn != messages.get(i).isOwn) {
                // Start a new group
                currentGroup = new Whisper();
                groupedMessages.add(currentGroup);
                
                // The group is a fresh Whisper holding copies of the first message's fields, so
                // appending text later never alters the stored raw message.
                currentGroup.sender = messages.get(i).sender;
                currentGroup.message = messages.get(i).message;
                currentGroup.timestamp = messages.get(i).timestamp;
                currentGroup.isOwn = messages.get(i).isOwn;
                currentGroup.type = messages.get(i).type;
                currentGroup.channel = messages.get(i).channel;
            } else {
                // Add to current group (same side)
                currentGroup.timestamp = messages.get(i).timestamp;
                currentGroup.message += "\n" + messages.get(i).message;
            }
        }
    }

    /**
     * Adds a new message to the chat.
     *
     * @param message The message to add
     */
    public void addMessage(Whisper message) {
        // The raw message is kept as well, so messages holds every item even after merging.
        messages.add(message);
        
        // Check if we can add to current group (same side)
        if (currentGroup == null || currentGroup.isOwn != message.isOwn) {
            // New group needed
            currentGroup = new Whisper();
            groupedMessages.add(currentGroup);
            
            currentGroup.sender = message.sender;
            currentGroup.message = message.message;
            currentGroup.timestamp = message.timestamp;
            currentGroup.isOwn = message.isOwn;
            currentGroup.type = message.type;
            currentGroup.channel = message.channel;
        } else {
            // Add to existing group
            currentGroup.timestamp = message.timestamp;
            currentGroup.message += "\n" + message.message;
        }
        
        // Needed so the ListView redraws after the last group changed or a new one was added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groupedMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the grouped list, not per-message ids.
        return position;
    }

    /**
     * Creates the view for a message item.
     * Uses different layouts for own messages vs received messages.
     *
     * @param position Position in the list
     * @param convertView Reusable view
     * @param parent Parent ViewGroup
     * @return The message item view
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each row is freshly inflated with the layout matching its
        // side.
        Whisper message = getMessage(position);
        View view;
        
        // Inflate appropriate layout based on message owner
        if (message.isOwn) {
            view = MainController.instance.inflate(R.layout.item_chat_toast_left);
        } else {
            view = MainController.instance.inflate(R.layout.item_chat_toast_right);
        }
        
        // Configure avatar
        ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
        if (message.isOwn) {
            // Own bubbles take their avatar arguments from AppConfig.winCount and
            // AppConfig.lossCount; received ones use the message's type and channel fields.
            ImageCache.requestImage(AppConfig.winCount, avatarView, AppConfig.lossCount);
        } else {
            ImageCache.requestImage(message.type, avatarView, message.channel);
        }
        
        // Configure timestamp
        TextView timeView = (TextView) view.findViewById(R.id.time);
        // The timestamp is divided by 1000 before formatting; for example, 1500000 becomes 1500.
        timeView.setText(GameUtils.formatTimestamp(message.timestamp / 1000L));
        
        // Configure message text (parsed for emoticons)
        TextView contentView = (TextView) view.findViewById(R.id.chat_content);
        // The merged text, newlines included, goes through the emotion manager so emoticon codes
        // render inside the bubble.
        contentView.setText(MainController.instance.getEmotionManager().parseEmotions(message.message));
        
        return view;
    }
}
