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

/**
 * Footer row for the refresh list. It holds a button and a spinner that stays hidden until
 * showLoading.
 */
public class ListViewfooterView extends LinearLayout {
	private Context context;
	private Button footerButton;
	private ProgressBar progressBar;

	public ListViewfooterView(Context paramContext) {

		super(paramContext);
		init(paramContext);
	}

	public ListViewfooterView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	private void init(Context paramContext) {
		this.context = paramContext;
		LayoutInflater localLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View localView = localLayoutInflater.inflate(R.layout.comment_footer_view, null);
		this.progressBar = ((ProgressBar) localView.findViewById(R.id.comment_footer_pb));
		this.footerButton = ((Button) localView.findViewById(R.id.comment_footer_tv));
		// INVISIBLE rather than GONE, so the row keeps its space for the spinner.
		this.progressBar.setVisibility(View.INVISIBLE);
		addView(localView);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	}

	/**
	 * Replaces the button text, shows the spinner and makes the button stop taking clicks.
	 */
	public final void showLoading(String paramString) {
		this.footerButton.setText(paramString);
		this.progressBar.setVisibility(View.VISIBLE);
		this.footerButton.setClickable(false);
	}

}
