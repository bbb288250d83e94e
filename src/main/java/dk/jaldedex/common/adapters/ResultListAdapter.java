/*
 * Shows the standings of one results page as a sticky-header list. reload takes the entries and
 * the event, picks the column cells for the page type and sets the single header title; getView
 * then builds each row from those cells. Every row has header id 0, so one header stays on top for
 * the whole list.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.Cell;
import app.results.CellGroup;
import app.results.EventData;
import app.results.ResultEntry;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/*
 * The standings of a results page: one row per participant with the event's fields for the page
 * (leaderboard, or the favourites' fields on the favourites page), under the standings' or the timing point's title.
 */
public class ResultListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    // ResultsFragment opens the participant of a row whose type is not 0
    public static final int TYPE_PARTICIPANT = 1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Page code as in ResultActivity's pages; 13 selects the favourites columns.
     */
    private final int mPageType;
    private List<ResultEntry> mEntries = new ArrayList<>();
    private List<Cell> mCells = new ArrayList<>();
    private String mHeader = "";

    public ResultListAdapter(Context context, int pageType) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPageType = pageType;
    }

    // splitLabel: the timing point of the standings, or null for the current standings
    public void reload(List<ResultEntry> entries, EventData event, String splitLabel, boolean showFooter, ResultEntry trackable) {
        mEntries = entries != null ? entries : new ArrayList<ResultEntry>();
        // A null splitLabel gives the generic standings title.
        mHeader = splitLabel != null ? splitLabel : mContext.getString(StringIds.results_standings_label);
        mCells = new ArrayList<>();
        CellGroup fields = event != null ? event.configurations : null;
        if (fields != null)
            mCells = mPageType == 13 && fields.favouritesCells.size() > 0 ? fields.favouritesCells : fields.leaderboardCells;
        // When no cells are configured, three default columns are used: Rank and Time 72 wide, and
        // Name with width 0.
        if (mCells.size() == 0)
            for (String label : new String[] { "Rank", "Name", "Time" }) {
                Cell cell = new Cell();
                cell.label = label;
                cell.width = label.equals("Name") ? 0 : 72;
                mCells.add(cell);
            }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_PARTICIPANT + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PARTICIPANT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is not used, so the cells always match
        // the current mCells.
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 8 dp converted to pixels, e.g. 16 px at density 2.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        // Even and odd positions alternate between the two cell backgrounds.
        row.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? ColorResources.cellBack1 : ColorResources.cellBack2));
        ResultEntry entry = mEntries.get(position);
        for (Cell cell : mCells) {
            TextView text = new TextView(mContext);
            text.setLayoutParams(cell.createLayoutParams());
            if (cell.gravity != 0)
                text.setGravity(cell.gravity);
            text.setTextColor(mContext.getResources().getColor(ColorResources.textColor));
            // Each cell's label, upper-cased and in brackets, is the template filled from the
            // entry, e.g. the label "Time" becomes "[TIME]".
            text.setText(entry.formatTemplate("[" + cell.label.toUpperCase() + "]"));
            row.addView(text);
        }
        return row;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(LayoutRes.list_header, parent, false);
        ((TextView) view.findViewById(ResourceIds.listHeader)).setText(mHeader);
        return view;
    }
}
