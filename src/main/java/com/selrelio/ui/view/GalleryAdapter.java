/*
 * Feeds an AutoScrollGalleyView one ImageView per poster. With articles, it reports
 * Integer.MAX_VALUE items and maps each position onto the list by modulo, so the gallery can
 * scroll without reaching an end. With no articles, it reports one item that shows only
 * defaultPoster. Images load through the view's imageLoader.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selrelio.entity.ArticleInfo;

import java.util.ArrayList;

/**
 * Posters of an {@link AutoScrollGalleyView}: the articles repeat endlessly (position modulo their
 * number); the default poster stands in while an image loads or when there are none.
 */
final class GalleryAdapter extends BaseAdapter {
	final AutoScrollGalleyView view;
	private final Context context;
	/**
	 * The list is kept by reference, so changes to it show up in the next getCount and getView
	 * calls.
	 */
	private final ArrayList<ArticleInfo> articles;
	private final Drawable defaultPoster;

	GalleryAdapter(AutoScrollGalleyView view, Context context, ArrayList<ArticleInfo> articles,
			Drawable defaultPoster) {
		this.view = view;
		this.context = context;
		this.articles = articles;
		this.defaultPoster = defaultPoster;
	}

	@Override
	public int getCount() {
		return articles.isEmpty() ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 articles, position 7 gives article 1.
		return articles.isEmpty() ? null : articles.get(position % articles.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// The default poster is set first on every bind, so a recycled view does not keep showing
		// the previous poster while the new one loads.
		imageView.setImageDrawable(defaultPoster);
		if (!articles.isEmpty()) {
			view.imageLoader.displayImage(articles.get(position % articles.size()).imageUrl, imageView);
		}
		return imageView;
	}
}
