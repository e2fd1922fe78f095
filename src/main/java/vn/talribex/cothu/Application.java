/*
 * Application subclass whose onCreate only calls the platform default.
 */
package vn.talribex.cothu;

public class Application extends android.app.Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
