package dk.jaldedex.common.activities;

import android.content.Intent;
import android.os.Bundle;

import app.results.MemberProfile;

/*
 * The logged-in member's profile: opens the profile form with the stored profile.
 */
public class ProfileViewActivity extends ProfileUpdateActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A profile passed in the intent wins over the stored one. The extra is set before
        // super.onCreate so it is in place when the parent runs.
        if (getIntent().getParcelableExtra("dk.jaldedex.profile") == null)
            setIntent(new Intent(getIntent()).putExtra("dk.jaldedex.profile", MemberProfile.loadProfile()));
        super.onCreate(savedInstanceState);
    }
}
