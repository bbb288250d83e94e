/*
 * Adapts a list of social-media posts for a sticky-header list, with all posts under one header
 * titled by the section's first item. The section code selects one source (Facebook, Twitter,
 * Instagram, YouTube, Flickr) or a mixed stream, and setData keeps only posts from that source
 * unless the stream is mixed. Each post's sourceType doubles as its view type: it chooses the
 * layout when a row is inflated and the icon when the row is bound. A shared ImageLoader fills
 * thumbnails and pictures.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.results.ImageLoader;
import app.results.Section;
import app.results.SocialPost;
import app.results.PostList;

import app.res.Bools;
import app.res.ColorResources;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

import app.metrics.DateUtils;

import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SocialListAdapter
extends BaseAdapter
implements
StickyListHeadersAdapter {
  public class HeaderViewHolder {
    public TextView header;
  }

 public class ViewHolder {
    public ImageView icon;
    public TextView auther;
    public TextView screenName;
    public TextView date;
    public TextView title;
    public TextView detail;
    public TextView photoCount;
    public TextView viewCount;
    public ImageView thumb;
    public ImageView picture;
  }

  private PostList mData;
  private Section mConfig;
  private Context mContext;
  private ImageLoader mImageLoader;
  private final LayoutInflater mInflater;

  // 0 facebook, 1 twitter, 2 instagram, 3 youtube, 4 flickr, 6 mixed
  private int getStreamType() {
    // Matching ignores case, so "YouTube" gives 3; any code not listed gives 6, which setData
    // treats as mixed and leaves unfiltered.
    if (mConfig.code.equalsIgnoreCase("facebook")) {
      return 0;
    } else if (mConfig.code.equalsIgnoreCase("twitter")) {
      return 1;
    } else if (mConfig.code.equalsIgnoreCase("instagram")) {
      return 2;
    } else if (mConfig.code.equalsIgnoreCase("youtube")) {
      return 3;
    } else if (mConfig.code.equalsIgnoreCase("flickr")) {
      return 4;
    }

    return 6;
  }

  private void setData(PostList data) {
    int streamType = getStreamType();
    // A mixed stream or null data is stored as given; otherwise only posts whose sourceType
    // matches are copied, e.g. code twitter with posts of types 0, 1, 1, 3 keeps the two type-1
    // posts in their order.
    if (streamType == 6 || data == null) {
      mData = data;
    } else {
      mData = new PostList(streamType);
      for (SocialPost post : data.posts) {
        if (post.sourceType == streamType) {
          mData.posts.add(post);
        }
      }
    }
  }

  @Override
  public int getCount() {
    // Null data, as after reload(null), reads as an empty list.
    if (mData == null) return 0;
    return mData.posts.size();
  }

  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
    SocialListAdapter.HeaderViewHolder holder = null;

    View result = convertView;

    if (result == null) {
      holder = new SocialListAdapter.HeaderViewHolder();
      result = mInflater.inflate(LayoutRes.list_header, parent, false);
      holder.header = (TextView) result.findViewById(ResourceIds.listHeader);
      result.setTag(holder);
    } else {
      holder = (SocialListAdapter.HeaderViewHolder) result.getTag();
    }

    // Every row shares this header, so its text is always the title of the section's first item,
    // whatever the position.
    String text = mConfig.getItem(0).title;
    holder.header.setText(text);

    return result;
  }

  @Override
  public long getHeaderId(int position) {
    // Return headerId refering to header of given item
    // Item as a single header, the id is not important
    return 1234;
  }

  @Override
  public Object getItem(int position) {
    return mData.posts.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Because the post's source is its view type, Android only offers a recycled row to a post of
    // the same source, so the layout chosen at inflate time still fits.
    SocialPost post = (SocialPost)getItem(position);

    return post.sourceType;
  }

  @Override
  public int getViewTypeCount() {
    // Android requires view types to be below this count, which covers source types 0 to 4.
    return 5;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SocialListAdapter.ViewHolder holder = null;

    View result = convertView;

    if (result == null) {
      holder = new SocialListAdapter.ViewHolder();

      int layoutId = -1;

      Resources resources = mContext.getResources();
      // When the large-images resource flag is set, every source shares one layout. Otherwise the
      // layout depends on the source: Flickr uses an alternate layout when the section layout is
      // 1, and any unlisted type falls back to the Instagram layout.
      boolean largeImages = resources.getBoolean(Bools.config_enableLargeImages);
      if (largeImages) {
        layoutId = LayoutRes.social_item;
      } else {
        switch (getItemViewType(position)) {
          case 0:
            layoutId = LayoutRes.social_fb_item;
            break;
          case 4:
            if (mConfig.layout == 1) {
              layoutId = LayoutRes.social_flickr_item_alt1;
            } else {
              layoutId = LayoutRes.social_flickr_item;
            }
            break;
          case 2:
            layoutId = LayoutRes.social_instagram_item;
            break;
          case 1:
            layoutId = LayoutRes.social_twitter_item;
            break;
          case 3:
            layoutId = LayoutRes.social_youtube_item;
            break;
          default:
            layoutId = LayoutRes.social_instagram_item;
            break;
        }
      }

      result = mInflater.inflate(layoutId, parent, false);

      // Layouts contain different subsets of these views, so some fields may be left null; the
      // binding code below checks most of them before use.
      holder.auther = (TextView)result.findViewById(ResourceIds.auther);
      holder.screenName = (TextView)result.findViewById(ResourceIds.screenName);
      holder.date = (TextView)result.findViewById(ResourceIds.date);
      holder.title = (TextView)result.findViewById(ResourceIds.title);
      holder.detail = (TextView)result.findViewById(ResourceIds.detail);
      holder.photoCount = (TextView)result.findViewById(ResourceIds.photoCount);
      holder.viewCount = (TextView)result.findViewById(ResourceIds.viewCount);
      holder.thumb = (ImageView)result.findViewById(ResourceIds.thumb);
      holder.picture = (ImageView)result.findViewById(ResourceIds.picture);
      holder.icon = (ImageView)result.findViewById(ResourceIds.icon);

      result.setTag(holder);
    } else {
      holder = (SocialListAdapter.ViewHolder)result.getTag();
    }

    int color;
    // Alternating row colors: odd positions take cellBack1 and even positions take cellBack2.
    if (position % 2 > 0)
      color = mContext.getResources().getColor(ColorResources.cellBack1);
    else
      color = mContext.getResources().getColor(ColorResources.cellBack2);

    result.setBackgroundColor(color);

    SocialPost post = (SocialPost)getItem(position);

    if (holder.icon != null) {
      int iconId = 0;
      Resources res = mContext.getResources();
      switch (post.sourceType) {
        case 0:
          iconId = DrawableIds.ic_social_facebook;
          break;
        case 4:
          iconId = DrawableIds.ic_social_flickr;
          break;
        case 2:
          iconId = DrawableIds.ic_social_instagram;
          break;
        case 1:
          iconId = DrawableIds.ic_social_twitter;
          break;
        case 3:
          iconId = DrawableIds.ic_social_youtube;
          break;
      }

      holder.icon.setImageDrawable(res.getDrawable(iconId));
    }

    if (holder.auther != null)
      holder.auther.setText(post.author);
    if (holder.screenName != null)
      holder.screenName.setText(post.category);
    if (holder.date != null) {
      String text = "";
      if (post.date != null) {
        Date now = new Date();
        // Posts from the current year use the post's time format and older ones its date format; a
        // missing date leaves the field blank.
        if (DateUtils.yearOf(post.date) == DateUtils.yearOf(now)) {
          text = post.timeFormat.format(post.date);
        } else {
          text = post.dateFormat.format(post.date);
        }
      }
      holder.date.setText(text); 
    }
    if (holder.title != null)
      holder.title.setText(post.caption);
    if (holder.detail != null)
      holder.detail.setText(post.text);
    // photoCount is filled from post.position and viewCount from post.count, each followed by a
    // fixed English word, e.g. 12 gives "12 photos".
    if (holder.photoCount != null)
      holder.photoCount.setText(String.format("%d %s", post.position, "photos"));
    if (holder.viewCount != null)
      holder.viewCount.setText(String.format("%d %s", post.count, "views"));

    // The thumbnail loads only when post.url is non-empty and the layout has a thumb view.
    if (post.url.length() > 0) {
      if (holder.thumb != null) {
        mImageLoader.displayImage(post.url, holder.thumb);
      }
    }

    // With an image URL the picture is loaded and shown. Without one it is hidden only for
    // Facebook and Twitter posts, so other sources keep whatever visibility the recycled view had.
    if (post.imageUrl.length() > 0) {
      mImageLoader.displayImage(post.imageUrl, post.language, 0, holder.picture);
      holder.picture.setVisibility(View.VISIBLE);
    } else {
      switch (post.sourceType) {
        case 0:
        case 1:
          holder.picture.setVisibility(View.GONE);
          break;
      }
    }

    return result;
  }

  public SocialListAdapter(Context context, Section config, PostList data) {
    mContext = context;
    mConfig = config;
    // Called after mConfig is assigned, because setData reads the section code through
    // getStreamType.
    setData(data);

    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Images are requested at 100 by 100, using the application context rather than the context
    // passed in.
    final int imageSize = 100;
    mImageLoader = new ImageLoader(context.getApplicationContext(), DrawableIds.social_default, imageSize, imageSize, false);
  }

  public void reload(PostList data) {
    setData(data);

    // Non-null data notifies a change so rows rebind; null invalidates the list, and getCount then
    // reports zero.
    if (data != null)
      this.notifyDataSetChanged();
    else
      this.notifyDataSetInvalidated();
  }
}
