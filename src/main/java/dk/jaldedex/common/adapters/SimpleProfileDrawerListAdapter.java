/*
 * Builds a drawer list with a profile row at position 1, between the header row at position 0 and
 * the rows supplied by DrawerListAdapter. Counts, view types and item ids are shifted to make room
 * for that row. getView builds the profile row itself, sets the header logo before handing the
 * header to the superclass, and passes all other rows straight to the superclass. The profile row
 * reads mProfileData each time it is bound, so reload replaces it before the superclass reload
 * runs.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.results.Checkpoint;
import app.results.Section;
import app.results.UserProfile;

import dk.jaldedex.common.data.App;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StringIds;

public class SimpleProfileDrawerListAdapter
extends DrawerListAdapter {
  /**
   * View type of the profile row; Android requires every value from getItemViewType to be below
   * getViewTypeCount.
   */
  public static final int TYPE_DRAWER_PROFILE = 3;

  public class ProfileViewHolder {
    public ImageView profileImage;
    public TextView profileName;
    public TextView profileChangeLabel;
    public TextView profileChangeAction;
  }

  private UserProfile mProfileData;

 @Override
  public int getCount() {
    // one extra row for the profile item
    return super.getCount() + 1;
  }

  @Override
  public long getItemId(int position) {
    // Offsets ids so the first row after the header and profile rows gets id 0: position 2 gives
    // 0, while the header (0) gets -2 and the profile row (1) gets -1.
    return position - 2;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    } else if (position == 1) {
      return SimpleProfileDrawerListAdapter.TYPE_DRAWER_PROFILE;
    } else {
      return super.getItemViewType(position);
    }
  }

  @Override
  public int getViewTypeCount() {
    return super.getViewTypeCount() + 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View result = convertView;

    int type = getItemViewType(position);
    switch (type) {
      case 0:
        HeaderViewHolder holder = null;
        if (result == null) {
          holder = new HeaderViewHolder();
          result = mInflater.inflate(LayoutRes.drawer_list_header_right, parent, false);
          holder.icon = (ImageView) result.findViewById(ResourceIds.drawer_logo);
          result.setTag(holder);
        } else {
          holder = (HeaderViewHolder)result.getTag();
        }

        // With a configured event, the logo is looked up by its thumb name, and the logo is hidden
        // if that lookup throws instead of failing the row; without one, the bundled event logo is
        // used.
        if (mConfigEvent != null) {
          try {
            holder.icon.setVisibility(View.VISIBLE);
            int resourceId = DrawerListAdapter.getResourceId(mConfigEvent.thumb, DrawableIds.class);
            holder.icon.setImageResource(resourceId);
          }
          catch (Exception e) {
            holder.icon.setVisibility(View.GONE);
          }
        } else {
          holder.icon.setImageResource(DrawableIds.event_logo);
        }

        // The header view, already inflated and tagged here, is passed to the superclass getView
        // as its convertView, and whatever that returns becomes the row.
        result = super.getView(position, result, parent);
        break;
      case 1:
      case 2:
        result = super.getView(position, result, parent);
        break;
      case SimpleProfileDrawerListAdapter.TYPE_DRAWER_PROFILE:
        ProfileViewHolder ph = null;
        if (result == null) {
          ph = new ProfileViewHolder();
          result = mInflater.inflate(LayoutRes.drawer_list_simple_profile_item, parent, false);
          ph.profileImage = (ImageView) result.findViewById(ResourceIds.profile_icon);
          ph.profileName = (TextView) result.findViewById(ResourceIds.profile_name);
          ph.profileChangeLabel = (TextView) result.findViewById(ResourceIds.profile_change_label);
          ph.profileChangeAction = (TextView) result.findViewById(ResourceIds.profile_change_action);
          result.setTag(ph);
        } else {
          ph = (ProfileViewHolder)result.getTag();
        }

        // Role 2 shows the user's own name, puts that name in place of the [NAME] placeholder in
        // the label, and offers sign-off; any other role shows the spectator texts and offers
        // sign-on.
        if (mProfileData.role == 2) {
          ph.profileName.setText(mProfileData.name);
          String label = App.getString(StringIds.profile_not_participant_label).replace("[NAME]", mProfileData.name);
          ph.profileChangeLabel.setText(label);
          ph.profileChangeAction.setText(StringIds.profile_signoff_button);
          ph.profileImage.setImageResource(DrawableIds.ic_profile);
        } else {
          ph.profileName.setText(StringIds.profile_type_label);
          ph.profileChangeLabel.setText(StringIds.profile_not_spectator_label);
          ph.profileChangeAction.setText(StringIds.profile_signon_button);
          ph.profileImage.setImageResource(DrawableIds.ic_spectator);
        }
        break;
    }

    return result;
  }

  public SimpleProfileDrawerListAdapter(Context context, Section config, UserProfile profileData) {
    super(context, config);

    mProfileData = profileData;
  }

  public void reload(Section config, Checkpoint data, UserProfile profileData) {
    // Set before delegating, so the profile row, which reads this field at bind time, shows the
    // new profile once the list rebinds.
    mProfileData = profileData;
    super.reload(config, data);
  }
}
