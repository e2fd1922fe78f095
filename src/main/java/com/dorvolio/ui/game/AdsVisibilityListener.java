/*
 * Shows the ads layout and enables the show-ads button when onStart is called, and hides the
 * layout and disables the button when onEnd is called.
 */
package com.dorvolio.ui.game;

import android.view.View;

import com.dorvolio.ui.view.core.custom.ScrollCallback;

import vn.talribex.cothu.R;

 final class AdsVisibilityListener implements ScrollCallback {
     final BoardState owner;

     AdsVisibilityListener(BoardState owner) {
         this.owner = owner;
     }


     @Override
     public final void onStart() {
         owner.findView(R.id.ads_layout).setVisibility(View.VISIBLE);
         owner.findView(R.id.btn_showads).setEnabled(true);
     }


     @Override
     public final void onEnd() {
         // INVISIBLE keeps the layout's space in its parent, unlike GONE, so surrounding views do
         // not shift.
         owner.findView(R.id.ads_layout).setVisibility(View.INVISIBLE);
         owner.findView(R.id.btn_showads).setEnabled(false);
     }
 }
