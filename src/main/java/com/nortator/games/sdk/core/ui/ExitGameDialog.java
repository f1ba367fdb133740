/*
 * A cancelable exit confirmation. onCreate inflates the layout and routes the confirm, cancel and
 * title close buttons through the inherited clickListener into onClick. Confirm calls
 * PlatformSdk.onExit without dismissing the dialog; cancel and close only dismiss it.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * Describe:退出游戏界面
 **/
public class ExitGameDialog extends BaseDialog {

    public ExitGameDialog(Activity activity) {
        super(activity);
    }

    private void initView() {
        View view = View.inflate(activity, ResourcesUtil.getLayout(activity, "dl_sdk_core_exit_game"), null);
        setContentView(view);

        TitleUtils.getInstance().init(view, false, true, "提示", clickListener);
        findViewById(ResourcesUtil.getId("dl_sdk_core_exit_game")).setOnClickListener(clickListener);
        findViewById(ResourcesUtil.getId("dl_sdk_core_exit_game_cancel")).setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ResourcesUtil.getId("dl_sdk_core_exit_game")) {
            PlatformSdk.onExit();
        } else if (v.getId() == ResourcesUtil.getId("dl_sdk_core_exit_game_cancel") ||
                v.getId() == ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // With the dialog cancelable, the back key closes it like cancel, without exiting.
        setCancelable(true);
    }
}
