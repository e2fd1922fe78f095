/*
 * Finishes the controller's activity, ignoring any exception thrown while getting or finishing it.
 */
package com.dorvolio.ui;

final class FinishTask implements Runnable {
    final MainController owner;

    FinishTask(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            this.owner.getActivity().finish();
        } catch (Exception e) {
        }
    }
}
