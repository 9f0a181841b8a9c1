/*
 * Shows and edits the receiver's name, phone, province, city and detail address, which are read
 * from and written back to SharePref under MyInfoSaveBean keys. onCreate runs initView first,
 * which loads the saved values and sets isEditBefore, and then initTitle, which uses that flag and
 * the saved address to decide whether the fields start locked. Province and city come from a wheel
 * dialog: onEventMainThread takes a NoticeDialogInfoEvent tagged CHOOSECITY_DIALOG and wires up
 * the dialog and wheels it carries. Submitting calls editReceiveAddress, and when the matching
 * NetResponseEvent reports status "0", the submitted values are saved and the screen closes.
 */
package com.zenrario.frbao.person.info;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeDialogInfoEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.EditReceiveAddressResponse;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;
import com.zenrario.frbao.view.wheel.OnWheelChangedListener;
import com.zenrario.frbao.view.wheel.WheelUtils;
import com.zenrario.frbao.view.wheel.WheelView;
import com.zenrario.frbao.view.wheel.adapters.MyWheelAdapter;
import com.zenrario.frbao.view.wheel.model.ProvinceModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货人信息设置界面
 * 1）获取各个基础组件
 * 1.2）判断是否曾经设置过地址
 * 1.3）若设置过则显示修改按钮并显示地址并不可编辑
 * 1.4）没有设置过则显示设置并可编辑
 * 2）编辑按钮点击
 * 3）发起修改请求
 * 3.1)请求成功保存成功
 * 3.2）更新信息失败
 */
