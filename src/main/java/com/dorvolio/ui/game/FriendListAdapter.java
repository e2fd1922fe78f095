/*
 * Shows the friend list with avatar, name, money and level, status text, an online icon and an
 * action icon chosen by status, and turns taps into popup menus. The adapter is also the menus'
 * callback: onResult switches on the same ids 30 to 34 given to the menu items, and turns each one
 * into a server packet or a chat hand-off. Status values 0, 1 and 2 drive both the row icon and
 * the menu contents. The list is sorted once at construction; later additions go to the front
 * without re-sorting.
 */
package com.dorvolio.ui.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.ResultCallback;
import com.dorvolio.ui.emoticon.Friend;
import com.dorvolio.ui.menu.MenuItem;
import com.dorvolio.ui.menu.PopupMenu;

import vn.talribex.cothu.R;

/**
 * Adapter for displaying friends list with online status and invitation controls.
 * Implements ResultCallback to handle friend actions from dialog results.
 */
final class FriendListAdapter extends BaseAdapter 
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResultCallback {

    /** List of friend entries */
    private List<Friend> friends;
    
    /** Callback for chat actions */
    private FriendChatListener listener;

    /**
     * Creates a new friend list adapter.
     *
     * @param friends List of friend entries
     */
    public FriendListAdapter(List<Friend> friends) {
        // The caller's list is stored by reference and sorted in place, so the caller sees the new
        // order too.
        this.friends = friends;
        // Resulting order: online first, then online friends by ascending status (see
        // FriendComparator).
        Collections.sort(this.friends, new FriendComparator());
        notifyDataSetChanged();
    }

    /**
     * Gets a friend entry at the specified position.
     *
     * @param position Position in the list
     * @return Friend for that position
     */
    private Friend getFriend(int position) {
        return friends.get(position);
    }

    /**
     * Creates the view for a friend item.
     *
     * @param position Position in the list
     * @param convertView Reusable view
     * @param parent Parent ViewGroup
     * @return The friend item view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Friend friend = getFriend(position);
        final View view;
        
        // Row views are recycled, but since no holder is stored, each bind looks up every child
        // again.
        if (convertView == null) {
            view = MainController.instance.inflate(R.layout.cc_item_listfriend);
        } else {
            view = convertView;
        }
        
        // Initialize view components
        TextView nameView = (TextView) view.findViewById(R.id.txt_nickname);
        TextView goldLevelView = (TextView) view.findViewById(R.id.txt_gold_level);
        TextView statusView = (TextView) view.findViewById(R.id.txt_status);
        ImageView onlineView = (ImageView) view.findViewById(R.id.isOnline);
        ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
        ImageView actionView = (ImageView) view.findViewById(R.id.invite);
        
        // Set avatar
        ImageCache.requestImage(friend.avatarId, avatarView, friend.avatarTime);
        // A blank or whitespace-only nickname falls back to the account name; for example, a
        // nickname of "  " shows name instead.
        nameView.setText(friend.nickname.trim().length() == 0 ? friend.name : friend.nickname);
        goldLevelView.setText(" (Money: " + GameUtils.formatAmount(friend.money, false) + ", Level: " + friend.level + ")");
        statusView.setText(MainController.instance.getEmotionManager().parseEmotions(friend.statusText));
        statusView.setSelected(true);
        
        // Set online/offline indicator
        if (!friend.online) {
            onlineView.setImageResource(R.drawable.offline);
        } else {
            onlineView.setImageResource(R.drawable.online);
        }
        
        // Configure action icon based on friend status
        switch (friend.status) {
            case 0:
                actionView.setVisibility(View.VISIBLE);
                actionView.setImageResource(R.drawable.chatcenter_invite);
                break;
                
            case 1:
                actionView.setVisibility(View.INVISIBLE);
                break;
                
            case 2:
                actionView.setVisibility(View.VISIBLE);
                actionView.setImageResource(R.drawable.chatcenter_sent_invite);
                break;
                
            default:
                break;
        }
        
        return view;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adds a single friend to the list.
     *
     * @param friend Friend entry to add
     */
    public void addFriend(Friend friend) {
        // Check if already exists
        for (Friend entry : friends) {
            // Duplicates are detected by name only, so an entry whose name already exists is
            // ignored even if its other fields differ.
            if (entry.name.equals(friend.name)) {
                return;  // Already exists
            }
        }
        
        // Add at beginning
        friends.add(0, friend);
        notifyDataSetChanged();
    }

    /**
     * Removes a friend from the list by name.
     *
     * @param name Name of the friend to remove
     */
    public void removeFriend(String name) {
        for (Friend entry : friends) {
            if (entry.name.equals(name)) {
                // The break right after remove is required: continuing the for-each over a
                // modified list would throw ConcurrentModificationException.
                friends.remove(entry);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Adds multiple friends to the list.
     *
     * @param newFriends List of friend entries to add
     */
    public void addFriends(List<Friend> newFriends) {
        for (Friend friend : newFriends) {
            addFriend(friend);
        }
        // Fires once more after the loop, although each addFriend already notified for every
        // friend it inserted.
        notifyDataSetChanged();
    }

    /**
     * Marks a friend as online.
     *
     * @param name Name of the friend
     */
    public void markOnline(String name) {
        for (Friend friend : friends) {
            if (friend.name.equals(name)) {
                // Going online also sets status to 1, so the row hides its invite icon and a tap
                // opens chat directly.
                friend.status = 1;
                friend.online = true;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Marks a pending invitation as accepted.
     *
     * @param name Name of the friend
     */
    public void markInvited(String name) {
        for (Friend entry : friends) {
            if (entry.name.equals(name)) {
                // Only the status changes; the online flag stays as it was.
                entry.status = 1;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Handles item short click.
     * Shows a context menu with actions based on friend status.
     *
     * @param parent Parent AdapterView
     * @param view Clicked view
     * @param position Position in the list
     * @param id Row ID
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem menuItem;
        // Passing this makes the adapter the callback for the items below, whose ids onResult
        // switches on.
        PopupMenu menu = MainController.createListMenu(this);
        
        switch (getFriend(position).status) {
            // Status 0 offers accept (31), reject (33) and view info (34), each item carrying the
            // friend's name as data.
            case 0:
                // Pending friend request from this user
                menuItem = new MenuItem(31, 
                        MainController.instance.getStringRes(R.string.cc_accept_invite));
                menuItem.data = getFriend(position).name;
                menu.addItem(menuItem);
                
                menuItem = new MenuItem(33, 
                        MainController.instance.getStringRes(R.string.cc_reject_invite));
                menuItem.data = getFriend(position).name;
                menu.addItem(menuItem);
                
                menuItem = new MenuItem(34, 
                        MainController.instance.getStringRes(R.string.cc_view_info));
                menuItem.data = getFriend(position).name;
                menu.addItem(menuItem);
                
                menu.showAt(null);
                break;
                
            // An online status-1 friend skips the menu and goes straight to chat; an offline one
            // gets cancel friend (32) and view info (34).
            case 1:
                // Already a friend
                if (getFriend(position).online) {
                    // Online - open chat
                    notifyChatNow(getFriend(position).name);
                } else {
                    // Offline - show menu
                    menuItem = new MenuItem(32, 
                            MainController.instance.getStringRes(R.string.cc_cancel_friend));
                    menuItem.data = getFriend(position).name;
                    menu.addItem(menuItem);
                    
                    menuItem = new MenuItem(34, 
                            MainController.instance.getStringRes(R.string.cc_view_info));
                    menuItem.data = getFriend(position).name;
                    menu.addItem(menuItem);
                    menu.showAt(null);
                }
                break;
                
            // Status 2 offers cancel invite (33) and view info (34). Rejecting and cancelling
            // share id 33, so they send the same packet.
            case 2:
                // Pending friend request sent to this user
                menuItem = new MenuItem(33, 
                        MainController.instance.getStringRes(R.string.cc_cancel_invite));
                menuItem.data = getFriend(position).name;
                menu.addItem(menuItem);
                
                menuItem = new MenuItem(34, 
                        MainController.instance.getStringRes(R.string.cc_view_info));
                menuItem.data = getFriend(position).name;
                menu.addItem(menuItem);
                menu.showAt(null);
                break;
                
            default:
                break;
        }
    }

    /**
     * Handles item long click.
     * Shows a context menu with additional actions for online friends.
     *
     * @param parent Parent AdapterView
     * @param view Clicked view
     * @param position Position in the list
     * @param id Row ID
     * @return true if handled
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem menuItem;
        PopupMenu menu = MainController.createListMenu(this);
        
        // Items are added only for an online status-1 friend: chat (30), cancel friend (32) and
        // view info (34); for anyone else, showAt runs with no items added.
        if (getFriend(position).status == 1 && getFriend(position).online) {
            menuItem = new MenuItem(30, 
                    MainController.instance.getStringRes(R.string.cc_chat_now));
            menuItem.data = getFriend(position).name;
            menu.addItem(menuItem);
            
            menuItem = new MenuItem(32, 
                    MainController.instance.getStringRes(R.string.cc_cancel_friend));
            menuItem.data = getFriend(position).name;
            menu.addItem(menuItem);
            
            menuItem = new MenuItem(34, 
                    MainController.instance.getStringRes(R.string.cc_view_info));
            menuItem.data = getFriend(position).name;
            menu.addItem(menuItem);
        }
        
        menu.showAt(null);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    public void onResult(int requestType, int resultType, Object result) {
        // Switches on resultType, which holds the chosen item's id; requestType is not read.
        switch (resultType) {
            // Id 30 triggers the same hand-off as tapping an online friend.
            case 30:
                // User requested to chat with friend
                notifyChatNow((String) result);
                break;
                
            case 31:
                // User accepted a friend invitation
                Packet packet = new Packet((short) 36);
                packet.putString((short) 20, result.toString());
                MainController.instance.sendAndRefresh(packet);
                break;
                
            case 32:
            case 33:
                // User removed a friend, or refused or cancelled an invitation
                packet = new Packet((short) 37);
                packet.putString((short) 20, result.toString());
                MainController.instance.sendAndRefresh(packet);
                break;
                
            case 34:
                // User wants to view friend's profile
                MainController.instance.sendChatMessage(result.toString());
                break;
                
            default:
                break;
        }
    }

    /**
     * Notifies the listener that user wants to chat with a friend.
     *
     * @param friendName Name of the friend to chat with
     */
    private void notifyChatNow(String friendName) {
        // If no listener has been set, chat requests are dropped without notice.
        if (listener != null) {
            listener.onChatNow(friendName);
        }
    }

    /**
     * Sets the chat listener.
     *
     * @param listener The listener for chat actions
     */
    public void setListener(FriendChatListener listener) {
        this.listener = listener;
    }
}
