/*
 * Shows the gesture-lock switch and keeps it in line with the stored login and gesture state.
 * initGestureState sets the switch and the edit row from the user token, the local gesture flag
 * and the "IS_NEED_RELOGIN" preference. It swaps in a listener that does nothing while it calls
 * setChecked, so that only user taps start a flow. Turning the switch on shows a dialog whose tag
 * comes back as an event and opens SetGestureLockActivity. Turning it off opens InputLockActivity
 * to confirm. onResume and the gesture notices re-run initGestureState so that the switch shows
 * the stored state again after those screens.
 */
package com.zenrario.frbao.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.main.gesture.InputLockActivity;
import com.zenrario.frbao.main.gesture.SetGestureLockActivity;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.tools.DialogUtil;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.view.switchbn.SwitchButton;

import de.greenrobot.event.EventBus;

public class GestureLockSwitchActivity extends BaseActivity implements View.OnClickListener {
    private SwitchButton bnGesture;
    private RelativeLayout rlEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_set);
        initTitle();
        initView();
    }

    private void initView() {
        rlEdit = (RelativeLayout) findViewById(R.id.person_edit_gesture_ll);
        rlEdit.setOnClickListener(this);

        bnGesture = (SwitchButton) findViewById(R.id.person_set_gesture_sb);

        initGestureState();

        initCheckBox(true);
    }

    /**
     * When change is true the real listener is attached, and when it is false a listener that does
     * nothing is attached. initGestureState calls it with false before its setChecked calls and
     * with true after them.
     */
    private void initCheckBox(boolean change) {
        if(change){
            bnGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {

                    // An empty token means no login. The tap opens the login screen and posts
                    // TAG_GESTURE_DIALOG_CLOSE. That event re-runs initGestureState, which sets
                    // the switch back to unchecked because the token is still empty.
                    if(!Global.getUserToken().isEmpty()) {
                        if (isCheck) {
                            MobclickAgent.onEvent(GestureLockSwitchActivity.this, "gesture_open");

                            // This tag matches the TAG_GESTURE_OPEN_SET branch in
                            // onEventMainThread, which starts SetGestureLockActivity with the
                            // "set" extra.
                            DialogUtil.showGestureUseDialog(mContext, "TAG_GESTURE_OPEN_SET");

                        } else {
                            MobclickAgent.onEvent(GestureLockSwitchActivity.this, "gesture_close");
                            // The switch already shows off here, but the stored flag is still read
                            // on resume. If the user leaves InputLockActivity without confirming,
                            // initGestureState sets the switch back on.
                            Intent closeGesture = new Intent(mContext, InputLockActivity.class);
                            closeGesture.putExtra("PERSON_GESTURE_SET", "close");
                            startActivity(closeGesture);
                        }
                    }else{
                        startActivity(new Intent(mContext, LoginActivity.class));
                        EventBus.getDefault().post(new NoticeEvent("TAG_GESTURE_DIALOG_CLOSE"));
                    }
                }
            });
        }else
            // Placeholder listener so programmatic state changes don't trigger actions
            bnGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
    }

    @Override
    protected void onResume() {
        // Re-syncing here picks up changes made in the lock, set or login screens opened from this
        // page.
        super.onResume();
        initGestureState();

    }

    private void initGestureState() {

        // Without this swap, each setChecked below would fire the real listener and start the open
        // dialog or the close flow on every resume.
        initCheckBox(false);

        if(Global.getUserToken().isEmpty()){
            bnGesture.setChecked(false);
            rlEdit.setVisibility(View.GONE);
        }else {
            if (Global.getLocalUserPsdState()) {
                bnGesture.setChecked(true);
                rlEdit.setVisibility(View.VISIBLE);
                findViewById(R.id.line).setVisibility(View.VISIBLE);
            } else {
                bnGesture.setChecked(false);
                rlEdit.setVisibility(View.GONE);
                findViewById(R.id.line).setVisibility(View.GONE);
            }
        }
        // This check runs after the token and flag checks, so a value of "1" overrides them: the
        // switch turns off and the edit row and divider are hidden, even when the local gesture
        // flag is set.
        if(SharePref.getString("IS_NEED_RELOGIN","").equals("1")){

            bnGesture.setChecked(false);
            rlEdit.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);

        }

        // The real listener is attached again only once the switch holds the stored state, so
        // later user taps are handled.
        initCheckBox(true);

    }


    @Override
    public void onEventMainThread(BaseResponse response) throws Exception {
        if (response instanceof NoticeEvent) {

            String tag = ((NoticeEvent) response).getTag();

            // The close notice acts only when this class is the activity recorded as current in
            // BaseApplication.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
            }else if ("TAG_GESTURE_OPEN".equals(tag)){
                initGestureState();
            }else if ("TAG_GESTURE_OPEN_SET".equals(tag)) {
                Intent ioIntent = new Intent(mContext, SetGestureLockActivity.class);
                ioIntent.putExtra("PERSON_GESTURE_SET", "set");
                startActivity(ioIntent);
            }else if ("TAG_GESTURE_DIALOG_CLOSE".equals(tag)){
                initGestureState();
            }
        }

        if (response instanceof NetResponseEvent) {

        }

    }

    private void initTitle(){
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup)view);
        headView.setTitleText(getResources().getString(R.string.person_gesture_password));
        headView.setHiddenRight();
        headView.setLeftImage(R.drawable.header_view_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.person_edit_gesture_ll://修改手势密码
                MobclickAgent.onEvent(this,"gesture_update");
                // Editing a gesture needs a login token. Without one, only the login screen opens.
                if(!Global.getUserToken().isEmpty()){
                    Intent modifyIntent=new Intent(mContext, InputLockActivity.class);
                    // The edit flow uses the extra key "PERSON_GESTURE_EDIT", while the close flow
                    // above uses "PERSON_GESTURE_SET", which is how InputLockActivity receives a
                    // different key for each case.
                    modifyIntent.putExtra("PERSON_GESTURE_EDIT", "edit");
                    startActivity(modifyIntent);
                }else{
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;

            default:
                break;
        }
    }
}
