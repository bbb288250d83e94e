/*
 * Feeds a grid with one image cell per post in a PostList, each loaded through an ImageLoader that
 * uses a default drawable and a 120 by 120 size. The constructor measures the screen once to fix
 * the cell height, and getView applies that height to every freshly inflated cell. reload swaps in
 * a new list and tells the grid to refresh, or, when the list is null, that its data is gone.
 */
package dk.jaldedex.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.results.SocialPost;
import app.results.PostList;
import app.results.ImageLoader;
import app.results.MenuItem2;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

/**
 * Grid adapter showing the images of a photo set, three per row.
 */
public class PhotoSetGridAdapter extends BaseAdapter {

    private Activity mContext;
    private PostList mData;
    private final LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    private int mGridSize;

    public PhotoSetGridAdapter(Context context, MenuItem2 item, PostList data) {
        mContext = (Activity)context;
        mData = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mImageLoader = new ImageLoader(context.getApplicationContext(),
                DrawableIds.social_default, 120, 120, false);

        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Cell height is a third of the screen width after taking 20 density-independent pixels
        // off; for a 1080 px wide screen at density 3.0 that is (1080 - 60) / 3 = 340 px.
        mGridSize = (metrics.widthPixels - (int)((metrics.density * 20.0f))) / 3;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the grid shows nothing until reload supplies data.
        return mData == null ? 0 : mData.posts.size();
    }


    @Override
    public Object getItem(int position)
    {
        return mData.posts.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView thumb;

        View view = convertView;

        if (convertView == null) {
            view = new View(mContext);
            view = mInflater.inflate(LayoutRes.photoset_grid_item, parent, false);

            thumb = (ImageView) view.findViewById(ResourceIds.grid_image);
            // Only newly inflated cells get the fixed height here; recycled cells keep the params
            // they were given when created.
            thumb.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mGridSize));
        }

        SocialPost item = (SocialPost) getItem(position);

        thumb = (ImageView) view.findViewById(ResourceIds.grid_image);
        mImageLoader.displayImage(item.imageUrl, thumb);

        return view;
    }

    public void reload(PostList newData) {
        mData = newData;
        if (mData != null) notifyDataSetChanged();
        else notifyDataSetInvalidated();
    }
}
