/*
 * Shows the app's settings: the drawer layout hosts a SettingsFragment built from the preferences
 * XML, which also displays the app version and the remote config version. While it exists, the
 * activity listens to the default shared preferences, registering in onCreate and unregistering in
 * onDestroy. Turning the beacons setting on asks for the beacon permission and switches the
 * setting back off when it is not granted.
 */
package dk.jaldedex.common.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import app.metrics.RemoteConfigHelper;
import app.res.AnimRes;
import app.res.Bools;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.XmlRes;

public class SettingsActivity extends BaseDrawerActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	public void onBackPressed(){
		// Back closes with the same hold and fade-out transition as the home button.
		finish();
		overridePendingTransition(AnimRes.hold, AnimRes.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title is upper-cased when the config flag is set; otherwise the string resource is
		// used as it is.
		if(getResources().getBoolean(Bools.config_enableUpperCaseHeaders)){
			setTitleText(getString(StringIds.app_settings).toUpperCase());
		}else{
			setScreenTitle(StringIds.app_settings);
		}

		setupContent();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate, so no preference changes reach a destroyed
		// activity.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	// The drawer frame with the preferences in its container
	public void setupContent() {
		setContentLayout(LayoutRes.settings_activity);
		// replace swaps out any fragment already in the container, and commit applies it
		// asynchronously.
		getFragmentManager().beginTransaction().replace(ResourceIds.container, new SettingsFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

	        finish();
			overridePendingTransition(AnimRes.hold, AnimRes.fade_out);

			return true;
			
        default:
            return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if(key.equals("pref_beacons_enabled")){
			boolean value = sharedPreferences.getBoolean(key, false);
			if(value == true){
				// The permission is asked for only when the setting is switched on; switching it
				// off needs nothing.
				boolean permission = requestBeaconPermission(true);
				// without the permission the beacons setting is switched off again
				if(!permission){
					// Writing false fires this listener again, but a false value ends there, so
					// the change can't loop.
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
					editor.putBoolean("pref_beacons_enabled", false);
					editor.commit();
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(XmlRes.preferences);

			Preference pref = findPreference("pref_version");
			if(pref != null){
				PackageInfo pInfo;
				try {
					pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
					// Shown as name.code, so versionName 2.4 with versionCode 57 reads 2.4.57.
					String version = String.format("%s.%d", pInfo.versionName, pInfo.versionCode);
					pref.setSummary(version);
				} catch (PackageManager.NameNotFoundException e) {
					// If the package info can't be read, the summary keeps its value from the XML.
					e.printStackTrace();
				}
			}

			pref = findPreference("pref_config");
			if(pref != null){
				// The summary shows the remote config value BL_CFG_VERSION.
				pref.setSummary(RemoteConfigHelper.getRemoteString("BL_CFG_VERSION"));
			}
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			key.equals("pref_beacons_enabled");
		}
	}
}