public class LocationSetActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText cetName, cetPhone;   // 名字，电话输入框
    private TextView tvAddress, tvComfirm, tvCancel;  //传递的地址信息，选择地址弹出框确定和取消按钮
    private RelativeLayout rlocation;    // 点击选择地址控件
    private EditText etLocation;         // 填写地址信息
    private Button bnComfirm;      // 确定按钮
    private ImageView ivArrow;    // 箭头图标
    /**
     * Null until setUpData copies it from WheelUtils; updateCities indexes it by the province
     * wheel's current item.
     */
    protected String[] mProvinceDatas;  // 需要显示地址信息的集合
    /**
     * The empty map is replaced by WheelUtils.mCitisDatasMap in setUpData; a province with no
     * entry gets a one-item city list holding an empty string in updateCities.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();  //地址信息的映射
    private MyWheelAdapter provinceAdapter;  // 省级adapter
    private MyWheelAdapter cityAdapter;   // 市级adapter
    /**
     * Only picks the arrow's rotation direction: both branches in onClick open the same dialog,
     * and hideDialog resets it to false.
     */
    private boolean isShowChooseList;    // 地址选择列表是否显示
    private HeadView headView;
    private Dialog locationDialog;          // 地址选择dialog
    private WheelView mViewProvince, mViewCity;   // 省级与市级选择
    /**
     * Gates the location row click; it is set in initTitle and by the do_right notice, and
     * setCanEditable applies it to the three text fields.
     */
    private boolean canEdit;            // 是否可以编辑
    private RelativeLayout llBack;       // 点击隐藏键盘
    protected String mCurrentProviceName;  // 当前所在省份
    protected String mCurrentCityName;    // 当前所在城市
    /**
     * These hold both the loaded values and what is submitted: province and city change on dialog
     * confirm, and name, phone and address are overwritten just before the request, so the success
     * handler saves exactly what was sent.
     */
    private String strCity, strProvince, strAddress, strPhone, strName;  // 存储所有信息
    /**
     * Null until setUpData copies it from WheelUtils; setUpData searches it by name to preselect
     * the saved province.
     */
    private List<ProvinceModel> provinceList = null;
    /**
     * True when any of the five saved values is non-empty; computed in initLocalViewData and read
     * in initTitle, so initView must run first.
     */
    private boolean isEditBefore = false;  //判断是否编辑过信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_location_set);
        // initView must come before initTitle, because initTitle reads isEditBefore and bnComfirm,
        // which are both set during initView.
        initView();
        initTitle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_location_rl:  // 点击地址选择控件
                // The row does nothing while canEdit is false. Otherwise the arrow turns from 0 to
                // 180 when the flag was false, and from 180 to 360 when it was true.
                if (canEdit) {
                    if (isShowChooseList) {          // 若是显示则隐藏
                        isShowChooseList = false;
                        MoneyUtil.rotateView(ivArrow, 180, 360, 200);
                        // This tag is the one onEventMainThread checks on a NoticeDialogInfoEvent
                        // before handing it to initLocationDialog.
                        DialogUtil.chooseCityDialog(mContext, "CHOOSECITY_DIALOG");
                    } else {                         // 未显示则显示弹出框
                        isShowChooseList = true;
                        MoneyUtil.rotateView(ivArrow, 0, 180, 200);
                        DialogUtil.chooseCityDialog(mContext, "CHOOSECITY_DIALOG");
                    }
                }
                break;
            case R.id.money_confirm_bn:  // 点击确定按钮时
                // Checks run in order: name, phone, province/city, then detail address. The first
                // failure shows its toast and stops the submit.
                if (GeneralUtils.isNotNullOrZeroLenght(cetName.getText().toString())) {
                    if (GeneralUtils.isNotNullOrZeroLenght(cetPhone.getText().toString())) {
                        // Blocks only when province and city are both empty. Either one alone lets
                        // the request go on, e.g. a province set by the dialog with strCity reset
                        // to "" in its catch branch.
                        if (!GeneralUtils.isNotNullOrZeroLenght(strProvince) && !GeneralUtils.isNotNullOrZeroLenght(strCity)) {
                            ToastUtil.makeText(mContext, getResources().getString(R.string.person_no_receive_province));
                        } else {
                            if (GeneralUtils.isNotNullOrZeroLenght(etLocation.getText().toString())) {
                                // The loading dialog is dismissed in the NetResponseEvent branch
                                // of onEventMainThread.
                                NetLoadingDialog.getInstance().loading(mContext);

                                // Name and phone are trimmed, but the address is kept as typed.
                                // These fields are what the success handler stores, so they are
                                // captured here rather than read back later.
                                strName = cetName.getText().toString().trim();
                                strPhone = cetPhone.getText().toString().trim();
                                strAddress = etLocation.getText().toString();
                                // The class name doubles as the request tag; onEventMainThread
                                // compares the response tag with the same string.
                                UserServiceImpl.instance().editReceiveAddress(
                                        strProvince,
                                        strCity,
                                        etLocation.getText().toString(),
                                        strName, strPhone,
                                        EditReceiveAddressResponse.class.getName());
                            } else {
                                ToastUtil.makeText(mContext, getResources().getString(R.string.person_no_receive_address));
                            }

                        }
                    } else {
                        ToastUtil.makeText(mContext, getResources().getString(R.string.person_no_receive_phone));
                    }

                } else {
                    ToastUtil.makeText(mContext, getResources().getString(R.string.person_no_receive_name));
                }

                break;
            // Closing without confirming leaves strProvince, strCity and tvAddress untouched, so
            // the wheel selection is discarded.
            case R.id.location_cancel_tv:   // 点击取消按钮时，此时信息不改变
                hideDialog();
                break;
            case R.id.location_comfirm_tv:  // 点击确定按钮时
                // The "" + concatenation turns whatever getItemText returns into a String.
                strProvince = "" + provinceAdapter.getItemText(mViewProvince.getCurrentItem());
                try {   // 获取当前省市信息
                    strCity = "" + cityAdapter.getItemText(mViewCity.getCurrentItem());
                } catch (Exception e) {
                    // If reading the city throws, the city falls back to the province when the
                    // province text contains one of the names in the person_address_beijing,
                    // _shanghai, _tianjin or _chongqing resources; otherwise it becomes an empty
                    // string.
                    if (strProvince.contains(getResources().getString(R.string.person_address_beijing)) ||
                            strProvince.contains(getResources().getString(R.string.person_address_shanghai)) ||
                            strProvince.contains(getResources().getString(R.string.person_address_tianjin)) ||
                            strProvince.contains(getResources().getString(R.string.person_address_chongqing))) {
                        strCity = strProvince;
                    } else {
                        strCity = "";
                    }
                    e.printStackTrace();
                }
                // When province and city are equal after trim, as in the fallback above, the
                // province is shown once. Otherwise both are joined by a space, e.g. "P" and "C"
                // show "P C".
                if (strCity.trim().equals(strProvince.trim())) {
                    tvAddress.setText(strProvince);
                } else {
                    tvAddress.setText(strProvince + " " + strCity);
                }
                hideDialog();
                break;
        }
    }

    /**
     * 隐藏弹出框
     */
    private void hideDialog() {
        // Only acts on a showing dialog, so repeated calls, or a call before any dialog arrived,
        // do not turn the arrow again.
        if (locationDialog != null && (locationDialog.isShowing())) {
            locationDialog.dismiss();
            isShowChooseList = false;
            MoneyUtil.rotateView(ivArrow, 180, 360, 200);
        }
    }

    /**
     * 获取eventbus消息
     *
     * @param event
     * @throws Exception
     */
    @Override
    public void onEventMainThread(BaseResponse event) throws Exception {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // The tag is acted on only while BaseApplication.currentActivity equals this class
            // name.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    // Any exception from hiding the keyboard, such as getCurrentFocus returning
                    // null, is printed, and the finally block still closes the activity.
                    try {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        finish();
                    }

                } else {
                    finish();
                }
            } else if ("do_right".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                // 编辑状态
                headView.setHiddenRight();   // 隐藏右侧
                bnComfirm.setVisibility(View.VISIBLE);  // 显示确定按钮
                bnComfirm.setEnabled(true);
                // canEdit also unlocks the location row in onClick, not just the text fields.
                canEdit = true;
                setCanEditable(canEdit);
            }
        } else if (event instanceof NoticeDialogInfoEvent) {
            String tag = ((NoticeDialogInfoEvent) event).getTag();
            if ("CHOOSECITY_DIALOG".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                initLocationDialog((NoticeDialogInfoEvent) event);
            }
        } else if (event instanceof NetResponseEvent) {
            // The loading dialog is dismissed before the tag check, for every NetResponseEvent.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            NetLoadingDialog.getInstance().dismissDialog();
            // Only the response tagged by the submit in onClick is handled here.
            if (tag.equals(EditReceiveAddressResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    EditReceiveAddressResponse response = GsonHelper.toType(result, EditReceiveAddressResponse.class);
                    // On status "0" the five values captured at submit time are written to
                    // SharePref, the change notice is posted and the screen closes. Any other
                    // status shows the server's error text and keeps the screen open.
                    if ("0".equals(response.getStatus())) { // 设置成功
                        SharePref.saveString(MyInfoSaveBean.RECEIVECITY, strCity);
                        SharePref.saveString(MyInfoSaveBean.RECEIVEPROVINCE, strProvince);
                        SharePref.saveString(MyInfoSaveBean.RECEIVEADDRESS, strAddress);
                        SharePref.saveString(MyInfoSaveBean.RECIVEMAN, strName);
                        SharePref.saveString(MyInfoSaveBean.RECEIVEPHONE, strPhone);

                        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
                        ToastUtil.makeText(mContext, getResources().getString(R.string.person_change_user_success));
                        finish();
                    } else {
                        ToastUtil.makeText(LocationSetActivity.this, response.getErrorInfo());
                    }
                } else {
                    // A null or empty result shows the generic error toast and keeps the screen
                    // open.
                    ToastUtil.showError(LocationSetActivity.this);
                }

            }
        }
    }

    /**
     * 初始化弹出选择地址框，获取dialog与内容显示
     *
     * @param event
     */
    private void initLocationDialog(NoticeDialogInfoEvent event) {
        // The dialog, the wheels and both buttons all come from the event, so these fields are
        // replaced each time such an event arrives.
        locationDialog = event.getmDialog();

        WindowManager.LayoutParams lp = locationDialog.getWindow().getAttributes();
        // An alpha of 0.98 makes the dialog window slightly translucent.
        lp.alpha = 0.98f;
        locationDialog.getWindow().setAttributes(lp);

        mViewProvince = event.getmViewProvince();
        mViewCity = event.getmViewCity();
        tvComfirm = event.getTvComfirm();
        tvCancel = event.getTvCancel();

        locationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // The back key closes through hideDialog so the flag and arrow are reset too.
                // Returning true consumes the key so default back handling does not run.
                if (i == KeyEvent.KEYCODE_BACK) {
                    hideDialog();
                    return true;
                }
                return false;
            }
        });

        // Confirm and cancel are handled in onClick by view id.
        tvComfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Listeners are attached first, then setUpData builds the adapters and selects the saved
        // or default province.
        initWheel();   // 初始化滑动控件
        setUpData();  // 数据设置
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        headView = new HeadView((ViewGroup) view);
        headView.setTitleText(getResources().getString(R.string.person_receive_location));
        headView.setLeftImage(R.drawable.header_view_back);
        // Saved data locks the fields and shows the person_edit text on the right of the header;
        // the do_right notice unlocks them.
        if (isEditBefore) {
            headView.setRightText(getResources().getString(R.string.person_edit));
            canEdit = false;   // 设置为不可编辑
            setCanEditable(canEdit);
        } else {
            bnComfirm.setVisibility(View.VISIBLE);  // 否则直接显示确定按钮
            headView.setHiddenRight();
            canEdit = true;
            setCanEditable(canEdit);
        }

        // 若之前并没有设置，则可直接填写
        if (!GeneralUtils.isNotNullOrZeroLenght(SharePref.getString(MyInfoSaveBean.RECEIVEADDRESS, ""))) {
            headView.setHiddenRight();
            bnComfirm.setVisibility(View.VISIBLE);
            bnComfirm.setEnabled(true);
            canEdit = true;
            setCanEditable(canEdit);
        }

    }

    /**
     * 设置ui是否可编辑
     *
     * @param can
     */
    private void setCanEditable(boolean can) {
        // Only focusability is toggled: the fields keep their text, and the location row is gated
        // separately through canEdit.
        cetName.setFocusable(can);
        cetName.setFocusableInTouchMode(can);
        cetPhone.setFocusable(can);
        cetPhone.setFocusableInTouchMode(can);
        etLocation.setFocusable(can);
        etLocation.setFocusableInTouchMode(can);
    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        rlocation = (RelativeLayout) findViewById(R.id.person_location_rl);
        tvAddress = (TextView) findViewById(R.id.person_address_tv);
        ivArrow = (ImageView) this.findViewById(R.id.person_location_arrow);
        etLocation = (EditText) this.findViewById(R.id.person_location_detail_et);
        bnComfirm = (Button) this.findViewById(R.id.money_confirm_bn);
        cetName = (ClearEditText) this.findViewById(R.id.person_receive_name_cet);
        cetPhone = (ClearEditText) this.findViewById(R.id.person_receive_phone_cet);
        rlocation.setOnClickListener(this);
        bnComfirm.setOnClickListener(this);
        llBack = (RelativeLayout) findViewById(R.id.person_background_ll);
        MoneyUtil.hideKeyBoard(llBack, this);
        // initLocalViewData needs the views found above, and it sets isEditBefore for initTitle.
        initLocalViewData();
    }

    /**
     * 从本地获取数据
     */
    private void initLocalViewData() {
        getSavedData();


        // Any one non-empty saved value counts as previously set.
        isEditBefore = !strCity.equals("") || !strProvince.equals("") || !strPhone.equals("") || !strName.equals("") || !strAddress.equals("");

        cetName.setText(SharePref.getString(MyInfoSaveBean.RECIVEMAN, ""));
        cetPhone.setText(SharePref.getString(MyInfoSaveBean.RECEIVEPHONE, ""));
        // If both are empty, the choose-city prompt is shown. If they are equal and non-empty,
        // e.g. a city saved as its province, the province is shown once. Otherwise the text is
        // "province city".
        if (strCity.trim().equals(strProvince.trim())) {
            if (GeneralUtils.isNotNullOrZeroLenght(strCity)) {
                tvAddress.setText(strProvince);
            } else {
                tvAddress.setText(getResources().getString(R.string.person_please_choose_city));
            }
        } else {
            tvAddress.setText(strProvince + " " + strCity);
        }
        etLocation.setText(strAddress);
        // The watcher is attached after setText, so loading the saved address does not touch the
        // button. Afterwards confirm is enabled only while the trimmed text is non-empty.
        etLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (etLocation.getText().toString().trim().length() > 0) {
                    bnComfirm.setEnabled(true);
                } else {
                    bnComfirm.setEnabled(false);
                }
            }
        });
    }

    /**
     * 获取本地保存信息
     */
    private void getSavedData() {
        // Each key is read with "" as the default, which the equals checks in initLocalViewData
        // rely on.
        strCity = SharePref.getString(MyInfoSaveBean.RECEIVECITY, "");
        strProvince = SharePref.getString(MyInfoSaveBean.RECEIVEPROVINCE, "");
        strAddress = SharePref.getString(MyInfoSaveBean.RECEIVEADDRESS, "");
        strPhone = SharePref.getString(MyInfoSaveBean.RECEIVEPHONE, "");
        strName = SharePref.getString(MyInfoSaveBean.RECIVEMAN, "");
    }

    /**
     * 初始化滑动控件
     */
    public void initWheel() {
        // Scrolling the province wheel updates mCurrentProviceName and rebuilds the city list to
        // match that province.
        mViewProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) provinceAdapter.getItemText(mViewProvince.getCurrentItem());
                mCurrentProviceName = currentText;
                WheelUtils.setTextviewSize(currentText, provinceAdapter);
                updateCities();
            }
        });


        // Scrolling the city wheel writes mCurrentCityName. Dialog confirm reads the city from the
        // adapter.
        mViewCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) cityAdapter.getItemText(mViewCity.getCurrentItem());
                mCurrentCityName = currentText;
                WheelUtils.setTextviewSize(currentText, cityAdapter);
            }
        });

    }

    /**
     * 数据的填充
     */
    private void setUpData() {

        // WheelUtils fills its static data first; the fields below then refer to the same objects.
        WheelUtils.initProvinceDatas(mContext);

        mCurrentProviceName = WheelUtils.mCurrentProviceName;
        mCurrentCityName = WheelUtils.mCurrentCityName;
        mProvinceDatas = WheelUtils.mProvinceDatas;
        mCitisDatasMap = WheelUtils.mCitisDatasMap;
        provinceList = WheelUtils.provinceList;


        provinceAdapter = new MyWheelAdapter(mContext, mProvinceDatas, 2);
        mViewProvince.setViewAdapter(provinceAdapter);

        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);

        // With a saved city and province, the index whose ProvinceModel name equals strProvince is
        // selected. The loop does not stop early, so the last match wins, and no match leaves the
        // current item as it was. The index is applied to the wheel built on mProvinceDatas, so
        // provinceList must list provinces in the same order.
        if (provinceList != null && GeneralUtils.isNotNullOrZeroLenght(strCity) && GeneralUtils.isNotNullOrZeroLenght(strProvince)) {
            for (int i = 0; i < provinceList.size(); i++) {    // 若之前已经设置过地址，则显示该省份
                if (provinceList.get(i).getName().equals(strProvince)) {
                    mViewProvince.setCurrentItem(i);
                }
            }
        } else {
            // Without saved values the wheel starts at the fixed index 2.
            mViewProvince.setCurrentItem(2);
        }
        // The city wheel is rebuilt for whichever province ended up selected.
        updateCities();
    }

    /**
     * 根据当前省去设置市
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        // The province name is re-read from the array by index, so mCurrentProviceName follows the
        // wheel even when no listener fired.
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province with no entry gets one empty city, which keeps the wheel non-empty.
        // Confirming then gives an empty strCity, and tvAddress shows the province followed by a
        // space.
        if (cities == null) {
            cities = new String[]{""};
        }
        // A fresh adapter is built on each call, and cityAdapter is what dialog confirm reads the
        // city from.
        cityAdapter = new MyWheelAdapter(mContext, cities, 0);
        mViewCity.setViewAdapter(cityAdapter);

        // The saved or last confirmed city is reselected if it is present in the new list. Otherwise
        // the wheel keeps its current index.
        for (int i = 0; i < cities.length; i++) {
            // Matching is exact with no trim; with duplicates the last match wins.
            if (cities[i].equals(strCity)) {
                mViewCity.setCurrentItem(i);
            }
        }

        mViewCity.setCyclic(false);

    }


}
