/*
 * Feeds AccountInOutListActivity's inOutList to a ListView. It reads the activity's list on every
 * call, so changes show after notifyDataSetChanged. Each row shows the trade name, a signed amount
 * and the formatted trade time, and rows are reused through an InOutViewHolder kept in the view's
 * tag.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.entity.AccountInorout;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

final class InOutListAdapter extends BaseAdapter {
	final AccountInOutListActivity activity;

	InOutListAdapter(AccountInOutListActivity inOutListActivity) {
		super();
		activity = inOutListActivity;
	}

	@Override
	public final int getCount() {
		return activity.inOutList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.inOutList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so row ids carry no meaning.
		return 0L;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		InOutViewHolder holder;
		if (view == null) {
			holder = new InOutViewHolder(this);
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.activity_account_detail_list_item, null);
			holder.detailView = (TextView) view
					.findViewById(R.id.account_detail);
			holder.numberView = (TextView) view
					.findViewById(R.id.account_number);
			holder.timeView = (TextView) view.findViewById(R.id.time);
			holder.statusView = (TextView) view
					.findViewById(R.id.status);
			// The status view is hidden once when the row is created and is never shown again
			// here.
			holder.statusView.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (InOutViewHolder) view.getTag();
		}
		AccountInorout record = activity.inOutList
				.get(position);
		// A null record leaves a reused view showing whatever it held for its previous position.
		if (record != null) {
			holder.detailView.setText(String.valueOf(record.trade_name));
			String amountText;
			// Only the exact string "OUT" gets a minus sign and black. Anything else
			// gets a plus sign and red.
			if (activity.inOutList.get(position).getInorout()
					.equals("OUT")) {
				// For example, an "OUT" record with amount 12.5 shows "-12.5" in black.
				amountText = "-" + record.amount;
				holder.numberView.setTextColor(Color.BLACK);
			} else {
				amountText = "+" + record.amount;
				holder.numberView.setTextColor(Color.RED);
			}
			holder.numberView.setText(amountText);
			// A new formatter is built for each row; SimpleDateFormat.format treats the Long
			// trade_time as milliseconds since the epoch.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					Utils.TIME_FORMAT);
			holder.timeView.setText(dateFormat
					.format(Long.valueOf(record.trade_time)));
		}
		return view;
	}
}
