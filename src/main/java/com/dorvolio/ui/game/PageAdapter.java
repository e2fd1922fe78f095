/*
 * Drives a ViewPager of prebuilt PageItem views for a CategoryScreen and routes server replies to
 * those pages. Selecting or settling on a page calls its send, which contacts the server at most
 * once per page; any scroll hides the keyboard. handleMessage picks the page whose type matches
 * the reply's key 53. buildPayload gathers the type "9" page's mails into one byte array, after
 * turning a filled-in type "10" page into a draft.
 */
package com.dorvolio.ui.game;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvolio.animation.DataBuffer;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

import java.util.ArrayList;

import vn.talribex.cothu.R;

class PageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	public ArrayList<PageItem> pages;
	final CategoryScreen owner;
	
	/**
	 * The raw list must hold PageItem objects; their views are created elsewhere and only attached
	 * and detached here.
	 */
	public PageAdapter(CategoryScreen owner, ArrayList pages){
		this.owner = owner;
		this.pages = pages;
	}
	
	@Override
	public final int getCount(){ return pages.size(); }
	
	@Override
	public final CharSequence getPageTitle(int of){
		return pages.get(of).title;
	}
	
	/**
	 * Reuses the page's existing view instead of inflating one, and returns that view as the page
	 * key, matched by identity in isViewFromObject.
	 */
	@Override
	public final Object instantiateItem(View collection, int index){
		View v = pages.get(index).view;
		((ViewGroup)collection).addView(v);
		return v;
	}
	
	@Override
	public final void destroyItem(View collection, int index, Object v){
		((ViewGroup)collection).removeView((View)v);
	}

	//implements OnPageChangeListener -------------------------
	@Override
	public final void onPageScrolled(int parmInt1, float parmFloat, int parmInt2){
		MainController.instance.hideKeyboard(null);
	}

	@Override
	public final void onPageSelected(final int idx){
		refreshCurrent();
	}
	
	/**
	 * Refreshing again on SCROLL_STATE_IDLE costs nothing extra: PageItem.send does nothing once
	 * the page has sent.
	 */
	@Override
	public final void onPageScrollStateChanged(int of){
		MainController.instance.hideKeyboardIfVisible();
		if(of == ViewPager.SCROLL_STATE_IDLE){
			refreshCurrent();
		}
	}
	
	/**
	 * An empty pager is skipped; otherwise the current page's one-time request goes out if it has
	 * not already.
	 */
	public final void refreshCurrent(){
		if(pages.size() > 0){
			pages.get(owner.pager.getCurrentItem()).send();
		}
	}

	/**
	 * Returns the update packet of the first type "0" page, which must be a ProfilePage or the
	 * cast throws; returns null if there is none.
	 */
	public final Packet findPageRequest(){
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).type.equals("0")) {
				return ((ProfilePage) pages.get(i)).buildUpdatePacket();
			}
		}
		return null;
	}

	@Override
	public final boolean isViewFromObject(View v, Object obj){
		return v == obj;
	}
	//------------------------------------
	
	public final boolean handleMessage(Packet packet){
		// Routing by key 53: a non-null type goes to the first page with that type, or returns
		// false if none matches. A missing type goes to the first page. If there are no pages, the
		// empty loop runs and false is returned.
		String mailType = packet.getString((short) 53, null);
		if(mailType != null || pages.size() <= 0){
			for(int i = 0; i < pages.size(); i++){
				PageItem item = pages.get(i);
				if(item.type.equals(mailType)){
					item.handleResponse(packet);
					return true;
				}
			}
		}else{
			pages.get(0).handleResponse(packet);
			return true;
		}
		return false;
	}

	/**
	 * Scans pages from last to first, skipping any that are not MailScreen. A type "10" page with
	 * any non-blank field is saved as a draft. The first type "9" page ends the scan: it returns
	 * that page's mails serialized, or an empty array if its list is empty; null means no such page.
	 */
	public final byte[] buildPayload(){
		// Because the scan runs backwards and stops at the first "9" page, a type "10" page placed
		// before it in the list is never read.
		for (int p = pages.size()-1; p >= 0; p--) {
			if(pages.get(p) instanceof MailScreen){
			if (pages.get(p).type.equals("10")) {
				String contact = ((EditText)pages.get(p).view.findViewById(R.id.mail_contact)).getText().toString().trim();
				String subject = ((EditText)pages.get(p).view.findViewById(R.id.mail_title)).getText().toString().trim();
				String content = ((EditText)pages.get(p).view.findViewById(R.id.mail_content)).getText().toString().trim();
				if (!contact.equals("") || !subject.equals("") || !content.equals("")) {
					Mail mail = new Mail();
					mail.senderName = contact;
					mail.title = subject;
					mail.content = content;
					// The draft goes to the "9" page the way a closed mail popup sends one.
					Packet draft = new Packet((short) -69);
					draft.putString((short) 20, mail.senderName);
					draft.putString((short) 73, mail.title);
					draft.putString((short) 79, mail.content);
					draft.putString((short) 53, "9");
					handleMessage(draft);
				}
				}
			if (pages.get(p).type.equals("9")) {
				if (pages.get(p) instanceof MailScreen) {
					MailScreen mailScreen = (MailScreen) pages.get(p);
					if (mailScreen.type.equals("9")) {
						// Loads the saved drafts first, so those never shown are written back too.
						mailScreen.send();
						ListView listview = (ListView) mailScreen.view.findViewById(R.id.listview);
						MailListAdapter adapter = (MailListAdapter)listview.getAdapter();
						if (adapter == null || adapter.getCount() == 0) return new byte[0];
						DataBuffer packet1 = new DataBuffer();
							for (int i = 0; i < adapter.getCount(); i++) {
								Mail mail = adapter.getMail(i);
								// Null entries are skipped, so the output can hold fewer records
								// than adapter.getCount().
								if (mail != null) {
									// each mail: length-prefixed title, sender and content
									DataBuffer packet = new DataBuffer();
									// getBytes() uses the platform default charset, so each length
									// prefix counts encoded bytes, not characters.
									final byte[] titleData = mail.title.getBytes();
									final byte[] contentData = mail.senderName.getBytes();
									final byte[] contentData2 = mail.content.getBytes();
									packet.putInt(titleData.length);
									packet.writeBytes(titleData);
									packet.putInt(contentData.length);
									packet.writeBytes(contentData);
									packet.putInt(contentData2.length);
									packet.writeBytes(contentData2);
									byte[] a = packet.data;
									// Each whole record is itself length-prefixed in the outer
									// buffer, so a reader can step over records without parsing
									// their fields.
									packet1.putInt(a.length);
									packet1.writeBytes(a);
								}
							}
							packet1.flip();
							return packet1.toArray();
						}
					return null;
					}
				return null;
				}
			}
		}
		return null;
	}

}
