/*
 * Decides from one intent extra whether to show the training programme or the race-day schedule,
 * and supplies InfoActivity with the title, the XML stream and a ProgramListFragment for each
 * Section. The extra stored under the key "program.xml" selects training only when it equals
 * "training.xml"; any other value, or none, gives the schedule.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.res.RawResources;
import app.res.StringIds;
import app.results.AppConfig;
import app.results.Section;
import app.ui.ProgramListFragment;

import java.io.InputStream;

/*
 * The race-day schedule (program.xml) or the training programme (training.xml): a tab per group.
 */
public class ProgramActivity extends InfoActivity {

    private boolean isTraining() {
        return "training.xml".equals(getIntent().getStringExtra("program.xml"));
    }

    @Override
    public int getTitleId() {
        return isTraining() ? StringIds.schedule_training_title : StringIds.schedule_events_title;
    }

    @Override
    public InputStream openContent() {
        InputStream in = AppConfig.openFile(this, isTraining() ? "training.xml" : "program.xml");
        // A file from AppConfig wins; when that returns null, the raw resource bundled with the
        // app is used.
        return in != null ? in : getResources().openRawResource(isTraining() ? RawResources.training_data : RawResources.program_data);
    }

    @Override
    public Fragment createPage(Section group, int position) {
        Fragment fragment = new ProgramListFragment();
        Bundle args = new Bundle();
        args.putParcelable("program_group", group);
        fragment.setArguments(args);
        return fragment;
    }
}
