/*
 * Status placeholder inside one container, showing either nothing, a loading spinner, or a message
 * with the no-data view. Each show method makes the container visible and sets the progress bar
 * and no-data view for its own case. hide only hides the container and leaves the inner views as
 * they were last set.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrelio.solmevex.R;

public class LoadingView extends LinearLayout {
	private FrameLayout container;
	private ProgressBar progressBar;
	private TextView messageView;
	private View noDataView;
	/**
	 * Looks up the container, message text, progress bar and no-data view once, so the show
	 * methods can switch them.
	 */
	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
		container = (FrameLayout) view.findViewById(R.id.refresh_view);
		messageView = (TextView) view.findViewById(R.id.refresh);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		noDataView = view.findViewById(R.id.no_data_view);
		addView(view);
	}

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * After this isShowing reports false.
	 */
	public final void hide() {
		container.setVisibility(View.GONE);
	}

	/**
	 * errorMessageId is a string resource id, resolved through getResources.
	 */
	public final void showMessageRes(int errorMessageId) {
		container.setVisibility(View.VISIBLE);
		messageView.setText(getResources().getString(errorMessageId));
		noDataView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The retry listener is set on the message text, so tapping the message calls it; none of the
	 * other methods clears it, so it stays attached afterwards.
	 */
	public final void showBadNetworkWithRetry(View.OnClickListener retry) {
		container.setVisibility(View.VISIBLE);
		messageView.setText(getResources().getString(R.string.bad_network));
		progressBar.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
		messageView.setOnClickListener(retry);
	}

	public final void showMessageText(String message) {
		container.setVisibility(View.VISIBLE);
		messageView.setText(message);
		noDataView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Checks only the container, not which inner view is showing.
	 */
	public final boolean isShowing() {
		return container.getVisibility() == View.VISIBLE;
	}

	/**
	 * Leaves the message text as it was; only the no-data view and the progress bar change.
	 */
	public final void showLoading() {
		container.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Same display as showBadNetworkWithRetry, but leaves any click listener set earlier on the
	 * message.
	 */
	public final void showBadNetwork() {
		container.setVisibility(View.VISIBLE);
		messageView.setText(getResources().getString(R.string.bad_network));
		noDataView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

}
