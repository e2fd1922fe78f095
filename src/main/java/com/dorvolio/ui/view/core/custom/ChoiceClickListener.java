package com.dorvolio.ui.view.core.custom;

import android.view.View;

/**
 * Every ChoiceTextView constructor installs this. Clicks do nothing until options are set.
 */
final class ChoiceClickListener implements View.OnClickListener {

	final ChoiceTextView owner;
	
	ChoiceClickListener(ChoiceTextView owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (owner.options != null){
			int newIndex = 0;
			
			// cycle to the next option, wrapping around after the last one
			if (owner.selectedIndex == (owner.options.length - 1)){
				newIndex = 0;
			} else {
				newIndex = owner.selectedIndex + 1;
			}
			
			// setSelectedIndex updates both the shown text and the index.
			owner.setSelectedIndex(newIndex);
		}

	}
}
