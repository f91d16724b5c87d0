/*
 * Lets the user enter a real name and ID number and attach front and back ID photos, then uploads
 * the photos and submits an auth request. Both photo sources end in a request-2 result that
 * carries a cropped bitmap. The camera path first saves to captureFilePath (request 1) and then
 * opens a crop, while the gallery pick asks for the crop directly. Each saved photo's path fills
 * slot 0 (front) or 1 (back) of uploadedPaths, and the image view's tag flips from 0 to 1. On
 * start, AuthInfoRequest loads any existing record; replies are told apart by their seq value, and
 * intoType decides which screen the result intent targets.
 */
package com.selrelio.ui.activitys.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.AuthInfoRequest;
import com.selrelio.network.request.AuthSubmitRequest;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.entity.UserAuth;
import com.selrelio.solmevex.R;
import com.selrelio.task.TaskExecutor;
import com.selrelio.ui.activitys.my.wallet.MyWalletActivity;
import com.selrelio.ui.view.ImagePickPopup;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.utils.FileDownload_Upload;
import com.selrelio.utils.FileUtil;
import com.selrelio.utils.FileUtils;
import com.selrelio.utils.IdcardUtils;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;
import com.selrelio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedAuthRealnameUploadActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
	/**
	 * Auth level from the "type" extra: 2 hides the name and ID fields, any other value shows
	 * them, and only 1 checks and sends them on submit.
	 */
	public int type;
	ImagePickPopup picturePopup;
	ImageView oppositeImage;
	ImageView frontImage;
	ImageView frontImageDel;
	ImageView oppositeImageDel;
	RelativeLayout authFailureLayout;
	Activity activity;
	
	EditText identityNumEdit;
	EditText realnameEdit;
	
	AuthInfoRequest authInfoRequest;
	
	LoadingView loadingView;
	AuthSubmitRequest authSubmitRequest;
	
	UserAuth userAuth;
	
	/**
	 * Receives the stored realname and identity from showAuthInfo as a message with what 2324.
	 */
	Handler uploadHandler = new AdvancedAuthRealnameUploadHandler(this);
	
	
	RelativeLayout nameLayout;
	RelativeLayout identityNumLayout;
	
	/**
	 * Last cropped bitmap from a request-2 result, shown in currentImageView.
	 */
	Bitmap pendingBitmap = null;
	
	/**
	 * Two slots, index 0 for the front photo and 1 for the back, both null until a crop is saved;
	 * submit refuses to go on while either is null.
	 */
	ArrayList<String> uploadedPaths = new ArrayList<String>(Arrays.asList(null, null));
	
	/**
	 * File the next photo is written to: set when the camera starts, reused or created by the crop
	 * result, then cleared so the next photo gets a fresh timestamped name. It is kept in
	 * onSaveInstanceState so it survives the activity being recreated while the camera runs.
	 */
	private String captureFilePath;
	
	/**
	 * Which of frontImage or oppositeImage the pending pick is for; set when the picker popup
	 * opens and read in the request-2 result.
	 */
	ImageView currentImageView = null;
	
	/**
	 * Caller id from the "intoType" extra: 111, 222 and 333 choose the result target in
	 * requestResultSuccess, and 333 also shapes the back-button result.
	 */
	private int intoType;
	

	/**
	 * Shows a stored record: name and ID go to uploadHandler in a bundle, and every URL in
	 * image_urls (none when it is null) is downloaded into the user's oauth image folder, with the
	 * finish listener handling the files.
	 */
	private void showAuthInfo(UserAuth userAuth) {
		User user = JHDDataManager.getInstance().getUser();
			if (userAuth != null) {
				Bundle bundle = new Bundle();
				bundle.putString("realname", userAuth.realname);
				bundle.putString("identity", userAuth.identity_num);
				Message message = new Message();
				message.what = 2324;
				message.setData(bundle);
				uploadHandler.sendMessage(message);

				String path = FileUtil.getOauthImageFilePath(user.userID);
				ArrayList<String> imagePaths = new ArrayList<String>();
				for (int i = 0; userAuth.image_urls != null && i < userAuth.image_urls.length; i++) {
					imagePaths.add(userAuth.image_urls[i]);
				}
				if (imagePaths.size() >= 0) {
					FileDownload_Upload.downloadFiles(imagePaths, new AdvancedAuthRealnameUploadFinishListener(this), path);
				}
			}
	}
	
	// sends the collected auth data to the server
	static void submitAuthRequest(AdvancedAuthRealnameUploadActivity activity) {
		// Reads activity.userAuth, so it must run after a submit tap has built it with the user
		// ID, the type and, for type 1, the name and ID number.
		activity.authSubmitRequest = new AuthSubmitRequest(activity, activity.userAuth);
		activity.authSubmitRequest.execute(activity.authSubmitRequest.submitParams);
	}
	
	/**
	 * type 0 targets the front photo and 1 the back; the value goes to the delete listener, while
	 * cancel has its own listener.
	 */
	private void confirmDeleteImage(final int type){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.are_you_sure_to_delete));
		builder.setTitle(getResources().getString(R.string.tips));

		builder.setPositiveButton(getResources().getString(R.string.ok), new AdvancedAuthRealnameDeleteClickListener(this, type));
		builder.setNegativeButton(getResources().getString(R.string.cancel),new AdvancedAuthRealnameCancelClickListener(this));

		builder.create().show();
	}
	
	
	/**
	 * Queues AdvancedAuthRealnameSaveRunnable on TaskExecutor instead of running it inline, so
	 * callers can finish the activity right after.
	 */
	private void refreshUserInfo(){
		TaskExecutor.getInstance().execute(new AdvancedAuthRealnameSaveRunnable(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so the tag, the slot and captureFilePath stay as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Camera result: if a bitmap came back in the "data" extra, it is written to
			// captureFilePath over what the camera saved there; either way the file is then opened
			// in the crop action.
			case 1:
				if (data != null) {
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
					if (bitmap != null) {
						try {
							File f;
							String capturePath = FileUtils.getCurrentDirBySrc(captureFilePath);
							f = new File(capturePath);
							if (!f.exists()) {
								f.mkdirs();
							}
							FileOutputStream fileOutputStream = new FileOutputStream(captureFilePath);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
							fileOutputStream.flush();
							fileOutputStream.close();

						} catch (Exception e) {
							e.printStackTrace();
							Logger.e(e.getMessage());
						}
					}
				}
					// Runs even when data is null, because the camera was told to write straight
					// to captureFilePath through EXTRA_OUTPUT.
					Uri uri = Uri.fromFile(new File(captureFilePath));
		            Intent intent = new Intent("com.android.camera.action.CROP");
		            intent.setDataAndType(uri, "image/*");
					// Asks the crop screen for a 300 by 300 square returned inline as the "data"
					// bitmap, which case 2 then reads.
					intent.putExtra("outputX", 300);
					intent.putExtra("outputY", 300);
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2);

					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

				break;

			case 2:
				pendingBitmap = (Bitmap) data.getParcelableExtra("data");
				if (pendingBitmap != null) {
					try {
						File f;
						// A gallery pick never sets captureFilePath, so a new timestamped path is
						// made here.
						if(captureFilePath == null){
							captureFilePath = FileUtil.getUserCaptureCacheFilePath("aaa", String.valueOf(System.currentTimeMillis()));
						}
						String capturePath = FileUtils.getCurrentDirBySrc(captureFilePath);
						f = new File(capturePath);
						if (!f.exists()) {
							f.mkdirs();
						}
						FileOutputStream fileOutputStream = new FileOutputStream(captureFilePath);
						pendingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
						fileOutputStream.flush();
						fileOutputStream.close();
						// Tag 1 marks the view as holding a photo, so the next tap on it asks to
						// delete instead of opening the picker.
						currentImageView.setImageBitmap(pendingBitmap);
						currentImageView.setTag(1);
						if(currentImageView.equals(frontImage)){
							uploadedPaths.set(0, captureFilePath);
							frontImageDel.setVisibility(View.VISIBLE);
						}else{
							uploadedPaths.set(1, captureFilePath);
							oppositeImageDel.setVisibility(View.VISIBLE);
						}
						// Cleared so a later camera or gallery pick cannot overwrite the photo
						// just saved.
						captureFilePath = null;
					} catch (Exception e) {
						e.printStackTrace();
						Logger.e(e.getMessage());
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.front_image_del:
			
			Utils.hideKeyboard(activity);
			
			// Tags are 0 for empty and 1 for holding a photo; the delete button only acts on a
			// view that holds one.
			if ((Integer) frontImage.getTag() != 0) {
				confirmDeleteImage(0);
			}
			break;
		case R.id.opposite_image_del:
			
			Utils.hideKeyboard(activity);
			if ((Integer) oppositeImage.getTag() != 0) {
				confirmDeleteImage(1);
			}
			break;
		case R.id.front_image:
			Utils.hideKeyboard(activity);
			// An empty view opens the picker and records itself as the target; the popup's buttons
			// come back to this listener as btn_take_picture and btn_picture.
			if ((Integer) frontImage.getTag() == 0) {
				picturePopup.showAtLocation((View) findViewById(R.id.front_image), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				currentImageView = frontImage;
			} else {// 如果已经上传了图片，点击就是删除
				confirmDeleteImage(0);
			}
			break;

		case R.id.opposite_image:
			
			Utils.hideKeyboard(activity);
			if ((Integer) oppositeImage.getTag() == 0) {
				picturePopup.showAtLocation((View) findViewById(R.id.front_image), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				currentImageView = oppositeImage;
			} else {
				confirmDeleteImage(1);
			}
			break;
		case R.id.hidden_failure_show_layout:
			
			authFailureLayout.setVisibility(View.GONE);
			
			break;
		case R.id.btn_take_picture:
			if (picturePopup != null) {
				picturePopup.dismiss();
			}
			// Without an SD card only a toast is shown and no capture starts.
			if (!Utils.isExitsSdcard()) {
				String SDState = getResources().getString(R.string.sd_card_does_not_exist);
				Toast.makeText(activity, SDState, Toast.LENGTH_SHORT).show();
			}else{
				captureFilePath = FileUtil.getUserCaptureCacheFilePath("aaa", String.valueOf(System.currentTimeMillis()));
				File picFile = new File(captureFilePath);
				try {
					FileUtil.checkDirectory(picFile.getParentFile());
				} catch (Exception e) {
				}
				picFile.deleteOnExit();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The full image goes to the file rather than the result intent, and case 1 reads
				// it back through captureFilePath.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.btn_picture:
			if (picturePopup != null) {
				picturePopup.dismiss();
			}
			// The gallery pick requests a 300 by 300 crop returned inline, so it skips request 1
			// and lands directly in case 2.
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
			photoPickerIntent.putExtra("crop", "true");
			photoPickerIntent.putExtra("aspectX", 1);
			photoPickerIntent.putExtra("aspectY", 1);
			photoPickerIntent.putExtra("outputX", 300);
			photoPickerIntent.putExtra("outputY", 300);
			photoPickerIntent.putExtra("return-data", true);
			photoPickerIntent.setType("vnd.android.cursor.dir/image");
			photoPickerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(photoPickerIntent, 2);
			break;
			
		case R.id.submit:
			
			//获取userID
			long userID = JHDDataManager.getInstance().getUser().userID;
			
			// Rebuilt on every submit tap, so values from a loaded record are replaced.
			userAuth = new UserAuth(userID,type, null);
			
			
			//传姓名和身份证号
			if(type == 1){
				// Checks run in order and stop at the first failure: empty name, a name
				// Utils.isCheckText flags, empty ID number, then IdcardUtils.validateCard; each
				// failure shows a toast and breaks out of the switch.
				if(realnameEdit.getText().toString().equals("")){
					Toast.makeText(context, getResources().getString(R.string.realname), Toast.LENGTH_LONG).show();
					break;
				}
				if(Utils.isCheckText(realnameEdit.getText().toString())){
					Toast.makeText(context, getResources().getString(R.string.realname)+getResources().getString(R.string.error_text), Toast.LENGTH_LONG).show();
					break;
				}
				if(identityNumEdit.getText().toString().equals("")){
					Toast.makeText(context, getResources().getString(R.string.identity_number), Toast.LENGTH_LONG).show();
					break;
				} 
				if(!IdcardUtils.validateCard(identityNumEdit.getText().toString())){
					Toast.makeText(context, getResources().getString(R.string.identity_number_error), Toast.LENGTH_LONG).show();
					break;
				}
				
				
				userAuth.realname = realnameEdit.getText().toString();
				userAuth.identity_num = identityNumEdit.getText().toString();
			}
			
			//传正反面照片
			if(uploadedPaths.size()<2 || uploadedPaths.get(0) == null || uploadedPaths.get(1) == null){
				// With status 4 the tags are preset to 1 but the slots stay null, so a fresh pair
				// of photos is still needed and the toast asks to upload again.
				int status = getIntent().getIntExtra("status", 0);
				String text = "";
				if(status == 4){
					text = getString(R.string.again_upload_identity_number);
				}else{
					text = getString(R.string.upload_identity_number);
				}
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
				break;
			}
			// The upload result goes to AdvancedAuthRealnameUrlsFinishListener; loadingView is
			// hidden again in requestResultSuccess.
			loadingView.setVisibility(View.VISIBLE);
			FileDownload_Upload.uploadFiles(uploadedPaths,true,new AdvancedAuthRealnameUrlsFinishListener(this));
			break;
		default:
			break;
		}
	}
	
	/**
	 * For intoType 333 the wallet gets the typed name and ID with result false; other callers get
	 * a null intent, which AuthSelectActivity ignores because it checks data for null. The result
	 * code is 8989 either way.
	 */
	@Override
	public void onClickLeft(View v) {
		Intent intent=null;
		if(intoType==333){
			intent=new Intent(this,MyWalletActivity.class);
			intent.putExtra("account_name", realnameEdit.getText().toString());
		    intent.putExtra("id_number", identityNumEdit.getText().toString());
			intent.putExtra("result", false);
		}
		setResult(8989, intent);
		super.onClickLeft(v);
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("captureFilePath", captureFilePath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending photo path so a camera result that arrives after recreation still
		// finds its file.
		if (savedInstanceState != null) {
			captureFilePath = savedInstanceState.getString("captureFilePath");
		}
		hideHeaderBackButton();
		activity = this;
		setContentView(R.layout.activity_advanced_auth_realname_upload);
		
		nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
		identityNumLayout = (RelativeLayout) findViewById(R.id.identity_num_layout);
		
		type = getIntent().getIntExtra("type", 0);
		intoType = getIntent().getIntExtra("intoType", 0);
		if(type == 2){
			setHeaderTitle(getResources().getString(R.string.advanced_oauth));
			nameLayout.setVisibility(View.GONE);
			identityNumLayout.setVisibility(View.GONE);
			findViewById(R.id.please_upload_text).setVisibility(View.VISIBLE);
			findViewById(R.id.please_upload_desc_text).setVisibility(View.VISIBLE);
		}else{
			setHeaderTitle(getResources().getString(R.string.oauth));
			nameLayout.setVisibility(View.VISIBLE);
			identityNumLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.please_upload_text).setVisibility(View.GONE);
			findViewById(R.id.please_upload_desc_text).setVisibility(View.GONE);
		}
		
		
		identityNumEdit = (EditText) findViewById(R.id.identity_num_edit);
		realnameEdit = (EditText) findViewById(R.id.realname_edit);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		
		findViewById(R.id.submit).setOnClickListener(this);
		
		picturePopup = new ImagePickPopup(activity, this);
		oppositeImage = (ImageView) this.findViewById(R.id.opposite_image);
		oppositeImage.setOnClickListener(this);
		oppositeImage.setTag(0);
		frontImage = (ImageView) this.findViewById(R.id.front_image);
		frontImage.setOnClickListener(this);
		frontImage.setTag(0);
		frontImageDel = (ImageView) this.findViewById(R.id.front_image_del);
		frontImageDel.setOnClickListener(this);
		oppositeImageDel = (ImageView) this.findViewById(R.id.opposite_image_del);
		oppositeImageDel.setOnClickListener(this);
		findViewById(R.id.hidden_failure_show_layout).setOnClickListener(this);
		authFailureLayout = (RelativeLayout) findViewById(R.id.auth_failure_show_layout);
		
		
		
		// Any type other than 2 is queried as level 1, for example the default 0.
		authInfoRequest = new AuthInfoRequest(this,JHDDataManager.getInstance().getUser().userID, type == 2 ? 2 : 1);
		authInfoRequest.execute(authInfoRequest.requestParams);
		
		int status = getIntent().getIntExtra("status", 0);
		
		// Status 2 or 3 makes the screen read-only: no submit button, and the photo views ignore
		// taps.
		if(status==2||status==3){
			findViewById(R.id.submit).setVisibility(View.GONE);
			frontImage.setEnabled(false);
			oppositeImage.setEnabled(false);
		}else{
			findViewById(R.id.submit).setVisibility(View.VISIBLE);
			frontImage.setEnabled(true);
			oppositeImage.setEnabled(true);
			// Status 4 shows the failure banner and both delete buttons and sets both tags to 1,
			// so taps on the photos ask to delete.
			if(status==4){
				authFailureLayout.setVisibility(View.VISIBLE);
				frontImageDel.setVisibility(View.VISIBLE);
				oppositeImageDel.setVisibility(View.VISIBLE);
				
				frontImage.setTag(1);
				oppositeImage.setTag(1);
			}
		}
	}

	@Override
	public void requestLoading(long count, long current, boolean isUploading) {
		
	}
	@Override
	public void requestStart() {
		
	}
	/**
	 * Both requests report here; the seq of the parsed Result is compared with each request's
	 * sequence to tell a submit reply from an info reply.
	 */
	@Override
	public void requestResultSuccess(ResponseInfo<String> httpResponse) {
		try {
			Result baseEntity=new Result();
			JSONObject jsonObject=new JSONObject(httpResponse.result);
			baseEntity.parseJson(jsonObject);
			// Hidden for any parseable reply, including the info load.
			loadingView.setVisibility(View.GONE);
			if(baseEntity.resultCode==0){
				Intent intent=null;
				if(authSubmitRequest!=null&&baseEntity.seq.equals(authSubmitRequest.sequence)){
					// The target follows intoType: 222 returns to AdvancedAuthActivity, 111 to
					// AuthSelectActivity, and 333 to MyWalletActivity with the entered name, ID
					// and result true.
					if(intoType==222){
						intent=new Intent(this,AdvancedAuthActivity.class);
					}else if(intoType==111){
						intent=new Intent(this,AuthSelectActivity.class);
					}else if(intoType==333){
						intent=new Intent(this,MyWalletActivity.class);
						intent.putExtra("account_name", realnameEdit.getText().toString());
						intent.putExtra("id_number", identityNumEdit.getText().toString());
						intent.putExtra("result", true);
					}
					// The "content" and "type" extras are what AuthSelectActivity reads to update
					// its status text.
					intent.putExtra("content", getResources().getString(R.string.oauth_ing));
					intent.putExtra("type", type);
					setResult(8989, intent);
					
					refreshUserInfo();
					
					finish();
				} else if(authInfoRequest != null && authInfoRequest.sequence.equals(baseEntity.seq)){
					JSONObject userAuthObject = null;
					// A missing or null user_auth leaves userAuth as it was, and nothing is shown.
					if(jsonObject.isNull("user_auth")){
						userAuthObject = null;
					}else{
						userAuthObject= jsonObject.getJSONObject("user_auth");
					}
					if(userAuthObject != null){
						userAuth = new UserAuth(0L,0,null);
						userAuth = (UserAuth) userAuth.parseJson(userAuthObject);
						// A record with user_id 0 counts as none on file.
						if(userAuth.user_id != 0L){
							refreshUserInfo();
							//show,user has been authed
							showAuthInfo(userAuth);
						}
					}
				}
			}else {
				// Any non-zero resultCode shows the server's desc; the string concatenation prints
				// "null" when desc is null.
				Toast.makeText(context, baseEntity.desc+"", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, getString(R.string.server_failure_text), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void requestResultFailure(HttpException requestError, String error) {
		Toast.makeText(context, error+"", Toast.LENGTH_LONG).show();
	}
	
}
