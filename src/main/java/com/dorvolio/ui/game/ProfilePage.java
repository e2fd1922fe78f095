/*
 * Drives one tab of the profile screen, with behaviour picked by the type string: "0" shows and
 * edits profile fields, "1" fills a grid of OwnedItem entries, "2" lists PersonItem rows with
 * per-game counts, and "3" composes an SMS gift. send starts a tab by issuing its request or
 * wiring the gift controls. Replies arrive at handleResponse, which fills the views for the
 * matching type and creates the adapters. For "0", the reply is also kept in profileInfo so
 * buildUpdatePacket can later send only the fields the user changed.
 */
package com.dorvolio.ui.game;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.view.ClipProgressBar;
import com.dorvolio.ui.view.PlayerSlot;
import com.dorvolio.ui.view.core.custom.ChoiceTextView;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import vn.talribex.cothu.R;

final class ProfilePage extends PageItem
{
    final CategoryScreen host;
    /**
     * Set by a type 15 reply and compared against by buildUpdatePacket. Its fields hold data under
     * their own names: title is the status text, price, amount and amountSecond the three parsed
     * date parts, and code the selected choice index.
     */
    private ChargeOption profileInfo;
    
    PersonItemAdapter categoryAdapter;
    /**
     * Created by a type 17 reply; the later type 44, 41 and 43 replies on tab "1" use it, so that
     * reply has to come first.
     */
    OwnedItemAdapter marketAdapter;
    

    /**
     * The view is inflated here, so findViewById calls work before any reply arrives.
     */
    public ProfilePage(CategoryScreen host, String type, int titleId, int layoutId)
    {
        super(host, null, com.dorvolio.ui.MainController.instance.getStringRes(titleId), type);
        this.host = host;
        view = host.inflate(layoutId);
    }
    
    /**
     * Tab "0" sends nothing here; its data comes in through handleResponse.
     */
    @Override
    public final void send()
    {
        Log.d("Refresh", "Refresh");
        if (type.equals("0"))
        {
        }
        else if (type.equals("1"))
        {
            // The sent flag makes types "1" and "2" issue their call, and "3" add its watcher, only once per page.
            if (!sent)
            {
                com.dorvolio.ui.MainController.instance.sendTextRequest(AppConfig.userName);
                sent = true;
            }
        }
        else if (type.equals("2"))
        {
            if (!sent)
            {
                com.dorvolio.ui.MainController.instance.sendMessageText(AppConfig.userName);
                sent = true;
            }
        } 
        else if (type.equals("3"))
        { 
        	((TextView)view.findViewById(R.id.gift_link)).setText(AppConfig.configString);
        	if (!sent)
        		((EditText)view.findViewById(R.id.gift_phone)).addTextChangedListener(new GiftPhoneWatcher(this));
            // Click listeners are set again on each send and each call replaces the previous one,
            // whereas text watchers would pile up, which is why only the watcher is guarded.
            view.findViewById(R.id.btn_contact).setOnClickListener(new ContactClickListener(this));
            view.findViewById(R.id.btn_send).setOnClickListener(new GiftSendClickListener(this));
            sent = true;
        }
    }
    
