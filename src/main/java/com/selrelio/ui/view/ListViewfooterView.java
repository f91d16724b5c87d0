/*
 * Footer row for a list that inflates a layout holding a button and a progress bar, with the bar
 * hidden at first. showLoading puts in the loading text, shows the bar and makes the button
 * unclickable.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selrelio.solmevex.R;

public class ListViewfooterView extends LinearLayout {
	private Context context;
	private Button footerButton;
	private ProgressBar progressBar;

	public ListViewfooterView(Context context) {

		super(context);
		init(context);
	}

	public ListViewfooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The inflated layout is added as a child of this LinearLayout and centred both ways.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.comment_footer_view, null);
		this.progressBar = ((ProgressBar) view.findViewById(R.id.comment_footer_pb));
		this.footerButton = ((Button) view.findViewById(R.id.comment_footer_tv));
		// INVISIBLE rather than GONE keeps the bar's space, so the text does not shift when the
		// bar appears.
		this.progressBar.setVisibility(View.INVISIBLE);
		addView(view);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	}

	public final void showLoading(String text) {
		this.footerButton.setText(text);
		this.progressBar.setVisibility(View.VISIBLE);
		this.footerButton.setClickable(false);
	}

}
