/*
 * Exposes the id of the preferences XML resource as a constant.
 */
package app.res;

import dk.jaldedex.ultimatelive.R;

public final class XmlRes {
    public static final int preferences = R.xml.preferences;
}
