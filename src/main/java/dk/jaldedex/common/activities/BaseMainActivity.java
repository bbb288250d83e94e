package dk.jaldedex.common.activities;

/**
 * Base class for the app's main activity.
 */
public class BaseMainActivity extends DrawerActivity {

	/**
	 * Only delegates to DrawerActivity; no behaviour is added here.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

}
