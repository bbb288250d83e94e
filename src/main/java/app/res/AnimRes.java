/*
 * Exposes the fade-in, fade-out and hold animation resource ids as constants outside the generated
 * R class.
 */
package app.res;

import dk.jaldedex.ultimatelive.R;

public final class AnimRes {
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
    public static final int hold = R.anim.hold;
}
