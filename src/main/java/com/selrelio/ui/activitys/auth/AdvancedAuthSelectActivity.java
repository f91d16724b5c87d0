/*
 * Shows one option list chosen by the "type" extra and returns the choice to AdvancedAuthActivity,
 * using the type as result code. Types 11, 22, 33 and 44 pick the industry, post, annual income
 * and education arrays. Only post (22) has a free-text entry, used when its last option is
 * selected. The back button builds the result: the post's text for 22 and the selected index for
 * the rest.
 */
package com.selrelio.ui.activitys.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.LengthLimitWatcher;
import com.selrelio.utils.Utils;

public class AdvancedAuthSelectActivity extends BaseActivity{

	int type;
	/**
	 * Starts from the "select" extra, default 0; for type 22 it is replaced by the index that
	 * matches the "content" extra.
	 */
	int selectedIndex=0;
	String[] industryOptions;
	String[] postOptions;
	String[] annualIncomeOptions;
	String[] educationOptions;
	AdvancedAuthSelectAdapter optionAdapter;
	ListView listView;
	EditText otherEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advanced_auth_select_page);
		listView = (ListView) findViewById(R.id.listview);
		otherEdit = (EditText) findViewById(R.id.other_edit);
		otherEdit.addTextChangedListener(new LengthLimitWatcher(20*2, otherEdit));
		industryOptions = getResources().getStringArray(R.array.industry_array);
		postOptions = getResources().getStringArray(R.array.post_array);
		annualIncomeOptions = getResources().getStringArray(R.array.annual_income);
		educationOptions = getResources().getStringArray(R.array.educational_array);
		hideHeaderBackButton();
		listView.setOnItemClickListener(new AdvancedAuthSelectItemClickListener(this));
		type = getIntent().getIntExtra("type", 0);
		selectedIndex = getIntent().getIntExtra("select", 0);
		switch(type){
		case 11:
			optionAdapter = new AdvancedAuthSelectAdapter(industryOptions,context,type);
			setHeaderTitle(getResources().getString(R.string.industry));
			break;
		case 22:
			optionAdapter = new AdvancedAuthSelectAdapter(postOptions,context,type);
			setHeaderTitle(getResources().getString(R.string.post));
			String intentContent = getIntent().getStringExtra("content");
			// The search defaults to the last entry, so text that matches no option, or matches
			// the last one, counts as custom: with five posts, an unknown title gives select 4 and
			// fills otherEdit with it.
			if(intentContent != null && !intentContent.equals("")){
				int select = postOptions.length - 1;
				for(int i=0;i<postOptions.length;i++){
					if(intentContent.equals(postOptions[i])){
						select = i;
						break;
					}
				}
				if(select == postOptions.length - 1){
					otherEdit.setVisibility(View.VISIBLE);
					otherEdit.setText(intentContent);
				}else{
					otherEdit.setVisibility(View.GONE);
				}
				selectedIndex = select;
			}
			break;
		case 33:
			optionAdapter = new AdvancedAuthSelectAdapter(annualIncomeOptions,context,type);
			setHeaderTitle(getResources().getString(R.string.annual_income));
			break;
		case 44:
			optionAdapter = new AdvancedAuthSelectAdapter(educationOptions,context,type);
			setHeaderTitle("学历选择");
			break;
		}
		listView.setAdapter(optionAdapter);
		optionAdapter.setSelectedPosition(selectedIndex);
	}
	
	@Override
	public void onClickLeft(View v) {
		Intent intent = new Intent();
		if(22 == type){
			// Custom text must pass Utils.isNumChineseChar; otherwise a toast shows and the screen
			// stays open with no result set.
			if(selectedIndex == postOptions.length - 1){
				String text = otherEdit.getText().toString();
				if(Utils.isNumChineseChar(text)){
					intent.putExtra("content", text);
				}else{
					showToastMessage("你输入的职位不正确!");
					return;
				}
			}else{
				intent.putExtra("content", postOptions[selectedIndex]);
			}
		}else{
			// Types other than post return only the index, under "select".
			intent.putExtra("select", selectedIndex);
		}
		intent.setClass(this, AdvancedAuthActivity.class);
		// The result code is the type, so the caller can tell which list replied.
		setResult(type, intent);
		finish();
		super.onClickLeft(v);
	}
	
}
