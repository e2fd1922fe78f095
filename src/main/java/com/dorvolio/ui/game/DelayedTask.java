/*
 * Base for actions that run five seconds later on the owner's handler. schedule records the task
 * in owner.pendingActions and posts it, and run takes it out of that list before calling
 * runDelayed.
 */
package com.dorvolio.ui.game;

 abstract class DelayedTask implements Runnable {
     final BoardState owner;

     DelayedTask(BoardState owner) {
         this.owner = owner;
     }


     public abstract void runDelayed();

     public final void schedule() {
         owner.pendingActions.add(this);
         owner.handler.postDelayed(this, 5000L);
     }


     @Override
     public final void run() {
         owner.pendingActions.remove(this);
         runDelayed();
     }
 }
