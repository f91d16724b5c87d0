/*
 * Holds two HelpFeedFragment pages, created with types 1 and 2, in one container. It switches
 * between them by hiding and showing, not replacing, so each page keeps its state. The static
 * instance lets other screens call refresh(), which sends message 9526 to this activity's handler.
 * The header button opens a CreateSelectPopup whose items start HelpCreateOtherActivity or
 * HelpSearchActivity. onActivityResult then passes the returned Help to the page that the result
 * code names.
 */
package com.selrelio.ui.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import com.selrelio.base.BaseActivity;
import com.selrelio.dialog2.CreateSelectPopup;
import com.selrelio.entity.Help;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.HelpFeedFragment;
import com.selrelio.ui.maintabs.help.HelpCreateOtherActivity;
import com.selrelio.utils.DimensionUtil;

/**
 * Tab 0: the seek-help list (firstPage, title 1) and the support list (secondPage, title 2). The
 * header button opens a popup to publish a new one or to search the shown kind.
 */
public class FirstActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate. onDestroy clears it only while it still points to this activity, so an
	 * older activity's destroy does not wipe a newer one.
	 */
	private static FirstActivity instance;

	HelpFeedFragment firstPage;
	HelpFeedFragment secondPage;
	/**
	 * The page that showPage hides when another page is shown, and the one refreshed after a
	 * search.
	 */
	HelpFeedFragment currentPage;
	/**
	 * 0 for firstPage and 1 for secondPage. It selects the help type, 1 or 2, that is sent to the
	 * search screen.
	 */
	int currentPageIndex = 0;
	// BaseActivity.handler is protected in another package, so the tab listener uses this one.
	Handler handler = new FirstActivityHandler(this);
	private RadioGroup tabGroup;
	private CreateSelectPopup selectPopup;
	private boolean popupShowing = false;

	/**
	 * Reloads the page on show, for example after a help or the user's profile changed.
	 */
	public static void refresh() {
		if (instance != null) {
			// The work goes through the handler, so it runs when message 9526 is handled, not
			// inside the caller.
			instance.handler.sendEmptyMessage(9526);
		}
	}

	final void showPage(HelpFeedFragment page) {
		// Asking for the page already shown does nothing, which also avoids hiding and showing the
		// same fragment in one transaction.
		if (page == currentPage) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_fadein, R.anim.fragment_fadeout);
		// A page not yet in the container (secondPage the first time) is added; after that it is
		// only shown, so its views and loaded items survive switching.
		if (!page.isAdded()) {
			transaction.hide(currentPage).add(R.id.id_first_layout_content, page).commit();
		} else {
			transaction.hide(currentPage).show(page).commit();
		}
	}

	final void onPopupDismissed() {
		popupShowing = false;
	}

	/**
	 * Shows the publish / search popup under the header button.
	 */
	public void onHeadRightAdd(View view) {
		// A tap while the popup is open is ignored; onPopupDismissed clears the flag.
		if (popupShowing) {
			return;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// x is screenWidth minus dip2px(120); y is the button's bottom edge on screen, less 10px.
		selectPopup.showAtLocation(view, Gravity.NO_GRAVITY, screenWidth - DimensionUtil.dip2px(context, 120),
				location[1] + view.getHeight() - 10);
		popupShowing = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_create_layout:
			selectPopup.dismiss();
			startActivityForResult(new Intent(context, HelpCreateOtherActivity.class), 9529);
			break;
		case R.id.dialog_search_layout:
			selectPopup.dismiss();
			Intent intent = new Intent(context, HelpSearchActivity.class);
			// The search screen gets 1 for the first page and 2 for the second, the same numbers
			// the pages were created with.
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", currentPageIndex == 0 ? 1 : 2);
			startActivityForResult(intent, 9526);
			break;
		default:
			// the header button
			onHeadRightAdd(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The search screen answers 9526 when something changed there.
		if (resultCode == 9526) {
			// Only the page on screen reloads; the other page keeps its items.
			currentPage.refresh();
			return;
		}
		// The other results need a Help in the intent, so without data there is nothing to apply.
		if (data == null) {
			return;
		}
		Help help = (Help) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
		// The result code is the help type: 1 seek help (firstPage), 2 support (secondPage).
		HelpFeedFragment page = resultCode == 1 ? firstPage : (resultCode == 2 ? secondPage : null);
		// Any result code other than 1 or 2, for example 0, leaves both pages unchanged.
		if (page == null) {
			return;
		}
		// Request 9528 passes the help to onRefresh, and 9529 (the create item) passes it to
		// onAddInfo. Any other request code, including the search's 9526 with result 1, does
		// nothing.
		if (requestCode == 9528) {
			page.onRefresh(help);
		} else if (requestCode == 9529) {
			page.onAddInfo(help);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_help);
		showHeader();
		setTitle(R.string.tab_jhd);
		setHeaderRightText(getString(R.string.more), this);
		selectPopup = new CreateSelectPopup(this, this);
		selectPopup.setCallback(new FirstActivityRefreshCallback(this));
		selectPopup.setOnDismissListener(new FirstActivityDismissListener(this));
		tabGroup = (RadioGroup) findViewById(R.id.id_radio_group_title);
		tabGroup.setOnCheckedChangeListener(new FirstActivityTabListener(this));
		firstPage = HelpFeedFragment.newInstance(1);
		secondPage = HelpFeedFragment.newInstance(2);
		// Only firstPage goes into the container at start, and replace clears whatever the
		// container held before.
		getSupportFragmentManager().beginTransaction().replace(R.id.id_first_layout_content, firstPage).commit();
		currentPage = firstPage;
		currentPageIndex = 0;
		disableBack();
		// The instance is published last, once the pages and the handler are ready for refresh().
		instance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
