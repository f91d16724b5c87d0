/*
 * Binds the activity's applicants list to rows inflated from listitem_user_apply. Each row caches
 * its child views in an ApplyItemHolder stored as the view tag, so a recycled row skips the
 * findViewById calls. A row shows the avatar, nick, a gender badge, age, creation time and two
 * optional icons. A click on the avatar cover reaches the activity's onLookUser through
 * LookUserClickListener, with the row position stored on the view as its tag.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelio.entity.AssistPeople;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

final class ApplyListAdapter extends BaseAdapter{

	/**
	 * Owner activity. It supplies the applicants list, inflater, image loader and context, and it
	 * receives the look-user clicks.
	 */
	final ApplyListActivity activity;
	private ApplyListAdapter(ApplyListActivity activity){
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored. Outside code can only reach the private constructor through
	 * this one.
	 */
	ApplyListAdapter(ApplyListActivity activity, byte b){
		this(activity);
	}
	
    @Override
    public int getCount() {
    	// Reads the activity's list on every call instead of copying it, so the count follows that
    	// list.
    	return activity.applicants.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.applicants.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	AssistPeople applicantItem = activity.applicants.get(position);
		ApplyItemHolder holder = null;
        // A null view means there is no row to recycle, so one is inflated and its children are
        // cached in a new holder. Otherwise the holder stored on the tag is reused.
        if (view == null) {
        	holder = new ApplyItemHolder(activity, (byte) 0);
        	view = activity.inflater.inflate(R.layout.listitem_user_apply, null);
        	
        	holder.itemLayout = (RelativeLayout)view.findViewById(R.id.feed_item_layout_root);
        	holder.leftIcon = (ImageView)view.findViewById(R.id.feed_item_iv_avatar);
    		holder.rightIcon = (ImageView)view.findViewById(R.id.feed_item_iv_avatar_cover);
    		holder.topIcon = (ImageView)view.findViewById(R.id.feed_item_iv_icon_vip);
    		holder.titleText = (HandyTextView)view.findViewById(R.id.feed_item_htv_name);
    		holder.tipsLayout = (LinearLayout)view.findViewById(R.id.feed_item_layout_gender);
    		holder.bottomIcon = (ImageView)view.findViewById(R.id.feed_item_iv_gender);
    		holder.timeText = (HandyTextView)view.findViewById(R.id.feed_item_htv_age);
    		holder.stateText = (HandyTextView)view.findViewById(R.id.feed_tv_time);
    		holder.extraIcon = (ImageView)view.findViewById(R.id.feed_item_iv_icon_industry);
    		
    		view.setTag(holder);
        } else {
        	holder = (ApplyItemHolder) view.getTag();
        }
        
        // With no head images, null is still passed so the loader rebinds this ImageView for the
        // new row.
        if (applicantItem.headImages != null && applicantItem.headImages.length > 0) {
        	activity.imageLoader.displayImage(applicantItem.headImages[0], holder.leftIcon, PictureUtil.buildDisplayOptionRound());
        } else {
        	activity.imageLoader.displayImage(null, holder.leftIcon, PictureUtil.buildDisplayOptionRound());
        }
        
        holder.titleText.setText(applicantItem.nick);
		// Gender 2 selects the female badge. Any other value gets the male badge.
		if (applicantItem.gender == 2) {
			holder.tipsLayout.setBackgroundResource(R.drawable.bg_gender_famal);
			holder.bottomIcon.setImageResource(R.drawable.ic_user_famale);
		} else {
			holder.tipsLayout.setBackgroundResource(R.drawable.bg_gender_male);
			holder.bottomIcon.setImageResource(R.drawable.ic_user_male);
		}
		
		// An age of -1 is shown as "0".
		if (applicantItem.age != -1) {
			holder.timeText.setText("" + applicantItem.age);
		} else {
			holder.timeText.setText("0");
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(Utils.TIME_FORMAT_S);
		if (applicantItem.createTime != -1) {
			holder.stateText.setText(sdf.format(applicantItem.createTime));
		}
		
		// Only oauthGeneral 3 shows the top icon. Visibility is set in both directions because
		// rows are recycled.
		if (applicantItem.oauthGeneral == 3) {
			holder.topIcon.setVisibility(View.VISIBLE);
		} else {
			holder.topIcon.setVisibility(View.GONE);
		}
		if (applicantItem.userIndustry != -1) {
			holder.extraIcon.setVisibility(View.VISIBLE);
			PictureUtil.setIndustry(holder.extraIcon, activity.context, applicantItem.userIndustry);
		} else {
			holder.extraIcon.setVisibility(View.GONE);
		}
		
        // The position tag tells onLookUser which applicant's cover was tapped.
        holder.rightIcon.setTag(position);
        holder.rightIcon.setOnClickListener(new LookUserClickListener(this));
        
        return view;
    }
    
}
