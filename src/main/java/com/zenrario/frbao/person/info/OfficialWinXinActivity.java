/*
 * Shows a screen with a bundled image and a line of text whose tappable part copies the
 * person_copy_name string to the clipboard. A long press on the image opens a two-button confirm
 * dialog. When a NoticeEvent carrying the dialog's right-button tag reaches onEventMainThread,
 * saveBarCodeImg and saveMyBitmap write that image as a PNG into the cache image directory. The
 * copy link is built by getClickableSpan from a Clickable span that forwards taps to the shared
 * listener field. onCreate must run initTitle and initView after setContentView, because both look
 * up views in that layout.
 */
package com.zenrario.frbao.person.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.SetPayPasswordResponse;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.FileSystemManager;
import com.zenrario.frbao.tools.FileUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class OfficialWinXinActivity extends BaseActivity implements View.OnClickListener{

	private ImageView ivWeiXin;
	
	private TextView tvCopy;
	/**
	 * Holds the image decoded by the latest saveBarCodeImg call and is overwritten on each save.
	 */
	private Bitmap bitmap;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_weixin);
		initTitle();
		initView();
	}

	private void initView(){
		initTextView();
		ivWeiXin=(ImageView)findViewById(R.id.person_wx_img);
		ivWeiXin.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				// The last two arguments are the left and right button tags. Only the right tag is
				// handled, in onEventMainThread, where it starts saveBarCodeImg, so choosing the
				// left button saves nothing.
				DialogUtil.showNoTipTwoBnttonDialog(mContext, getResources().getString(R.string.person_sure_to_save), 
						getResources().getString(R.string.money_tranfer_cancel), getResources().getString(R.string.reset_password_sure), "TAG_MONEY_DIALOG_LEFT_BINDCARD", 
						"TAG_MONEY_DIALOG_RIGHT_BINDCARD");
				// Returning false leaves the long press unconsumed, so the view's ordinary click
				// handling may still run when the finger lifts.
				return false;
			}
		});
	}
	
	private void initTextView(){
		tvCopy=(TextView)findViewById(R.id.person_weixin_copy_tv);
		tvCopy.setClickable(true);
		tvCopy.setText(getClickableSpan());
		// A ClickableSpan receives taps only when its TextView uses LinkMovementMethod, so without
		// this line the copy link would not respond.
		tvCopy.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	
	private SpannableString getClickableSpan() {
		String str = getResources().getString(R.string.person_attention_wx_way2);
		SpannableString spanableInfo = new SpannableString(str);
		// The range 4 to 7 with an exclusive end covers the characters at indexes 4, 5 and 6. The
		// string resource must therefore be at least 7 characters long, or setSpan throws
		// IndexOutOfBoundsException.
		spanableInfo.setSpan(new Clickable(listener), 4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		// Both spans use the same range, so the tappable characters are also the ones drawn with
		// the person_weixin_larger_text style.
		spanableInfo.setSpan(new TextAppearanceSpan(this, R.style.person_weixin_larger_text),4, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		return spanableInfo;
	}

	/**
	 * Shared click handler passed into the Clickable span: it shows a toast, then puts the
	 * person_copy_name string on the clipboard, replacing whatever was there.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View widget) {
			Toast.makeText(mContext, getResources().getString(R.string.person_copy_success), Toast.LENGTH_SHORT).show();
			ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(getResources().getString(R.string.person_copy_name));
		}
	};
	/**
	 * ClickableSpan that hands taps to a supplied listener and replaces the default link look with
	 * no underline and the whole_bg background colour.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {

		private final View.OnClickListener mListener;
		
		public Clickable(View.OnClickListener listener) {
			mListener = listener;
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);    //去掉下划线
			ds.bgColor = getResources().getColor(R.color.whole_bg);
		}
		/**
		 * This one method meets both ClickableSpan.onClick and View.OnClickListener.onClick, since
		 * the two have the same signature.
		 */
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
	
	/**
	 * NoticeEvent tags act only while BaseApplication.currentActivity holds this class's name, so
	 * other open screens receiving the same tag ignore it.
	 */
	@Override
	public void onEventMainThread(BaseResponse event) throws Exception {
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
				finish();
			}else if("TAG_MONEY_DIALOG_RIGHT_BINDCARD".equals(tag)&&BaseApplication.currentActivity.equals(getClass().getName())){
				saveBarCodeImg();
			}
		}
		if (event instanceof NetResponseEvent) {
			// The loading dialog is dismissed for every network event, before its tag is checked.
			NetLoadingDialog.getInstance().dismissDialog();
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			// For a SetPayPasswordResponse, status "0" leaves the screen unchanged and any other
			// status toasts the server's error text. A result rejected by isNotNullOrZeroLenght
			// shows the generic error toast without parsing.
			if (tag.equals(SetPayPasswordResponse.class.getName())) {
				if(GeneralUtils.isNotNullOrZeroLenght(result)){
					SetPayPasswordResponse setPayPasswordResponse =GsonHelper.toType(result, SetPayPasswordResponse.class);
					if("0".equals(setPayPasswordResponse.getStatus())){
						
					}else {
						ToastUtil.makeText(OfficialWinXinActivity.this, setPayPasswordResponse.getErrorInfo());
					}
				}else {
					ToastUtil.showError(OfficialWinXinActivity.this);
				}
				
			}
			
		}
	}
	
	/**
	 * Sets up the shared header: immersive layout on the header view, the title text, the back
	 * icon, and the right-hand item hidden.
	 */
	private void initTitle() {
		View hearder_view = findViewById(R.id.common_back);
		setImmerseLayout(hearder_view);
		HeadView hearder = new HeadView((ViewGroup) hearder_view);
		hearder.setTitleText(getResources().getString(R.string.person_official_wx));
		hearder.setLeftImage(R.drawable.header_view_back);
		
		hearder.setHiddenRight();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.person_call_ll:
			DialogUtil.showConnectServiceDialog(mContext);
			break;
		}
	}
	
	/**
	 * Decodes the bundled image on every call and writes it as we_chat.png, then toasts whether
	 * saving succeeded. No write is attempted when FileUtil.hasSDcard returns false.
	 */
	private void saveBarCodeImg(){
		if(FileUtil.hasSDcard()){
			bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.weixin_code);
			try {
				saveMyBitmap("we_chat",bitmap);
				ToastUtil.makeText(mContext, getResources().getString(R.string.person_change_user_success));
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtil.makeText(mContext, getResources().getString(R.string.person_save_fail));
			}
		}else {
			ToastUtil.makeText(mContext, getResources().getString(R.string.person_no_sd));
		}
	}
	
	/**
	 * The path is the cache image path string with bitName and ".png" appended, and no separator
	 * is added here. Any existing file is deleted first, so each save replaces the previous image.
	 * PNG is lossless, so Bitmap.compress ignores the quality value of 100.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException{

		File f = new File(FileSystemManager.getCacheImgFilePath(mContext)+bitName+".png");
		if( FileUtil.isFileExit(f)){
			f.delete();
		}
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch(FileNotFoundException e1) {
			e1.printStackTrace();
		}
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch(IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
