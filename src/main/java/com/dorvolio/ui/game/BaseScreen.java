/*
 * Base for the app's screens: each one holds an inflated root view and a ScreenArgs record, and
 * passes network requests, reloads, restores and back handling to the shared
 * MainController.instance. Subclasses set their view with setLayout or setRootView before any
 * findView call. They override the empty lifecycle, click, result and message hooks they need.
 * register hands the screen's ScreenArgs to the controller's page store, and addExtra fills that
 * same object. Static helpers build PopupMenu dialogs and read or write AppConfig.preferences.
 */
package com.dorvolio.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.ResultCallback;
import com.dorvolio.ui.ScreenArgs;
import com.dorvolio.ui.menu.PopupMenu;

import vn.talribex.cothu.R;

public abstract class BaseScreen implements ResultCallback {
	/**
	 * Packs three byte-sized fields into one int sent under key 202: pendingGameId in bits 24–31,
	 * selectedIndex in bits 16–23 and pageIndex in bits 8–15, with the low byte left 0. itemIndex
	 * goes separately under key 552. For example, game 1, index 2 and page 3 give 0x01020300
	 * (16909056), logged as "1 2 3 0". Each value must fit in 8 bits, or it spills into the field
	 * above.
	 */
	public final void sendBoardList(final int pageIndex, final int itemIndex) {
        int requestCode = 0;
        int data = HomeScreen.pendingGameId << 24;
        data |= HomeScreen.selectedIndex << 16;
        data |= pageIndex << 8;
        requestCode |= data;
        Logger.debug("BoardList:" + (requestCode >> 24) + " " +
                (requestCode >> 16 & 0xFF) + " " +
                (requestCode >> 8 & 0xFF) + " " + (requestCode & 0xFF));
        MainController.logState("BoardList");
        Packet packet = new Packet((short) 202);
        packet.putInt((short) 202, requestCode);
        packet.putInt((short) 552, itemIndex);
        sendRequest(packet);
    }

	
	public Activity getActivity() {
		return MainController.instance.getActivity();
	}

	public void setLayout(final int resId){
		// Inflates with no parent and makes the result this screen's root view, which findView
		// then searches.
		setRootView(this.getActivity().getLayoutInflater().inflate(resId, null));
	}
	
	public boolean handleMessage(Packet packet){
		return false;
	}
	
	/**
	 * Passes this screen's ScreenArgs, including any values added through addExtra, to
	 * MainController.savePage.
	 */
	public final void register() {
		MainController.instance.savePage(logger);
	}

	public final View getRootView(){
		return rootView;
	}
	
	/**
	 * Each root view set here gets a ConsumeTouchListener tied to this screen.
	 */
	public final void setRootView(final View v){
		this.rootView = v;
		v.setOnTouchListener(new ConsumeTouchListener(this));
	}
	
	public final void setLogger(final ScreenArgs logger){
		this.logger = logger;
	}
	
	public void sendRequest(final Packet packet){
		MainController.instance.sendRequest(packet);
	}

	/**
	 * Order matters: the packet is passed to sendRequest before the controller's reload runs.
	 */
	public final void sendAndRefresh(final Packet packet){
		sendRequest(packet);
		reload();
	}
	
	/**
	 * Sends a bare command: packet type 200 carrying cmd under key 200.
	 */
	public final void sendCommand(final int cmd){
		Packet packet = new Packet((short) 200);
		packet.putInt((short) 200, cmd);
		sendRequest(packet);
	}
	
	public void reload() {
		MainController.instance.reload();
	}
	
	public void restore() {
		MainController.instance.restore();
	}
	
	/**
	 * The panel argument is ignored here, so by default a click inside a popup is handled like one
	 * on the screen itself.
	 */
	public void handleClick(View v, final PopupPanel panel){
		onClick(v);
	}

	public void onClick(View v) {
	}
	
	public void onConfigChanged(Configuration conf){
	}
	
	/**
	 * Default back handling is delegated to MainController.restoreSavedPage, and its result is
	 * returned as is.
	 */
	public boolean onBackPressed() {
		return MainController.instance.restoreSavedPage();
	}
	
	public boolean canClose() {
		return true;
	}
	
	public void onStart() {
	}
	
	public void onLeave() {
		
	}

	public void onPause() {
		
	}

	public void onShown() {
	}
	
	public boolean onMenuPressed(){
		return false;
	}
	
	//----------------------
	// convenience methods
	//----------------------
	public final <T extends View> T findViewAs(int resId, final Class<T> classParam){
		final View v = findView(resId);
		return classParam.cast(v);
	}
	
	/**
	 * Searches only inside rootView, so it must not be called before setRootView or setLayout.
	 */
	public final View findView(int resId){
		return rootView.findViewById(resId);
	}
	
	public final View inflate(final int id){
		LayoutInflater inflater = getActivity().getLayoutInflater();
		return inflater.inflate(id, null);
	}
	
	/**
	 * Returns this so calls can be chained; the value lands in the ScreenArgs that register later
	 * passes to the controller.
	 */
	public final BaseScreen addExtra(final String name, final Object param){
		logger.putValue(name, param);
		return this;
	}
	
	public final String getString(final int idx){
		return getActivity().getResources().getString(idx);
	}
	
	public final int getColor(final int idx){
		return getActivity().getResources().getColor(idx);
	}
	
	//----------------
	//result callback
	//----------------
	@Override
	public void onResult(int reqCode, int resultCode, Object data) {
	}
	
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	}
	
	//----------------
	//logger
	//----------------
	public void onLoggerAttached(ScreenArgs logger) {
		
	}
	
	//----------------------
	// static factories
	//----------------------
	public static PopupMenu createDialog(ResultCallback listener){
		final PopupMenu dialog = new PopupMenu();
		if(listener == null){
			listener = MainController.instance;
		}
		dialog.setListener(listener);
		return dialog;
	}
	
	/**
	 * Same fallback as createDialog, but built with the list layout and its item row layout.
	 */
	public static PopupMenu createListMenu(ResultCallback listener){
		final PopupMenu dialog = new PopupMenu(R.layout.pop_list_menu, R.layout.pop_menu_item_01);
		if(listener == null){
			listener = MainController.instance;
		}
		dialog.setListener(listener);
		return dialog;
	}

	//----------------------
	// fields
	//----------------------
	public static long timestamp;
	private View rootView;
	/**
	 * Built from getClass(), so it is made for the concrete subclass, not for BaseScreen.
	 */
	private ScreenArgs logger = new ScreenArgs(getClass());
	
	//----------------------
	// delegates
	//----------------------
	public static String getPrefString(String key, String defVal){
		return AppConfig.preferences.getString(key, defVal);
	}
	
	public static boolean getPrefBoolean(String key, boolean defVal){
		return AppConfig.preferences.getBoolean(key, defVal);
	}
	
	public static void putPrefString(String key, String val){
		// commit() writes synchronously on the calling thread in both put helpers; its success
		// flag is discarded.
		AppConfig.preferences.edit().putString(key, val).commit();
	}
	
	public static void putPrefBoolean(String key, boolean val){
		AppConfig.preferences.edit().putBoolean(key, val).commit();
	}

}
