/*
 * Real-name verification form that collects a name and an ID number, checks them locally,
 * AES-encodes both and submits them through AccountNetwork. The int OPEN_AUTH_LOCATION in the
 * arguments Bundle decides nearly every branch. It picks which request is sent, what happens after
 * success, and what the close button or back key does. The same Bundle travels through the whole
 * flow, and on a login success it is filled with the verified fields before login completes.
 * fragmentHandleAble, inherited from the base dialog, carries dialog switches, activity finishing
 * and the result for external callers.
 */
package com.nortator.games.sdk.account.ui.auth;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.Constants;
import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.LoginBean;
import com.nortator.games.sdk.account.bean.account.RealNameInfo;
import com.nortator.games.sdk.account.config.AccConfig;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.plugins.LoginWeChat;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.AESUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 实名认证弹窗
 */

public class AuthFragment extends BaseDialogFragment implements TextView.OnEditorActionListener {

    /**
     * Shows the policy text built in initData and scrolls within its own bounds.
     */
    private TextView tipTextView;
    private EditText userName;
    private EditText userIdNumber;
    //隐私政策地址
    private static final String url = "https://sdk.example/realnamepolicy";

    /**
     * Every clickable view here shares clickListener. The close id belongs to the title bar set up
     * through TitleUtils, not to this fragment's own layout ids.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_auth_commit")) {
            // 提交实名的信息
            requestAuth();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            // 点击X按钮的操作
            closeAuth();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_auth_notification")) {
            //跳转隐私协议
            AccUtils.startPortWebView(getActivity(), url);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData and initEvent use the fields assigned in initView, and
        // initEvent also needs getDialog() to be available.
        initView(view);
        initData();
        initEvent();
    }

    private void initEvent() {
        userName.setOnEditorActionListener(this);
        userIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forces a lowercase x to uppercase, so typing "12x" becomes "12X". setText fires
                // this watcher again, but the second pass finds no "x" and stops. setSelection
                // moves the cursor back to the end, because setText does not keep the user's
                // position.
                if (s != null && s.length() > 0) {
                    String number = userIdNumber.getText().toString();
                    if (!TextUtils.isEmpty(number)) {
                        if (number.contains("x")) {
                            number = number.replace("x", "X");
                            userIdNumber.setText(number);
                            userIdNumber.setSelection(number.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Handling only ACTION_DOWN runs closeAuth once per press instead of also on key
                // up. Returning true stops the dialog's default cancel, so closing always goes
                // through closeAuth's branches.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    AccLog.e("AuthFragment-监听到返回键");
                    closeAuth();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }


    private void initView(View view) {
        // Passes clickListener so the title bar's close button arrives in onClick as
        // dl_sdk_core_base_title_close.
        TitleUtils.getInstance().init(view, false, false, getAuthTitle(), clickListener);
        tipTextView = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_tip_text"));
        tipTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        userName = (EditText) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_name"));
        userIdNumber = (EditText) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_id_number"));
        view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_commit")).setOnClickListener(clickListener);
        //隐私政策
        TextView notificationTextView = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_auth_notification"));
        // The policy link is underlined and clickable; onClick opens it in a web view.
        PlatformUtils.setTextViewUnderline(notificationTextView);
        notificationTextView.setOnClickListener(clickListener);
    }

    private void initData() {
        if (tipTextView != null) {
            // Html.fromHtml treats "\n" as ordinary whitespace, so each newline is turned into <br
            // /> before parsing to keep the line breaks. The font tags colour the key phrases.
            tipTextView.setText(Html.fromHtml("应政策要求，网络游戏用户游戏前均需填写身份信息，\n您的信息<font color='#FF5416'>未填写</font>或<font color='#FF5416'>未通过审核</font>，请您完成<font color='#FF5416'>实名认证</font>。\n<font color='#D28119'>*冒用他人身份信息属于违法行为，该账号不受官方保护。\n*您填写的信息将用于实名认证以及保障账号安全。</font>".replace("\n", "<br />")));
        }
        AccLog.e("AuthFragment->initData()->" + getArguments().toString());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_auth"), container, false);
    }

    /**
     * 关闭实名认证
     * OPEN_AUTH_LOCATION:1是登录进来,2是注册进来,3是供外部使用(单独的实名认证)
     */
    private void closeAuth() {
        // Branches on where the dialog was opened. A registration opening switches to the
        // TIP_CLOSE_AUTH dialog with the same Bundle. An external opening finishes the activity. A
        // login opening depends on REAL_NAME_LEVEL: 2 or 3 finish the login as if verification had
        // succeeded, and 4 switches to LANDING and closes all fragments. Any other level,
        // including a missing key that reads as 0, does nothing, so the dialog stays open.
        Bundle bundle = getArguments();
        AccLog.e("AuthFragment-closeAuth()->bundle" + bundle.toString());
        int openLocation = bundle.getInt("OPEN_AUTH_LOCATION");
        //根据实名弹窗来自哪个地方,进行不同的操作处理
        if (openLocation == Constants.Params.REGISTER_OPEN) {
            fragmentHandleAble.switchDialog("TIP_CLOSE_AUTH", bundle);
        } else if (openLocation == Constants.Params.LOGIN_OPEN) {
            long realNameLevel = bundle.getLong("REAL_NAME_LEVEL");
            if (realNameLevel == 2 || realNameLevel == 3) {
                // Login type 2 completes through LoginWeChat, and this dialog is dismissed after a
                // delay. Other login types hand this fragment and fragmentHandleAble to
                // AccountNetwork, which completes the login from there.
                if (AccConfig.nowLoginType == 2) {
                    LoginWeChat.loginSuccessManager(getActivity(), bundle);
                    AccUtils.delayedDismiss(AuthFragment.this);
                } else {
                    AccountNetwork.getInstance().loginSuccessManager(getActivity(), bundle, this, fragmentHandleAble);
                }
            } else if (realNameLevel == 4) {
                // The keyboard is closed before this dialog is replaced, because the LANDING
                // switch gets a fresh empty Bundle and the current arguments are dropped.
                PlatformUtils.closeInputMethod(getDialog());
                fragmentHandleAble.switchDialog("LANDING", new Bundle());
                AccUtils.closeAllFragment(getActivity());
            }
        } else if (openLocation == Constants.Params.OUT_OPEN) {
            // 外放进入
            fragmentHandleAble.finishActivity();
        }
    }

