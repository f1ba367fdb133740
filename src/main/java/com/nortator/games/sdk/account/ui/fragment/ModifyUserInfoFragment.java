/*
 * Lets the user change their nickname in a dialog, either by typing one or by fetching a random
 * one from the server. initData loads the change record from the local SQLite store into the
 * shared data field. It then sets up the random-nick button, the commit button, the hint text and
 * whether the field can be edited, based on punish status, the free-nickname config, cost and days
 * remaining. onClick reads that same field on commit: it validates the new nick, then either opens
 * the MODIFY_USER_INFO_TIP confirmation dialog when the change costs something or submits it
 * directly. The random-nick cool-down timer is shared between onClick and dismiss, which cancels
 * it.
 */
package com.nortator.games.sdk.account.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.games.sdk.account.R;
import com.nortator.games.sdk.account.base.BaseDialogFragment;
import com.nortator.games.sdk.account.bean.ChangeDataBean;
import com.nortator.games.sdk.account.interfaces.OnCountDownTimerCallback;
import com.nortator.games.sdk.account.interfaces.OnRequestCallback;
import com.nortator.games.sdk.account.interfaces.OnUserInfoRequestCallback;
import com.nortator.games.sdk.account.network.AccountNetwork;
import com.nortator.games.sdk.account.storage.SqliteUtils;
import com.nortator.games.sdk.account.utils.AccLog;
import com.nortator.games.sdk.account.utils.AccUtils;
import com.nortator.games.sdk.account.utils.CountDownTimerUtils;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.TitleUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * 修改个人信息页面（用户昵称）
 */
public class ModifyUserInfoFragment extends BaseDialogFragment {

    /**
     * Change record loaded once in initData; commit compares the typed nick against its nick and
     * uses its cost, and null here means the load failed.
     */
    private ChangeDataBean data;
    /**
     * Timer that restores the random-nick icon; it is replaced on each successful fetch and
     * cancelled and cleared in dismiss.
     */
    private CountDownTimerUtils countDownTimerUtils;

    private EditText nickName;
    private Button randomNick, commitChange;
    private TextView punishTime;

    protected String getTitleText() {
        return "修改昵称";
    }

