/*
 * Displays a full-screen pager of images from URLs passed in the intent extras, with a
 * "current/total" page label; a click on the pager closes the activity. onCreate reads the URL
 * array from EXTRA_INFO1 and the start index from EXTRA_INFO2 (default 0), installs an
 * ImageBrowserPagerAdapter and jumps to that page. onPageSelected keeps currentPage and the label
 * in step with the pager.
 */
package com.selrelio.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrelio.JHDApplication;
import com.selrelio.dialog.BaseDialog;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.ScrollViewPager;

public class ImageBrowserActivity extends Activity implements OnPageChangeListener, OnClickListener {
    private ScrollViewPager viewPager;
    private TextView pageIndicator;
    /**
     * Taken from the length of the URL array and used both as the modulo and as the label's total.
     */
    private int pageCount;
    private int currentPage;
    protected BaseDialog imageAdapter;
    protected ImageLoader imageLoader = JHDApplication.getInstance().imageLoader;
    Activity activity;
    @Override
    public void onClick(View v) {
    	this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowser);
        
        imageAdapter = new BaseDialog(this);
        viewPager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
        pageIndicator = (TextView) findViewById(R.id.imagebrowser_ptv_page);
        viewPager.setOnPageChangeListener(this);
        // Clicks on the pager go to onClick, which finishes the activity.
        viewPager.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String[] imageUrls = bundle.getStringArray("com.selrelio.solmevex.EXTRA_INFO1");
            pageCount = imageUrls.length;
            currentPage = bundle.getInt("com.selrelio.solmevex.EXTRA_INFO2", 0);
            viewPager.setAdapter(new ImageBrowserPagerAdapter(this, imageUrls));
            viewPager.setCurrentItem(currentPage);
            // The modulo keeps the label between 1 and pageCount; with 5 URLs, a start index of 7
            // shows "3/5".
            pageIndicator.setText((currentPage % pageCount + 1) + "/" + pageCount);
        }
        activity = this;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Uses the same formula as onCreate, so the label stays one-based; page index 0 of 4 shows
        // "1/4".
        pageIndicator.setText((currentPage % pageCount + 1) + "/" + pageCount);
    }
}
