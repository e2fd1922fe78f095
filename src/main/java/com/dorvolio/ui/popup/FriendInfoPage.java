/*
 * Fills the profile page of the friend info popup from a keyed profile packet. buildView inflates
 * the layout once and reuses it afterwards. It dims the chat, kick and add-friend buttons whose
 * flags are off, or gives them click listeners, then writes the badge, VIP tier, progress bars,
 * avatar and profile text from fields of info. The popup sets info and the three flags before
 * calling it, so info must be set whenever buildView runs.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.view.ClipProgressBar;

import vn.talribex.cothu.R;

final class FriendInfoPage
{
	final FriendPagerAdapter owner;

	ViewGroup	view;

	Packet			info;

	/**
	 * Set true here and false by the popup when a profile packet arrives; buildView itself never
	 * reads it.
	 */
	public boolean			needsRebuild;

	boolean				chatEnabled;

	boolean				addFriendEnabled;

	boolean				kickEnabled;

	FriendInfoPage(final FriendPagerAdapter owner)
	{
		this.owner = owner;
		needsRebuild = true;
		chatEnabled = false;
		addFriendEnabled = false;
		kickEnabled = false;
	}

	// shows a disabled button at half opacity
	private static void dimView(final View view)
	{
		// A zero-duration animation with fill-after holds the view at 0.5 alpha; it only changes
		// the look, and a disabled button simply gets no listener here.
		final AlphaAnimation animation = new AlphaAnimation(1f, 0.5f);
		animation.setDuration(0);
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		view.startAnimation(animation);
	}

	public final ViewGroup buildView()
	{

		// Inflating only once means repeated calls return the same view object, which the pager
		// adapter compares by identity.
		if (null == view)
		{
			view = (ViewGroup) owner.owner.getActivity().getLayoutInflater().inflate(R.layout.info_new, null);
		}
		if (!chatEnabled)
			dimView(view.findViewById(R.id.c_cam_chat));
		else
			view.findViewById(R.id.c_cam_chat).setOnClickListener(new CamChatClickListener(this));
		if (!kickEnabled)
			dimView(view.findViewById(R.id.c_kick));
		else
			view.findViewById(R.id.c_kick).setOnClickListener(new KickClickListener(this));
		if (!addFriendEnabled)
			dimView(view.findViewById(R.id.c_add_friend));
		else
			view.findViewById(R.id.c_add_friend).setOnClickListener(new AddFriendClickListener(this));

		// A non-zero value under key 39 shows the c_daigia badge; INVISIBLE keeps its layout space
		// when hidden.
		if (info.getInt((short) 39, 0L) != 0)
			view.findViewById(R.id.c_daigia).setVisibility(View.VISIBLE);
		else
			view.findViewById(R.id.c_daigia).setVisibility(View.INVISIBLE);
		final int vipLevel = info.getInt((short) 41, 0L);
		// Levels 0 to 3 each set their own label and avatar frame; any other value leaves both as
		// they were.
		if (vipLevel == 0)
		{

			((TextView) view.findViewById(R.id.c_vip_text)).setText("VIP POINT");

			view.findViewById(R.id.c_avatar).setBackgroundResource(R.drawable.avatarbox_normal);
		}
		else if (vipLevel == 1)
		{

			((TextView) view.findViewById(R.id.c_vip_text)).setText("VIP BẠC");

			view.findViewById(R.id.c_avatar).setBackgroundResource(R.drawable.avatarbox_vip);
		}
		else if (vipLevel == 2)
		{

			((TextView) view.findViewById(R.id.c_vip_text)).setText("VIP VÀNG");

			view.findViewById(R.id.c_avatar).setBackgroundResource(R.drawable.avatarbox_vip);
		}
		else if (vipLevel == 3)
		{

			((TextView) view.findViewById(R.id.c_vip_text)).setText("VIP KIM CƯƠNG");

			view.findViewById(R.id.c_avatar).setBackgroundResource(R.drawable.avatarbox_vip);
		}
		// The unpacked array's first entry is the progress and its second is the maximum, also
		// shown as text: 30 and 100 give "30/100".
		final int[] dataVip = GameUtils.unpackInts(info.getLong((short) 42, 0L));
		final ClipProgressBar bar_Vip = (ClipProgressBar) view.findViewById(R.id.c_vip_point);
		bar_Vip.setProgress(dataVip[0]);
		bar_Vip.setMax(dataVip[1]);
		bar_Vip.setText(dataVip[0] + "/" + dataVip[1]);
		// Same scheme for the experience bar, read from key 38.
		final int[] data = GameUtils.unpackInts(info.getLong((short) 38, 0L));
		final ClipProgressBar bar = (ClipProgressBar) view.findViewById(R.id.c_exp);
		bar.setProgress(data[0]);
		bar.setMax(data[1]);
		bar.setText(data[0] + "/" + data[1]);
		ImageCache.requestImage(info.getInt((short) 91, 0L), view.findViewById(R.id.c_avatar), info.getInt((short) 90, 0L));
		((TextView) view.findViewById(R.id.c_nong_dan)).setText(info.getString((short) 45, "").toUpperCase());
		((TextView) view.findViewById(R.id.c_so_gold)).setText(GameUtils.formatAmount(info.getInt((short) 34, 0L), false));
		((TextView) view.findViewById(R.id.c_level)).setText(String.valueOf(info.getInt((short) 31, 0L)));
		((TextView) view.findViewById(R.id.c_status)).setText(info.getString((short) 33, ""));
		((TextView) view.findViewById(R.id.c_ten_hien_thi)).setText(info.getString((short) 32, ""));
		// The parsed date array is read as year at index 0, month at 1 and day at 2; the string is
		// parsed once per part.
		final int day = GameUtils.parseDate(info.getString((short) 36, ""))[2];
		final int month = GameUtils.parseDate(info.getString((short) 36, ""))[1];
		final int year = GameUtils.parseDate(info.getString((short) 36, ""))[0];
		((TextView) view.findViewById(R.id.c_ngay_sinh)).setText(GameUtils.formatDateDmy(year, month, day));
		((TextView) view.findViewById(R.id.c_gioi_tinh)).setText(info.getInt((short) 35, 0) == 0 ? "Nam"
				: "Nữ");
		((TextView) view.findViewById(R.id.c_dia_chi)).setText(info.getString((short) 37, ""));
		return view;
	}
}
