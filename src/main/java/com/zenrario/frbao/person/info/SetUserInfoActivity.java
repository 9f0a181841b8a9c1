/*
 * Shows the signed-in user's settings page from values cached in SharePref under MyInfoSaveBean
 * keys, masking the real name, phone and e-mail, and sends row taps to other screens or to server
 * calls. Each server call is given the response class name as a tag, and its reply comes back as a
 * NetResponseEvent on EventBus that onEventMainThread sorts by that tag. The residence picker is
 * built in two steps: a tap asks DialogUtil for a dialog tagged CHOOSECITY_DIALOG, and the
 * returned NoticeDialogInfoEvent supplies the wheels that initWheel and setUpData then wire up.
 * strProvince and strCity are shared by showSaveLocation, the wheel listeners, the confirm button
 * and the save-success branch.
 */
package com.zenrario.frbao.person.info;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeDialogInfoEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.EditAddressResponse;
import com.zenrario.frbao.bean.person.LogoutResponse;
import com.zenrario.frbao.bean.person.MyInfoResponse;
import com.zenrario.frbao.bean.person.MyInfoResult;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.pay.RechargeActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.CircleImageView;
import com.zenrario.frbao.view.PullToRefreshView;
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
 * 设置个人信息（个人账户-设置）
 */
public class SetUserInfoActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener {
    
    private static int maxsize = 24;
    private static int minsize = 20;
    
    private CircleImageView ivUserHead;
    private TextView tvUserName;
    private TextView tvUserRealName;
    private TextView tvPhone;
    private TextView tvMail;
    private TextView tvLocation;
    private TextView tvReceiveAddress;
    private TextView bnExit;
    
    private RelativeLayout rlUserName;
    private RelativeLayout rlRealName;
    private RelativeLayout rlPhone;
    private RelativeLayout rlEmail;
    private RelativeLayout rlLocation;
    private RelativeLayout rlReceiveAddress;
    
    private PullToRefreshView mPullToRefreshView;
    