    @Override
    public final void handleResponse(Packet packet)
    {
        if (type.equals("0"))
        {
            // Only a type 15 packet fills this tab; other types are ignored.
            if (packet.type == 15)
            {
            	profileInfo = new ChargeOption(this);
            	profileInfo.title = packet.getString((short) 33, "");
            	profileInfo.number = packet.getString((short) 32, "");
            	// Field 36 is parsed three times; index 0 is used as the year, 1 as the month
            	// counted from one and 2 as the day, as the formatDateDmy and updateDate calls
            	// show.
            	profileInfo.amountSecond = GameUtils.parseDate(packet.getString((short) 36, ""))[2];
            	profileInfo.amount = GameUtils.parseDate(packet.getString((short) 36, ""))[1];
            	profileInfo.price = GameUtils.parseDate(packet.getString((short) 36, ""))[0];
            	profileInfo.detail = GameUtils.formatDateDmy(profileInfo.price, profileInfo.amount, profileInfo.amountSecond);
            	profileInfo.code = packet.getInt((short) 35, 0);
            	profileInfo.keyword = packet.getString((short) 37, "");
            	profileInfo.operator = packet.getString((short) 30, "");
            	profileInfo.provider = packet.getString((short) 43, "");
            	profileInfo.note = packet.getString((short) 44, "");
            	

            	ImageCache.requestImage(AppConfig.winCount, view.findViewById(R.id.p_avatar), AppConfig.lossCount);
            	
            	// The variable named charge holds the change-password button and change holds the
            	// charge button; each gets the listener matching its id.
            	final View charge = view.findViewById(R.id.btn_changepass);
    			charge.setOnClickListener(new ChangePassClickListener(this));

    			final View change = view.findViewById(R.id.btn_charge);
    			change.setOnClickListener(new ChargeClickListener(this));
    			
            	// Field 31 is read as an int here and as a long for the level text below.
            	PlayerSlot.applyStyle(view, packet.getInt((short) 31, 0L), packet.getInt((short) 39, 0L) != 0, packet.getInt((short) 40, 0L) != 0, packet.getInt((short) 41, 0L));
                ((TextView)view.findViewById(R.id.p_username)).setText(packet.getString((short) 20, ""));
                ((TextView)view.findViewById(R.id.p_nongdan)).setText(packet.getString((short) 45, ""));
                ((TextView)view.findViewById(R.id.p_gold)).setText(GameUtils.formatAmount(packet.getInt((short) 34, 0L), false) + " gold");
                
            	final ChoiceTextView choice = ((ChoiceTextView)view.findViewById(R.id.p_infor_sex));
            	choice.setOptions((host.getActivity().getResources().getStringArray(R.array.gender_str_arry)));

            	((TextView)view.findViewById(R.id.stt)).setText(com.dorvolio.ui.MainController.instance.getEmotionManager().parseEmotions(profileInfo.title));
            	((TextView)view.findViewById(R.id.p_infor_fname)).setText(profileInfo.number);
            	((TextView)view.findViewById(R.id.p_infor_address)).setText(profileInfo.keyword);
            	((TextView)view.findViewById(R.id.p_infor_phone)).setText(profileInfo.operator + "");
            	((TextView)view.findViewById(R.id.p_infor_pid)).setText(profileInfo.provider + "");
            	((TextView)view.findViewById(R.id.p_infor_email)).setText(profileInfo.note + "");
            	
        		choice.setSelectedIndex(profileInfo.code);
        		
        		// The picker starts on today. If any stored date part is zero, detail is emptied
        		// so the field shows nothing; otherwise the month is lowered by one for the
        		// zero-based picker, so year 1990, month 5, day 12 opens it at month index 4.
        		final DatePickerDialog dateDialog = new DatePickerDialog(host.getActivity(), new BirthdayDateSetListener(this), Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    			if ((profileInfo.amountSecond == 0 || profileInfo.amount == 0 || profileInfo.price == 0))
    				profileInfo.detail = "";
    			else 
    				dateDialog.updateDate(profileInfo.price, profileInfo.amount-1, profileInfo.amountSecond);
    			((TextView)view.findViewById(R.id.p_infor_byear)).setText(profileInfo.detail);
    			((TextView)view.findViewById(R.id.p_infor_byear)).setOnClickListener(new DatePickerClickListener(this, dateDialog));
    			
    			// unpackInts splits one long into two ints: x[0] is the bar's progress and x[1]
    			// its maximum, so 40 and 100 at level 7 show "7 (40/100)".
    			int[] x = GameUtils.unpackInts(packet.getLong((short) 38, 0L));
                ClipProgressBar expProgressBar = ((ClipProgressBar)view.findViewById(R.id.infor_level));
                expProgressBar.setMax(x[1]);
                expProgressBar.setProgress(x[0]);
                ((TextView)view.findViewById(R.id.p_level_infor)).setText(packet.getLong((short) 31, 0L) + " (" + x[0] + "/" + x[1] + ")");

                // Field 42 is unpacked the same way for the VIP point text and bar.
                x = GameUtils.unpackInts(packet.getLong((short) 42, 0L));
                ((TextView)view.findViewById(R.id.p_vippoint)).setText(x[0] + "/" + x[1]);
                ClipProgressBar vpProgressBar = ((ClipProgressBar)view.findViewById(R.id.infor_vip_point));
                vpProgressBar.setMax(x[1]);
                vpProgressBar.setProgress(x[0]);
            }
        }
        else if (type.equals("2"))
        {
        	// Only a type 60 packet is handled; its children follow as a chain through next.
        	if (packet.type == 60)
        	{
            	((ProgressBar) view.findViewById(R.id.loading_progressbar)).setVisibility(View.GONE);
            	
                // Field 105 caps how many chained packets are consumed, and each one counts even
                // when it is not type 61 and adds no row: a size of 3 with children of types 61,
                // 5, 61 builds two rows.
                int size = packet.getInt((short) 105, 0L);
                Packet pointerPacket = packet.next;
                List<PersonItem> list = new Vector<PersonItem>();
                while ((pointerPacket != null) && (size > 0))
                {
                    --size;
                    if (pointerPacket.type == 61)
                    {
                    	PersonItem item = new PersonItem(this);
                        // Field 200 is the game type, which gives both the name and the icon.
                        item.name = GameUtils.gameName(pointerPacket.getInt((short) 200, 0L));
                        item.iconRes = GameUtils.gameIconRes(pointerPacket.getInt((short) 200, 0L));
                        item.win = pointerPacket.getInt((short) 170, 0L);
    					item.lose = pointerPacket.getInt((short) 171, 0L);
    					item.draw = pointerPacket.getInt((short) 172, 0L);
    					item.giveUp = pointerPacket.getInt((short) 173, 0L);
                        // Field 250 is cast to a byte and shown as the level, and field 257 gives
                        // the "(current/max)" part.
                        byte deposit = (byte)pointerPacket.getLong((short) 250, 0L);
                        int[] x = GameUtils.unpackInts(pointerPacket.getLong((short) 257, 0L));
                        item.levelText = deposit + " (" + x[0] + "/" + x[1] + ")";
                    	list.add(item);
                    }
                    pointerPacket = pointerPacket.next;
                }
                
                categoryAdapter = new PersonItemAdapter(this, list);
                ((ListView)view.findViewById(R.id.src_cate_pers_listview)).setAdapter(categoryAdapter);

                // The head's next is pointed past the consumed children, so a later walk of the
                // chain from it starts at the first unread packet.
                packet.next = pointerPacket;
        	}
        }
        else if (type.equals("1"))
        {
        	// Type 17 carries the item list; types 44, 41 and 43 then update the existing adapter.
        	if (packet.type == 17)
        	{
            	((ProgressBar) view.findViewById(R.id.loading_progressbar)).setVisibility(View.GONE);

            	int size = packet.getInt((short) 105, 0L);
	            String ownerName = packet.getString((short) 85, "");
                Packet pointerPacket = packet.next;
                List<OwnedItem> list = new Vector<OwnedItem>();
                // Every chained child up to the field 105 count becomes an item whatever its type;
                // the type only sets the enabled and selected flags.
                while ((pointerPacket != null) && (size > 0))
                {
                    --size;
                    final OwnedItem notification = new OwnedItem();
	            	notification.text = pointerPacket.getString((short) 51, null);
	            	notification.label = pointerPacket.getString((short) 75, null);
	            	notification.extra = pointerPacket.getString((short) 74, null);
	            	notification.daysLeft = GameUtils.daysUntil(pointerPacket.getLong((short) 83, 0L));
	            	notification.imageStamp = pointerPacket.getInt((short) 90, -1L);
	            	notification.imageId = pointerPacket.getInt((short) 91, 0L);
	            	notification.cost = pointerPacket.getInt((short) 84, 0L);
	            	
                    // Type 44 gives neither flag, 41 selected but disabled, 43 both, and 31
                    // enabled but not selected; any other type leaves both as OwnedItem sets them.
                    if (pointerPacket.type == 44)
                    	notification.enabled = notification.selected = false;
                    else if (pointerPacket.type == 41)
                    {
                    	notification.enabled = false; notification.selected = true;
                    }
                    else if (pointerPacket.type == 43)
                    	notification.enabled = notification.selected = true;
                    else if (pointerPacket.type == 31)
                    {
                		notification.enabled = true; notification.selected = false;
                    }

                    list.add(notification);
	            	// The adapter and click listener are rebuilt per child, so after the loop the
	            	// grid holds the full list; with a zero count or no children, the grid and
	            	// marketAdapter stay as they were.
	            	marketAdapter = new OwnedItemAdapter(list, ownerName);
	            	((GridView)view.findViewById(R.id.gridview)).setAdapter(marketAdapter);
	            	((GridView)view.findViewById(R.id.gridview)).setOnItemClickListener(marketAdapter);
	            	pointerPacket = pointerPacket.next;
                }
                
                // Same relinking as for tab "2", so later readers skip the consumed items.
                packet.next = pointerPacket;
        	}
        	else if (packet.type == 44)
            {
        		// Type 44 only replaces the owner name, here from field 51; type 43 below removes
        		// by field 51 and keeps the owner name.
        		marketAdapter.ownerName = packet.getString((short) 51, "");
            }
        	else if (packet.type == 41)
        	{
        		// Type 41 both removes by the field 51 text and takes the owner name from field
        		// 86.
        		String title = packet.getString((short) 51, "");
        		marketAdapter.ownerName = packet.getString((short) 86, "");
        		marketAdapter.removeItemsNamed(title);
        	}
        	else if (packet.type == 43)
        	{
        		String title = packet.getString((short) 51, "");
        		marketAdapter.removeItemsNamed(title);
        	}
        } 
        else if (type.equals("3"))
        { 
        	// Type 35 supplies a number in field 30 to add to the recipient list.
        	if (packet.type == 35)
        		addPhoneNumber(((EditText)view.findViewById(R.id.gift_phone)), packet.getString((short) 30, ""));
        }
    }
    
    /**
     * Puts str in front of the comma-separated list in dest unless it is already there, then moves
     * the cursor to the end. "111,222," plus "333" becomes "333,111,222,"; Java's split drops
     * trailing empty strings, so the trailing comma adds no empty entry.
     */
    private static void addPhoneNumber(EditText dest, String str)
    {
		String phones = dest.getText().toString();
		String[] arrPhones = phones.split(",");
		// An empty field would split into one empty element; nulling it keeps the result "333,"
		// instead of "333,,".
		if (phones.equals(""))
			arrPhones = null;
    	boolean b = false;
		if (arrPhones != null)
			for (String phone: arrPhones) 
				if (phone.equals(str))
					{
						b = true; break;
					}
		if (!b)
			{
				String n = "";
				n += str;
				if (arrPhones != null)
					for(String phone: arrPhones)
						n +=  "," + phone;
				// This setText fires any watcher on the field, such as the GiftPhoneWatcher added
				// by send, which refreshes the gift link.
				dest.setText(n + ",");
			}
		// Runs in both cases, so the cursor ends up at the end even when nothing was added.
		dest.setSelection(dest.getText().toString().length());	
    }
    
    /**
     * Builds a type 16 packet holding only fields whose view text differs from profileInfo, under
     * the same keys the type 15 reply was read from, and returns null when nothing changed;
     * editing only the address gives just field 37. profileInfo must already be set by a type 15
     * reply.
     */
    public final Packet buildUpdatePacket()
	{
		boolean b = false;
		Packet packet = new Packet((short) 16);
		if (!((TextView)view.findViewById(R.id.stt)).getText().toString().equals(profileInfo.title))
		{
			b = true;
			packet.putString((short) 33, ((TextView)view.findViewById(R.id.stt)).getText().toString());
		}
		if (!((TextView)view.findViewById(R.id.p_infor_fname)).getText().toString().equals(profileInfo.number))
			{b = true; packet.putString((short) 32, ((TextView)view.findViewById(R.id.p_infor_fname)).getText().toString());}
		// The date is compared after trimming both sides; when it differs, the shown text is
		// parsed and its parts passed to formatDateYmd as a[2], a[1], a[0].
		if (!((TextView)view.findViewById(R.id.p_infor_byear)).getText().toString().trim().equals(profileInfo.detail.trim()))
			{
				int[] a = GameUtils.parseDate(((TextView)view.findViewById(R.id.p_infor_byear)).getText().toString());
				b = true; packet.putString((short) 36, GameUtils.formatDateYmd(a[2], a[1], a[0]));
			}
		if (((ChoiceTextView)view.findViewById(R.id.p_infor_sex)).getSelectedIndex() != profileInfo.code)
			{b = true; packet.putInt((short) 35, ((ChoiceTextView)view.findViewById(R.id.p_infor_sex)).getSelectedIndex());}
		if (!((TextView)view.findViewById(R.id.p_infor_address)).getText().toString().equals(profileInfo.keyword))
			{b = true; packet.putString((short) 37, ((TextView)view.findViewById(R.id.p_infor_address)).getText().toString());}
		// Compared with String.valueOf(operator) to match how the value was shown with + "".
		if (!((TextView)view.findViewById(R.id.p_infor_phone)).getText().toString().equals(String.valueOf(profileInfo.operator)))
			{b = true; packet.putString((short) 30, ((TextView)view.findViewById(R.id.p_infor_phone)).getText().toString());}
		if (!((TextView)view.findViewById(R.id.p_infor_pid)).getText().toString().equals(profileInfo.provider))
			{b = true; packet.putString((short) 43, ((TextView)view.findViewById(R.id.p_infor_pid)).getText().toString());}
		if (!((TextView)view.findViewById(R.id.p_infor_email)).getText().toString().equals(profileInfo.note))
			{b = true; packet.putString((short) 44, ((TextView)view.findViewById(R.id.p_infor_email)).getText().toString());}
		return !b ? null : packet;
	}
    
}
