/*
 * Hosts two HelpListFragment tabs, type 2 and type 1, both built for the user passed as
 * EXTRA_INFO1 or for no user. The type 2 tab is shown first, while currentTab is 0.
 * onFirstHeadTitle and a MyProposeTitleListener switch tabs through switchFragment. Returned
 * results either refresh an edited Help or add a new one in the fragment that matches the result
 * code.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Help;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.HelpListFragment;
import com.selrelio.ui.maintabs.help.HelpCreateOtherActivity;

public class MyProposeActivity extends BaseActivity implements View.OnClickListener {
    int currentTab = 0;
    HelpListFragment supportFragment;
    HelpListFragment seekFragment;
    private boolean loaded = false;
    private RadioGroup tabGroup = null;
    /**
     * Null when no user is passed; both fragments then receive null.
     */
    private User targetUser = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_help);
        Bundle bundle = getIntent().getExtras();
        if ( bundle != null ){
            targetUser = (User) bundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
        }
        // A different user id gives the "Ta发起的" header; with no target, or with the signed-in
        // user's own id, the standard title is kept.
        if (targetUser != null && targetUser.userID != user.userID) {
            setHeaderTitle("Ta发起的");
        } else {
            setTitle(R.string.me_propose);
        }
        tabGroup = (RadioGroup) findViewById(R.id.id_radio_group_title);
        tabGroup.setOnCheckedChangeListener(new MyProposeTitleListener(this));
        supportFragment = new HelpListFragment(context,2,targetUser);
        seekFragment = new HelpListFragment(context, 1,targetUser);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_first_layout_content,supportFragment).commit();
    }

    public void onHeadRightAdd( View view ){
        startActivityForResult(new Intent(context, HelpCreateOtherActivity.class), 9529);
    }

    /**
     * Adds the target fragment on first use and only unhides it later, so each fragment keeps its
     * state.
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
        // Result code 1 goes to the seek fragment and code 2 to the support fragment. Request code
        // 9528 refreshes an existing Help, and 9529 from the create screen adds a new one; both
        // need data holding a Help in EXTRA_INFO1.
        if(9528 == requestCode){
            switch (resultCode) {
                case 1:
                    Help seekHelp = (Help)data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
                    seekFragment.onRefresh(seekHelp);
                    break;
                case 2:
                    Help supportHelp = (Help)data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
                    supportFragment.onRefresh(supportHelp);
                default:
                    break;
            }
        }else if(9529 ==  requestCode){
            switch (resultCode) {
                case 1:
                    Help seekHelp = (Help)data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
                    seekFragment.onAddInfo(seekHelp);
                    break;
                case 2:
                    Help supportHelp = (Help)data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
                    supportFragment.onAddInfo(supportHelp);
                default:
                    break;
            }
        }
    }


    /**
     * currentTab flips by 1 - currentTab: from 0 it becomes 1 and shows the seek tab, and from 1
     * it becomes 0 and shows the support tab.
     */
    public void onFirstHeadTitle( View view ){
        if ( currentTab == 0){
            currentTab = 1 - currentTab;
            switchFragment(supportFragment,seekFragment);
        }else{
            currentTab = 1 - currentTab;
            switchFragment(seekFragment,supportFragment);
        }
    }

    @Override
    public void onClick(View view) {

    }

}
