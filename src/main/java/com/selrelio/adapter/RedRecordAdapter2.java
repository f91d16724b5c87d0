/*
 * Standalone list adapter for red-packet records. Each row shows the sender's picture, nick, an
 * optional emoticon message, the receive time and the amount. setRecords replaces the list and
 * refreshes the view. getView inflates a row only when none is recycled, keeps its child views in
 * a RedRecordViewHolder2 tag, and rebinds every field on each call.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.entity.RedRecord;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.CircleImageView;
import com.selrelio.utils.DisplayImageOptionsUtil;
import com.selrelio.utils.SmileUtils;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class RedRecordAdapter2 extends BaseAdapter {
    private List<RedRecord> records;

    private Context context;

    public RedRecordAdapter2(Context context) {
        this.context = context;
    }

    /**
     * A null list is replaced by an empty one, so after this call getView never sees a null list.
     */
    public void setRecords(List<RedRecord> records) {
        this.records = records == null ? new ArrayList<RedRecord>() : records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setRecords is first called the list is null and the count is 0, so getView is not
        // reached for any row.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RedRecord red = records.get(position);
        RedRecordViewHolder2 holder = null;
        if (convertView == null) {
            holder = new RedRecordViewHolder2();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_single_red_record, null);

            holder.picView = (CircleImageView) convertView
                    .findViewById(R.id.single_red_pic);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.single_red_name);
            holder.messageView = (TextView) convertView
                    .findViewById(R.id.single_red_message);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.single_red_time);
            holder.moneyView = (TextView) convertView
                    .findViewById(R.id.single_red_money);

            convertView.setTag(holder);
        } else {
            holder = (RedRecordViewHolder2) convertView.getTag();
        }

        // The view is first sized to the single_red_pic drawable's intrinsic width and height,
        // then the background is cleared. The loaded image then fills a box of exactly that size.
        holder.picView.setBackgroundResource(R.drawable.single_red_pic);
        android.view.ViewGroup.LayoutParams params = holder.picView
                .getLayoutParams();
        params.width = holder.picView.getBackground().getIntrinsicWidth();
        params.height = holder.picView.getBackground().getIntrinsicHeight();
        holder.picView.setLayoutParams(params);
        holder.picView.setBackgroundDrawable(null);
        // Only the first image URL is loaded; with no URLs the default picture is shown.
        if (red.getImage_urls() != null && red.getImage_urls().size() > 0) {
            JHDApplication
                    .getInstance()
                    .imageLoader
                    .displayImage(red.getImage_urls().get(0), holder.picView,
                            DisplayImageOptionsUtil.redrecord);
        } else {
            // Passing a null URI makes the loader show whatever the redrecord options define for
            // an empty URI. This also clears an image left on a recycled view.
            JHDApplication.getInstance().imageLoader.displayImage(null, holder.picView,
                    DisplayImageOptionsUtil.redrecord);
        }

        // Empty or null messages hide the view. Other messages are converted so emoticon codes
        // render as images.
        if (TextUtils.isEmpty(red.getMessage())) {
            holder.messageView.setVisibility(View.GONE);
        } else {
            holder.messageView.setVisibility(View.VISIBLE);
            Spannable span = SmileUtils.getSmiledText(context,
                    red.getMessage());
            // 设置内容
            holder.messageView.setText(span, TextView.BufferType.SPANNABLE);
        }
        holder.nameView.setText(red.getNick());
        // A new formatter is built for each row. format accepts a Date or a Number of epoch
        // milliseconds, so get_time must be one of these.
        SimpleDateFormat format = new SimpleDateFormat(
                Utils.DATE_FORMAT_HourMinute);
        holder.timeView.setText(format.format(red.getGet_time()));
        // The amount is inserted into the red_money_element resource string with String.format.
        holder.moneyView.setText(String.format(context.getResources()
                .getString(R.string.red_money_element), red.getMoney()));
        return convertView;
    }

}
