/*
 * Lets a signed-in user compose a help post: a title, a body, up to six photos, a reward text and,
 * when helpType is 2, a deadline. onCreate wires the six photo slots, the reward row and the
 * deadline picker to onClick, then shows a type-choice dialog that cannot be cancelled. Photos
 * come back through onActivityResult (camera request 1, gallery request 2) into imagePaths, and
 * refreshImages redraws the slots from that list. The reward text comes back on request 4001. The
 * release button gets a CreateOtherClickListener, and release checks the fields, then hands a Help
 * built from the user profile, together with imagePaths, to PublishHelpTask.
 */
package com.selrelio.ui.maintabs.help;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.dialog.GenericDialog;
import com.selrelio.dialog.PublishHelpTask;
import com.selrelio.dialog2.DateSetListener;
import com.selrelio.dialog2.DateTimePickDialog;
import com.selrelio.entity.Help;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.ImageBrowserActivity;
import com.selrelio.ui.view.ImagePickPopup;
import com.selrelio.ui.view.LengthLimitWatcher;
import com.selrelio.utils.DimensionUtil;
import com.selrelio.utils.FileUtils;
import com.selrelio.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class HelpCreateOtherActivity extends BaseActivity implements View.OnClickListener, DateSetListener {

    /**
     * Reward row; tapping it opens HelpPaybackActivity, and the text it returns is shown in
     * payBackText.
     */
    private View payBackLayout;
    private TextView payBackText;
    /**
     * imageLayouts, imageViews and imageDeleteViews are parallel lists filled in onCreate in slot
     * order, so index i of each refers to the same slot; refreshImages depends on that alignment.
     */
    private ArrayList<View> imageLayouts = new ArrayList();
    private View imageLayout1, imageLayout2, imageLayout3, imageLayout4, imageLayout5, imageLayout6;
    private ArrayList<ImageView> imageViews = new ArrayList();
    private ArrayList<ImageView> imageDeleteViews = new ArrayList();
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6,
            imageDelete1, imageDelete2, imageDelete3, imageDelete4, imageDelete5, imageDelete6;

    /**
     * Second block of slots, shown by refreshImages only once three or more photos are chosen.
     */
    private View moreImageLayout;

    /**
     * Absolute file paths of the chosen photos in display order. Adding rejects duplicates, and
     * the picker only opens from the add slot, which refreshImages hides once six paths exist.
     */
    ArrayList<String> imagePaths = new ArrayList();

    EditText titleEdit;

    EditText contentEdit;

    TextView deadlineText;

    View deadlineLayout;

    /**
     * Stays -1 until something sets it; the value 2 makes a deadline required in release, and the
     * value is also sent to the reward screen.
     */
    int helpType = -1;

    private ImagePickPopup imagePickPopup;

    private LayoutInflater inflater;

    private String cameraFilePath = null;

    /**
     * Target file for the camera capture. It is written to the saved instance state so request 1
     * can still find it after the activity is recreated while the camera app is open.
     */
    private File cameraFile = null;

    /**
     * Records the add-slot view that was tapped just before the pick popup opens.
     */
    private ImageView selectedImage;

    String title = null;

    String desc = null;

    Help help = null;

    /**
     * Reward text returned by the reward screen; null until then, and copied into Help as is.
     */
    String reward = null;

    private Button releaseButton = null;

    /**
     * Deadline in milliseconds, parsed from deadlineText; release only sets it on the helpType 2
     * path.
     */
    long deadline = 0;

    private GenericDialog dialog = null;

    /**
     * Popup date-time picker; its choice comes back through onSetDate into deadlineText.
     */
    private DateTimePickDialog deadlinePicker;

    // 校验输入并发布
    void release() {
        // Reads both fields fresh on every attempt, so edits made after a failed attempt are
        // picked up.
        title = titleEdit.getText().toString();
        desc = contentEdit.getText().toString();
        boolean valid;
        // Checks run in order: title, then content, then deadline. The first failure shows its own
        // toast and skips the rest, so each tap gives at most one message.
        if (title != null && !title.equals("")) {
            if (desc != null && !desc.equals("")) {
                if (helpType == 2) {
                    String date = deadlineText.getText().toString();
                    if (date == null || date.equals("")) {
                        showToastMessage("请选择截止时间！");
                        valid = false;
                    } else {
                        // Parses with Utils.TIME_FORMAT_S, the same text that onSetDate writes
                        // into deadlineText.
                        deadline = Utils.convert2long(date, Utils.TIME_FORMAT_S);
                        // A deadline equal to the current time is rejected as well as one already
                        // past.
                        if (deadline <= System.currentTimeMillis()) {
                            showToastMessage("截止时间须大于当前时间，请重设！");
                            valid = false;
                        } else {
                            valid = true;
                        }
                    }
                } else {
                    valid = true;
                }
            } else {
                showToastMessage("请输入内容！");
                valid = false;
            }
        } else {
            showToastMessage("请输入标题！");
            valid = false;
        }
        if (valid) {
            help = new Help();
            // user comes from BaseActivity; a userID of -1 is treated as not signed in, as the
            // toast in the else branch says.
            if (user != null && user.userID != -1L) {
                help.userId = user.userID;
                help.age = user.age;
                help.gender = user.gender;
                help.nick = user.nick;
                help.userIndustry = user.industry_type;
                help.oauthAdvanced = user.oauth_advanced;
                help.oauthGeneral = user.oauth_general;
                // The new post starts with the current time as its creation time and with zero
                // praise, comment and distance values.
                help.createTime = System.currentTimeMillis();
                help.praiseCount = 0;
                help.commentCount = 0;
                help.distance = 0.0;
                // Only the first avatar URL is copied; headImages stays unset when the user has
                // none.
                if (user.imageUrl != null && user.imageUrl.length > 0) {
                    help.headImages = new String[]{user.imageUrl[0]};
                }
                help.title = title;
                help.desc = desc;
                help.reward = reward;
                help.deadline = deadline;
                help.helpType = helpType;
                // Passes the live imagePaths list, not a copy, to the publishing task.
                new PublishHelpTask(context, help, imagePaths).start();
            } else {
                showToastMessage("你还没登陆，或者用户信息错误！");
            }
        }
    }

    /**
     * Each of the six slots takes one of three states. Slots below imagePaths.size() show their
     * photo with a delete icon. The slot at index size shows the add icon. Later slots are
     * INVISIBLE, so they keep their space. For example, with two paths, slots 0 and 1 show photos,
     * slot 2 shows the add icon, and slots 3 to 5 are hidden. With six paths no add slot appears.
     */
    private void refreshImages() {
        for (int i = 0; i < 6; i++) {
            if (imagePaths.size() > i) {
                String uri = "file://" + imagePaths.get(i);
                imageLayouts.get(i).setVisibility(View.VISIBLE);
                imageLoader.displayImage(uri, imageViews.get(i));
                imageDeleteViews.get(i).setVisibility(View.VISIBLE);
            } else if (imagePaths.size() == i) {
                imageLayouts.get(i).setVisibility(View.VISIBLE);
                imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
                imageDeleteViews.get(i).setVisibility(View.INVISIBLE);
            } else {
                imageLayouts.get(i).setVisibility(View.INVISIBLE);
                imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
                imageDeleteViews.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // With three photos the add slot moves to index 3, the fourth slot, so the second block
        // must be visible from a size of 3 upward.
        if (imagePaths.size() < 3) {
            moreImageLayout.setVisibility(View.GONE);
        } else {
            moreImageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 4001 is accepted as well as RESULT_OK; 4001 is also the request code
        // used for the reward screen.
        if (resultCode == RESULT_OK || resultCode == 4001) {
            switch (requestCode) {
                case 1:
                    // The camera branch only runs when external storage is mounted. It relies on
                    // cameraFile being set by onClick or restored in onCreate, and it ignores the
                    // data Intent because the output file was given in EXTRA_OUTPUT.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        new DateFormat();
                        String filePath = cameraFile.getAbsolutePath();
                        // 如果已经添加过了，就不要添加了
                        if (imagePaths.contains(filePath)) {
                            showToastMessage("该图片已经添加！");
                            break;
                        }
                        imagePaths.add(filePath);
                        // Redraws so the new photo takes the old add slot and the add icon moves
                        // one slot on.
                        refreshImages();
                    }
                    break;

                case 2:
                    // 获取图片路径
                    Uri selectedImage = data.getData();
                    // The MediaStore DATA column holds the file path of the picked image. If the
                    // cursor is null or empty, or the column is missing, nothing is added.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (picturePath == null) {
                        break;
                    }

                    // 如果已经添加过了，就不要添加了
                    if (imagePaths.contains(picturePath)) {
                        showToastMessage("该图片已经添加！");
                        break;
                    }
                    imagePaths.add(picturePath);
                    refreshImages();
                    break;
                case 4001:
                    // The reward text comes back in the same extra key that onClick used to send
                    // the current value.
                    reward = data.getStringExtra("com.selrelio.solmevex.EXTRA_INFO1");
                    // 悬赏
                    if (reward != null) {
                        payBackText.setText(reward);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        String[] temp = null;
        int count = imagePaths.size();
        if (count > 0) {
            temp = new String[count];
            for (int i = 0; i < imagePaths.size(); i++) {
                temp[i] = "file://" + imagePaths.get(i);
            }
        }
        Bundle bundle = new Bundle();
        Utils.hideKeyboard(this);
        // For slot i, imagePaths.size() == i means the add slot was tapped, which opens the pick
        // popup. Any other visible slot holds a photo, and tapping it opens ImageBrowserActivity
        // at index i.
        switch (v.getId()) {
            case R.id.id_help_image1:
                if (imagePaths.size() == 0) {
                    selectedImage = (ImageView) findViewById(v.getId());
                    imagePickPopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", temp);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 0);
                    context.startActivity(intent);
                }
                break;
            case R.id.id_help_image1_del:
                // Removing an index shifts later paths left, and refreshImages redraws. For
                // example, removing index 1 from [a, b, c] leaves [a, c], so slot 1 now shows c
                // and slot 2 becomes the add slot.
                imagePaths.remove(0);
                refreshImages();
                break;
            case R.id.id_help_image2:
                if (imagePaths.size() == 1) {
                    selectedImage = (ImageView) findViewById(v.getId());
                    imagePickPopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", temp);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 1);
                    context.startActivity(intent);
                }
                break;
            case R.id.id_help_image2_del:
                imagePaths.remove(1);
                refreshImages();
                break;
            case R.id.id_help_image3:
                if (imagePaths.size() == 2) {
                    selectedImage = (ImageView) findViewById(v.getId());
                    imagePickPopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", temp);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 2);
                    context.startActivity(intent);
                }
                break;
            case R.id.id_help_image3_del:
                imagePaths.remove(2);
                refreshImages();
                break;

            case R.id.id_help_image4:
                if (imagePaths.size() == 3) {
                    selectedImage = (ImageView) findViewById(v.getId());
                    imagePickPopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", temp);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 3);
                    context.startActivity(intent);
                }
                break;
            case R.id.id_help_image4_del:
                imagePaths.remove(3);
                refreshImages();
                break;

            case R.id.id_help_image5:
                if (imagePaths.size() == 4) {
                    selectedImage = (ImageView) findViewById(v.getId());
                    imagePickPopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", temp);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 4);
                    context.startActivity(intent);
                }
                break;
            case R.id.id_help_image5_del:
                imagePaths.remove(4);
                refreshImages();
                break;

            case R.id.id_help_image6:
                if (imagePaths.size() == 5) {
                    selectedImage = (ImageView) findViewById(v.getId());
                    imagePickPopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Intent intent = new Intent(context, ImageBrowserActivity.class);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", temp);
                    intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 5);
                    context.startActivity(intent);
                }
                break;
            case R.id.id_help_image6_del:
                imagePaths.remove(5);
                refreshImages();
                break;

            case R.id.id_tv_pay_back_layout:
                Intent paybackIntent = new Intent();
                // Sends the current reward text and helpType to the reward screen; its answer
                // arrives in onActivityResult under 4001.
                bundle.putString("com.selrelio.solmevex.EXTRA_INFO1", payBackText.getText().toString());
                bundle.putInt("com.selrelio.solmevex.EXTRA_INFO2", helpType);
                paybackIntent.putExtras(bundle);
                paybackIntent.setClass(context, HelpPaybackActivity.class);
                startActivityForResult(paybackIntent, 4001);
                break;
            case R.id.id_tv_deadline:
                deadlinePicker.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // btn_picture and btn_take_picture belong to the pick popup, which was built with this
            // activity as its click listener. Each dismisses the popup before leaving the screen.
            case R.id.btn_picture:
                if (imagePickPopup != null) {
                    imagePickPopup.dismiss();
                }
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Gallery pick; onActivityResult turns the returned content URI into a file path.
                startActivityForResult(pickIntent, 2);
                break;
            case R.id.btn_take_picture:
                if (imagePickPopup != null) {
                    imagePickPopup.dismiss();
                }

                // Any old capture file is deleted first, so a photo at that path always comes from
                // this capture.
                cameraFile = FileUtils.getCameraFile();
                if (cameraFile.exists())
                    cameraFile.delete();
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(captureIntent, 1);
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the capture path; the chosen photos and form fields are not written here.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_create_other);
        if (savedInstanceState != null
                && savedInstanceState.getString("cameraFile") != null) {
            // Restores the capture target so a camera result arriving after the activity is
            // recreated still resolves to the right file.
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        inflater = LayoutInflater.from(context);
        // The popup gets this activity as its listener, so its buttons are handled in onClick.
        imagePickPopup = new ImagePickPopup(this, this);
        releaseButton = (Button) findViewById(R.id.id_btn_release);
        // The release button has its own listener object instead of onClick.
        releaseButton.setOnClickListener(new CreateOtherClickListener(HelpCreateOtherActivity.this));

        titleEdit = (EditText) findViewById(R.id.id_et_help_title);
        // Attaches a LengthLimitWatcher with a limit of 24 to the title field.
        titleEdit.addTextChangedListener(new LengthLimitWatcher(24, titleEdit));

        contentEdit = (EditText) findViewById(R.id.id_help_create_content_edit);

        payBackLayout = findViewById(R.id.id_tv_pay_back_layout);
        payBackText = (TextView) findViewById(R.id.id_tv_pay_back);

        deadlineText = (TextView) findViewById(R.id.id_tv_deadline);
        deadlineLayout = findViewById(R.id.id_deadline_layout);

        moreImageLayout = findViewById(R.id.id_help_layout_image_more);

        imageLayout1 = findViewById(R.id.id_help_image1_layout);
        imageLayout2 = findViewById(R.id.id_help_image2_layout);
        imageLayout3 = findViewById(R.id.id_help_image3_layout);
        imageLayout4 = findViewById(R.id.id_help_image4_layout);
        imageLayout5 = findViewById(R.id.id_help_image5_layout);
        imageLayout6 = findViewById(R.id.id_help_image6_layout);

        imageLayouts.add(imageLayout1);
        imageLayouts.add(imageLayout2);
        imageLayouts.add(imageLayout3);
        imageLayouts.add(imageLayout4);
        imageLayouts.add(imageLayout5);
        imageLayouts.add(imageLayout6);

        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        // One LayoutParams object is shared by all six slots, so the height set here applies to
        // each of them.
        LinearLayout.LayoutParams slotParams = (LinearLayout.LayoutParams) imageLayout1.getLayoutParams();
        // The slot height is one third of the screen width less 28 dp. For example, at 1080 px
        // wide and a density of 3, 28 dp is 84 px, and (1080 − 84) / 3 = 332 px.
        slotParams.height = (w - DimensionUtil.dip2px(this, 28)) / 3;
        imageLayout1.setLayoutParams(slotParams);
        imageLayout2.setLayoutParams(slotParams);
        imageLayout3.setLayoutParams(slotParams);
        imageLayout4.setLayoutParams(slotParams);
        imageLayout5.setLayoutParams(slotParams);
        imageLayout6.setLayoutParams(slotParams);

        imageView1 = (ImageView) findViewById(R.id.id_help_image1);
        imageView2 = (ImageView) findViewById(R.id.id_help_image2);
        imageView3 = (ImageView) findViewById(R.id.id_help_image3);
        imageView4 = (ImageView) findViewById(R.id.id_help_image4);
        imageView5 = (ImageView) findViewById(R.id.id_help_image5);
        imageView6 = (ImageView) findViewById(R.id.id_help_image6);

        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        imageViews.add(imageView5);
        imageViews.add(imageView6);

        imageDelete1 = (ImageView) findViewById(R.id.id_help_image1_del);
        imageDelete2 = (ImageView) findViewById(R.id.id_help_image2_del);
        imageDelete3 = (ImageView) findViewById(R.id.id_help_image3_del);
        imageDelete4 = (ImageView) findViewById(R.id.id_help_image4_del);
        imageDelete5 = (ImageView) findViewById(R.id.id_help_image5_del);
        imageDelete6 = (ImageView) findViewById(R.id.id_help_image6_del);

        imageDeleteViews.add(imageDelete1);
        imageDeleteViews.add(imageDelete2);
        imageDeleteViews.add(imageDelete3);
        imageDeleteViews.add(imageDelete4);
        imageDeleteViews.add(imageDelete5);
        imageDeleteViews.add(imageDelete6);

        // With imagePaths still empty, this shows only slot 0 with the add icon and hides the
        // second block.
        refreshImages();

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);

        imageDelete1.setOnClickListener(this);
        imageDelete2.setOnClickListener(this);
        imageDelete3.setOnClickListener(this);
        imageDelete4.setOnClickListener(this);
        imageDelete5.setOnClickListener(this);
        imageDelete6.setOnClickListener(this);

        payBackLayout.setOnClickListener(this);
        deadlineText.setOnClickListener(this);

        cameraFilePath = FileUtils.getCameraFilePath();
        // 初始化deadlinePicker

        deadlinePicker = new DateTimePickDialog(this, System.currentTimeMillis());
        deadlinePicker.setOnDateSetListener(this);

        // EndTimeDismissListener gets this activity and runs when the picker is dismissed.
        deadlinePicker.setOnDismissListener(new EndTimeDismissListener(this));

        // 不显示返回
        hideHeaderBackButton();

        SeekHelpChoiceListener seekHelpListener = new SeekHelpChoiceListener(this);
        SupportChoiceListener supportChoiceListener = new SupportChoiceListener(this);
        // Each choice in the type dialog has its own listener, built with this activity.
        GenericDialog dialog = GenericDialog.createDialog(this, "选择新建的类型", "帮助", supportChoiceListener,
                "求助", seekHelpListener);
        dialog.show();
        this.dialog = dialog;
        this.dialog.setTitleColor(getResources().getColor(R.color.color_font_rose));
        // The dialog cannot be cancelled, and back-key presses go to BackKeyListener, so a type
        // must be chosen there.
        this.dialog.setOnKeyListener(new BackKeyListener(this));
        this.dialog.setCancelable(false);
        // 设置TITLE显示
        setHeaderTitle("创建");
    }

    @Override
    public void onSetDate(String date) {
        deadlineText.setText(date);
    }

}
