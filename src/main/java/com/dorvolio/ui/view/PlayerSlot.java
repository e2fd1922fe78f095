/*
 * Holds the child views of one seat layout, looked up once by id, and switches the seat between an
 * occupied and an empty look. show reveals the player elements and hides the seat icon, and hide
 * does the reverse. PlayerInfo fills the views and stores itself as the root view's tag through
 * attachView. The static applyStyle sets badges and frames from level, vip, expert and degree,
 * with separate rules for portrait and landscape. It must follow show, which would otherwise make
 * views it hid visible again.
 */
package com.dorvolio.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.ui.MainController;
import com.dorvolio.ui.emoticon.ChatPopup;
import com.dorvolio.ui.view.core.custom.CustomTextView;

import vn.talribex.cothu.R;

public final class PlayerSlot {
    public View rootView;
    ImageView seatIcon;
    View contentView;
    TextView usernameText;
    public CustomTextView remainTimeText;
    public TextView moneyText;
    ImageView topBarIcon;
    ImageView bottomIcon;
    ImageView pieceIcon;
    ClipProgressBar timeBar;
    ImageView starIcon;
    public TextView levelText;
    View vipView;
    ImageView bossReadyIcon;
    ImageView avatarIcon;
    View avatarContainer;
    ChatPopup bubble;

    /**
     * The context must be an Activity for the ChatPopup casts, and in portrait the popup also
     * receives the expert flag. A layout without p_top_bar leaves topBarIcon null, which hide and
     * show use to pick their branch.
     */
    public PlayerSlot(final View pView, final ViewGroup parent, boolean expert) {
        this.rootView = pView;
        seatIcon = (ImageView) pView.findViewById(R.id.p_seat);
        contentView = pView.findViewById(R.id.p_content);
        usernameText = (TextView) pView.findViewById(R.id.p_username);
        remainTimeText = (CustomTextView) pView.findViewById(R.id.p_remain_time);
        moneyText = (TextView) pView.findViewById(R.id.p_money);
        topBarIcon = (ImageView) pView.findViewById(R.id.p_top_bar);
        bottomIcon = (ImageView) pView.findViewById(R.id.p_bottom);
        pieceIcon = (ImageView) pView.findViewById(R.id.p_piece);
        timeBar = (ClipProgressBar) pView.findViewById(R.id.p_time);
        starIcon = (ImageView) rootView.findViewById(R.id.p_star);
        levelText = (TextView) pView.findViewById(R.id.p_level);
        vipView = pView.findViewById(R.id.p_vip);
        bossReadyIcon = (ImageView) pView.findViewById(R.id.p_boss_ready);
        avatarIcon = (ImageView) pView.findViewById(R.id.p_avatar);
        avatarContainer = pView.findViewById(R.id.p_avatar_container);
        if (MainController.instance.isLandscape()) {
            bubble = new ChatPopup((Activity) pView.getContext(), parent);
        } else {
            bubble = new ChatPopup((Activity) pView.getContext(), parent, expert);
        }
    }

