package com.selrelio.pager;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Adds nothing to ViewPager.OnPageChangeListener; it gives that interface a name in this package.
 */
public interface PageChangeListener extends OnPageChangeListener {
}
