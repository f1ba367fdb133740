/*
 * Shows the result of real-name verification, with a success or failure image, a message, the name
 * and the ID number. The data source depends on OPEN_AUTH_LOCATION in the arguments. A login
 * opening reads STATUS, NAME and ID_NUMBER from the Bundle, and an external opening reads the
 * RealNameInfo saved in SqliteUtils. The stored status decides both the displayed state and what
 * the single button does when pressed. The back key is swallowed while this dialog is shown.
 */
package com.nortator.games.sdk.account.ui.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.games.sdk.account.Constants;
import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.GlideUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 实名认证结果展示页面
 */

public class AuthResultFragment extends BaseDialogFragment {

    private Button button;
    private TextView tipText;
    private TextView realName;
    private ImageView imageView;
    private TextView idNumber;
    /**
     * Stays 0 when the location is neither login nor external use, which shows the failure view
     * and makes the button finish the activity.
     */
    private long status = 0;

    @Override
    public void onClick(View v) {
        // Only the result button is handled. Other views using clickListener, such as the title
        // bar, have no effect here.
        if (v == button) {

            // Only status 3 reopens verification, passing the current arguments so the form keeps
            // its OPEN_AUTH_LOCATION. Any other status, including failure values other than 3 such
            // as 0, finishes the activity.
            if (status == 3) {
                // 认证失败,重新打开实名认证
                fragmentHandleAble.switchDialog("AUTH_REAL_NAME", getArguments());
                // The dismiss is delayed, so it runs after the switch to the verification dialog
                // has been requested.
                AccUtils.delayedDismiss(AuthResultFragment.this);
            } else{
                fragmentHandleAble.finishActivity();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_auth_result"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back presses leaves the button as the only way out of this
                // dialog.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    AccLog.e("AuthResultFragment-监听到返回键,禁用返回键");
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The listener is attached here, so initView must run first to assign button.
        button.setOnClickListener(clickListener);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments the method returns before the status check, so the image, message and
        // button keep their layout defaults.
        if (bundle == null) {
            return;
        }
        AccLog.e("AuthResultFragment->initData()->" + bundle.toString());
        int openLocation = bundle.getInt("OPEN_AUTH_LOCATION");
        if (openLocation == Constants.Params.LOGIN_OPEN) {
            status = bundle.getLong("STATUS");
            if (realName != null) {
                realName.setText("真实姓名：" + bundle.getString("NAME"));
            }
            if (idNumber != null) {
                idNumber.setText("身份证号：" + bundle.getString("ID_NUMBER"));
            }
        } else if (openLocation == Constants.Params.OUT_OPEN) {
            // A null record means nothing was saved for an external opening, so the activity is
            // finished instead of showing empty fields.
            RealNameInfo realNameInfo = SqliteUtils.getInstance().getRealNameInfo(getContext());
            if (realNameInfo == null) {
                AccLog.e("实名认证结果页面->查询数据库信息为空");
                fragmentHandleAble.finishActivity();
                return;
            }
            AccLog.e("实名认证结果页面->查询数据库信息:" + realNameInfo.toString());
            status = realNameInfo.getStatus();
            if (realName != null) {
                realName.setText("真实姓名：" + realNameInfo.getName());
            }
            if (idNumber != null) {
                idNumber.setText("身份证号：" + realNameInfo.getIdNumber());
            }
        }

        // Status 1 or 2 counts as success. Status 2, for example, loads the success image and the
        // "确 认" label, while 3 or 0 loads the failure image and the "重新认证" label.
        if (status != 1 && status != 2) {
            GlideUtils.loadImageView(getContext(), ResourcesUtil.getMipmap("dl_sdk_acc_auth_failed"), imageView);
            tipText.setText("实名认证失败");
            button.setText("重新认证");
        }else {
            GlideUtils.loadImageView(getContext(), ResourcesUtil.getMipmap("dl_sdk_acc_auth_success"), imageView);
            tipText.setText("已实名认证");
            button.setText("确 认");
        }
    }

    /**
     * Looks up every view used by initData and initEvent, and must therefore run before them.
     */
    public void initView(View view) {
        TitleUtils.getInstance().init(view, false, true, getAuthResultTitle(), clickListener);
        imageView = (ImageView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_result_img"));
        tipText = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_result_text"));
        realName = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_result_name"));
        idNumber = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_result_code"));
        button = (Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_result_button"));
    }

    protected String getAuthResultTitle() {
        return "实名信息";
    }

}
