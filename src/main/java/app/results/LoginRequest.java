package app.results;

import android.content.Context;

/*
 * Logs a member in with e-mail and password (profilelogin), giving their profile.
 */
public class LoginRequest extends ProfileRequest {
    public final String email, password;

    public LoginRequest(Context context, String email, String password) {
        super(context);
        this.email = email;
        this.password = password;
    }

    @Override
    public String[] getParameters() {
        // Names and values in turn.
        return new String[] { "method", "profilelogin", "email", email, "password", password };
    }
}
