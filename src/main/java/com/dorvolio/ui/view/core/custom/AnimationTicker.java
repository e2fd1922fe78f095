/*
 * Runnable that advances the frame of the ElaineAnimated view it was built with.
 */
package com.dorvolio.ui.view.core.custom;

final class AnimationTicker implements Runnable {

	final ElaineAnimated owner;

	AnimationTicker(ElaineAnimated owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.advanceFrame();
	}
}
