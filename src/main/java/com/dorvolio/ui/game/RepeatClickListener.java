package com.dorvolio.ui.game;

import android.view.View;

 /**
  * Passes the clicked view to the owner's shared click handler.
  */
 final class RepeatClickListener implements View.OnClickListener {
     final BoardState owner;

     RepeatClickListener(BoardState owner) {
         this.owner = owner;
     }


     @Override
     public final void onClick(View view) {
         owner.onClick(view);
     }
 }
