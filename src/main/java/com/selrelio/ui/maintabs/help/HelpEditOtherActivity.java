/*
 * Edits a help request (title, content, reward text, up to six images and, when helpType is 2, a
 * deadline), then validates it and publishes it through HelpPublishDialog. onCreate reads a
 * serialized Help from the launching intent and wires six image slots. Each slot is a layout, an
 * image view and a delete icon, held at the same index in three parallel lists, and refreshImages
 * draws imagePaths into them. onClick does one of several things: opens the pick popup on the
 * empty slot, opens ImageBrowserActivity on a filled slot, removes a path, or starts the camera,
 * gallery or HelpPaybackActivity. onActivityResult then adds the returned image path or reward
 * text. The camera file path is saved in the instance state so a capture result can still be read
 * after the activity is recreated.
 */
package com.selrelio.ui.maintabs.help;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.selrelio.dialog.HelpPublishDialog;
import com.selrelio.entity.Help;
import com.selrelio.solmevex.R;
import com.selrelio.dialog2.DateSetListener;
import com.selrelio.dialog2.DateTimePickDialog;
import com.selrelio.ui.activitys.ImageBrowserActivity;
import com.selrelio.ui.view.ImagePickPopup;
import com.selrelio.utils.DimensionUtil;
import com.selrelio.utils.FileUtils;
import com.selrelio.utils.Utils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 编辑悬赏求助的Activity，并发布悬赏求助
 * 
 */
public class HelpEditOtherActivity extends BaseActivity implements View.OnClickListener, DateSetListener {

	/**
	 * Stays -1 unless onCreate copies it from the passed Help; the value 2 shows the deadline row
	 * and makes releaseHelp require a future deadline.
	 */
	int helpType = -1;
	
	/**
	 * Ordered image locations, either local file paths or http URLs; entry i is drawn in slot i,
	 * and onCreate may replace this list with help.imageInfo.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();

	private LayoutInflater inflater;

	private View imageLayout1, imageLayout2, imageLayout3, imageLayout4, imageLayout5, imageLayout6;
	private View moreImageLayout;
	private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
	private ArrayList<View> imageLayouts = new ArrayList<View>();// 该数组保存上面的iamgeLayout以便于循环赋值
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();// 该数组保存上面的imageView以便于循环赋值
	/**
	 * Delete icons, kept at the same indexes as imageLayouts and imageViews so refreshImages can
	 * treat slot i as one unit.
	 */
	private ArrayList<ImageView> deleteIcons = new ArrayList<ImageView>();

	private ImageView deleteIcon1, deleteIcon2, deleteIcon3, deleteIcon4, deleteIcon5, deleteIcon6;
	private ImageView pendingImage;
	private String cameraFilePath = null;
	/**
	 * File the camera writes its capture into; request code 1 reads its path back in
	 * onActivityResult.
	 */
	private File cameraFile = null;

	TextView titleText, deadlineText;
	EditText contentEdit;
	String title = null;
	String desc = null;
	Help help = null;
	String reward = null;
	private View payBackLayout, deadlineLayout;
	private Button releaseButton = null;
	private TextView paybackText;
	/**
	 * Epoch milliseconds; -1 means no deadline has been set.
	 */
	long deadline = -1;
	private DateTimePickDialog deadlinePicker;
	private GenericDialog dialog = null;
	private ImagePickPopup imagePopup;

