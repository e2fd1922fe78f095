/*
 * Click handler for one district row. It records the row's values[0] as HomeScreen.pendingGameId,
 * then sends packet type 201 carrying that id and HomeScreen.selectedIndex through the dialog.
 */
package com.dorvolio.ui.popup;

import android.view.View;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.game.HomeScreen;

/**
 * Sends a request built from values[0] and the current selection, then dismisses the dialog.
 */
final class DistrictClickListener implements View.OnClickListener
{
	/**
	 * Only values[0] is read.
	 */
	private final int[]					values;

	/**
	 * Gives access to the dialog that sends the packet and is then dismissed.
	 */
	final DistrictAdapter	host;

	DistrictClickListener(final DistrictAdapter host, final int[] values)
	{
		this.host = host;
		this.values = values;
	}

	@Override
	public final void onClick(final View v)
	{
		final DistrictDialog dialog = host.dialog;

		// Stored first and read back, so the packet carries values[0].
		HomeScreen.pendingGameId = values[0];
		final int selectedIndex = HomeScreen.selectedIndex;
		final int gameId = HomeScreen.pendingGameId;

		final Packet message = new Packet((short) 201);
		message.putInt((short) 201, gameId);
		message.putInt((short) 200, selectedIndex);

		dialog.sendAndRefresh(message);
		dialog.dismiss();
	}
}
