/*
 * Takes a card number and a user id for the bank handed over in the launching intent, and submits
 * them as a card check. onCreate builds the header and then the views. initView reads the intent
 * extras before it fills the bank label, and attaches watchers that enable the confirm button once
 * both fields have text. onClick shows a loading dialog and starts the request, tagged with the
 * CheckCardsResponse class name. onEventMainThread matches that tag, dismisses the dialog and
 * shows a toast for an error status or an empty result; it also finishes the screen on a
 * "close_activity" notice.
 */
package com.zenrario.frbao.person.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.person.CheckCardsResponse;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.ClearEditText;

public class FindWayActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBankName;
    private ClearEditText etBankNum;
    private ClearEditText etUserId;

    /**
     * Filled by getData from the extras "id", "bankaccount" and "bankName"; bankId goes into the
     * check request and bankName is shown in the label.
     */
    private String bankId;
    private String bankAccount;
    private Button confirmBn;
    private String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_find_way);
        initTitle();
        initView();
    }

    private void initView() {
        tvBankName = (TextView) findViewById(R.id.person_bank_name_tv);
        etBankNum = (ClearEditText) findViewById(R.id.person_bank_num_cet);
        etUserId = (ClearEditText) findViewById(R.id.person_user_id_cet);

        confirmBn = (Button) findViewById(R.id.person_confirm_bn);
        confirmBn.setOnClickListener(this);

        // getData has to run before setText, or the label would show the field's initial null
        // instead of the passed bank name.
        getData();
        tvBankName.setText(bankName);

        addTextListener();
    }

    private void addTextListener() {
        etBankNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run the same test, so the button turns on only after the second
                // field gets text, whichever field is typed in last. For example, typing a card
                // number alone leaves it off until the user id gets its first character.
                if(GeneralUtils.isNotNullOrZeroLenght(etBankNum.getText().toString())
                        && GeneralUtils.isNotNullOrZeroLenght(etUserId.getText().toString())){
                    confirmBn.setEnabled(true);
                }
            }
        });

        etUserId.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(GeneralUtils.isNotNullOrZeroLenght(etBankNum.getText().toString())
                        && GeneralUtils.isNotNullOrZeroLenght(etUserId.getText().toString())){
                    confirmBn.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(BaseResponse response) throws Exception {
        if (response instanceof NoticeEvent) {

            String tag = ((NoticeEvent) response).getTag();
            // The class-name check means a broadcast close notice finishes this screen only while
            // it is the activity recorded as current.
            if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
                finish();
            }
        }

        if (response instanceof NetResponseEvent) {
            // The dialog is dismissed for every network event, before the tag is checked, so a
            // reply to another request also clears the loading spinner.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent)response).getTag();
            String result=((NetResponseEvent)response).getResult();
            // This is the same tag string that onClick passes to checkCards, which is how this
            // reply is matched to that request.
            if(tag.equals(CheckCardsResponse.class.getName())){
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    CheckCardsResponse mCheckCardsResponse = GsonHelper.toType(result, CheckCardsResponse.class);
                    // A status of "0" produces no feedback here; any other status shows the error
                    // text from the response; an empty result shows the generic error toast
                    // instead.
                    if (!"0".equals(mCheckCardsResponse.getStatus())){
                        ToastUtil.makeText(this, mCheckCardsResponse.getErrorInfo());
                    }
                }else{
                    ToastUtil.showError(this);
                }
            }
        }
    }

    private void initTitle(){
        View view = findViewById(R.id.common_back);
        setImmerseLayout(view);
        HeadView headView = new HeadView((ViewGroup)view);
        headView.setLeftImage(R.drawable.header_view_back);
        headView.setTitleText(getResources().getString(R.string.person_choose_find_way));
        headView.setHiddenRight();
    }

    public void getData(){
        bankId = getIntent().getStringExtra("id");
        bankAccount = getIntent().getStringExtra("bankaccount");
        bankName = getIntent().getStringExtra("bankName");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.person_confirm_bn:
                // The loading dialog stays up until onEventMainThread dismisses it on the next
                // network event.
                NetLoadingDialog.getInstance().loading(mContext);
                // Both inputs are trimmed before sending, so padding spaces in the fields are not
                // part of the request.
                UserServiceImpl.instance().checkCards(etUserId.getText().toString().trim(),bankId,etBankNum.getText().toString().trim(), CheckCardsResponse.class.getName());
                break;
            default:
                break;
        }
    }
}
