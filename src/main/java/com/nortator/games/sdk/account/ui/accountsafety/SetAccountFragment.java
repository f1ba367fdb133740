/*
 * Collects a custom user name, validates it locally, and hands it to the SET_ACCOUNT_TIP dialog
 * under the argument key CUSTOM_ACCOUNT. No network call or stored-data read happens here.
 * onViewCreated binds the views and then installs the back-key handler; the commit button and the
 * title bar share one click listener.
 */
package com.nortator.games.sdk.account.ui.accountsafety;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.regex.Pattern;

/**
 * 设置自定义用户名
 */
public class SetAccountFragment extends BaseDialogFragment {

    /**
     * Read raw and untrimmed, so spaces are part of the validated name.
     */
    private EditText userName;


    /**
     * Back-key ACTION_DOWN dismisses with dismissAllowingStateLoss and consumes the event; other
     * keys pass through.
     */
    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    AccLog.e("SetAccountFragment-监听到返回键dismiss()");
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The commit button and the title bar share clickListener; onClick separates them by id.
     */
    private void initView(View view) {
        TitleUtils.getInstance().init(view, true, false, getTitle(), clickListener);

        this.userName = view.findViewById(ResourcesUtil.getId("dl_sdk_acc_set_account_username"));

        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_set_account_commit")).setOnClickListener(clickListener);
    }

    /**
     * Validates the username in a fixed order: empty, length of at least 6, first character,
     * checkCustomAccount, then isAlphanumeric. The first failure shows its toast and stops, and only
     * input that passes every check reaches the tip dialog.
     */
    private void switchTip() {
        // The keyboard is closed before any check runs.
        PlatformUtils.closeInputMethod(getDialog());

        String account = this.userName.getText().toString();
        if (TextUtils.isEmpty(account)) {
            PlatformUtils.showToastOne(getActivity(), "用户名不能为空");
            return;
        }
        if (account.length() < 6) {
            PlatformUtils.showToastOne(getActivity(), "用户名长度为6-16位");
            return;
        }
        // matches() must cover the whole one-character string, so only a single ASCII letter
        // passes. For example, "1abcde" fails here while "Abc123" passes.
        Pattern p = Pattern.compile("[a-zA-Z]");
        if (!p.matcher(String.valueOf(account.charAt(0))).matches()) {
            PlatformUtils.showToastOne(getActivity(), "用户名必须以字母开头");
            return;
        }

        if (!AccUtils.checkCustomAccount(account)) {
            PlatformUtils.showToastOne(getActivity(), "用户名必须包含字母和数字");
            return;
        }
        if (!AccUtils.isAlphanumeric(account)) {
            PlatformUtils.showToastOne(getActivity(), "用户名只能包含字母和数字");
            return;
        }

        // The existing argument bundle is extended in place and forwarded, so values it already
        // carries reach the tip dialog along with CUSTOM_ACCOUNT. This requires the fragment to
        // have been created with arguments, because putString is called on the returned bundle.
        Bundle bundle = getArguments();
        bundle.putString("CUSTOM_ACCOUNT", account);
        fragmentHandleAble.switchDialog("SET_ACCOUNT_TIP", bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_set_account"), container, false);
    }

    /**
     * There is no initData step; nothing is loaded before the user types.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_set_account_commit")) { //确定
            switchTip();
        } else {
            AccUtils.setTitleClick(this, v, getActivity());
        }
    }

    /**
     * Heading passed to TitleUtils in initView.
     */
    protected String getTitle() {
        return "设置用户名";
    }
}
