package com.dorvolio.ui.game;

import android.view.View;

 /**
  * Reports owner.resignButton to the handler instead of the view that was clicked.
  */
 final class PanelClickListener implements View.OnClickListener {
     final BoardState owner;

     PanelClickListener(BoardState owner) {
         this.owner = owner;
     }


     @Override
     public final void onClick(View v) {
         owner.onClick(owner.resignButton);
     }
 }
