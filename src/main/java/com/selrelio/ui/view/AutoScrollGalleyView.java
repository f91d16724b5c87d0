/*
 * Poster banner that inflates a layout holding an AutoScrollGallery, a page indicator and a title,
 * and drives them from a list of ArticleInfo. The gallery starts at Integer.MAX_VALUE / 2 and each
 * position maps to an article by position modulo the list size; selection updates the indicator
 * and title, and a tap opens ArticleDetailsActivity with that article.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.JHDApplication;
import com.selrelio.entity.ArticleInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.ArticleDetailsActivity;

import java.util.ArrayList;

/**
 * 广告海报栏
 * 
 * 
 */
public class AutoScrollGalleyView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private AutoScrollGallery gallery;
	private ImagePointer pointer;
	private TextView titleView;
	private Context context;
	private GalleryAdapter adapter;
	/**
	 * The adapter receives this list object itself, so entries added to it are the ones positions
	 * map onto.
	 */
	private ArrayList<ArticleInfo> articles = new ArrayList<ArticleInfo>();
	protected ImageLoader imageLoader = JHDApplication.getInstance().imageLoader; // ImageLoader

	public AutoScrollGalleyView(Context context) {
		super(context);
		init(context);
	}

	public AutoScrollGalleyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AutoScrollGalleyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflated with a null parent, so the layout's root params are not applied; addView below
		// adds it with default params.
		View view = LayoutInflater.from(context).inflate(R.layout.view_autoscorll_galley, null);
		gallery = (AutoScrollGallery) view.findViewById(R.id.auto_gallery);
		pointer = (ImagePointer) view.findViewById(R.id.gallery_inditor);
		titleView = (TextView) view.findViewById(R.id.poster_title);
		addView(view);
		Drawable defaultPoster = this.context.getResources().getDrawable(R.drawable.default_loading);
		adapter = new GalleryAdapter(this, this.context, articles, defaultPoster);
		gallery.setAdapter(adapter);
		// Starting at 1073741823 leaves room to move far in both directions; with 4 articles that
		// position is article 1073741823 % 4 = 3.
		gallery.setSelection(Integer.MAX_VALUE / 2);
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.auto_gallery:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are folded onto the list by modulo, e.g. position 1073741825 with 3 articles
		// opens article 2; the whole ArticleInfo goes into the intent as an extra.
		final int currentPost = position % articles.size();
		ArticleInfo info = articles.get(currentPost);
		Intent intent = new Intent(this.context,ArticleDetailsActivity.class);
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", info);
		context.startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// With no articles the raw position goes to the indicator and the title is left unchanged.
		if (articles.size() == 0) {
			pointer.setCurrentIndex(position);
		} else {
			int currentPost = position % articles.size();
			pointer.setCurrentIndex(currentPost);
			ArticleInfo info = articles.get(currentPost);
			titleView.setText(info.title);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
