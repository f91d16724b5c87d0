/*
 * Shows help-record rankings as four HelpRecordFragment instances built with modes 0 to 3, of
 * which only the first is added in onCreate. The header button opens a RankSelectPopup whose
 * RankTabClickListener receives this activity. switchFragment swaps the visible fragment: it hides
 * the current one, then adds the target on first use or shows it afterwards, and records the
 * target as current. switchFragment relies on onCreate having set currentFragment, because hide
 * needs a fragment to act on.
 */
package com.selrelio.ui.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.selrelio.base.BaseActivity;
import com.selrelio.base.BaseFragment;
import com.selrelio.dialog2.RankSelectPopup;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.HelpRecordFragment;

public class RankActivity extends BaseActivity implements View.OnClickListener {

	HelpRecordFragment fragmentAll;
	HelpRecordFragment fragmentMale;
	HelpRecordFragment fragmentFemale;
	HelpRecordFragment fragmentNearby;
	private BaseFragment currentFragment = null;
	private Button headChooseButton;// 帮忙记录的头顶筛选
	RankSelectPopup headPopup;
	int selectedTab = -1;

	/**
	 * Each switch is a single committed transaction with fade animations; fragments are hidden
	 * rather than removed, so each keeps its state after its first add.
	 */
	public final void switchFragment(BaseFragment targetFragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction().setCustomAnimations(
						R.anim.fragment_fadein, R.anim.fragment_fadeout);
		if (!targetFragment.isAdded()) {
			transaction.hide(currentFragment)
					.add(R.id.id_rank_layout_content, targetFragment).commit();
		} else {
			transaction.hide(currentFragment).show(targetFragment).commit();
		}
		currentFragment = targetFragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		if (requestCode == 9528) {
			switch (resultCode) {
			case 1:
				returnedIntent
						.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
				break;
			case 2:
				returnedIntent
						.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_head_choose:
			// The popup uses the clicked button only for its window, and NO_GRAVITY with offsets
			// 0, 0 places it at the window's top-left corner.
			headPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_rank);
		headPopup = new RankSelectPopup(this, new RankTabClickListener(this));
		headChooseButton = (Button) findViewById(R.id.id_head_choose);
		headChooseButton.setOnClickListener(this);
		fragmentAll = new HelpRecordFragment(context, 0, true);
		fragmentMale = new HelpRecordFragment(context, 1, true);
		fragmentFemale = new HelpRecordFragment(context, 2,
				true);
		fragmentNearby = new HelpRecordFragment(context, 3, true);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.id_rank_layout_content, fragmentAll).commit();
		currentFragment = fragmentAll;
		hideHeader();
		disableBack();
	}
}
