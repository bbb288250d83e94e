/*
 * Exposes the ids of the news, right drawer, social and tracker menu resources as constants
 * outside the generated R class.
 */
package app.res;

import dk.jaldedex.ultimatelive.R;

public final class MenuRes {
    public static final int news_menu = R.menu.news_menu;
    public static final int right_drawer_menu = R.menu.right_drawer_menu;
    public static final int social_menu = R.menu.social_menu;
    public static final int tracker_menu = R.menu.tracker_menu;
}
