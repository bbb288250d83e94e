/*
 * Gathers the ids of the app's raw resource files, such as config, event, news and map data, as
 * constants usable outside the generated R class. The fields hold ids only; the contents are read
 * through the resources, e.g. with openRawResource.
 */
package app.res;

import dk.jaldedex.ultimatelive.R;

public final class RawResources {
    public static final int config_data = R.raw.config_data;
    public static final int event_data = R.raw.event_data;
    public static final int main_data = R.raw.main_data;
    public static final int map_data = R.raw.map_data;
    public static final int menu_data = R.raw.menu_data;
    public static final int nations = R.raw.nations;
    public static final int news_data = R.raw.news_data;
    public static final int photo_data = R.raw.photo_data;
    public static final int program_data = R.raw.program_data;
    public static final int rightmenu_data = R.raw.rightmenu_data;
    public static final int social_data = R.raw.social_data;
    public static final int training_data = R.raw.training_data;
    public static final int video_data = R.raw.video_data;
    public static final int info_data = R.raw.info_data;
}
