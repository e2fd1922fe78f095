/*
 * Drives the slide-in notification center. Each server packet of type 1000 becomes a NotifyItem,
 * which handleItem acts on at once and which may be kept in a list shared by a landscape and a
 * portrait ListView. Clicking a kept row removes it, then runs either the item's own action or
 * handleItem again. The list, count badge and empty labels are managed by NotifyListAdapter, which
 * writes to this screen's public views. The sliding panel reports its shown and hidden states here
 * so the background can be dimmed.
 */
package com.dorvolio.ui.game;

import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.popup.BonusDialog;
import com.dorvolio.ui.popup.GiftPopup;
import com.dorvolio.ui.popup.LevelUpDialog;
import com.dorvolio.ui.popup.VipDialog;
import com.dorvolio.ui.popup.WarningDialog;
import com.dorvolio.ui.view.core.custom.PanelStateListener;
import com.dorvolio.ui.view.core.custom.SlidingPanel;

import vn.talribex.cothu.R;

public final class NotifyCenterScreen extends BaseScreen implements AdapterView.OnItemClickListener, PanelStateListener {
    public ListView listView;
    public ListView listViewPort;
    public NotifyListAdapter adapter;
    public TextView countView;
    public TextView clearButton;
    public TextView emptyView;
    public TextView emptyPortView;

    /**
     * Optional; it is told the new count after a kept item is added or any row is removed. Null
     * means nobody listens.
     */
    NotifyCountListener countListener;

    public NotifyCenterScreen(View rootView) {
        setRootView(rootView);

        View view = rootView;
        final NotifyCenterScreen self = this;
        view.setOnTouchListener(null);

        countView = (TextView) findView(R.id.nc_count_number);
        // The badge starts hidden and is shown only once a kept item is added.
        countView.setVisibility(View.INVISIBLE);

        clearButton = (TextView) findView(R.id.clear_notify);
        clearButton.setOnClickListener(new ClearNotifyClickListener(self));

        emptyView = (TextView) findView(R.id.txt_empty);
        emptyPortView = (TextView) findView(R.id.txt_empty_port);

        listView = (ListView) findView(R.id.notify_center_listview);
        listViewPort = (ListView) findView(R.id.notify_center_listview_port);
        // The adapter's methods write to countView and the empty labels, so those views are looked
        // up first. One adapter backs both lists, so landscape and portrait always show the same
        // items.
        adapter = new NotifyListAdapter(self);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(self);

        listViewPort.setAdapter(adapter);
        listViewPort.setOnItemClickListener(self);

        // Touches on the content area are consumed there rather than passed on.
        view.findViewById(R.id.nc_content).setOnTouchListener(new NotifyTouchBlocker(self));
        ((SlidingPanel) getRootView()).setPanelListener(self);

        // The screen starts gone; show() makes it visible.
        hide();
    }

    /**
     * Reacts to an item by its type: 0 ad, 1 gift popup, 2 notice, 3 dropdown message, 4 warning
     * dialog, 6 level or VIP popup chosen by action, 7 bonus dialog. Types 0 and 2 return at once;
     * every other type, including unknown ones, ends by calling restore().
     */
    private void handleItem(NotifyItem item) {
        switch (item.type) {
            case 0:
                // ad
                MainController.instance.showAd(item.message, item.name);
                return;

            case 1: {
                // gift
                GiftPopup giftPopup = new GiftPopup();
                ((TextView) giftPopup.findView(R.id.popgift_message)).setText(item.message);
                ImageView giftImage = (ImageView) giftPopup.findView(R.id.popgift_content);
                Logger.debug(">>>>>>>>>>>>>>>>>>>> res " + item.resId + " ver " + item.version);
                // The gift image is fetched by resource id and version into the popup's image
                // view.
                ImageCache.requestImage(item.resId, giftImage, item.version);
                MainController.instance.pushPage(giftPopup);
                break;
            }

            case 2:
                // notice
                MainController.instance.showNotify(item.message, false);
                return;

            case 3:
                // other
                switch (item.subtype) {
                    case 0:
                        MainController.instance.dropdownMenu.enqueue(item.message);
                        break;

                    case 1:
                        MainController.instance.dropdownMenu.enqueue(item.message);
                        break;

                    case 2:
                        MainController.instance.dropdownMenu.enqueue(item.message);
                        break;

                    case 3:
                        MainController.instance.dropdownMenu.enqueue(item.message);
                        break;
                }
                break;

            case 4: {
                // warning
                WarningDialog warningDialog = new WarningDialog();
                ((TextView) warningDialog.findView(R.id.txt_notify_msg)).setText(item.message);
                MainController.instance.pushPage(warningDialog);
                break;
            }

            case 6:
                switch (item.action) {
                    case 10: {
                        // AppConfig is updated from the item before the dialog is built.
                        AppConfig.level = item.gold;
                        AppConfig.gold = item.timeStamp;
                        LevelUpDialog levelUpDialog = new LevelUpDialog(LevelUpDialog.TYPE_LEVEL_UP, item.message);
                        // gold holds the new level and level the bonus money (NotifyItem keys 31, 554).
                        levelUpDialog.showLevelNumber(item.gold);
                        levelUpDialog.showBonus(item.level);
                        levelUpDialog.initPopup();
                        break;
                    }

                    case 11:
                        new LevelUpDialog(LevelUpDialog.TYPE_DAI_GIA, item.message).initPopup();
                        break;

                    case 12:
                        new LevelUpDialog(LevelUpDialog.TYPE_CAO_THU, item.message).initPopup();
                        break;

                    // Actions 13 to 15 open the matching VIP popup tier; any other action shows
                    // nothing but still reaches restore().
                    case 13:
                        MainController.showPopup(VipDialog.TYPE_SILVER, item.message);
                        break;

                    case 14:
                        MainController.showPopup(VipDialog.TYPE_GOLD, item.message);
                        break;

                    case 15:
                        MainController.showPopup(VipDialog.TYPE_DIAMOND, item.message);
                        break;
                }
                break;

            case 7:
                // No dialog is shown when count is zero or less.
                if (item.count > 0) {
                    BonusDialog dialog = new BonusDialog();
                    byte[] data = item.data;
                    // Integer division: 12 bytes give 2 entries and the last 2 bytes are ignored.
                    int count = data.length / 5;
                    int gold = 0;

                    // each entry: one slot byte followed by a 4-byte value
                    for (int i = 0; i < count; i++) {
                        byte slot = data[i * 5];
                        int value = GameUtils.bytesToInt(new byte[]{
                                data[i * 5 + 1], data[i * 5 + 2], data[i * 5 + 3], data[i * 5 + 4],
                        });

                        int[] ret = new int[]{slot, value};

                        // Only the entry whose slot matches the item's slot is highlighted and
                        // supplies gold; with no match, gold stays 0.
                        if (slot == item.slot) {
                            gold = ret[1];
                            dialog.addDay(ret, true);

                        } else {
                            dialog.addDay(ret, false);
                        }
                    }

                    dialog.setHeader(item.message);
                    // Example: count 500 and a matching entry of 1000 show 1500 as gold, with 500
                    // as the last gain.
                    dialog.setGold(item.count + gold);
                    dialog.setLastGain(item.count);
                    dialog.initPopup();
                }
                break;
        }
        restore();
    }