    //--------------------- 设置居住地
    private Dialog locationDialog;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private TextView tvComfirm;
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String[] mProvinceDatas;
    /**
     * Maps a province name to its city names; setUpData replaces this map with the one loaded by
     * WheelUtils, and updateCities looks cities up in it by province name.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private MyWheelAdapter provinceAdapter;
    private MyWheelAdapter cityAdapter;
    /**
     * Holds the province being shown or picked; showSaveLocation loads it from SharePref, the
     * province wheel listener overwrites it, and the confirm button sends it to the server.
     */
    private String strProvince;
    /**
     * Holds the city that pairs with strProvince; it is set by the same steps, and a successful
     * save writes both values back to SharePref.
     */
    private String strCity;
    //-------------------
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three steps below must keep this order: initViewData writes into the TextViews that
        // initView looks up, so running it first would fail on null views.
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_person_set_user_info);
        initTitle();
        initView();
        initViewData();
    }
    
    /**
     * Handles every EventBus message this screen reacts to: local notices, the picker dialog
     * hand-off, and network replies matched by their request tag.
     */
    @Override
    public void onEventMainThread(BaseResponse event) throws Exception
    {
        if (event instanceof NoticeEvent)
        {
            String tag = ((NoticeEvent) event).getTag();
            
            // The close request is acted on only while this class is the activity recorded in
            // BaseApplication.currentActivity, so screens further back in the stack ignore it.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName()))
            {
                MobclickAgent.onEvent(SetUserInfoActivity.this, "C_Fortune_Setting_Return");
                finish();
            }
            else if ("TAG_PERSON_INFO_CHANGE".equals(tag))
            {
                // Redraws from the cache; this screen posts this notice itself after a successful
                // residence save, so the new values reach the labels through here.
                initViewData();
            }
        }
        else if (event instanceof NoticeDialogInfoEvent)
        {
            String tag = ((NoticeDialogInfoEvent) event).getTag();
            
            if ("CHOOSECITY_DIALOG".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName()))
            {
                // The dialog and its wheels are taken from the event each time it arrives, so
                // initWheel and setUpData always work on the views of the dialog that is showing.
                this.locationDialog = ((NoticeDialogInfoEvent) event).getmDialog();
                mViewProvince = ((NoticeDialogInfoEvent) event).getmViewProvince();
                mViewCity = ((NoticeDialogInfoEvent) event).getmViewCity();
                tvComfirm = ((NoticeDialogInfoEvent) event).getTvComfirm();
                tvComfirm.setOnClickListener(this);
                initWheel();
                setUpData();
            }
        }
        else if (event instanceof NetResponseEvent)
        {
            NetLoadingDialog.getInstance().dismissDialog();
            // The tag is the class name that was passed when the request was made, which is how
            // each reply below is matched to the call that caused it.
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            NetLoadingDialog.getInstance().dismissDialog();
            
            if (tag.equals(EditAddressResponse.class.getName()))
            {
                // 设置居住地
                if (GeneralUtils.isNotNullOrZeroLenght(result))
                {
                    EditAddressResponse response = GsonHelper.toType(result, EditAddressResponse.class);
                    
                    // A status of "0" means success; any other status shows the server's error
                    // text.
                    if ("0".equals(response.getStatus()))
                    {
                        // 请求成功
                        SharePref.saveString(MyInfoSaveBean.PROVINCE, strProvince);
                        SharePref.saveString(MyInfoSaveBean.CITY, strCity);
                        
                        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
                        
                        ToastUtil.makeText(mContext, getResources().getString(R.string.person_change_user_success));
                    }
                    else
                    {
                        // 请求失败
                        ToastUtil.makeText(SetUserInfoActivity.this, response.getErrorInfo());
                        // The label was already changed before the request went out, so on failure
                        // this restores both the label and strProvince/strCity from the values
                        // still in SharePref.
                        showSaveLocation();
                    }
                }
                else
                {
                    ToastUtil.showError(SetUserInfoActivity.this);
                    // An empty reply is treated like a failure: an error toast is shown and the
                    // saved location is put back on screen.
                    showSaveLocation();
                }
            }
            else if (tag.equals(LogoutResponse.class.getName()))
            {
                // 退出操作
                if (GeneralUtils.isNotNullOrZeroLenght(result))
                {
                    LogoutResponse myResponse = GsonHelper.toType(result, LogoutResponse.class);
                    
                    // On success the login state and cached profile are cleared, both change
                    // notices go out so other screens can update, and this screen closes.
                    if ("0".equals(myResponse.getStatus()))
                    {
                        // 请求成功
                        Global.loginOut(SetUserInfoActivity.this);
                        
                        // 外围信息清除
                        MyInfoSaveBean.clearInvestResultBean();
                        // 通知个人中心界面信息改变
                        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE"));
                        EventBus.getDefault().post(new NoticeEvent("TAG_PERSON_INFO_CHANGE_EXIT"));
                        
                        finish();
                    }
                    else
                    {
                        // 请求失败
                        ToastUtil.makeText(SetUserInfoActivity.this, myResponse.getErrorInfo());
                    }
                }
                else
                {
                    ToastUtil.showError(SetUserInfoActivity.this);
                }
            }
            else if (tag.equals(MyInfoResponse.class.getName()))
            {
                // 我的-用户资料返回
                this.mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
                
                if (GeneralUtils.isNotNullOrZeroLenght(result))
                {
                    MyInfoResponse myInfoResponse = GsonHelper.toType(result, MyInfoResponse.class);
                    
                    if ("0".equals(myInfoResponse.getStatus()))
                    {
                        MyInfoResult infoResult = myInfoResponse.getResult();
                        // 外围信息缓存
                        MyInfoSaveBean.saveInvestResultBean(infoResult);
                        // 显示信息
                        initViewData();
                    }
                    else
                    {
                        ToastUtil.makeText(SetUserInfoActivity.this, myInfoResponse.getErrorInfo());
                    }
                }
                else
                {
                    ToastUtil.showError(SetUserInfoActivity.this);
                }
            }
        }
    }
    
    /**
     * Builds the title bar inside the common_back view: it sets the title text, hides the
     * right-hand button and shows a back arrow.
     */
    private void initTitle()
    {
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup) view);
        headView.setTitleText(getResources().getString(R.string.person_user_set));
        headView.setHiddenRight();
        headView.setLeftImage(R.drawable.header_view_back);
    }
    
    @Override
    public void onClick(View view)
    {
        // Dispatches taps from the six rows, the exit button and the picker's confirm button, all
        // of which register this activity as their listener.
        switch (view.getId())
        {
            case R.id.person_location_rl:
                // 设置居住地
                MobclickAgent.onEvent(SetUserInfoActivity.this, "P_Fortune_Setting_FeatureList_6");
                DialogUtil.chooseCityDialog(mContext, "CHOOSECITY_DIALOG");
                break;
            case R.id.person_userName_rl:
                // 更改用户名
                startActivity(new Intent(mContext, ModifyUserNameActivity.class));
                break;
            case R.id.person_real_name_rl:
                // 实名认证
                if (SharePref.getString(MyInfoSaveBean.BISAUTHENTICATE, "").trim().equals("0")
                        && Global.getIfRealName().equals("0"))
                {
                    // 未实名认证
                    startActivity(new Intent(mContext, RechargeActivity.class));
                }
                else if (SharePref.getString(MyInfoSaveBean.BISAUTHENTICATE, "").trim()
                        .equals("2"))
                {
                    // 实名认证审核中
                    DialogUtil.showCheckNameStateDialog(mContext, "");
                }
                break;
            case R.id.person_phone_rl:
                // 修改手机号
                startActivity(new Intent(mContext, PhoneNumSetActivity.class));
                break;
            case R.id.person_email_rl:
                // 修改邮箱
                startActivity(new Intent(mContext, MailSetActivity.class));
                break;
            case R.id.person_receive_location_rl:
                // 收货地址
                MobclickAgent.onEvent(SetUserInfoActivity.this, "P_Fortune_Setting_FeatureList_7");
                startActivity(new Intent(mContext, LocationSetActivity.class));
                break;
            case R.id.person_exit_bn:
                // 退出操作
                NetLoadingDialog.getInstance().loading(mContext);
                // The result of this call is handled in the LogoutResponse branch of
                // onEventMainThread.
                UserServiceImpl.instance().logout(LogoutResponse.class.getName());
                break;
            case R.id.location_comfirm_tv:
                //设置居住地二级联动提交按钮
                try
                {
                    // 取当前选中的城市
                    this.strCity = "" + cityAdapter.getItemText(mViewCity.getCurrentItem());
                }
                catch (Exception e)
                {
                    strCity = "";
                    e.printStackTrace();
                }
                
                // For Beijing, Shanghai, Tianjin and Chongqing only the province is shown and the
                // city is set equal to it; because the two then match, showSaveLocation also shows
                // the province alone later.
                if (strProvince.contains(getResources().getString(R.string.person_address_beijing))
                        || strProvince.contains(getResources().getString(R.string.person_address_shanghai))
                        || strProvince.contains(getResources().getString(R.string.person_address_tianjin))
                        || strProvince.contains(getResources().getString(R.string.person_address_chongqing)))
                {
                    // 直辖市只显示省份，城市与省份相同
                    this.tvLocation.setText(strProvince);
                    strCity = strProvince;
                }
                else
                {
                    this.tvLocation.setText(strProvince + " " + strCity);
                }
                
                // The label is updated before the server answers; the EditAddressResponse branch
                // either keeps this change or rolls it back.
                locationDialog.dismiss();
                NetLoadingDialog.getInstance().loading(mContext);
                UserServiceImpl.instance().editAddress(strProvince, strCity, EditAddressResponse.class.getName());
                break;
            default:
                break;
        }
    }
    
    /**
     * Fills every row from SharePref, so it can be called again at any time to redraw after the
     * cache changes.
     */
    private void initViewData()
    {
        this.tvUserName.setText(SharePref.getString(MyInfoSaveBean.USERNAME, ""));
        
        // 实名认证
        if (SharePref.getString(MyInfoSaveBean.BISAUTHENTICATE, "").equals("1")
                || Global.getIfRealName().equals("1"))
        {
            String userName = SharePref.getString(MyInfoSaveBean.SNAME, "");
            if (GeneralUtils.isNullOrZeroLenght(userName) && Global.getIfRealName().equals("1"))
            {
                userName = Global.getUserName();
            }
            
            // Masking keeps only the last character: a name whose trimmed length is 3 or more,
            // such as "ABC", becomes "**C"; a name of one or two characters, such as "AB", becomes
            // "*B"; an empty name stays empty.
            if (userName.trim().length() > 2)
            {
                userName = "**" + userName.charAt(userName.length() - 1);
            }
            else if (!userName.equals("") && userName.length() > 0)
            {
                userName = "*" + userName.charAt(userName.length() - 1);
            }
            
            this.tvUserRealName.setText(userName);
        }
        else if (SharePref.getString(MyInfoSaveBean.BISAUTHENTICATE, "").equals("2"))
        {
            this.tvUserRealName.setText(getResources().getString(R.string.person_check_by_person));
        }
        else
        {
            this.tvUserRealName.setText(getResources().getString(R.string.person_no_confirm_real_name));
        }
        
        // 手机号
        String phoneStr = SharePref.getString(MyInfoSaveBean.SMOBILE, "");
        // The first part works out to the first three characters, because the length minus the
        // length of substring(3) is 3; for example, "12345678901" becomes "123****8901". A number
        // that is shorter but not empty leaves the label unchanged.
        if (phoneStr.length() >= 11)
        {
            String showPhone = phoneStr.substring(0, phoneStr.length() - phoneStr.substring(3).length()) + "****"
                    + phoneStr.substring(phoneStr.length() - 4, phoneStr.length());
            this.tvPhone.setText(showPhone);
        }
        else if (phoneStr.equals(""))
        {
            this.tvPhone.setText(getResources().getString(R.string.person_no_sign));
        }
        
        // 邮箱
        String strMail = SharePref.getString(MyInfoSaveBean.EMAIL, "");
        
        if (GeneralUtils.isNotNullOrZeroLenght(strMail))
        {
            if (strMail.length() > 4)
            {
                this.tvMail.setText("***" + strMail.substring(3, strMail.length()));
            }
        }
        else
        {
            this.tvMail.setText(getResources().getString(R.string.person_no_sign));
        }
        
        // 居住地
        showSaveLocation();
        // 收货地址
        if (GeneralUtils.isNotNullOrZeroLenght(SharePref.getString(MyInfoSaveBean.RECEIVEADDRESS, "")))
        {
            String address = SharePref.getString(MyInfoSaveBean.RECEIVEPROVINCE, "") + " "
                    + SharePref.getString(MyInfoSaveBean.RECEIVECITY, "") + " ";
            
            // 省份名称是否包含北京上海天津重庆
            String strNetProvince = SharePref.getString(MyInfoSaveBean.RECEIVEPROVINCE, "");
            if (strNetProvince.contains(getResources().getString(R.string.person_address_beijing))
                    || strNetProvince.contains(getResources().getString(R.string.person_address_shanghai))
                    || strNetProvince.contains(getResources().getString(R.string.person_address_tianjin))
                    || strNetProvince.contains(getResources().getString(R.string.person_address_chongqing)))
            {
                address = SharePref.getString(MyInfoSaveBean.RECEIVEPROVINCE, "") + " ";
            }
            
            if (SharePref.getString(MyInfoSaveBean.RECEIVECOUNTY, "").trim().equals(""))
            {
                if (SharePref.getString(MyInfoSaveBean.RECEIVEADDRESS, "").trim().length() >= 3)
                {
                    address += SharePref.getString(MyInfoSaveBean.RECEIVEADDRESS, "").substring(0, 3);
                }
                else
                {
                    address += SharePref.getString(MyInfoSaveBean.RECEIVEADDRESS, "");
                }
            }
            else
            {
                if (SharePref.getString(MyInfoSaveBean.RECEIVECOUNTY, "").trim().length() >= 3)
                {
                    address += SharePref.getString(MyInfoSaveBean.RECEIVECOUNTY, "").substring(0, 3);
                }
                else
                {
                    address += SharePref.getString(MyInfoSaveBean.RECEIVECOUNTY, "");
                }
            }
            
            address += "...";
            this.tvReceiveAddress.setText(address);
        }
        else
        {
            this.tvReceiveAddress.setText(getResources().getString(R.string.person_no_sign));
        }
    }
    
    /**
     * Reloads the saved pair into the shared fields and shows "province city", or only the
     * province when the two match after trimming; if either value is empty, the not-set text is
     * shown.
     */
    private void showSaveLocation()
    {
        strProvince = SharePref.getString(MyInfoSaveBean.PROVINCE, "");
        strCity = SharePref.getString(MyInfoSaveBean.CITY, "");
        if (GeneralUtils.isNotNullOrZeroLenght(strProvince) && GeneralUtils.isNotNullOrZeroLenght(strCity))
        {
            if (!strProvince.trim().equals(strCity.trim()))
            {
                this.tvLocation.setText(strProvince + " " + strCity);
            }
            else
            {
                this.tvLocation.setText(strProvince);
            }
        }
        else
        {
            this.tvLocation.setText(getResources().getString(R.string.person_no_sign));
        }
    }
    
    /**
     * 初始化界面
     */
    private void initView()
    {
        this.mPullToRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
        this.mPullToRefreshView.setOnHeaderRefreshListener(this);
        this.ivUserHead = (CircleImageView) findViewById(R.id.person_userHead_iv);
        this.tvUserName = (TextView) findViewById(R.id.person_user_name_tv);
        this.tvUserRealName = (TextView) findViewById(R.id.person_user_real_name_tv);
        this.tvPhone = (TextView) findViewById(R.id.person_phone_tv);
        this.tvMail = (TextView) findViewById(R.id.person_mail_tv);
        this.tvLocation = (TextView) findViewById(R.id.person_location_tv);
        this.tvReceiveAddress = (TextView) findViewById(R.id.person_receive_address);
        this.bnExit = (TextView) findViewById(R.id.person_exit_bn);
        
        this.rlUserName = (RelativeLayout) findViewById(R.id.person_userName_rl);
        this.rlRealName = (RelativeLayout) findViewById(R.id.person_real_name_rl);
        this.rlPhone = (RelativeLayout) findViewById(R.id.person_phone_rl);
        this.rlEmail = (RelativeLayout) findViewById(R.id.person_email_rl);
        this.rlLocation = (RelativeLayout) findViewById(R.id.person_location_rl);
        this.rlReceiveAddress = (RelativeLayout) findViewById(R.id.person_receive_location_rl);
        
        this.rlUserName.setOnClickListener(this);
        this.rlRealName.setOnClickListener(this);
        this.rlPhone.setOnClickListener(this);
        this.rlEmail.setOnClickListener(this);
        this.rlLocation.setOnClickListener(this);
        this.rlReceiveAddress.setOnClickListener(this);
        this.bnExit.setOnClickListener(this);
    }
    
    //---------------------二级联动
    
    /**
     * 省市联动监听
     */
    @SuppressWarnings("synthetic-access")
    public void initWheel()
    {
        this.mViewProvince.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // 当省滑动到新地点时
                String currentText = (String) provinceAdapter.getItemText(mViewProvince.getCurrentItem());
                strProvince = currentText;
                WheelUtils.setTextviewSize(currentText, provinceAdapter);
                // The city list depends on the province, so it is rebuilt here; otherwise the city
                // wheel would keep showing the old province's cities.
                updateCities();
            }
        });
         
        this.mViewCity.addChangingListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                // 当市滑动到新地点时
                String currentText = (String) cityAdapter.getItemText(mViewCity.getCurrentItem());
                strCity = currentText;
                WheelUtils.setTextviewSize(currentText, cityAdapter);
            }
        });
    }
    
    /**
     * The province models loaded by WheelUtils, used only to find the saved province's index when
     * the picker opens.
     */
    private List<ProvinceModel> provinceList = null;
    
    /**
     * 初始化省份城市数据源
     */
    @SuppressWarnings("synthetic-access")
    private void setUpData()
    {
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
        if (provinceList != null && GeneralUtils.isNotNullOrZeroLenght(strCity)
                && GeneralUtils.isNotNullOrZeroLenght(strProvince))
        {
            for (int i = 0; i < provinceList.size(); i++)
            {
                // The index i is applied to the wheel built from mProvinceDatas, so provinceList
                // and mProvinceDatas must list provinces in the same order; if no name matches,
                // the wheel keeps its current item.
                if (provinceList.get(i).getName().equals(strProvince))
                {
                    mViewProvince.setCurrentItem(i);
                }
            }
        }
        else
        {
            // 默认选中第三个省份
            mViewProvince.setCurrentItem(2);
        }
        // Runs last so the city wheel matches whichever province ended up selected above.
        updateCities();
    }
    
    /**
     * 根据当前的省，更新市WheelView的信息
     */
    @SuppressWarnings("synthetic-access")
    private void updateCities()
    {
        // 获取current
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null)
        {
            // A province with no entry in the map gets a single empty city, so the city wheel is
            // never given a null array.
            cities = new String[] { "" };
        }
        
        cityAdapter = new MyWheelAdapter(mContext, cities, 0);
        mViewCity.setViewAdapter(cityAdapter);
        // The saved city is preselected if the new list contains it. Otherwise the first city
        // is selected.
        int cityIndex = 0;
        for (int j = 0; j < cities.length; j++)
        {
            if (cities[j].equals(strCity))
            {
                cityIndex = j;
            }
        }
        mViewCity.setCurrentItem(cityIndex);
        // Turns off wrap-around so the city list stops at its first and last entries.
        mViewCity.setCyclic(false);
    }
    
    /**
     * Asks the server for fresh profile data; the MyInfoResponse branch caches the reply, redraws
     * the page and closes the refresh header.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        // 下拉刷新
        UserServiceImpl.instance().myInfo(MyInfoResponse.class.getName());
    }
    
}
