/*
 * Settings screen with a push-notification switch and a manual update check. The switch starts
 * from the stored "PUSHSTATE" value and writes that value back on every change, resuming or
 * stopping JPush to match. Tapping the update row shows a loading dialog and asks UserServiceImpl
 * for update data. The reply comes back as a NetResponseEvent in onEventMainThread, which parses
 * it, stores the force flag in BaseApplication.isForced and passes an UpdateInfo to UpdateHelper.
 * That shared flag is read again when a TAG_UPDATE_APK_CANCEL notice arrives, which calls
 * BaseApplication's onTerminate when the update was forced.
 */
package com.zenrario.frbao.person.info;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.home.UpdateApkResponse;
import com.zenrario.frbao.bean.home.UpdateApkVersion;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.update.UpdateHelper;
import com.zenrario.frbao.update.UpdateInfo;
import com.zenrario.frbao.view.switchbn.SwitchButton;

/**
 * 系统设置
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * "1" means push is enabled. findView overwrites this static value from SharePref each time
     * the screen is created, so it holds the stored value as of the most recent screen opening,
     * and the switch listener does not update it.
     */
    public static  String      PUSHSTATE = "1";


    private SwitchButton bnPush;

    private RelativeLayout llUpDate;

    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitle and findView, because both look up views in it
        // by id.
        setContentView(R.layout.activity_person_system_set);
        initTitle();
        findView();
    }

    @Override
    public void onEventMainThread(final BaseResponse bus) throws Exception {
        if (bus instanceof NoticeEvent) {
            String tag = ((NoticeEvent) bus).getTag();
            // This notice is posted app-wide, so this screen finishes only when
            // BaseApplication.currentActivity names this class.
            if ("close_activity".equals(tag)) {
                if (BaseApplication.currentActivity.equals(getClass().getName())) {
                    finish();
                }
            }
            if ("TAG_UPDATE_APK_CANCEL".equals(tag)) {
                // Termination happens only when isForced is non-empty and equals "1". The value
                // was set by an earlier update reply, so an unforced update ("0") or no reply at
                // all leaves the app running.
                if (GeneralUtils.isNotNullOrZeroLenght(BaseApplication.isForced) &&
                        "1"
                        .equals(BaseApplication.isForced)) {
                    BaseApplication.getInstance().onTerminate();
                }
            }
        }
        if (bus instanceof NetResponseEvent) {
            // The dialog is dismissed for every NetResponseEvent, before the tag is checked, so a
            // reply meant for another request also closes it.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) bus).getTag();
            String result = ((NetResponseEvent) bus).getResult();
            // The tag matches the class name that onClick passed to updateApk, which ties this
            // reply to that request. An empty result is skipped.
            if (tag.equals(UpdateApkResponse.class
                    .getName()) && GeneralUtils
                    .isNotNullOrZeroLenght(result)) {
                UpdateApkResponse updateApkResponse = GsonHelper
                        .toType(result, UpdateApkResponse.class);
                // Only status "0" is handled. Any other status ends here without showing anything.
                if ("0"
                        .equals(updateApkResponse.getStatus())) {
                    UpdateApkVersion info = updateApkResponse
                            .getResult()
                            .getVersion();
                    // An empty APK URL means there is nothing to download, so no prompt is shown.
                    if (GeneralUtils
                            .isNotNullOrZeroLenght(info
                                    .getSapkurl())) {
                        // The flag is stored globally before the prompt opens, so a later cancel
                        // notice can check whether this update was forced.
                        BaseApplication.isForced = info.getIforceupdate();
                        UpdateInfo update = new UpdateInfo();
                        update.setAppName(info.getSappname());
                        update.setPackageName(info
                                .getSpackagename());
                        update.setVersionCode(info
                                .getIversioncode());
                        update.setVersionName(info
                                .getSversionname());
                        update.setApkUrl(info.getSapkurl());
                        update.setChangeLog(info
                                .getSversiondesc());
                        update.setUpdateTips(info
                                .getSupdatetips());
                        update.setIsForced(info
                                .getIforceupdate());
                        // Auto-install is enabled only for forced updates. For example,
                        // iforceupdate "1" gives true, while "0" or null gives false.
                        boolean autoInstall = false;
                        if (GeneralUtils
                                .isNotNullOrZeroLenght(BaseApplication.isForced)
                                && "1"
                                .equals(BaseApplication.isForced)) {
                            autoInstall = true;
                        }
                        // The helper is configured with the auto-install choice and the
                        // new-version hint, and check receives the UpdateInfo assembled above.
                        UpdateHelper uh = new UpdateHelper.Builder(
                                this).isAutoInstall(autoInstall)
                                .isHintNewVersion(true).build();
                        uh.check(update);
                    }
                }
            }
        }
    }

    private void initTitle() {
        View back = findViewById(R.id.common_back);
        setImmerseLayout(back);
        HeadView headView = new HeadView(
                (ViewGroup) back);
        headView.setTitleText(getResources()
                .getString(R.string.person_set_system));
        headView.setHiddenRight();
        headView.setLeftImage(R.drawable.header_view_back);
    }

    private void findView() {
        bnPush = (SwitchButton) findViewById(R.id.person_set_push_sb);
        tvVersion = (TextView) findViewById(R.id.person_version_tv);
        llUpDate = (RelativeLayout) findViewById(R.id.person_check_update_ll);
        llUpDate.setOnClickListener(this);
        tvVersion.setText(GeneralUtils.getVersionName(mContext));
        // The default "1" turns push on when no value has been saved. Any stored value other than
        // "1" shows the switch as off.
        PUSHSTATE = SharePref.getString("PUSHSTATE", "1");
        if (PUSHSTATE.equals("1")) {
            // The initial state is set before the listener is attached, so opening the screen
            // never saves a value or calls JPush.
            bnPush.setChecked(true);
        } else {
            bnPush.setChecked(false);
        }
        bnPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle saves the new state and switches JPush to match.
                if (isChecked) {
                    SharePref.saveString("PUSHSTATE", "1");
                    JPushInterface.resumePush(SystemSetActivity.this);
                } else {
                    SharePref.saveString("PUSHSTATE", "0");
                    JPushInterface.stopPush(SystemSetActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.person_check_update_ll:
            // The class name passed here becomes the reply's tag, and the loading dialog stays up
            // until onEventMainThread receives a NetResponseEvent.
            NetLoadingDialog.getInstance().loading(this);
            UserServiceImpl.instance().updateApk(
                    UpdateApkResponse.class.getName());
            break;
        default:
            break;
        }
    }

}