    /**
     * Makes the panel visible and resets its scroll position.
     */
    public final void show() {
        getRootView().setVisibility(View.VISIBLE);
        ((SlidingPanel) getRootView()).resetScroll();
    }

    @Override
    public final void onConfigChanged(Configuration newConfig) {
        // Portrait shows only the portrait content and landscape shows only the landscape layout.
        if (!MainController.instance.isLandscape()) {
            getRootView().findViewById(R.id.nc_land_layout).setVisibility(View.GONE);
            getRootView().findViewById(R.id.nc_content_port).setVisibility(View.VISIBLE);
        } else {
            getRootView().findViewById(R.id.nc_land_layout).setVisibility(View.VISIBLE);
            getRootView().findViewById(R.id.nc_content_port).setVisibility(View.GONE);
        }
    }

    public final void setCountListener(NotifyCountListener listener) {
        this.countListener = listener;
    }

    @Override
    public final boolean handleMessage(Packet packet) {
        if (packet.type == 1000) {
            NotifyItem item = new NotifyItem(this, packet);
            // The item is acted on before it is stored, so its popup appears even when it is never
            // kept in the list.
            handleItem(item);
            // Key 100 equal to 0 (or absent) keeps the item and updates the badge and listener;
            // any other value means show only.
            if (packet.getInt((short) 100, 0) == 0) {
                adapter.addItem(item);
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(adapter.getCount()));

                if (countListener != null) {
                    countListener.onCountChanged(adapter.getCount());
                }
            }
            // Key 999 is the item type; a type 2 notice calls restore() here because handleItem
            // returns before reaching it.
            if (packet.getInt((short) 999, 0L) == 2) {
                restore();
            }
            return false;
        }
        return super.handleMessage(packet);
    }

    public final void hide() {
        getRootView().setVisibility(View.GONE);
    }

    @Override
    public final void onPanelShown() {
        // Dims the background with black at alpha 0x44 while the panel is shown; onPanelHidden
        // makes it fully transparent again.
        getRootView().setBackgroundColor(0x44000000);
    }

    @Override
    public final void onPanelHidden() {
        getRootView().setBackgroundColor(0x00000000);
    }

    public final void clearItems() {
        if (adapter != null) {
            adapter.clearAll();
        }
    }

    public final int getCount() {
        return adapter.getCount();
    }

    /**
     * Returns true and closes the panel only when it is visible and not at its home position;
     * otherwise nothing changes.
     */
    public final boolean closeIfOpen() {
        if (getRootView().getVisibility() == View.VISIBLE && !((SlidingPanel) getRootView()).isAtHome()) {
            ((SlidingPanel) getRootView()).close();
            return true;
        }
        return false;
    }

    public final void dismiss() {
        ((SlidingPanel) getRootView()).open();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row is removed first, so the list, badge and count listener are already updated when
        // the action or handleItem runs.
        NotifyItem item = (NotifyItem) adapter.getItem(position);
        adapter.removeAt(position);

        if (item.getAction() != null) {
            // Posted to the list view's queue, so the action runs on the UI thread after this
            // click handler returns.
            listView.post(item.getAction());

        } else {
            // Items without an action, meaning every type other than 3 and subtypes of 3 outside 0
            // to 3, are handled again as they were on arrival.
            handleItem(item);
        }
    }
}
