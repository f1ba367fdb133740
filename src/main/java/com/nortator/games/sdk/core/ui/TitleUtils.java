/*
 * Singleton helper that configures the shared title bar views inside a given layout. Each view is
 * looked up by resource name and skipped if absent.
 */
package com.nortator.games.sdk.core.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.games.sdk.core.utils.ResourcesUtil;

/**
 * 绑定公共标题栏 dl_sdk_core_base_title: 返回键(默认隐藏)、关闭键(默认显示)和标题
 */
public class TitleUtils {

    private static class SingleHolder {
        private static final TitleUtils INSTANCE = new TitleUtils();
    }

    public static TitleUtils getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * One clickListener serves both back and close, so the caller tells them apart by the clicked
     * view's id.
     */
    public void init(View view, boolean hasBack, boolean hideClose, String title, View.OnClickListener clickListener) {
        if (view == null) {
            return;
        }
        ImageView back = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_back"));
        ImageView close = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_close"));
        TextView text = view.findViewById(ResourcesUtil.getId("dl_sdk_core_base_title_text"));
        if (back != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            back.setVisibility(hasBack ? View.VISIBLE : View.INVISIBLE);
            // A hidden button gets no listener.
            back.setOnClickListener(hasBack ? clickListener : null);
        }
        if (close != null) {
            close.setVisibility(hideClose ? View.INVISIBLE : View.VISIBLE);
            close.setOnClickListener(hideClose ? null : clickListener);
        }
        if (text != null) {
            text.setText(title);
        }
    }
}
