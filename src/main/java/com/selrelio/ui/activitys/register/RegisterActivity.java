/*
 * Collects a new account's nickname, birth date, gender and head image, then starts the head image
 * upload with a FileUploadListener. The User arrives in the launching intent. For QQ, weixin and
 * sina weibo logins, onCreate pre-fills the name and head image through the Tencent SDK or
 * RegisterMessageHandler. Picked and cropped pictures come back through onActivityResult, which
 * keeps headImagePath, headBitmap and headImage in step. headImageUrl holds a remote picture from
 * the social login. The next button checks every field before it uploads.
 */
package com.selrelio.ui.activitys.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.selrelio.base.BaseActivity;
import com.selrelio.dialog2.DatePickDialog;
import com.selrelio.dialog2.OnDateSetListener;
import com.selrelio.dialog2.OnSexSelectListener;
import com.selrelio.dialog2.SexSelectDialog;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.LoginType;
import com.selrelio.seq.RequestCallback;
import com.selrelio.ui.view.ConfirmDialog;
import com.selrelio.ui.view.ImagePickPopup;
import com.selrelio.ui.view.LengthLimitWatcher;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.RoundImageView;
import com.selrelio.utils.FileDownload_Upload;
import com.selrelio.utils.FileUtils;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;
import com.selrelio.utils.PhotoUtils;
import com.selrelio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,OnSexSelectListener,OnDateSetListener{
	EditText usernameEdit;
	TextView ageEdit;
	/**
	 * The next button turns true into gender 1 and false into gender 2.
	 */
	boolean isMale = true;
	User user;
	LoadingView loadingView;
	ImagePickPopup photoPopup;
	Activity activity;
	private DatePickDialog datePopup;
	SexSelectDialog sexPopup;
	Context context;
	RoundImageView headImage;
	/**
	 * Assigned only from a locally picked or cropped picture; the next button uses it to tell
	 * whether the user supplied one.
	 */
	Bitmap headBitmap = null;
	String headImagePath = null;
	/**
	 * Remote picture from the social login, set by RegisterMessageHandler; it goes into
	 * user.imageUrl, but the upload still sends the file at headImagePath.
	 */
	String headImageUrl = null;
	TextView sexSelect;
	private Tencent tencent;
	String openid;
	private UserInfo tencentUserInfo;
	/**
	 * Milliseconds set by onSetDate; stays 0 until a date is picked.
	 */
	long birthday;
	
	/**
	 * Called after each gender choice; it opens a one-button RegisterDialog titled with the
	 * sex_selector_warning text rather than a selector.
	 */
	private void showSexSelector(){
		ConfirmDialog messageDialog = new RegisterDialog(RegisterActivity.this,RegisterActivity.this);
		messageDialog.setTitleText( getString(R.string.sex_selector_warning));
		messageDialog.hideCancelButton();
		messageDialog.show();
	}
	/**
	 * Codes 1 and 2 set the label and isMale, then show the warning dialog; 3 only dismisses the
	 * popup, and any other code is ignored.
	 */
	@Override
	public final void onSexSelected(int gender){
		 switch(gender){
		 case 1:
			 sexSelect.setText(getString(R.string.man));
			 isMale = true;
			 showSexSelector();
			 break;
		 case 2:
			 sexSelect.setText(getString(R.string.woman));
			 isMale = false;
			 showSexSelector();
			 break;
		 case 3:
			 sexPopup.dismiss();
			 break;
		 }
	}
	/**
	 * Each request code is one step of picking the head image, and the steps share headImagePath
	 * as the file to read, write or upload.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        	case 7000:
        		// A gallery pick: the content URI is resolved to a file path through the
        		// MediaStore DATA column.
        		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
        			  if (!FileUtils.isSdcardExist()) {
        		            showToastMessage("SD卡不可用,请检查");
        		            return;
        		        }
        			Cursor cursor = this.managedQuery(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        			if (cursor != null) {
         	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
         	            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
         	                String path = cursor.getString(column_index);
         	                Bitmap b = PhotoUtils.getBitmapFromFile(path);
         	                // Large pictures go to cropPhoto, which reports back under its own
         	                // request code; smaller ones are decoded and shown at once.
         	                if(PhotoUtils.bitmapIsLarge(b)){
         	                	PhotoUtils.cropPhoto(this, RegisterActivity.this, path); 
         	                	// headImagePath now names the gallery file itself instead of
         	                	// my_figure.jpg, so unless a later step changes it, that file is
         	                	// what the next button uploads.
         	                	headImagePath = path;
         	                } else {
         	                	 if (path!=null) {
              	                	headImagePath=path;
              	                	headBitmap = BitmapFactory.decodeFile(headImagePath);
              	                	if (headBitmap!=null) {
              	                		headImage.setImageBitmap(headBitmap);
              	                		break;
              	                	}
              	                }
         	                }
        	                break;
         	            }
         	        } 
        		}
        		break;
        	// Writes the returned thumbnail, if any, to headImagePath, creating its directory
        	// first, then asks the system crop activity for a square picture under request code 2.
        	case 1:
        		if (resultCode != RESULT_OK) {
        			break;
        		}
        		if (data != null) {
        			Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
        			if (bitmap != null) {
        				try {
        					File dir = new File(FileUtils.getCurrentDirBySrc(headImagePath));
        					if (!dir.exists()) {
        						dir.mkdirs();
        					}
        					FileOutputStream fileOutputStream = new FileOutputStream(headImagePath);
        					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        					fileOutputStream.flush();
        					fileOutputStream.close();
        				} catch (Exception e) {
        					Logger.d(e.getMessage());
        				}
        			}
        		}
        		// Runs even when no thumbnail came back, so the crop then works on whatever file
        		// already sits at headImagePath.
        		Uri uri = Uri.fromFile(new File(headImagePath));
        		Intent cropIntent = new Intent("com.android.camera.action.CROP");
        		cropIntent.setDataAndType(uri, "image/*");
        		// Asks for 300 by 300 pixels at a 1:1 aspect, returned as a bitmap in the data
        		// extra instead of a file.
        		cropIntent.putExtra("outputX", 300);
        		cropIntent.putExtra("outputY", 300);
        		cropIntent.putExtra("aspectX", 1);
        		cropIntent.putExtra("aspectY", 1);
        		cropIntent.putExtra("scale", true);
        		cropIntent.putExtra("return-data", true);
        		startActivityForResult(cropIntent, 2);
        		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        		break;
        	// headImagePath is cleared whatever the result, so the next button's file check fails
        	// until another step, such as a 7002 result, sets it again.
        	case 7001:
        	      if (resultCode == RESULT_OK && headImagePath!=null) {
        	    	  PhotoUtils.cropPhoto(this, RegisterActivity.this, headImagePath);
        	      }
        	      headImagePath = null;
        	      break;
        	case 7002:  
        			if (resultCode == RESULT_OK && data!=null) {
        				headImagePath = data.getStringExtra("path");

	       	            if (headImagePath!=null) {
	       	                headBitmap = BitmapFactory.decodeFile(headImagePath);
	       	                if (headBitmap!=null) {
	       	                	 headImage.setImageBitmap(headBitmap);
	       	                }
	       	            }
        			}
            	break;
        	case 2: // result of the crop started for request 1
        			if (resultCode == RESULT_OK) {
        				headBitmap = data.getParcelableExtra("data");
        	            if (headBitmap!=null) {
        	            	try {
        	            		// deleteOnExit only schedules removal for when the VM exits; the
        	            		// file is rewritten straight away with the cropped PNG.
        	            		new File(headImagePath).deleteOnExit();
        	            		FileOutputStream fileOutputStream = new FileOutputStream(headImagePath); 
        	            		headBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        	            		fileOutputStream.flush();
        	            		fileOutputStream.close();
        	            		headImage.setImageBitmap(headBitmap);
        	            	} catch (Exception e) {
        	            		e.printStackTrace();
        	            		Logger.d(e.getMessage());
        	            	}
        	            }
        			}
            	break;
        	default:
        		break;
        }
    }
	
	/**
	 * Built at construction, before onCreate, so each helper holds this activity but finds its
	 * views set only after onCreate has run.
	 */
	Runnable saveHeadRunnable = new SaveHeadImageTask(this);
	
	Handler handler = new RegisterMessageHandler(this);

	RequestCallback loginCallback =  new LoginResultCallback(this);
	
	RequestCallback registerCallback = new RegisterResultCallback(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img:
				photoPopup.showAtLocation((View) findViewById(R.id.head_img), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				Utils.hideKeyboard(activity);
			break;
		case R.id.btn_picture:
			if (photoPopup!=null) {
				photoPopup.dismiss();
			}
			
			PhotoUtils.selectPhoto(RegisterActivity.this);
			break;
		case R.id.btn_take_picture:
			if (photoPopup!=null) {
				photoPopup.dismiss();
			}
			// The path takePicture returns becomes headImagePath, replacing my_figure.jpg or a
			// gallery path.
			headImagePath = PhotoUtils.takePicture(RegisterActivity.this);
			break;
		case R.id.next_btn:
					// A name that trims to empty, such as three spaces, is rejected with a toast.
					String username = usernameEdit.getText().toString();
					Pair<Boolean, String> resultPair;
					if (username != null && !"".equals(username.trim())) {
						resultPair = new Pair<Boolean, String>(true, username);
					} else {
						resultPair = new Pair<Boolean, String>(false, "请输入用户名");
					}
					if (!resultPair.first) {
						Toast.makeText(context, resultPair.second, Toast.LENGTH_LONG).show();	
						break;
					}                          
					// Blocks the step while the age label is empty.
					if (ageEdit.getText().toString()== null ||ageEdit.getText().toString().equals("")) {
						Toast.makeText(context,getResources().getString( R.string.please_age), Toast.LENGTH_LONG).show();
						break;
					}
					
					// The parsed value is discarded; this only requires the age text to be an
					// integer, and any other text throws NumberFormatException.
					Integer.parseInt(ageEdit.getText().toString());
					int gender = 1;//1男,2女
					if (!isMale) {
						gender = 2;
					}
					// The user is updated before the head-image checks, so a rejected attempt
					// still leaves these values on it.
					user.birthday=birthday;
					user.gender=gender;
					user.nick = resultPair.second;
					if (headImageUrl!=null) {
						user.imageUrl =new String[1];
						user.imageUrl[0] =  headImageUrl;
					}
					// Telephone users need a locally picked picture; other login types may rely on
					// a non-empty headImageUrl instead.
					if (user.login_type==LoginType.telephone.getValue()) {		
						if (headBitmap==null) {
							Toast.makeText(context, getString(R.string.upload_head_image), Toast.LENGTH_LONG).show();
						break;
						}
					} else {
						if ((headImageUrl==null || headImageUrl.equals(""))&&headBitmap==null) {
							Toast.makeText(context, getString(R.string.upload_head_image), Toast.LENGTH_LONG).show();
							break;
						}
					}			
						if (headImageUrl!=null||headBitmap!=null) {
							if (headImageUrl==null&&headBitmap==null) {
								Toast.makeText(context, "请上传头像！", Toast.LENGTH_LONG).show();
								break;
							}
							// The upload always sends the file at headImagePath, so a social-login
							// user with only headImageUrl gets past this check only if a file
							// exists there, as SaveHeadImageTask writes one.
							if (headImagePath == null || !new File(headImagePath).exists()) {
								Toast.makeText(context, "头像有误，请重新上传！", Toast.LENGTH_LONG).show();
								break;
							}
							loadingView.setVisibility(View.VISIBLE);
							// The loading view stays visible until FileUploadListener ends the
							// flow.
							FileDownload_Upload.uploadFile(headImagePath, true, new FileUploadListener(this));
							break;
						} else { 
							Toast.makeText(context, getString(R.string.upload_head_image), Toast.LENGTH_LONG).show();
						}
			break;
		case R.id.age_edit:
			datePopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			Utils.hideKeyboard(activity);
			break;
		case R.id.sex_select:
			sexPopup.showAtLocation((View) findViewById(R.id.sex_select), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;	
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context= this;
		activity = RegisterActivity.this;
		usernameEdit = (EditText) findViewById(R.id.username);
		// Nickname input is capped by a LengthLimitWatcher with a limit of 24.
		usernameEdit.addTextChangedListener(new LengthLimitWatcher(24, usernameEdit));
		ageEdit = (TextView) findViewById(R.id.age_edit);
		ageEdit.setOnClickListener(this);
		user =(User) getIntent().getSerializableExtra("user");
		openid = (String) getIntent().getSerializableExtra("openid");
		
		// Without a User extra the screen closes before any view is wired, so nothing below runs.
		if (user==null) {
			finish();
			return;
		}
		headImage = (RoundImageView) findViewById(R.id.head_img);
		headImage.setOnClickListener(this);
		photoPopup = new ImagePickPopup(activity,RegisterActivity.this);
		sexSelect= (TextView) findViewById(R.id.sex_select);
		sexSelect.setOnClickListener(this);
		// An existing directory is deleted and recreated; File.delete removes only files or empty
		// directories, so older contents can remain. my_figure.jpg inside it becomes the default
		// headImagePath.
		headImagePath = FileUtils.getUserIconFilePath();
		File file=  new File(headImagePath);
		if (!file.exists()) {
			file.mkdirs();
		} else {
			file.delete();
			file.mkdirs();
		}
		headImagePath +="/my_figure.jpg";
		if (user.login_type==LoginType.qq.getValue()) {
			tencent = JHDDataManager.getInstance().getTencent();
			// QQ profile data is fetched only with a valid Tencent session; the reply goes to
			// QqLoginListener.
			if (tencent!=null&&tencent.isSessionValid()) {
				QqLoginListener qqLoginListener = new QqLoginListener(this);
				tencentUserInfo = new UserInfo(this, tencent.getQQToken());
				tencentUserInfo.getUserInfo(qqLoginListener);
		   }
		} else if (user.login_type==LoginType.weixin.getValue()||user.login_type==LoginType.sina_weibo.getValue()) {
			// sendMessage queues the message rather than handling it, so RegisterMessageHandler
			// applies the nickname and picture after onCreate has finished wiring the views below.
			String nickname=getIntent().getStringExtra("nickname");
			String headimgurl=getIntent().getStringExtra("headimgurl");
			Message message = new Message();
			Bundle bundel = new Bundle();
			bundel.putString("nickname", nickname);
			bundel.putString("headimgurl", headimgurl);
			message.setData(bundel);
			message.what = 4011;
			handler.sendMessage(message);
		}
		 showLeftButton();
		setHeaderTitle(getResources().getString(R.string.regist_perfect));
		findViewById(R.id.next_btn).setOnClickListener(this);
		
		int curYear	= Calendar.getInstance().get(Calendar.YEAR);
		datePopup = new DatePickDialog(RegisterActivity.this, -1, curYear-9, curYear-101);
		datePopup.setOnDateSetListener(this);
		datePopup.setOnDismissListener(new DatePopupDismissListener(this));
		sexPopup = new SexSelectDialog(RegisterActivity.this, this);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back finishes the screen directly and reports the key as handled.
		 if (keyCode == KeyEvent.KEYCODE_BACK){
			 Logger.i("onKeyDown 返回键被禁止了。。。。");	         
			 finish();
			 return true;
	     } else {
	    	 return super.onKeyDown(keyCode, event);
	     }
	}
	@Override
	public void onClickLeft(View v) {
		super.onClickLeft(v);
	}
	@Override
	public void onSetDate(String date) {
		// The age label shows the value calculateDatePoor derives from the date, and birthday
		// keeps the same date as milliseconds parsed with DATE_FORMAT; the next button reads both.
		ageEdit.setText(""+Utils.calculateDatePoor(date));
		birthday = Utils.convert2long(date, Utils.DATE_FORMAT);
        Logger.i("onSetDate ="+date+"=====岁数==="+Utils.calculateDatePoor(date)+" long="+Utils.convert2long(date, Utils.DATE_FORMAT)); 
	}
	/**
	 * Only logs the star sign; nothing stores it.
	 */
	@Override
	public void onSetAstro(String astro) {
        Logger.i("onSetAstro=="+astro);	
	}
}
