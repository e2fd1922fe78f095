/*
 * Base for one pager page: holds its view, title, type and a request packet, and sends that
 * request to the server at most once through send. Subclasses handle the server's reply in
 * handleResponse.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

abstract class PageItem {
	
	final CategoryScreen screen;
	String title;
	String type;
	Packet request;
	boolean sent;
	View view;
	
	
	PageItem(final CategoryScreen screen, final Packet request, final String title, final String type){
		this.screen = screen;
		this.request = request;
		this.title = title;
		this.type = type;
	}
	
	/**
	 * The request packet itself is changed, with type added under key 53 and the longs 0 and 30
	 * under keys 60 and 61. The one-shot flag is set only after sendRequest returns.
	 */
	public void send(){
		if(!sent){
			request.putString((short) 53, type);
			request.putLong((short) 60, 0L);
			request.putLong((short) 61, 30L);
			MainController.instance.sendRequest(request);
			sent = true;
		}
	}
	
	public abstract void handleResponse(final Packet packet);

}