	// 校验标题、内容和截止时间后发布求助
	static void releaseHelp(HelpEditOtherActivity activity) {
		// valid becomes true only when the title and content are non-empty and, for type 2, the
		// deadline text parses to a time later than now; otherwise one toast names the first
		// missing or wrong item.
		boolean valid = false;
		activity.title = activity.titleText.getText().toString();
		activity.desc = activity.contentEdit.getText().toString();
		if (activity.title != null && !activity.title.equals("")) {
			if (activity.desc != null && !activity.desc.equals("")) {
				if (activity.helpType == 2) {
					String deadlineStr = activity.deadlineText.getText().toString();
					if (deadlineStr == null || deadlineStr.equals("")) {
						activity.showToastMessage("请选择截止时间！");
					} else {
						// Parses with Utils.TIME_FORMAT_S, the same pattern onCreate uses to show
						// a stored deadline; the text otherwise comes from the picker via
						// onSetDate.
						activity.deadline = Utils.convert2long(deadlineStr, Utils.TIME_FORMAT_S);
						if (activity.deadline <= System.currentTimeMillis()) {
							activity.showToastMessage("截止时间须大于当前时间，请重设！");
						} else {
							valid = true;
						}
					}
				} else {
					valid = true;
				}
			} else {
				activity.showToastMessage("请输入内容！");
			}
		} else {
			activity.showToastMessage("请输入标题！");
		}
		if (valid) {
			// A new Help is created when the activity was opened without one in its extras.
			if (activity.help == null) {
				activity.help = new Help();
			}
			if (activity.loginUser != null) {
				activity.help.title = activity.title;
				activity.help.desc = activity.desc;
				activity.help.reward = activity.reward;
				// For types other than 2 this is the value taken from the passed Help, or -1.
				activity.help.deadline = activity.deadline;
				// The image list goes to the publish dialog as it stands, with local paths and
				// URLs mixed.
				new HelpPublishDialog(activity.context, activity.help, activity.imagePaths).submit();
			} else {
				activity.showToastMessage("你还没登陆，或者用户信息错误！");
			}
		}
	}

