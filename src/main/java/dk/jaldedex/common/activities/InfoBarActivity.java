/*
 * Supplies the info screen's pages as InfoBarListFragment lists. createPage hands each fragment
 * its Section and page position as arguments under two fixed keys, which the fragment reads back.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.results.Section;
import app.ui.InfoBarListFragment;

/*
 * Practical information as plain lists (the "info_bar" menu type).
 */
public class InfoBarActivity extends InfoActivity {

    @Override
    public Fragment createPage(Section group, int position) {
        Fragment fragment = new InfoBarListFragment();
        Bundle args = new Bundle();
        args.putParcelable("dk.jaldedex.info_group", group);
        args.putInt("dk.jaldedex.info_group_id", position);
        fragment.setArguments(args);
        return fragment;
    }
}