    /**
     * Any exception, such as a missing view or a failed cast, is printed and leaves the rest of
     * the styling undone.
     */
    public static void applyStyle(View itemView, int level, boolean isVip, boolean isExpert, int degree) {
        try {
            if (!MainController.instance.isLandscape()) {
                // In portrait, isVip drives scr_game_expert_ic and isExpert drives the avatar
                // frame.
                if (isVip) {
                    if (null != itemView.findViewById(R.id.scr_game_expert_ic)) {
                        itemView.findViewById(R.id.scr_game_expert_ic).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != itemView.findViewById(R.id.scr_game_expert_ic)) {
                        itemView.findViewById(R.id.scr_game_expert_ic).setVisibility(View.INVISIBLE);
                    }
                }
                if (isExpert) {
                    itemView.findViewById(R.id.p_avatar).setBackgroundResource(R.drawable.avatarbox_vip);
                } else {
                    itemView.findViewById(R.id.p_avatar).setBackgroundResource(R.drawable.avatarbox_normal);
                }
                // p_vip is shown first; degree 0 hides it and 1 to 3 pick its background. Any
                // other degree leaves it visible with its previous background.
                itemView.findViewById(R.id.p_vip).setVisibility(View.VISIBLE);
                switch (degree) {
                    case 0:
                        itemView.findViewById(R.id.p_vip).setVisibility(View.GONE);
                        break;
                    case 1:
                        itemView.findViewById(R.id.p_vip).setBackgroundResource(R.drawable.vip_bac);
                        break;
                    case 2:
                        itemView.findViewById(R.id.p_vip).setBackgroundResource(R.drawable.vip_vang);
                        break;
                    case 3:
                        itemView.findViewById(R.id.p_vip).setBackgroundResource(R.drawable.vip_kim_cuong);
                        break;
                }
            } else {
                ((ImageView) itemView.findViewById(R.id.p_star)).setImageResource(level > 30 ? R.drawable.huy_chuong_vang : R.drawable.huy_chuon_bac);
                ((TextView) itemView.findViewById(R.id.p_level)).setText(String.valueOf(level));
                // The medal above uses huy_chuong_vang from level 31 up and huy_chuon_bac at 30 or
                // below. A non-zero degree uses the player_container background, and the top bar
                // follows vip and expert; only when neither is set does it fall back to a degree
                // bar.
                if (degree != 0) {
                    itemView.findViewById(R.id.p_content).setBackgroundResource(R.drawable.player_container);
                    View topBar = itemView.findViewById(R.id.p_top_bar);
                    View degreeIcon = itemView.findViewById(R.id.p_vip);
                    if (isVip && isExpert) {
                        topBar.setBackgroundResource(R.drawable.topbar_daigia_caothu);
                    } else if (isVip) {
                        topBar.setBackgroundResource(R.drawable.topbar_caothu);
                    } else if (isExpert) {
                        topBar.setBackgroundResource(R.drawable.topbar_daigia);
                    } else {
                        // With neither flag, the top bar itself shows the degree (3, 2, or else
                        // topbar_vip_bac). The separate degree icon is then hidden, and the method
                        // returns before the line that would set it.
                        topBar.setBackgroundResource(degree == 3 ? R.drawable.topbar_vip_kimcuong : degree == 2 ? R.drawable.topbar_vip_vang :
                                R.drawable.topbar_vip_bac);
                        degreeIcon.setVisibility(View.GONE);
                        return;
                    }
                    // Reached only when vip or expert chose the top bar; the degree icon then
                    // carries the degree, with any value other than 2 or 3 using vip_bac.
                    degreeIcon.setBackgroundResource(degree == 3 ? R.drawable.vip_kim_cuong : degree == 2 ? R.drawable.vip_vang : R.drawable.vip_bac);
                } else {
                    // Degree 0: light border, no bottom bar or degree icon, and the top bar hidden
                    // unless vip or expert is set.
                    itemView.findViewById(R.id.p_content).setBackgroundResource(R.drawable.player_container_border_light);
                    itemView.findViewById(R.id.p_bottom).setVisibility(View.GONE);
                    itemView.findViewById(R.id.p_vip).setVisibility(View.GONE);
                    View topBar = itemView.findViewById(R.id.p_top_bar);
                    if (isVip && isExpert) {
                        topBar.setBackgroundResource(R.drawable.topbar_daigia_caothu);
                    } else if (isVip) {
                        topBar.setBackgroundResource(R.drawable.topbar_caothu);
                    } else if (isExpert) {
                        topBar.setBackgroundResource(R.drawable.topbar_daigia);
                    } else {
                        topBar.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null topBarIcon branch serves layouts that only have p_level_label; both branches end
     * with just the seat icon visible.
     */
    public final void hide() {
        if (topBarIcon != null) {
            topBarIcon.setVisibility(View.INVISIBLE);
            bottomIcon.setVisibility(View.INVISIBLE);
            starIcon.setVisibility(View.INVISIBLE);
            contentView.setBackgroundResource(R.drawable.player_container_border_light);
        } else {
            rootView.findViewById(R.id.p_level_label).setVisibility(View.INVISIBLE);
        }
        bossReadyIcon.setVisibility(View.INVISIBLE);
        usernameText.setVisibility(View.INVISIBLE);
        pieceIcon.setVisibility(View.INVISIBLE);
        timeBar.setVisibility(View.INVISIBLE);
        levelText.setVisibility(View.INVISIBLE);
        vipView.setVisibility(View.INVISIBLE);
        bossReadyIcon.setVisibility(View.INVISIBLE);
        avatarContainer.setVisibility(View.INVISIBLE);
        moneyText.setVisibility(View.INVISIBLE);
        seatIcon.setVisibility(View.VISIBLE);
        remainTimeText.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the player as the root view's tag; unbind passes null to clear it.
     */
    public final void attachView(final PlayerInfo player) {
        rootView.setTag(player);
    }

    /**
     * Acts only while the seat icon shows, that is after hide; true selects sitdown and false
     * selects player_empty.
     */
    public final void updateSeat(final boolean openSlot) {
        if(seatIcon.getVisibility() == View.VISIBLE) {
            seatIcon.setImageResource(!openSlot ? R.drawable.player_empty : R.drawable.sitdown);
        }
    }

    /**
     * Brings back every element that hide removed, including p_vip and the bottom bar that
     * applyStyle may have set to GONE.
     */
    public final void show() {
        if (topBarIcon != null) {
            topBarIcon.setVisibility(View.VISIBLE);
            bottomIcon.setVisibility(View.VISIBLE);
            starIcon.setVisibility(View.VISIBLE);
            contentView.setBackgroundResource(R.drawable.player_container);
        } else {
            rootView.findViewById(R.id.p_level_label).setVisibility(View.VISIBLE);
        }
        bossReadyIcon.setVisibility(View.VISIBLE);
        usernameText.setVisibility(View.VISIBLE);
        avatarContainer.setVisibility(View.VISIBLE);
        moneyText.setVisibility(View.VISIBLE);
        pieceIcon.setVisibility(View.VISIBLE);
        timeBar.setVisibility(View.VISIBLE);
        levelText.setVisibility(View.VISIBLE);
        vipView.setVisibility(View.VISIBLE);
        bossReadyIcon.setVisibility(View.VISIBLE);
        seatIcon.setVisibility(View.INVISIBLE);
        remainTimeText.setVisibility(View.VISIBLE);
    }
}
