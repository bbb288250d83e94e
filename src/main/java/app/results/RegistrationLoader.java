/*
 * Builds the profilecreate request for a new member. getParameters gives its names and values in
 * turn, starting with the method, followed by the profile fields and the password, with the birth
 * date passed through the inherited date helper.
 */
package app.results;

import android.content.Context;

/*
 * Creates a member profile (profilecreate); the server mails the member to confirm the address.
 */
public class RegistrationLoader extends ProfileRequest {
    public final MemberProfile profile;
    public final String password;

    public RegistrationLoader(Context context, MemberProfile profile, String password) {
        super(context);
        this.profile = profile;
        this.password = password;
    }

    @Override
    public String[] getParameters() {
        return new String[] { "method", "profilecreate", "firstname", profile.firstName, "lastname", profile.lastName, "email", profile.email,
                "password", password, "sex", profile.sex, "dateofbirth", date(profile.birthDate), "nation", profile.country };
    }
}
