/*
 * Lists red-packet history from a mixed list. Each item is either a RedRecord, shown with a nick,
 * its get time and the amount, or a Red, shown with a category name, creation time, amount and
 * number. setItems replaces the list, using an empty one for null, and redraws. getView chooses
 * how to bind each row by the item's runtime type.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.entity.Red;
import com.selrelio.entity.RedRecord;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class RedRecordAdapter extends BaseAdapter {
    /**
     * Holds RedRecord and Red objects side by side. A row for any other type is inflated but its
     * text views are left unset.
     */
    private List<Object> items;
    private Context context;

    public RedRecordAdapter(Context context) {
        super();
        this.context = context;
    }

    public final void setItems(List<Object> items) {
        this.items = (items == null ? new ArrayList<Object>() : items);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        Object item = items.get(i);
        RedRecordViewHolder holder = null;
        if (view == null) {
            holder = new RedRecordViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_red_record, null);
            holder.nameView = (TextView) view.findViewById(R.id.red_name);
            holder.timeView = (TextView) view.findViewById(R.id.red_time);
            holder.moneyView = (TextView) view.findViewById(R.id.red_money);
            holder.countView = (TextView) view.findViewById(R.id.red_count);
            view.setTag(holder);
        } else {
            holder = (RedRecordViewHolder) view.getTag();
        }

        if (item instanceof RedRecord) {
            RedRecord red = (RedRecord) item;
            holder.nameView.setText(red.getNick());
            // A new formatter is built for each row from Utils.TIME_FORMAT, so no SimpleDateFormat
            // instance is shared between calls.
            SimpleDateFormat formatter = new SimpleDateFormat(Utils.TIME_FORMAT);
            holder.timeView.setText(formatter.format(red.getGet_time()));
            // The red_money_element string is a format pattern that takes the amount as its only
            // argument.
            holder.moneyView.setText(String.format(
                    context.getResources().getString(R.string.red_money_element),
                    red.getMoney()));
            // RedRecord rows have no count to show, so the count view is hidden.
            holder.countView.setVisibility(View.GONE);
        } else if (item instanceof Red) {
            Red red = (Red) item;
            // category 2 is the "fight luck" red packet
            if (2 == red.getCategory()) {
                holder.nameView.setText(context.getResources().getString(
                        R.string.fight_luck_red));
            } else {
                holder.nameView.setText(context.getResources().getString(
                        R.string.normal_red));
            }
            SimpleDateFormat formatter = new SimpleDateFormat(Utils.TIME_FORMAT);
            holder.timeView.setText(formatter.format(red.getCreate_time()));
            holder.moneyView.setText(String.format(
                    context.getResources().getString(R.string.red_money_element),
                    red.getMoney()));
            holder.countView.setText(red.getNumber());
        }
        return view;
    }
}