	/**
	 * Walks all six slots. A slot below the list size shows its image with a delete icon. The slot
	 * equal to the size shows the add-image placeholder without a delete icon, so only one empty
	 * slot is offered. Later slots become INVISIBLE and keep their space. For example, with 2
	 * paths, slots 0–1 show images, slot 2 shows the add icon and slots 3–5 are invisible. With 6
	 * paths no add slot is shown.
	 */
	private void refreshImages() {
		for (int i = 0; i < 6; i++) {
			if (imagePaths != null && imagePaths.size() > i) {
				String path = imagePaths.get(i);
				if (!path.contains("http")) {
					path = "file://" + imagePaths.get(i);
				}

				imageLayouts.get(i).setVisibility(View.VISIBLE);
				imageLoader.displayImage(path, imageViews.get(i));
				deleteIcons.get(i).setVisibility(View.VISIBLE);
			} else if (imagePaths.size() == i) {
				imageLayouts.get(i).setVisibility(View.VISIBLE);
				imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
				deleteIcons.get(i).setVisibility(View.INVISIBLE);
			} else {
				imageLayouts.get(i).setVisibility(View.INVISIBLE);
				imageViews.get(i).setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
				deleteIcons.get(i).setVisibility(View.INVISIBLE);
			}
		}
		// The second row of slots appears once 3 images exist, which is when the add slot moves to
		// index 3.
		if (imagePaths.size() < 3) {
			moreImageLayout.setVisibility(View.GONE);
		} else {
			moreImageLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4001 is accepted alongside RESULT_OK because HelpPaybackActivity finishes with
		// setResult(4001). Request codes: 1 is the camera, 2 is the gallery and 4001 is the
		// payback screen.
		if (resultCode == RESULT_OK || resultCode == 4001) {
			switch (requestCode) {
			case 1:// 拍照
				// The path comes from cameraFile rather than the result intent because the camera
				// was told to write there; if storage is not mounted, the result is dropped
				// without a message.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String path = cameraFile.getAbsolutePath();
					// The same path is never added twice; a repeat only shows a toast.
					if (!imagePaths.contains(path)) {
						imagePaths.add(path);
						refreshImages();
					} else {
						showToastMessage("该图片已经添加！");
					}
				}
				break;
			case 2:// 从相册中选择
				Uri uri = data.getData();
				// Resolves the returned content URI to a file path through the MediaStore DATA
				// column. A null cursor, an empty result or a missing column ends the case with no
				// change.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
				if (cursor == null) {
					break;
				}

				int column_index = cursor.getColumnIndex(proj[0]);
				String img_path = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : null;
				cursor.close();
				if (img_path == null) {
					break;
				}
				if (!imagePaths.contains(img_path)) {
					imagePaths.add(img_path);
					refreshImages();
				} else {
					showToastMessage("该图片已经添加！");
				}
				break;

			case 4001:
				// The chosen reward text arrives under EXTRA_INFO1 and is kept both in the field
				// and on screen.
				reward = data.getStringExtra("com.selrelio.solmevex.EXTRA_INFO1");
				if (reward != null) {
					paybackText.setText(reward);
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int size = imagePaths.size();
		String[] paths = null;
		Bundle bundle = new Bundle();

		if (size > 0) {
			paths = new String[size];
			for (int i = 0; i < imagePaths.size(); i++) {
				if (imagePaths.get(i).contains("http")) {
					paths[i] = imagePaths.get(i);
				} else {
					paths[i] = "file://" + imagePaths.get(i);
				}
			}
		}
		Utils.hideKeyboard(this);
		switch (v.getId()) {
		// Slot k opens the pick popup when it is the add slot (size equals k); otherwise it opens
		// the browser starting at index k. The same pattern repeats for slots 1 to 6.
		case R.id.id_help_image1:
			if (imagePaths.size() == 0) {
				pendingImage = (ImageView) findViewById(v.getId());
				imagePopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", paths);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", 0);
				context.startActivity(intent);
			}
			break;
		case R.id.id_help_image1_del:
			// Delete icons are visible only on filled slots, so the index exists when tapped;
			// removal shifts later images down one slot, and refreshImages redraws them.
			imagePaths.remove(0);
			refreshImages();
			break;
		case R.id.id_help_image2:
			if (imagePaths.size() == 1) {
				pendingImage = (ImageView) findViewById(v.getId());
				imagePopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", paths);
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
				pendingImage = (ImageView) findViewById(v.getId());
				imagePopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", paths);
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
				pendingImage = (ImageView) findViewById(v.getId());
				imagePopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", paths);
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
				pendingImage = (ImageView) findViewById(v.getId());
				imagePopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", paths);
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
				pendingImage = (ImageView) findViewById(v.getId());
				imagePopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				Intent intent = new Intent(context, ImageBrowserActivity.class);
				intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", paths);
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
			// Passes the current reward text and helpType so the payback screen can preselect an
			// option; the answer returns through request code 4001.
			bundle.putString("com.selrelio.solmevex.EXTRA_INFO1", paybackText.getText().toString());
			bundle.putInt("com.selrelio.solmevex.EXTRA_INFO2", helpType);
			paybackIntent.putExtras(bundle);
			paybackIntent.setClass(context, HelpPaybackActivity.class);
			startActivityForResult(paybackIntent, 4001);
			break;
		case R.id.id_tv_deadline:
			deadlinePicker.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_take_picture:
			if (imagePopup != null) {
				imagePopup.dismiss();
			}
			// Any earlier capture at the same path is deleted before the camera writes there.
			cameraFile = FileUtils.getCameraFile();
			if (cameraFile.exists()) {
				cameraFile.delete();
			}
			Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent_camera, 1);
			break;
		case R.id.btn_picture:
			if (imagePopup != null) {
				imagePopup.dismiss();
			}
			// Gallery pick; the chosen image returns through request code 2 as a content URI.
			Intent intent_pick = new Intent(Intent.ACTION_PICK, null);
			intent_pick.setType("vnd.android.cursor.dir/image");
			intent_pick.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent_pick, 2);
			break;
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the capture target so case 1 of onActivityResult still finds it if the activity is
		// recreated while the camera is open.
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_edit_other);
		if (savedInstanceState != null
				&& savedInstanceState.getString("cameraFile") != null) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Whenever extras exist, a Help is expected under EXTRA_INFO1; its type, deadline and
			// reward seed the fields used by releaseHelp.
			help = (Help) bundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
			helpType = help.helpType;
			deadline = help.deadline;
			reward = help.reward;
		}
		inflater = LayoutInflater.from(context);
		imagePopup = new ImagePickPopup(this, this);

		releaseButton = (Button) findViewById(R.id.id_btn_release);
		releaseButton.setOnClickListener(new EditOtherClickListener(this));

		titleText = (TextView) findViewById(R.id.id_et_help_title);
		contentEdit = (EditText) findViewById(R.id.id_help_create_content_edit);
		payBackLayout = findViewById(R.id.id_tv_pay_back_layout);
		paybackText = (TextView) findViewById(R.id.id_tv_pay_back);
		deadlineText = (TextView) findViewById(R.id.id_tv_deadline);
		deadlineLayout = findViewById(R.id.id_deadline_layout);
		if (helpType == 2) {
			deadlineLayout.setVisibility(View.VISIBLE);
		} else {
			deadlineLayout.setVisibility(View.GONE);
		}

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

		// 设置各图片
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int layoutWidth = dm.widthPixels;
		int layoutHeight = layoutWidth;
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) imageLayout1.getLayoutParams();
		// Each slot height is (screen width − 16dp) / 3. For example, a 1080px screen at 3x
		// density gives (1080 − 48) / 3 = 344px. One params object is shared by all six layouts.
		layoutHeight = (layoutWidth - DimensionUtil.dip2px(this, 16)) / 3;
		params.height = layoutHeight;
		imageLayout1.setLayoutParams(params);
		imageLayout2.setLayoutParams(params);
		imageLayout3.setLayoutParams(params);
		imageLayout4.setLayoutParams(params);
		imageLayout5.setLayoutParams(params);
		imageLayout6.setLayoutParams(params);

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

