/*
 * Lets the user pick a race distance from a spinner and a pace from a seek bar, then shows the
 * finish time and a list of splits. onCreate clamps the default distance index into the titles
 * array, maps the seek bar onto the range minPace to maxPace, and draws once. Each listener
 * updates distanceIndex or pace and calls showSplits, which recomputes everything from those two
 * fields.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.results.Participant;
import app.results.PaceSettings;

import dk.jaldedex.common.adapters.PaceSplitAdapter;
import dk.jaldedex.ultimatelive.R;

import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/*
 * The pace calculator: a race distance and a pace (seconds per km) give the finish time and the time at each km.
 */
public class PaceActivity extends DrawerActivity implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {
    public PaceSettings settings;
    public int distanceIndex;
    public int pace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.pace_activity);
        setScreenTitle(R.string.pace_title);
        settings = new PaceSettings();
        // Clamps the default into the spinner's range: with 5 titles, a defaultSegment of 7 gives
        // 4 and one of -1 gives 0.
        distanceIndex = Math.max(0, Math.min(settings.defaultSegment, settings.titles.length - 1));
        pace = settings.defaultTime;

        Spinner spinner = findViewById(ResourceIds.spinner1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, LayoutRes.spinner_item, settings.titles);
        adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(distanceIndex);
        spinner.setOnItemSelectedListener(this);

        SeekBar seek = findViewById(ResourceIds.replayProgress);
        // A SeekBar starts at 0, so progress is an offset from minPace: with minPace 180 and
        // maxPace 600 the bar runs 0 to 420, and a pace of 300 sits at 120.
        seek.setMax(settings.maxPace - settings.minPace);
        seek.setProgress(pace - settings.minPace);
        seek.setOnSeekBarChangeListener(this);
        showSplits();
    }

    public void showSplits() {
        int distance = settings.parseDistance(distanceIndex);
        // Seconds are metres times seconds per km divided by 1000, so distance is taken in metres:
        // 10000 m at 300 s/km gives 3000 s.
        double raceTime = distance * pace / 1000.0;
        ((TextView) findViewById(ResourceIds.time)).setText(getString(R.string.pace_summary,
                Participant.formatPace(pace), Participant.formatTime((long) raceTime)));
        PaceSplitAdapter adapter = new PaceSplitAdapter(this, distance, raceTime, pace);
        Calendar now = Calendar.getInstance();
        // Start time in seconds since midnight at the current hour and minute, with the seconds
        // dropped: 14:35 gives 14*3600 + 35*60 = 52500.
        adapter.setStartTicks(now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60);
        ((StickyListHeadersListView) findViewById(ResourceIds.list)).setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skips a redraw when the spinner reports the position already shown, as it can after
        // setSelection in onCreate.
        if (position != distanceIndex) {
            distanceIndex = position;
            showSplits();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user moves count, so the setProgress call in onCreate does not recompute the pace.
        if (fromUser) {
            pace = settings.minPace + progress;
            showSplits();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
