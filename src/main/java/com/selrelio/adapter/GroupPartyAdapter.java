/*
 * Renders group party rows. newView inflates listitem_groupparty and caches its views in a
 * GroupPartyViewHolder set as the tag. bindView then fills that holder from the item at a position
 * and loads the first photo through the shared ImageLoader.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selrelio.entity.GroupPartyInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 群聚对象的适配器
 */
public final class GroupPartyAdapter extends BaseListAdapter<GroupPartyInfo> {

	/**
	 * The default icon stands in for an empty URI, during loading and on failure; IN_SAMPLE_INT
	 * decodes images reduced by an integer sample factor.
	 */
	protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_item_icon)
			.showImageOnLoading(R.drawable.default_item_icon)
			.showImageOnFail(R.drawable.default_item_icon).cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

	public GroupPartyAdapter(Context context, List<GroupPartyInfo> parties) {
		super(context, parties);
	}

	@Override
	protected final View newView() {
		View view = inflater.inflate(R.layout.listitem_groupparty, null);
		GroupPartyViewHolder holder = new GroupPartyViewHolder(this);

		// titleView and titleLabel are looked up by the same id, so both refer to one view.
		holder.groupView = (RelativeLayout) view
				.findViewById(R.id.id_party_group);
		holder.titleView = (HandyTextView) view
				.findViewById(R.id.id_party_item_title);

		holder.rootLayout = (LinearLayout) view
				.findViewById(R.id.id_party_item_layout_root);
		holder.avatarView = (ImageView) view
				.findViewById(R.id.id_party_item_iv_avatar);
		holder.titleLabel = (HandyTextView) view
				.findViewById(R.id.id_party_item_title);
		holder.timeView = (HandyTextView) view
				.findViewById(R.id.id_party_item_time);

		holder.moneyView = (HandyTextView) view
				.findViewById(R.id.id_party_item_money);
		holder.addressView = (HandyTextView) view
				.findViewById(R.id.id_party_item_address);
		holder.applicationView = (HandyTextView) view
				.findViewById(R.id.id_party_item_application);
		holder.throughView = (HandyTextView) view
				.findViewById(R.id.id_party_item_through);

		// bindView reads this holder back with getTag.
		view.setTag(holder);
		return view;
	}

	@Override
	protected final void bindView(int position, View view) {
		GroupPartyInfo item = items.get(position);
		// A null item leaves the view as it was.
		if (item != null) {
			GroupPartyViewHolder holder = (GroupPartyViewHolder) view.getTag();

			// Without photos the default icon is shown and any pending load for the row is dropped.
			if (item.photos != null && item.photos.length > 0) {
				imageLoader.displayImage(item.photos[0], holder.avatarView,
						displayOptions, null);
			} else {
				imageLoader.displayImage(null, holder.avatarView, displayOptions, null);
			}
			holder.titleLabel.setText(item.title);
			// A new formatter is made on each bind, and item.time is formatted with the
			// hour-minute pattern from Utils.
			SimpleDateFormat sdf = new SimpleDateFormat(Utils.DATE_FORMAT_HourMinute);
			holder.timeView.setText(sdf.format(item.time));
			holder.addressView.setText(item.address);
			// Price text: 0 gives "免费", while 30, for example, gives "30/人".
			if (item.money == 0) {
				holder.moneyView.setText("免费");
			} else {
				holder.moneyView.setText(item.money + "/人");
			}
			// Counts are shown as, for example, "5人申请" and "3人通过".
			holder.applicationView.setText(item.applicationnum + "人申请");
			holder.throughView.setText(item.throughnum + "人通过");

			// A new listener is attached on each bind, and its onClick does nothing.
			holder.rootLayout.setOnClickListener(new GroupPartyClickListener(
					this));
		}
	}
}
