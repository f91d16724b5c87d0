/*
 * Wraps an inflated layout whose one description text can be shown with text or hidden; a
 * TextLoadingHandler bound to this view is created with each instance.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.solmevex.R;

public class LoadingTextView extends LinearLayout {

	String text = null;
	private TextView descView;
	Context context;
	Handler handler = new TextLoadingHandler(this);
	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_text_loading, null);
		descView = (TextView) view.findViewById(R.id.text_desc);
		addView(view);
	}

	public LoadingTextView(Context context) {
		super(context);
		init(context);
	}

	public LoadingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// context is stored only by this constructor and stays null when the one-argument
		// constructor is used.
		this.context = context;
	}

	/**
	 * Null hides the description; any non-null text, even an empty one, shows it.
	 */
	public final void setDescription(String description) {
		this.text = description;
		if(text != null) {
			descView.setText(text);
			descView.setVisibility(View.VISIBLE);
		} else {
			descView.setVisibility(View.GONE);
		}
	}

}
