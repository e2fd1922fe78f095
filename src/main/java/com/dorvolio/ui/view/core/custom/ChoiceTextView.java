/*
 * A TextView that shows one string from an options array and moves to the next option on each
 * click, going back to the first after the last. ChoiceClickListener reads options and
 * selectedIndex directly and passes the next index to setSelectedIndex.
 */
package com.dorvolio.ui.view.core.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChoiceTextView extends TextView {
	
	String[] options;
	int selectedIndex = 0;

	public ChoiceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClickListener();
	}

	public ChoiceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClickListener();
	}

	public ChoiceTextView(Context context) {
		super(context);
		initClickListener();
	}
	
	private void initClickListener(){
		this.setOnClickListener(new ChoiceClickListener(this));
	}
	
	public final int getSelectedIndex(){
		return this.selectedIndex;
	}
	
	public final void setSelectedIndex(int index){
		// With no options set the call does nothing, and selectedIndex keeps its old value.
		if (this.options != null){
			// An out-of-range index falls back to the first option: index 5 with three options
			// shows options[0] and stores 0.
			if ((index < 0) || (index >= this.options.length)){
				index = 0;
			}
			this.setText(this.options[index]);
			this.selectedIndex = index;
		}
	}
	
	public final void setOptions(String[] options){
		this.options = options;
		// Every new options array starts at its first entry.
		this.setSelectedIndex(0);
	}
}
