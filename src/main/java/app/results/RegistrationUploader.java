/*
 * Builds the profileupdate request for an existing member; getParameters gives names and values in
 * turn, sending memberId as identityid, the profile's address as membertoken, and the email.
 */
package app.results;

import android.content.Context;

/*
 * Saves a changed member profile (profileupdate).
 */
public class RegistrationUploader extends ProfileRequest {
    public final MemberProfile profile;

    public RegistrationUploader(Context context, MemberProfile profile) {
        super(context);
        this.profile = profile;
    }

    @Override
    public String[] getParameters() {
        return new String[] { "method", "profileupdate", "identityid", profile.memberId, "membertoken", profile.address, "email", profile.email };
    }
}
