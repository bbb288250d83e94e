/*
 * Shows a list of news items under one sticky header with a view holder per row, where the header
 * text, row layout and fallback image all depend on the supplied menu configuration. Callers hand
 * in items through reload, which notifies the list so it calls getCount, getView and getHeaderView
 * again. Row thumbnails are fetched through a shared image loader, while rows with no image URL
 * get a default drawable directly.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.results.Channel;
import app.results.ImageLoader;
import app.results.MenuItem2;

import app.res.ColorResources;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NewsListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	
	private Context mContext;
	private List<Channel.Item> mData;
	private final LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	/**
	 * Supplies the header text (title) and the layout and default-image choice (type); it is read
	 * on every row and header bind.
	 */
	private MenuItem2 mConfig;
	
	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView title;
		public TextView date;
		public ImageView thumb;
	}

	public class HeaderViewHolder {
		public TextView header;
	}
	
    public NewsListAdapter(Context context, MenuItem2 config) {
    	mContext = context;
    	mConfig = config;
    	mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mImageLoader = new ImageLoader(context.getApplicationContext(), 100, 100, false);
    }
 
    @Override
    public int getCount() {
        // Returns 0 before the first reload or after reload(null), so getItem is not reached while
        // the list is null.
        return mData == null ? 0 : mData.size();
    }
 
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
    
	@Override
	public long getHeaderId(int position) {
        // Every row shares one constant header id, so the sticky list draws a single header over
        // all items.
        return 1234;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(LayoutRes.list_header, parent, false);
			
			holder.header = (TextView) convertView.findViewById(ResourceIds.listHeader);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		
		// The title is set on every bind, so a recycled header also shows the current
		// configuration's title.
		holder.header.setText(mConfig.title);
		
		return convertView;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	
    	if (convertView == null) {
    		holder = new ViewHolder();
    		
    		// The layout is picked only when a row is first inflated; recycled rows keep it, which
    		// holds because the configuration's type does not change for this adapter.
    		View v = mConfig.type.equalsIgnoreCase("external") ? 
    				  mInflater.inflate(LayoutRes.news_feed_ext_item, parent, false) :
    				  mInflater.inflate(LayoutRes.news_feed_item, parent, false);
    		
    		holder.title = (TextView) v.findViewById(ResourceIds.title);
    		holder.date = (TextView) v.findViewById(ResourceIds.date);
    		holder.thumb = (ImageView) v.findViewById(ResourceIds.thumb);
    		v.setTag(holder);
    		convertView = v;
    	} else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	
    	// Stripes the rows: odd positions get cellBack1 and even positions get cellBack2.
    	convertView.setBackgroundColor(position % 2 > 0 ? mContext.getResources().getColor(ColorResources.cellBack1) : 
					  mContext.getResources().getColor(ColorResources.cellBack2));
        
        Channel.Item item = (Channel.Item)getItem(position);
        
		holder.title.setText(item.title);
		holder.date.setText(item.pubDate);
       
		// Prefer the image URL, fall back to the thumbnail URL, else show the default picture
		if (mConfig.type.equalsIgnoreCase("external")) {
	        // Both image strings have length() called on them, so each item must carry non-null
	        // (possibly empty) imageUri and image values.
	        if (item.imageUri.length() > 0) {
		        mImageLoader.displayImage(item.imageUri, 
		                null, 
		                DrawableIds.ext_news_default,
		                holder.thumb);
	        } else if (item.image.length() > 0) {
		        mImageLoader.displayImage(item.image, 
		                null, 
		                DrawableIds.ext_news_default,
		                holder.thumb);
	        } else {
	        	holder.thumb.setImageResource(DrawableIds.ext_news_default);
	        }
		} else {
	        if (item.imageUri.length() > 0) {
		        mImageLoader.displayImage(item.imageUri, 
		                null, 
		                DrawableIds.news_default,
		                holder.thumb);
	        } else if (item.image.length() > 0) {
		        mImageLoader.displayImage(item.image, 
		                null, 
		                DrawableIds.news_default,
		                holder.thumb);
	        } else {
	        	holder.thumb.setImageResource(DrawableIds.news_default);
	        }
		}
        
        return convertView;
    }
    
    /**
     * The list is kept by reference; a non-null list makes the view rebind its rows, while null
     * invalidates the view and getCount drops to 0.
     */
    public void reload(List<Channel.Item> data) {
    	mData = data;
    	
    	if (mData != null)
    		notifyDataSetChanged();
    	else
    		notifyDataSetInvalidated();
    }
}
