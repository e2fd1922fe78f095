/*
 * Two-button confirmation popup: a show method sets the message, button labels and actions, and
 * clicks run them. OK runs okAction and then dismisses. Cancel and the back key both run
 * cancelAction, if one is set, before the base back handling.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.widget.TextView;

import com.dorvolio.ui.MainController;
import com.dorvolio.ui.PopupPanel;

import vn.talribex.cothu.R;

public final class ConfirmDialog extends PopupPanel {
	
	private Runnable okAction;
	private Runnable cancelAction;
	
	public ConfirmDialog() {
		setLayout(R.layout.pop_confirm);
	}

	/**
	 * Resolves the three string resource ids through MainController and passes the strings to
	 * showWithLabels.
	 */
	public final void showWithResIds(final int msgIdx, final Runnable task0, final int okMsg, final Runnable task1, final int cancelMsg){
		String _msg = MainController.instance.getStringRes(msgIdx);
		String _ok = MainController.instance.getStringRes(okMsg);
		String _cancel = MainController.instance.getStringRes(cancelMsg);
		showWithLabels(_msg, task0, _ok, task1, _cancel);
	}
	
	/**
	 * Sets only okAction; cancelAction keeps any earlier value, and if it was never set, Cancel
	 * runs only the base back handling.
	 */
	public final void show(final String msg, final Runnable task){
		((TextView)findView(R.id.dialog_title)).setText(msg);
		((TextView)findView(R.id.ok_button)).setText(MainController.instance.getStringRes(R.string.ok_label));
		((TextView)findView(R.id.cancel_button)).setText(MainController.instance.getStringRes(R.string.cancel_confirm_lable));
		okAction = task;
	}
	
	public final void showWithLabels(String msg, Runnable task0, String okMsg, Runnable task1, String cancelMsg){
		((TextView)findView(R.id.dialog_title)).setText(msg);
		((TextView)findView(R.id.ok_button)).setText(okMsg);
		((TextView)findView(R.id.cancel_button)).setText(cancelMsg);
		okAction = task0;
		cancelAction = task1;
	}
	
	@Override
	public final boolean onBackPressed() {
		if(cancelAction != null) cancelAction.run();
		return super.onBackPressed();
	}

	/**
	 * One of the show methods must run first, since okAction is called without a null check.
	 */
	@Override
	public final void onClick(View v){
		switch(v.getId()){
			case R.id.ok_button:{
				okAction.run();
				dismiss();
			} break;
			case R.id.cancel_button:{
				// Routing Cancel through onBackPressed makes the button and the back key behave
				// the same.
				onBackPressed();
			} break;
		}
	}

}
