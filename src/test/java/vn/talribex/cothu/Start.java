/*
 * The waitFor's result is not asserted, so the screenshot is taken of whatever page shows after at
 * most 15 s, and the printed line names that page's class. The server is stopped only when every
 * step before it returns without throwing.
 */
package vn.talribex.cothu;

import com.dorvolio.ui.AppDriver;
import com.dorvolio.ui.game.LoginScreen;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the game server stand-in, then CoThu as its host runs it; saves the screen
 * it reaches as target/start.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		AppDriver.startServer();
		CoThu activity = AppDriver.launch();
		AppDriver.waitFor(() -> AppDriver.page() instanceof LoginScreen, 15000);
		AppDriver.settle(1500);
		File png = new File("target/start.png");
		AppDriver.screenshot(activity, png);
		System.out.println("Screen " + AppDriver.page().getClass().getSimpleName() + " saved to " + png);
		AppDriver.stopServer();
	}
}
