/*
 * Hosts two ApplyListFragment tabs, type 1 and type 2, under the me_join title, and swaps them
 * with a fade. The type 1 list is placed first, and a MyJoinTitleListener receives tab changes.
 * Results for request code 9528 are passed to the matching fragment's onRefresh.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.ApplyPeople;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.ApplyListFragment;
import com.selrelio.ui.maintabs.help.HelpCreateOtherActivity;

public class MyJoinActivity extends BaseActivity implements View.OnClickListener{

    int currentTab = 0;
    ApplyListFragment supportFragment;
    ApplyListFragment seekFragment;
    private boolean loaded = false;
    private RadioGroup tabGroup = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_help);
        tabGroup = (RadioGroup) findViewById(R.id.id_radio_group_title);
        tabGroup.setOnCheckedChangeListener(new MyJoinTitleListener(this));
        supportFragment = new ApplyListFragment(context, 2);
        seekFragment = new ApplyListFragment(context, 1);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_first_layout_content,seekFragment).commit();
        setTitle(R.string.me_join);
    }


    /**
     * The target fragment is added the first time it is shown and only unhidden after that, so
     * both fragments keep their state across switches.
     */
    public final void switchFragment( Fragment from, Fragment to ){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_fadein,R.anim.fragment_fadeout);
        if (!to.isAdded()){
            fragmentTransaction.hide(from).add(R.id.id_first_layout_content, to).commit();
        }else{
            fragmentTransaction.hide(from).show(to).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode , Intent data){
        // Only request code 9528 is acted on. The result code is the record's helpType, so 1
        // refreshes the seek list and 2 the support list, each with the returned ApplyPeople.
        // Results with code 1 or 2 must carry data.
        if(9528 == requestCode){
            switch (resultCode) {
                case 1:
                    ApplyPeople seekApply = (ApplyPeople)data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
                    seekFragment.onRefresh(seekApply);
                    break;
                case 2:
                    ApplyPeople supportApply = (ApplyPeople)data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
                    supportFragment.onRefresh(supportApply);
                default:
                    break;
            }
        }
    }


    /**
     * Opens the create screen with request code 9529.
     */
    public void onHeadRightAdd( View view ){
        Intent intent = new Intent(context, HelpCreateOtherActivity.class);
        startActivityForResult(intent, 9529);
    }

    @Override
    public void onClick(View view) {

    }
}