    @Override
    public void onClick(View v) {
        // Random nickname request, sent with this fragment's arguments; a failed request is
        // ignored without any message.
        if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_change_data_random_nick_name")) {
            AccountNetwork.getInstance().getRandomNick(getActivity(), getArguments(), this, fragmentHandleAble, new OnRequestCallback<String>() {
                @Override
                public void onRequestFailed(int error_code, String message) {
                }

                @Override
                public void onRequestSuccess(String randomNickName, Bundle extras) {
                    if (null != nickName && !TextUtils.isEmpty(randomNickName))
                        nickName.setText(randomNickName);

                    // Cancel the previous timer first, so an older timer's onFinish cannot bring
                    // the icon back before 2 seconds have passed since the latest fetch.
                    if (null != countDownTimerUtils) {
                        countDownTimerUtils.cancel();
                    }
                    // Runs for 2000 ms in 1000 ms ticks, and onTick does nothing; together with
                    // the icon being cleared below, the button shows no icon for about 2 seconds
                    // after each fetch.
                    countDownTimerUtils = new CountDownTimerUtils(randomNick, 2000, 1000, "", new OnCountDownTimerCallback() {
                        @Override
                        public void onFinish() {
                            randomNick.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dl_sdk_acc_random_nick_icon, 0, 0, 0);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                    });
                    if (null != countDownTimerUtils) {
                        countDownTimerUtils.start();
                        randomNick.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            });
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_acc_change_data_commit")) {
            // With no change record, commit cannot compare or price the change, so it shows a
            // toast, logs the failure and closes every fragment.
            if (null != data) {
                // Checks run in order: empty, allowed characters, GBK length, unchanged. Only
                // the first failure is toasted.
                String newNick = PlatformUtils.getText(nickName);
                if (!TextUtils.isEmpty(newNick)) {
                    // The first character must be a Latin letter or a CJK ideograph in U+4E00 to
                    // U+9FA5, and the rest may also be digits; "a1" passes, while "1a", "a_b" and
                    // anything with a space fail.
                    if (newNick.matches("^[a-zA-Z\\u4e00-\\u9fa5][a-zA-Z0-9\\u4e00-\\u9fa5]*$")) {
                        // GBK stores a Chinese character in 2 bytes and ASCII in 1. So 12 bytes
                        // allows 6 Chinese, 12 letters, or 3 Chinese plus 6 letters.
                        if (newNick.getBytes(Charset.forName("GBK")).length <= 12) {
                            if (!newNick.equals(data.getNick())) {
                                // The cost is narrowed to int for the bundle. The confirmation
                                // dialog reads NICK, NEW_NICK and USER_INFO_COST from its
                                // arguments under these same keys.
                                long userInfoCost = data.getUserInfoCost();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("LOCAL_DATA", data);
                                bundle.putInt("USER_INFO_COST", (int) userInfoCost);
                                bundle.putString("NEW_NICK", newNick);
                                // A positive cost needs the user's confirmation, so the bundle
                                // goes to the tip dialog; a cost of zero or less submits the
                                // change at once with the same bundle.
                                if (userInfoCost > 0) {
                                    bundle.putString("NICK", data.getNick());
                                    fragmentHandleAble.switchDialog("MODIFY_USER_INFO_TIP", bundle);
                                } else {
                                    // The request failing is ignored here; on success a toast is
                                    // shown and every fragment is closed.
                                    AccountNetwork.getInstance().modifyUserNick(getActivity(), bundle, this, fragmentHandleAble, new OnUserInfoRequestCallback() {
                                        @Override
                                        public void onRequestFailed(int error_code, String message) {

                                        }

                                        @Override
                                        public void onRequestSuccess(Map<String, Object> data, Bundle extras) {
                                            PlatformUtils.showToast(getActivity(), "修改成功");
                                            AccUtils.closeAllFragment(getActivity());
                                        }
                                    });
                                }
                            } else {
                                PlatformUtils.showToastOne(getActivity(), "您的信息未改变");
                            }
                        } else {
                            PlatformUtils.showToastOne(getActivity(), "昵称不能超过6个汉字或12个字符");
                        }
                    } else {
                        PlatformUtils.showToastOne(getActivity(), "昵称不能包含特殊字符");
                    }
                } else {
                    PlatformUtils.showToastOne(getActivity(), "昵称不能为空");
                }
            } else {
                PlatformUtils.showToastOne(getActivity(), "修改失败，请稍后重试");
                AccLog.e("点击修改按钮时数据库信息为空,修改失败");
                AccUtils.closeAllFragment(getActivity());
            }
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            // Hide the soft keyboard before finishing so it does not stay on screen over the
            // activity that follows.
            PlatformUtils.closeInputMethod(getDialog());
            fragmentHandleAble.finishActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout(getContext(), "dl_sdk_acc_modify_user_info"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initData writes into the views it looks up; initEvent
        // then adds the back-key listener and the text watcher.
        initView(view);
        initData();
        initEvent();
    }

    private void initView(View view) {
        TitleUtils.getInstance().init(view, false, false, getTitleText(), clickListener);
        nickName = (EditText) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_data_nick_name"));
        randomNick = (Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_data_random_nick_name"));
        commitChange = (Button) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_data_commit"));
        punishTime = (TextView) view.findViewById(ResourcesUtil.getId("dl_sdk_acc_change_data_time"));

        // Only commit is wired here; the random-nick button gets its listener in initData, which
        // depends on punish status.
        commitChange.setOnClickListener(clickListener);
    }

    private void initData() {
        // Tries the fragment's context, then the application context, then the activity, stopping
        // at the first non-null record.
        data = SqliteUtils.getInstance().getChangeData(getContext());
        if (null == data)
            data = SqliteUtils.getInstance().getChangeData(getActivity().getApplicationContext());
        if (null == data)
            data = SqliteUtils.getInstance().getChangeData(getActivity());

        if (null != data) {
            AccLog.d("修改个人信息查询数据库:" + data.toString());
            // Remaining seconds become whole days rounded up: 90000 s / 86400 = 1.04, which gives
            // 2 days; zero or negative seconds leave day at 0.
            double tempTime = data.getUserInfoTime();//修改昵称剩余秒数
            Integer day = 0;
            if (tempTime > 0) {
                tempTime = tempTime / (24 * 60 * 60);
                AccLog.e("昵称修改剩余天数=" + tempTime);
                day = (new Double(Math.ceil(tempTime))).intValue();
            }
            long userInfoPunishStatus = data.getUserInfoPunishStatus();//昵称处罚状态
            // Punish status 1 greys the random-nick button to alpha 125 (mutate keeps the change
            // off any shared drawable). Tapping it shows a toast instead of fetching, and the day
            // count appears only while day is above 0.
            if (userInfoPunishStatus == 1) {
                randomNick.setClickable(false);
                randomNick.getBackground().mutate().setAlpha(125);
                randomNick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlatformUtils.showToastOne(getActivity(), "无法自定义昵称");
                    }
                });
                if (day > 0) {
                    punishTime.setText("昵称处罚期间不可修改(" + day + "天后可修改)");
                }
            } else {
                randomNick.setOnClickListener(clickListener);
                //修改个人信息需要花费金额
                long userInfoCost = data.getUserInfoCost();
                // When nicknames are free, any remaining wait greys out commit and makes it
                // unclickable. When they are paid, the cost is shown, with a free-in-N-days note
                // if day is above 0; a cost of zero shows no hint.
                if (PlatformSdk.config().isNicknameFree()) {//免费
                    if (day > 0) {
                        punishTime.setText(Html.fromHtml(day + "天后可修改"));
                        commitChange.setBackgroundResource(ResourcesUtil.getDrawable("dl_sdk_core_button_gray"));
                        commitChange.setClickable(false);
                    }
                } else {//收费
                    if (day > 0 && userInfoCost > 0) {//可以修改，但是收费
                        punishTime.setText(Html.fromHtml("修改昵称需要:" + "<font color='#D28119'>" + userInfoCost + "多乐币</font> (" + day + "天后免费)"));
                    } else if (userInfoCost > 0) {
                        punishTime.setText(Html.fromHtml("修改昵称需要:" + "<font color='#D28119'>" + userInfoCost + "多乐币</font>"));
                    }
                }
            }
            //无修改权限或处于处罚期间时，昵称不可编辑
            Bundle arguments = getArguments();
            // CAN_EDIT defaults to true when it is absent. If it is false, or the user is
            // punished, the field shows the stored nick in grey, takes no focus and has no
            // compound drawables.
            boolean canEdit = arguments.getBoolean("CAN_EDIT", true);
            if (!canEdit || (null != data && data.getUserInfoPunishStatus() == 1)) {
                nickName.setText(data.getNick());
                nickName.setFocusable(false);
                nickName.setCompoundDrawables(null, null, null, null);
                nickName.setTextColor(Color.parseColor("#808080"));
            }
        } else {
            // Without a record nothing can be shown or checked, so the user is told and every
            // fragment is closed.
            AccLog.e("数据库信息查询失败,不设置默认昵称");
            PlatformUtils.showToast(getActivity(), "数据读取失败，请稍后重试");
            AccUtils.closeAllFragment(getActivity());
        }
    }

    private void initEvent() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of back is acted on and consumed, which finishes the whole
                // activity; the matching ACTION_UP and other keys return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    AccLog.e("个人信息修改-监听到返回键finishActivity()");
                    fragmentHandleAble.finishActivity();
                    return true;
                }
                return false;
            }
        });
        PlatformUtils.addTextChangedDeleteBlank(nickName);
    }

    @Override
    public void dismiss() {
        // Cancel and drop the timer so that its onFinish cannot touch the button after the dialog
        // has gone.
        super.dismiss();
        if (null != countDownTimerUtils) {
            countDownTimerUtils.cancel();
            countDownTimerUtils = null;
        }
    }
}
