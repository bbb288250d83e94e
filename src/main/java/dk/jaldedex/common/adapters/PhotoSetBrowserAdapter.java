/*
 * Pages through the photos of a post list. Each page inflates a layout, loads its post's image
 * into a TouchImageView through the adapter's ImageLoader and is added to the pager; the pager's
 * destroyItem call removes it again.
 */
package dk.jaldedex.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.results.ImageLoader;
import app.results.PostList;
import app.results.SocialPost;

import dk.jaldedex.common.objects.TouchImageView;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;

public class PhotoSetBrowserAdapter extends PagerAdapter
{
	private Activity mActivity;
	private LayoutInflater mInflater;
	private PostList mPhotoData;
	private TouchImageView mImageView;
	private ImageLoader mImageLoader;
	
	@Override
	public int getCount() 
	{
		// The page count is the post count, so the posts list must be set.
		return mPhotoData.posts.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) 
	{
		return v == ((RelativeLayout) obj);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{		
		// Reference layoutInflator for layout
		
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without attaching, so the page is added to the pager explicitly. The same root
		// is returned as the page key; isViewFromObject and destroyItem cast it to RelativeLayout,
		// so the layout's root must be one.
		View viewLayout = mInflater.inflate(LayoutRes.photoset_browser_page, container, false);

		// Fetch image view
		
		mImageView = (TouchImageView) viewLayout.findViewById(ResourceIds.imgDisplay);

		// Load images

		SocialPost post = mPhotoData.posts.get(position);
		
		mImageLoader.displayImage(post.imageUrl, mImageView);
		
		// Add page to the view pager

		((ViewPager) container).addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}
	
	////////////////////////////////////////////////////////////////
	// Constructor //
	////////////////////////////////////////////////////////////////	
	
	public PhotoSetBrowserAdapter(Activity a, PostList photoData, boolean reuseCache)
	{
		mActivity = a;
		mPhotoData = photoData;		
		// Uses the application context; social_default and reuseCache are passed to the loader
		// unchanged.
		mImageLoader = new ImageLoader(mActivity.getApplicationContext(), DrawableIds.social_default, 100, 100, reuseCache);
	}
}
