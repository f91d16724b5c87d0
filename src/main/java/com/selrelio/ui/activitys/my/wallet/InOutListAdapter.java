package com.selrelio.ui.activitys.my.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.entity.AccountInorout;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

/**
 * Reads the activity's inOutList on every call, so that list must be non-null whenever this
 * adapter is attached.
 */
final class InOutListAdapter extends BaseAdapter {
	final AccountInOutListActivity activity;

	InOutListAdapter(AccountInOutListActivity accountinoutlistactivity) {
		super();
		activity = accountinoutlistactivity;
	}

	@Override
	public final int getCount() {
		return activity.inOutList.size();
	}

	@Override
	public final Object getItem(int i) {
		return activity.inOutList.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		InOutViewHolder inoutviewholder;
		// The holder is built once per inflated view and kept as its tag. A recycled view skips
		// the findViewById lookups.
		if (view == null) {
			inoutviewholder = new InOutViewHolder(this);
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.activity_account_detail_list_item, null);
			inoutviewholder.detailView = (TextView) view
					.findViewById(R.id.account_detail);
			inoutviewholder.numberView = (TextView) view
					.findViewById(R.id.account_number);
			inoutviewholder.timeView = (TextView) view.findViewById(R.id.time);
			inoutviewholder.statusView = (TextView) view
					.findViewById(R.id.status);
			// The status column is always hidden for these rows.
			inoutviewholder.statusView.setVisibility(8);
			view.setTag(inoutviewholder);
		} else {
			inoutviewholder = (InOutViewHolder) view.getTag();
		}
		AccountInorout accountinorout = (AccountInorout) activity.inOutList
				.get(i);
		// A null entry skips every setText call, so a recycled view keeps the previous row's text.
		if (accountinorout != null) {
			inoutviewholder.detailView.setText((new StringBuilder())
					.append(accountinorout.trade_name).toString());
			String s;
			// Only the exact string "OUT" gets a minus sign and black (0xFF000000). Anything else
			// gets a plus sign and red (0xFFFF0000).
			if (((AccountInorout) activity.inOutList.get(i)).getInorout()
					.equals("OUT")) {
				s = (new StringBuilder()).append("-").append(
						accountinorout.amount).toString();
				inoutviewholder.numberView.setTextColor(-16777216);
			} else {
				s = (new StringBuilder()).append("+").append(
						accountinorout.amount).toString();
				inoutviewholder.numberView.setTextColor(-65536);
			}
			inoutviewholder.numberView.setText(s);
			// trade_time is formatted as epoch milliseconds. A new formatter is created for each
			// row.
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					Utils.TIME_FORMAT);
			inoutviewholder.timeView.setText(simpledateformat
					.format(Long.valueOf(accountinorout.trade_time)));
		}
		return view;
	}
}