    /**
     * Overridable title, used in the same way as the other auth dialogs.
     */
    protected String getAuthTitle() {
        return "实名认证";
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_NEXT is consumed. From the name field it moves focus to the ID field,
        // and it still returns true when focus does not move. Other actions return false so the
        // default handling runs.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                if (v.getId() == userName.getId() && userName.hasFocus()) {
                    userIdNumber.requestFocus();
                }
                return true;
        }
        return false;
    }

    /**
     * 实名认证验证信息(从哪进来就要回哪去)
     */
    private void requestAuth() {
        //关闭输入法
        PlatformUtils.closeInputMethod(getDialog());
        // The checks run in order and stop at the first failure with one toast. Input of 17
        // characters passes the empty checks but fails the length check, so AccUtils.checkIdNumber
        // is never reached.
        String name = userName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            PlatformUtils.showToastOne(getActivity(), "姓名不能为空");
            return;
        }
        String idNumber = userIdNumber.getText().toString();
        if (TextUtils.isEmpty(idNumber)) {
            PlatformUtils.showToastOne(getActivity(), "身份证号不能为空");
            return;
        }
        if (idNumber.length() != 18) {
            PlatformUtils.showToastOne(getActivity(), "身份证号长度不正确");
            return;
        }
        if (!AccUtils.checkIdNumber(idNumber)) {
            PlatformUtils.showToastOne(getActivity(), "请输入正确的身份证号");
            return;
        }
        //前端AES加密
        name = AESUtils.encode(name);
        // Encoding happens only after validation, because the length and checkIdNumber checks need
        // the plain text. From here on only the encoded values leave this method.
        idNumber = AESUtils.encode(idNumber);
        // final so the anonymous callbacks below can read the location.
        final Bundle bundle = getArguments();
        final int openAuthLocation = bundle.getInt("OPEN_AUTH_LOCATION");
        AccLog.e("AuthFragment->请求实名认证" + bundle.toString());
        // In the registration path both callbacks are empty, so success and failure depend on
        // registerAuthVerify itself, which receives this fragment and fragmentHandleAble.
        if (openAuthLocation == Constants.Params.REGISTER_OPEN) {
            //注册的实名认证
            AccountNetwork.getInstance().registerAuthVerify(getActivity(), this, name, idNumber, bundle, fragmentHandleAble, new OnRequestCallback<LoginBean>() {
                @Override
                public void onRequestSuccess(LoginBean result, Bundle bundle) {
                    //回调已经处理
                }

                @Override
                public void onRequestFailed(int statusCode, String errorMessage) {
                }

            });
        } else {
            //登录或者外放进入的实名认证
            AccountNetwork.getInstance().authVerify(getActivity(), name, idNumber, bundle, this, fragmentHandleAble, new OnRequestCallback<RealNameInfo>() {

                @Override
                public void onRequestSuccess(RealNameInfo result, Bundle bundle) {
                    // The Bundle here is the one supplied to the callback. Its fields are
                    // overwritten with the verified data under the keys that AuthResultFragment
                    // reads for a login opening, namely STATUS, NAME and ID_NUMBER.
                    AccLog.e("AuthFragment->实名成功:" + bundle.toString() + ",result=" + result.toString());
                    //登录进来时
                    if (openAuthLocation == Constants.Params.LOGIN_OPEN) {
                        bundle.putString("ID_NUMBER", result.getIdNumber());
                        bundle.putString("NAME", result.getName());
                        bundle.putString("FRESH_TIME", result.getDate());
                        bundle.putLong("STATUS", result.getStatus());
                        bundle.putString("DESC_MESSAGE", result.getDesc());
                        bundle.putLong("TIMES", result.getTimes());
                        // ADULT is stored as a String built by concatenation, not as a numeric
                        // value like the other status fields.
                        bundle.putString("ADULT", result.getAdult() + "");
                        bundle.putLong("ANTI_ADDICTION_STATUS", result.getAntiAddictionStatus());
                        bundle.putLong("ANTI_ADDICTION_INTERVAL", result.getAntiAddictionInterval());
                        bundle.putLong("ANTI_ADDICTION_LEFT_TIME", result.getAntiAddictionLeftTime());
                        bundle.putString("ANTI_ADDICTION_DESC", result.getAntiAddictionDesc());
                        // Same split by login type as in closeAuth, so cancelling at levels 2 or 3
                        // and succeeding here end the login in the same way.
                        if (AccConfig.nowLoginType == 2) {
                            LoginWeChat.loginSuccessManager(getActivity(), bundle);
                            AccUtils.delayedDismiss(AuthFragment.this);
                        } else {
                            AccountNetwork.getInstance().loginSuccessManager(getActivity(), bundle, AuthFragment.this, fragmentHandleAble);
                        }
                    } else if (openAuthLocation == Constants.Params.OUT_OPEN ) {
                        // The result is saved before it is reported, because AuthResultFragment
                        // reads it back from SqliteUtils when opened for external use.
                        SqliteUtils.getInstance().setRealNameInfo(getContext(), result);
                        //外部使用
                        if (fragmentHandleAble != null) {
                            //实名认证的结果直接返回来
                            fragmentHandleAble.realNameResult(result);
                        }
                        // getActivity() is null once the fragment is detached. In that case the
                        // toast and the closing of all fragments are skipped, but the result has
                        // already been stored and reported.
                        if (getActivity() != null) {
                            PlatformUtils.showToast(getActivity(), "实名认证成功");
                            AccUtils.closeAllFragment(getActivity());
                        }

                    }
                }

                @Override
                public void onRequestFailed(int statusCode, String errorMessage) {
                    // A failed request is only logged in this callback, and the form stays open
                    // for another attempt.
                    AccLog.e("登录或外放实名,实名失败:" + errorMessage);
                }

            });
        }
    }
}
