package com.dorvolio.ui.game;

import android.view.View;

 /**
  * Passes the clicked view to the owner's shared click handler.
  */
 final class ForwardClickListener4 implements View.OnClickListener {
     final BoardState owner;

     ForwardClickListener4(BoardState owner) {
         this.owner = owner;
     }


     @Override
     public final void onClick(View v) {
         owner.onClick(v);
     }
 }
