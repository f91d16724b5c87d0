/*
 * Displays a single article. onCreate reads it from the intent extras, puts its title in the
 * header and calls initViews. initViews fills the title, a cover image area as tall as the screen
 * is wide, a formatted time and an HTML-rendered description, then hands the image URL to the
 * application's shared image loader. onLoadFailed is a static helper that shows the server-failure
 * toast on a given activity. callback holds an ArticleDetailsRequestListener built with this
 * activity.
 */
package com.selrelio.ui.activitys;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.ArticleInfo;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Shows one ArticleInfo passed as the serializable extra "com.selrelio.solmevex.EXTRA_INFO1". Without
 * extras, no views are filled.
 */
public class ArticleDetailsActivity extends BaseActivity {
	ArticleInfo article;
	private ImageView coverImage;
	private TextView titleView, timeView, contentView;

	RequestCallback callback = new ArticleDetailsRequestListener(this);

	final void initViews() {
		coverImage = (ImageView) this.findViewById(R.id.rIVicon);
		titleView = (TextView) this.findViewById(R.id.text_content_title);
		titleView.setText(article.title);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		android.widget.LinearLayout.LayoutParams pcellheadIconRL = (android.widget.LinearLayout.LayoutParams) coverImage
				.getLayoutParams();
		// Setting the height to the screen width makes the cover area square at full width; for
		// example, a 1080 px wide screen gives a 1080 px tall image.
		pcellheadIconRL.height = dm.widthPixels;
		coverImage.setLayoutParams(pcellheadIconRL);

		timeView = (TextView) this.findViewById(R.id.time);
		SimpleDateFormat format = new SimpleDateFormat(Utils.TIME_FORMAT);
		// With no article time, the current time is shown using the same Utils.TIME_FORMAT
		// pattern.
		if (article.time != null) {
			timeView.setText(format.format((article.time)));
		} else {
			Date date = new Date(System.currentTimeMillis());
			timeView.setText(format.format(date));
		}
		contentView = (TextView) this.findViewById(R.id.text_content);
		// desc is parsed as HTML, so its tags appear as styled text instead of raw markup.
		contentView.setText(Html.fromHtml(article.desc));

		// Loading is asynchronous through the shared loader, using the options from
		// PictureUtil.buildDisplayOptionNormal().
		JHDApplication.getInstance().imageLoader.displayImage(
				article.imageUrl, coverImage,
				PictureUtil.buildDisplayOptionNormal());
	}

	// the article could not be loaded
	static void onLoadFailed(ArticleDetailsActivity activity) {
		activity.showToastResId(R.string.server_failure_text);
	}

	public void onBtnLinkClick(View v) {
	    
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_details);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			article = (ArticleInfo) bundle
					.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
			// The header title is set before initViews, and both rely on the article read just
			// above.
			setHeaderTitle(article.title);
			initViews();
		}
	}
}
