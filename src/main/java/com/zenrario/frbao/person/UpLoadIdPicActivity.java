/*
 * Collects the user's name, ID number and cropped photos of both sides of an ID card, then uploads
 * them. Tapping a card image records which side is being edited and a fresh temp PNG path, then
 * shows a picker dialog. The dialog's choice comes back as a NoticeEvent that launches the camera
 * or the gallery. The picked image goes to the system crop activity, and the cropped bitmap is
 * saved to that temp path and displayed. Submit checks the inputs and calls the upload service,
 * whose reply arrives as a NetResponseEvent tagged with the response class name. On success it
 * deletes the temp files, stores the authentication flags, broadcasts a change notice and opens
 * the success screen.
 */
package com.zenrario.frbao.person;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.bean.person.SubmitIdnoPhotoResponse;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.FileSystemManager;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.IdcardUtils;
import com.zenrario.frbao.tools.ImageLoaderUtil;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息上传
 */

public class UpLoadIdPicActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView ivfront; // 身份证正面
	private ImageView ivBack; // 身份证反面
	private Button bnSubmit; // 提交
	private ClearEditText tvName; // 姓名
	private ClearEditText tvIdCard; // 身份证号
	private RelativeLayout frontfl; // 正面布局
	private RelativeLayout backfl; // 背面布局
	/**
	 * Taken from the front frame and then assigned to both frames, so both frames hold this one
	 * object and any height change made for one side applies to it.
	 */
	private ViewGroup.LayoutParams ivParams; //布局参数
	
	/**
	 * 相册标示
	 */
	public static final int GALLERYPHOTO = 0;
	
	/**
	 * 拍照标示
	 */
	public static final int TAKEPHOTO = 1;
	
	/**
	 * 是否编辑正面；false 编辑反面；true 编辑正面
	 */
	private boolean editFrontOrBack = true;
	
	/** 照片缩小比例 */
	private int photoScale = 5;
	
	/**
	 * 缩放后标示
	 */
	public static final int ZOOMPHOTO = 3;
	
	/**
	 * 此标识是否可以下一步
	 */
	private boolean isGetName = false; 
	
	/**
	 * 此标识是否可以下一步
	 */
	private boolean isGetIdNum = false; 
	
	/**
	 * 正面图片路径
	 */
	private String frontPath; 
	
	/**
	 * 反面图片路径
	 */
	private String backPath; 
	
	/**
	 * 照片
	 */
	private SoftReference<Bitmap> photoReference;
	
	/** 当前选择的转化图片 */
	private String tempPath;
	
	/**
	 * Every temp file written by this screen is appended here: the camera capture and each saved
	 * crop. deleteListFile removes them after a successful upload. The same path can appear more
	 * than once, e.g. camera.jpg after two captures.
	 */
	private List<String> picPath = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_uploadpic);
		// initView must run before any click or result handling, because it fills every view field
		// and ivParams.
		initTitle();
		initView();
	}
	
	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if(event instanceof NoticeEvent){
			String tag = ((NoticeEvent) event).getTag();
			if("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())){
				this.finish();
			}
			else if("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())){
				Intent intentHome = new Intent(this, MainActivity.class);
				intentHome.putExtra("YUE_DETAIL_POP", "YUE_DETAIL_POP_HOME");
				startActivity(intentHome);
				finish();
			} else if("TAG_MONEY_CHECK_CARD_ALBUM".equals(tag)){ // 相册 
				// The gallery result returns to onActivityResult under GALLERYPHOTO, where its
				// data Uri is sent on to cropping.
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(openAlbumIntent, GALLERYPHOTO);
			} else if("TAG_MONEY_CHECK_CARD_TAKE_PHOTO".equals(tag)){ // 拍照
				// The camera writes to the fixed file camera.jpg in the temp directory through
				// EXTRA_OUTPUT, and onActivityResult reads that same path back, so mounted
				// external storage is required.
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
					try {
						File picture = new File(FileSystemManager.getTemporaryPath(mContext) + "camera.jpg");
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Uri imageFileUri = Uri.fromFile(picture);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
						startActivityForResult(intent, TAKEPHOTO);
					} catch (ActivityNotFoundException e) {
						ToastUtil.makeText(mContext,getResources().getString(R.string.check_card_no_sd_directory));
					}
				} else {
					ToastUtil.makeText(mContext, getResources().getString(R.string.check_card_no_sd));
				}
			}
		}
		if (event instanceof NetResponseEvent) {
			// Dismissed for every network reply, whatever its tag, because submit showed the
			// dialog just before uploading.
			NetLoadingDialog.getInstance().dismissDialog();
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			// Network replies whose tag is not the ID upload are ignored by this screen.
			if (tag.equals(SubmitIdnoPhotoResponse.class.getName())) {
				// A null or empty reply body shows the generic error toast and leaves the form as
				// it is.
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					SubmitIdnoPhotoResponse mSubmitIdnoPhotoResponse = GsonHelper.toType(result,
							SubmitIdnoPhotoResponse.class);
					// Status "0" means success; any other status shows the server's error text and
					// keeps the photos and fields, so the user can submit again.
					if ("0".equals(mSubmitIdnoPhotoResponse.getStatus())) {
						// 删除文件
						deleteListFile();
						ToastUtil.makeText(mContext, getResources()
								.getString(R.string.person_change_user_success));
						// Stores "2" as the authentication state and "1" as the real-name flag,
						// then posts TAG_PERSON_INFO_CHANGE so that listening screens can react.
						SharePref.saveString(MyInfoSaveBean.BISAUTHENTICATE, "2");
						Global.saveIfRealName("1");
						EventBus.getDefault().post(
								new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
						startActivity(new Intent(mContext, UpLoadidPicSuccessActivity.class));
						finish();
					} else {
						ToastUtil.makeText(this, mSubmitIdnoPhotoResponse.getErrorInfo());
					}
				} else {
					ToastUtil.showError(this);
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKEPHOTO && resultCode == Activity.RESULT_OK) { // 如果是直接从相机获取
			File picture = new File(FileSystemManager.getTemporaryPath(mContext) + "camera.jpg");
			
			// An empty file means no photo was written, so cropping is skipped, though the path is
			// still recorded for deletion.
			if(picture.length() > 0){
				startPhotoZoom(Uri.fromFile(picture));
			}
			picPath.add(FileSystemManager.getTemporaryPath(mContext) + "camera.jpg");
		} else {
			// Cancelled results, and gallery or crop results without data, are ignored with no
			// message.
			if (data != null) {
				if (requestCode == GALLERYPHOTO && resultCode == Activity.RESULT_OK) { // 如果是直接从相册获取
					startPhotoZoom(data.getData());
				} else if (requestCode == ZOOMPHOTO &&  resultCode == Activity.RESULT_OK) { // 取得裁剪后的图片
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The bitmap comes from the "data" extra because startPhotoZoom sets
						// return-data to true.
						photoReference = new SoftReference<Bitmap>((Bitmap) extras.getParcelable("data"));
						// editFrontOrBack and tempPath were set by the tap that started this pick,
						// so the crop is saved to that side's new file.
						if(editFrontOrBack){
							try{
								frontPath = tempPath;
								saveMyBitmap(frontPath, photoReference.get());
								ImageLoaderUtil.getInstance().displayFromSDCard(frontPath, ivfront);
								// Height becomes 56/87 of the width to match the crop ratio, e.g.
								// width 940 gives 52640 / 87 = 605, up from 540 set in initView.
								ivParams.height = (ivParams.width * 56) / 87;
								frontfl.setLayoutParams(ivParams);
								picPath.add(frontPath);
							} catch(Exception e){
								ToastUtil.makeText(mContext,getResources().getString(R.string.person_out_of_memory));
								e.printStackTrace();
							}
						}else{
							try{
								backPath = tempPath;
								saveMyBitmap(backPath, photoReference.get());
								ImageLoaderUtil.getInstance().displayFromSDCard(backPath, ivBack);
								ivParams.height = (ivParams.width * 56) / 87;
								backfl.setLayoutParams(ivParams);
								picPath.add(backPath);
							} catch(Exception e){
								ToastUtil.makeText(mContext,getResources().getString(R.string.person_out_of_memory));
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_idCardFront_iv: // 图片
			editFrontOrBack = true;
			// A millisecond timestamp name gives each pick its own file, e.g. the temp directory
			// plus "<millis>.png".
			tempPath = FileSystemManager.getTemporaryPath(this)  + System.currentTimeMillis() + ".png";
			DialogUtil.showUpLoadPicsDialog(mContext, "TAG_MONEY_CHECK_CARD_TAKE_PHOTO", "TAG_MONEY_CHECK_CARD_ALBUM");
			break;
		case R.id.person_idCardBack_iv: // 图片
			editFrontOrBack = false;
			tempPath = FileSystemManager.getTemporaryPath(this) + System.currentTimeMillis() + ".png";
			DialogUtil.showUpLoadPicsDialog(mContext, "TAG_MONEY_CHECK_CARD_TAKE_PHOTO", "TAG_MONEY_CHECK_CARD_ALBUM");
			break;
		case R.id.check_card_submit_bt: // 按钮点击
			// The ID number is checked first; an invalid number stops submit with a toast.
			if(!IdcardUtils.isCard(tvIdCard.getText().toString().trim())){
				ToastUtil.makeText(mContext, getResources().getString(R.string.check_id_self_card_right));
				return;
			}
			// Name, ID number and both side paths must all be non-empty; otherwise submit does
			// nothing and shows no message.
			if(GeneralUtils.isNotNullOrZeroLenght(tvName.getText().toString())
					&& GeneralUtils.isNotNullOrZeroLenght(tvIdCard.getText().toString())
					&& GeneralUtils.isNotNullOrZeroLenght(frontPath)
					&& GeneralUtils.isNotNullOrZeroLenght(backPath)){
				// 上传正反面图片路径
				ArrayList<String> path = new ArrayList<String>();
				// The upload list is always front first, then back.
				path.add(frontPath);
				path.add(backPath);
				NetLoadingDialog.getInstance().loading(mContext);
				// Passing the response class name as the tag lets onEventMainThread match the
				// reply.
				UserServiceImpl.instance().doUpLoadUserInfo(mContext,tvName.getText().toString(), 
						tvIdCard.getText().toString(), path, SubmitIdnoPhotoResponse.class.getName());
			}
			
			break;

		default:
			break;
		}
	}
	
	private void initView() {
		ivfront = (ImageView) findViewById(R.id.person_idCardFront_iv);
		ivBack = (ImageView) findViewById(R.id.person_idCardBack_iv);
		bnSubmit = (Button) findViewById(R.id.check_card_submit_bt);
		tvName = (ClearEditText) findViewById(R.id.person_name_tv);
		tvIdCard = (ClearEditText) findViewById(R.id.person_idCard_tv);
		frontfl = (RelativeLayout) findViewById(R.id.person_upload_front_fl);
		backfl = (RelativeLayout) findViewById(R.id.person_upload_back_fl);
		
		WindowManager wm = getWindowManager();
		// The frame width is the display width minus 140 and the height is 50/87 of that, e.g.
		// 1080 gives 940 wide and 47000 / 87 = 540 high.
		int width = wm.getDefaultDisplay().getWidth();
		ivParams = frontfl.getLayoutParams();
		ivParams.width = (width - 140);
		ivParams.height = (ivParams.width * 50) / 87;
		frontfl.setLayoutParams(ivParams);
		backfl.setLayoutParams(ivParams);
		
		ivfront.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		bnSubmit.setOnClickListener(this);
		addTextListener();
	}
	
	private void deleteListFile(){
		// The result of each delete is ignored, so missing files or repeated paths do not stop the
		// loop.
		for(int i = 0;i<picPath.size();i++){
			File deleteFile = new File(picPath.get(i));
			if(deleteFile != null)
				deleteFile.delete();
		}
	}
	
	/**
	 * 初始化TitleView
	 */
	private void initTitle() {
		View view = findViewById(R.id.common_back);
		// The header reuses the common_back view, with the title set and the right button hidden.
		setImmerseLayout(view);
		HeadView headView = new HeadView((ViewGroup)view);
		headView.setTitleText(getResources().getString(R.string.person_check_by_person_title));
		headView.setLeftImage(R.drawable.header_view_back);
		headView.setHiddenRight();
	}
	
	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Opens the system crop activity; its result returns to onActivityResult under ZOOMPHOTO.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 87);
		// An 87:56 aspect ratio keeps the crop in the card's width-to-height shape.
		intent.putExtra("aspectY", 56);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", photoScale * 87);
		// With photoScale 5, the output is 435 × 280 pixels.
		intent.putExtra("outputY", photoScale * 56);
		// return-data makes the crop activity put the bitmap itself in the result intent's "data"
		// extra.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, ZOOMPHOTO);
	}
	
	/**
	 * 保存Bitmap到指定路径
	 * 
	 * @param url
	 *            保存图片文件的路径
	 * @param bitmap
	 *            需要保存的图片
	 */
	public void saveMyBitmap(String url, Bitmap bitmap) {
		File file = new File(url);
		// Any old file at the path is removed first, so the new image replaces it.
		if (file.exists())
			file.delete();

		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 60 is ignored. Exceptions are only printed, so
			// the caller still goes on to display the path.
			bitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
			out.flush(); // 下一步需要读取
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void addTextListener(){
		/**
		 * 身份证监听
		 */
		tvIdCard.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		/**
		 * 姓名监听
		 */
		tvName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Sets isGetName to true once the name is non-empty; nothing in this listener sets
				// it back to false.
				if(GeneralUtils.isNotNullOrZeroLenght(tvName.getText().toString())){
					isGetName = true;
				}
			}
		});
	}
}
