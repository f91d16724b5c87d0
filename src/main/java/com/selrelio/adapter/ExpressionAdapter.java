/*
 * Shows each string in the list as an image by treating it as a drawable name in the app package.
 * getView inflates row_expression itself and reuses any recycled row.
 */
package com.selrelio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.selrelio.solmevex.R;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, List<String> objects) {
		super(context, 1, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		String filename = getItem(position);
		// Names are resolved at runtime, so each list item has to match a drawable resource name.
		int id = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
		imageView.setImageResource(id);
		return convertView;
	}
}