		deleteIcon1 = (ImageView) findViewById(R.id.id_help_image1_del);
		deleteIcon2 = (ImageView) findViewById(R.id.id_help_image2_del);
		deleteIcon3 = (ImageView) findViewById(R.id.id_help_image3_del);
		deleteIcon4 = (ImageView) findViewById(R.id.id_help_image4_del);
		deleteIcon5 = (ImageView) findViewById(R.id.id_help_image5_del);
		deleteIcon6 = (ImageView) findViewById(R.id.id_help_image6_del);
		deleteIcons.add(deleteIcon1);
		deleteIcons.add(deleteIcon2);
		deleteIcons.add(deleteIcon3);
		deleteIcons.add(deleteIcon4);
		deleteIcons.add(deleteIcon5);
		deleteIcons.add(deleteIcon6);

		// The first pass sets up slots for the still-empty list; the second pass at the end
		// redraws them after imagePaths may have been replaced by the Help's images.
		refreshImages();

		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		imageView5.setOnClickListener(this);
		imageView6.setOnClickListener(this);
		deleteIcon1.setOnClickListener(this);
		deleteIcon2.setOnClickListener(this);
		deleteIcon3.setOnClickListener(this);
		deleteIcon4.setOnClickListener(this);
		deleteIcon5.setOnClickListener(this);
		deleteIcon6.setOnClickListener(this);
		payBackLayout.setOnClickListener(this);
		deadlineText.setOnClickListener(this);

		cameraFilePath = FileUtils.getCameraFilePath();

		// With no deadline, the picker opens at the current time.
		if (deadline == -1) {
			deadlinePicker = new DateTimePickDialog(this, System.currentTimeMillis());
		} else {
			deadlinePicker = new DateTimePickDialog(this, deadline);
		}
		deadlinePicker.setOnDateSetListener(this);

		if (help != null) {
			titleText.setText(help.title);
			contentEdit.setText(help.desc);
			paybackText.setText(help.reward);
			if (help.imageInfo != null) {
				// The list is now the Help's own imageInfo object, so adding or deleting images
				// here changes the Help's list too.
				imagePaths = (ArrayList<String>) help.imageInfo;
			}
			if (help.deadline != -1) {
				// Formatted with the same pattern releaseHelp parses, so an unchanged deadline
				// round-trips.
				SimpleDateFormat sdf = new SimpleDateFormat(Utils.TIME_FORMAT_S);
				Date deadlineDate = new Date(help.deadline);
				deadlineText.setText(sdf.format(deadlineDate));
			}
		}
		refreshImages();
		hideHeaderBackButton();
		setHeaderTitle("编辑");
	}

	@Override
	public void onSetDate(String date) {
		// The picker's string goes straight into the text view and is parsed only when releasing.
		deadlineText.setText(date);
	}

}
