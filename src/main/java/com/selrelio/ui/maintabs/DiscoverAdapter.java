/*
 * Feeds the discover list rows from the activity's discoverList, so the count, item lookup and row
 * binding all read that one shared list, and it must be updated before the list view asks again.
 * getView reuses rows through a view holder kept in the row tag, then fills the cover image
 * through the activity's image loader, the title, and the optional tip line.
 */
package com.selrelio.ui.maintabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.entity.DiscoverInfo;
import com.selrelio.solmevex.R;
import com.selrelio.utils.PictureUtil;

final class DiscoverAdapter extends android.widget.BaseAdapter{
    private final String tag;
    final com.selrelio.ui.maintabs.DiscoverActivity activity;

    public DiscoverAdapter(com.selrelio.ui.maintabs.DiscoverActivity discoveractivity) {
        activity = discoveractivity;
        tag = "MyListAdapter";
    }
    @Override
    public final int getCount(){
        return activity.discoverList.size();
    }

    @Override
    public final Object getItem(int i){
        return activity.discoverList.get(i);
    }
    @Override
    public final long getItemId(int i){
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup){
        DiscoverInfo discoverinfo = activity.discoverList.get(i);
        DiscoverViewHolder discoverviewholder;
        // A null view means there is no row to recycle: inflate one, look up its three child views
        // once and park them in the tag, so recycled rows skip findViewById.
        if(view == null){
            discoverviewholder = new DiscoverViewHolder(activity);
            view = activity.inflater.inflate(R.layout.listitem_discover, null);
            discoverviewholder.avatarView = (ImageView)view.findViewById(R.id.discover_iv_cover);
            discoverviewholder.titleView = (TextView)view.findViewById(R.id.discover_tv_name);
            discoverviewholder.subtitleView = (TextView)view.findViewById(R.id.discover_tv_desc);
            view.setTag(discoverviewholder);
        } else
        {
            discoverviewholder = (DiscoverViewHolder)view.getTag();
        }
        if(discoverinfo.iconUrl != null)
            activity.imageLoader.displayImage(discoverinfo.iconUrl, discoverviewholder.avatarView, PictureUtil.buildDisplayOptionNormal());
        if(discoverinfo.title != null)
            discoverviewholder.titleView.setText(discoverinfo.title);
        // A missing tip makes the subtitle INVISIBLE rather than GONE, so it still takes up its
        // space in the row.
        if(discoverinfo.tip != null){
            discoverviewholder.subtitleView.setText(discoverinfo.tip);
            discoverviewholder.subtitleView.setVisibility(View.VISIBLE);
        } else
        {
            discoverviewholder.subtitleView.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
