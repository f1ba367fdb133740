/*
 * Shows an age-suitability notice dialog that can only be closed with its confirm button. The back
 * key is swallowed, and clicks on anything but the confirm button are ignored. The message depends
 * on the configured age: below 18 it uses the "suitable_age_message" config value or the 16
 * resource text, otherwise the "_18" variants. The age number then replaces the $(age) or ${age}
 * placeholder.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 文件描述: 适龄提示Fragment,内部包含标题栏
 */

public class SuitableAgeFragment extends BaseDialogFragment {

    private TextView tipText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_suitable_age_dialog"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        // initData runs after initView because it writes into tipText, which initView looks up.
        initData();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //禁用返回键
                    AccLog.e("SuitableAgeFragment-监听到返回键,禁用");
                    return true;
                }
                return false;
            }
        });

    }

    private void initData() {

        // For example, a value of 16 takes the first branch, and 18 or more takes the second.
        int effectAge = PlatformSdk.config().getConfigAgeValue("dl_sdk_suitable_age");

        String value = "";
        if (effectAge < 18) {
            //16
            value = PlatformUtils.getValue(getContext(), "suitable_age_message");
            if (TextUtils.isEmpty(value)) {
                value = getContext().getString(ResourcesUtil.getString("dl_sdk_acc_suitable_age_text_16"));
            }
        } else {
            //18
            value = PlatformUtils.getValue(getContext(), "suitable_age_message_18");
            if (TextUtils.isEmpty(value)) {
                value = getContext().getString(ResourcesUtil.getString("dl_sdk_acc_suitable_age_text_18"));
            }
        }
        // Stops without setting text if both the config value and the resource are empty, or if
        // the tip view was not found.
        if (TextUtils.isEmpty(value) || tipText == null) {
            return;
        }
        //兼容$(age)与${age}两种写法
        if (value.contains("$(age)")) {
            value = value.replace("$(age)", effectAge + "");
        }
        if (value.contains("${age}")) {
            value = value.replace("${age}", effectAge + "");
        }
        tipText.setText(value);
    }

    private void initView(View view) {
        // The title bar is created with no back button, matching the swallowed back key.
        TitleUtils.getInstance().init(view, false, true, getPageTitle(), clickListener);
        tipText = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_suitable_age_tip"));

        //确定按钮
        View commitView = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_suitable_age_commit"));
        commitView.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button closes the dialog. Title bar clicks that reach here through
        // clickListener do nothing.
        if (view.getId() == ResourcesUtil.getId("dl_sdk_acc_suitable_age_commit")) {
            //直接关闭
            dismiss();
        }
    }

    protected String getPageTitle() {
        return "适龄提示";
    }
}
