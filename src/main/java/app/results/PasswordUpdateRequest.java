/*
 * Sends a new password for the given profile, identified by its member id and the member token
 * kept in its address field.
 */
package app.results;

import android.content.Context;

/*
 * Changes a logged-in member's password (profilepassword).
 */
public class PasswordUpdateRequest extends ProfileRequest {
    public final MemberProfile profile;
    public final String newPassword;

    public PasswordUpdateRequest(Context context, MemberProfile profile, String newPassword) {
        super(context);
        this.profile = profile;
        this.newPassword = newPassword;
    }

    @Override
    public String[] getParameters() {
        // profile.address holds the member token, as MemberProfile's field comment says.
        return new String[] { "method", "profilepassword", "identityid", profile.memberId, "membertoken", profile.address, "newpassword", newPassword };
    }
}
