/*
 * Extends the drawer list with one extra row, a profile entry at position 1 right after the header
 * row at position 0, and renders both of these itself. getCount adds that row and getItemId
 * subtracts two, so ordinary rows get ids counted from after the header and profile. Other view
 * types go to the inherited getView, and the header view is prepared here and then handed up as
 * well. reload stores the new profile before the inherited reload runs, so the refresh shows it.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.results.Checkpoint;
import app.results.Section;
import app.results.MemberProfile;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StringIds;

public class ProfileDrawerListAdapter extends DrawerListAdapter {
    /**
     * Kept apart from the types 0, 1 and 2 that getView leaves to the inherited code;
     * getViewTypeCount adds one type to make room for it.
     */
    public static final int TYPE_DRAWER_PROFILE = 3;

    private MemberProfile mProfile;

    public ProfileDrawerListAdapter(Context context, Section data, MemberProfile profile) {
        super(context, data);
        mProfile = profile;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The first two positions are fixed: 0 is the header type and 1 the profile row; any other
        // position uses the inherited type.
        if (position == 0) return 0;
        if (position == 1) return TYPE_DRAWER_PROFILE;
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1; // Plus the profile element
    }

    @Override
    public long getItemId(int position)
    {
        // For example position 2, the first ordinary row, gets id 0.
        return position - 2; // Skip the header and profile rows
    }

    public class ProfileViewHolder {
        public ImageView profileImage;
        public TextView  profileName;
        public TextView  profileInitials;
        public TextView profileLabel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        switch (getItemViewType(position)) {
            case 0: {
                HeaderViewHolder holder;

                View view = convertView;

                if (convertView == null) {
                    holder = new HeaderViewHolder();

                    view = mInflater.inflate(LayoutRes.drawer_list_header_right, parent, false);
                    holder.icon = (ImageView) view.findViewById(ResourceIds.drawer_logo);

                    view.setTag(holder);
                }
                else {
                    holder = (HeaderViewHolder)view.getTag();
                }

                // With a config event, its thumb is resolved against the DrawableIds class by
                // getResourceId, and any exception there hides the icon; without one the default
                // event logo is shown.
                if (mConfigEvent != null) {
                    try {
                        holder.icon.setVisibility(View.VISIBLE);
                        Class ids = DrawableIds.class;
                        int drawableRes = getResourceId(mConfigEvent.thumb, ids);
                        holder.icon.setImageResource(drawableRes);
                    }
                    catch( Exception e) {
                        holder.icon.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.icon.setImageResource(DrawableIds.event_logo);
                }

                // The prepared header view goes to the inherited getView as its convertView, and
                // that call's result is what the list shows.
                return super.getView(position, view, parent);
            }
            case 1:
            case 2:
                return super.getView(position, convertView, parent);
            case TYPE_DRAWER_PROFILE: {
                ProfileViewHolder holder;

                View view = convertView;

                if (convertView == null) {
                    holder = new ProfileViewHolder();

                    view = mInflater.inflate(LayoutRes.drawer_list_profile_item, parent, false);

                    holder.profileImage = (ImageView) view.findViewById(ResourceIds.profile_image);
                    holder.profileName = (TextView) view.findViewById(ResourceIds.profile_name);
                    holder.profileInitials = (TextView) view.findViewById(ResourceIds.profile_initials);
                    holder.profileLabel = (TextView) view.findViewById(ResourceIds.profile_label);
                    view.setTag(holder);
                }
                else {
                    holder = (ProfileViewHolder) view.getTag();
                }

                // A complete profile shows name and initials; otherwise the row shows login labels
                // and hides the initials view, so text from a recycled row does not show.
                if (mProfile.isComplete()) {
                    holder.profileLabel.setText(StringIds.profile_view_label);
                    holder.profileName.setText(mProfile.getFullName());
                    holder.profileInitials.setText(mProfile.getInitials());
                    holder.profileInitials.setVisibility(View.VISIBLE);
                }
                else {
                    holder.profileLabel.setText(StringIds.profile_login_label);
                    holder.profileName.setText(StringIds.profile_my_profile_label);
                    holder.profileInitials.setVisibility(View.GONE);
                }

                holder.profileImage.setImageResource(DrawableIds.ic_profile);
                return view;
            }
        }

        // View types not handled above return the given convertView unchanged.
        return convertView;
    }

    public void reload(Section data, Checkpoint checkpoint, MemberProfile profile) {
        mProfile = profile;

        super.reload(data, checkpoint);
    }
}
