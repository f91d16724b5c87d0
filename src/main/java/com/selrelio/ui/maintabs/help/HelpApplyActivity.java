/*
 * Shows the author of a help post and lets the user send a written application for it. onCreate
 * reads the Help from the intent extras and fills the header views from its fields before it
 * registers the click listeners. onClick either opens the author's profile through a User built
 * from the Help, or wraps the typed text in an ApplyPeople and gives it to ApplyHelpDialog to
 * submit. Both click paths read the help field that onCreate set.
 */
package com.selrelio.ui.maintabs.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrelio.base.BaseActivity;
import com.selrelio.dialog.ApplyHelpDialog;
import com.selrelio.entity.ApplyPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.PictureUtil;

public class HelpApplyActivity extends BaseActivity
  implements View.OnClickListener
{
  private Button applyButton;
  private ApplyPeople applyPeople;
  private ImageView avatarCoverView;
  private ImageView avatarView;
  private EditText contentEdit;
  private ImageView genderIconView;
  private LinearLayout genderLayout;
  protected Help help = null;
  /**
   * Copied from help in onCreate and sent with the application.
   */
  private int helpType = -1;
  private HandyTextView tipsView;
  private ImageView vipIconView;
  private HandyTextView nameView;
  private HandyTextView ageView;
  private HandyTextView titleView;
  private ImageView industryIconView;

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.feed_item_iv_avatar_cover:
      User profileUser = new User();
      // Without a Help, a blank User is still passed to the profile screen.
      if (this.help != null)
      {
        profileUser.userID = this.help.userId;
        profileUser.age = this.help.age;
        profileUser.gender = this.help.gender;
        profileUser.nick = this.help.nick;
        profileUser.industry_type = this.help.userIndustry;
        profileUser.gender = this.help.gender;
      }
      Intent intent = new Intent(this.context, UserProfileActivity.class);
      intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", profileUser);
      this.context.startActivity(intent);
      break;
    case R.id.id_btn_apply:
      String message = this.contentEdit.getText().toString();
      // An empty message shows a hint toast and nothing is submitted.
      if ((message != null) && (!message.equals("")))
      {
        this.applyPeople = new ApplyPeople();
        this.applyPeople.userId = this.user.userID;
        // Applications made here are never anonymous.
        this.applyPeople.isAnonymity = 0;
        this.applyPeople.helpType = this.helpType;
        // Links the application to the help post through the post's id. The sender is the
        // logged-in user.
        this.applyPeople.fromId = this.help.id;
        this.applyPeople.assistMessage = message;
        // A new dialog is created and submitted on each valid tap, so repeated taps submit
        // repeated applications.
        new ApplyHelpDialog(this.context, this.applyPeople, this.help).submit();
      }
      else
      {
        showToastMessage("请留个信息吧！");
      }
      break;
    default:
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help_apply);
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      this.help = ((Help)extras.getSerializable("com.selrelio.solmevex.EXTRA_INFO1"));
      this.helpType = this.help.helpType;
    }
    setHeaderTitle("我要申请");
    this.avatarView = ((ImageView)findViewById(R.id.feed_item_iv_avatar));
    this.avatarCoverView = ((ImageView)findViewById(R.id.feed_item_iv_avatar_cover));
    this.vipIconView = ((ImageView)findViewById(R.id.feed_item_iv_icon_vip));
    this.nameView = ((HandyTextView)findViewById(R.id.feed_item_htv_name));
    this.genderLayout = ((LinearLayout)findViewById(R.id.feed_item_layout_gender));
    this.genderIconView = ((ImageView)findViewById(R.id.feed_item_iv_gender));
    this.ageView = ((HandyTextView)findViewById(R.id.feed_item_htv_age));
    this.titleView = ((HandyTextView)findViewById(R.id.feed_item_htv_title));
    this.tipsView = ((HandyTextView)findViewById(R.id.feed_item_layout_tips));
    this.industryIconView = ((ImageView)findViewById(R.id.feed_item_iv_icon_industry));
    this.contentEdit = ((EditText)findViewById(R.id.id_apply_content_edit));
    this.applyButton = ((Button)findViewById(R.id.id_btn_apply));
    if (this.help != null)
    {
      if ((this.help.headImages != null) && (this.help.headImages.length > 0))
        this.imageLoader.displayImage(this.help.headImages[0], this.avatarView, PictureUtil.buildDisplayOptionRound());
      this.nameView.setText(this.help.nick);
      // Gender 2 gets the female background and icon. Every other value, including unknown, gets
      // the male ones.
      if (this.help.gender == 2)
      {
        this.genderLayout.setBackgroundResource(R.drawable.bg_gender_famal);
        this.genderIconView.setImageResource(R.drawable.ic_user_famale);
      }
      else
      {
        this.genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
        this.genderIconView.setImageResource(R.drawable.ic_user_male);
      }
      // An unknown age, stored as -1, is shown as "0".
      if (this.help.age != -1)
        this.ageView.setText(this.help.age + "");
      else
        this.ageView.setText("0");
      this.titleView.setText(this.help.title);
      this.tipsView.setText("求助人资料");
      // The VIP icon appears only when through equals 1.
      if (this.help.through == 1)
        this.vipIconView.setVisibility(View.VISIBLE);
      else
        this.vipIconView.setVisibility(View.GONE);
      // The industry icon is hidden when the industry is -1. Otherwise PictureUtil picks the icon
      // for that industry.
      if (this.help.userIndustry != -1)
      {
        this.industryIconView.setVisibility(View.VISIBLE);
        PictureUtil.setIndustry(this.industryIconView, this.context, this.help.userIndustry);
      }
      else
      {
        this.industryIconView.setVisibility(View.GONE);
      }
    }
    this.avatarCoverView.setOnClickListener(this);
    this.applyButton.setOnClickListener(this);
  }
}
