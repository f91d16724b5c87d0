/*
 * Lets the user choose between two identity types by tapping one of two images, then opens
 * RegisterActivity with the chosen type and the user id. Each image tap sets identityType (support
 * 2, seek help 1) and redraws both images. The next button reads identityType and userId, which
 * onCreate takes from the launching intent.
 */
package com.selrelio.ui.activitys.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;

public class IdentitySelectorActivity extends BaseActivity implements View.OnClickListener {
	ImageView supportImage;
	ImageView seekhelpImage;
	/**
	 * Starts at 2, the support choice, so pressing next without tapping either image sends type 2.
	 */
	int identityType = 2;
	long userId =-1;

	/**
	 * The image matching identityType gets selector_pressed and the other gets selector_normal;
	 * onCreate does not call this, so before the first tap the images show what the layout gives
	 * them.
	 */
	private void updateSelectorImages(){
		if (identityType==2) {
			seekhelpImage.setImageDrawable(getResources().getDrawable(R.drawable.selector_normal));
			supportImage.setImageDrawable(getResources().getDrawable(R.drawable.selector_pressed));
		} else {
			supportImage.setImageDrawable(getResources().getDrawable(R.drawable.selector_normal));
			seekhelpImage.setImageDrawable(getResources().getDrawable(R.drawable.selector_pressed));
		}
	}

	@Override
	public void onClick(View v) {
		Intent regIntent=null;
		switch (v.getId()) {
		case R.id.support_people_select_image:
			identityType = 2;
			updateSelectorImages();
			break;
		case R.id.seekhelp_people_select_image:
			identityType = 1;
			updateSelectorImages();
			break;
		case R.id.next_one:
			regIntent = new Intent(this, RegisterActivity.class);
			regIntent.putExtra("userID",userId);
			regIntent.putExtra("type",identityType);
			startActivity(regIntent);
			
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_selector);
		seekhelpImage = (ImageView) findViewById(R.id.seekhelp_people_select_image);
		seekhelpImage.setOnClickListener(this);
		supportImage = (ImageView) findViewById(R.id.support_people_select_image);
		supportImage.setOnClickListener(this);
		setHeaderTitle(getResources().getString(R.string.selector_identiry));
		findViewById(R.id.next_one).setOnClickListener(this);
		// An intent without userID gives 0, replacing the field's initial -1.
		userId = getIntent().getLongExtra("userID", 0);
	}
	
	

}
