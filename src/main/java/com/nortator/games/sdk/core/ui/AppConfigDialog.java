/*
 * Shows a full-screen settings dialog listing the SDK server URL followed by the app config
 * parameters. The user can edit the entries marked editable, and only changed values are written
 * back. onCreate builds the layout before initData, which adds one row per entry: the URL row
 * first, then editable parameters sorted by key, then read-only ones sorted by key. listViewItem
 * keeps each row's label and input in that same order, and the confirm handler depends on it by
 * treating index 0 as the URL. Reset clears the stored URL and config, then reloads the
 * parameters. Reset, confirm and the title close button each dismiss the dialog.
 */
package com.nortator.games.sdk.core.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.games.sdk.core.base.BaseDialog;
import com.nortator.games.sdk.core.config.AppConfigParams;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.network.HttpRequest;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 参数配置界面
 */
public class AppConfigDialog extends BaseDialog {
    /**
     * EDIT is the key under which each data-row map stores its editable flag. KEY and VALUE index
     * a row's label and input inside listViewItem.
     */
    private static final String EDIT = "can_edit";
    private static final String KEY = "LIST_VIEW_TEXTVIEW";
    private static final String VALUE = "LIST_VIEW_EDITTEXT";
    /**
     * One map per displayed row, in display order, and cleared in dismiss. Index 0 is the URL row
     * and the rest are parameter rows.
     */
    private final ArrayList<HashMap<String, View>> listViewItem = new ArrayList<>();

    private LinearLayout configList;

    /**
     * Each row map holds two entries: the EDIT flag, and one parameter key with its value.
     * getOtherKeyByHashMap and the rendering loop both depend on this shape.
     */
    private void addList(ArrayList<HashMap<String, Object>> list, boolean canEdit, String key, Object value) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(EDIT, canEdit);
        hashMap.put(key, value);
        list.add(hashMap);
    }

    public AppConfigDialog(Activity activity) {
        super(activity);
    }

    /**
     * 根据HashMap获取不是 can_edit 的 key
     *
     * @param map 单个HashMap
     * @return findKey
     */
    private String getOtherKeyByHashMap(HashMap<String, Object> map) {
        // HashMap iteration order is unspecified, so the EDIT entry may come first or second. If
        // the first key is EDIT and another key follows, that next key is taken; otherwise the
        // first key is. An empty map gives "".
        Iterator<String> iterator = map.keySet().iterator();
        String findKey = "";
        if (iterator.hasNext()) {
            String key = iterator.next();
            if (iterator.hasNext() && EDIT.equals(key)) {
                findKey = iterator.next();
            } else {
                findKey = key;
            }
        }
        return findKey;
    }

    private void initData() {
        AppConfigParams configParams = PlatformSdk.config().getParams(context);
        Map<String, Object> appConfig = configParams.getHashMap();
        ArrayList<HashMap<String, Object>> canEditList = new ArrayList<>();
        ArrayList<HashMap<String, Object>> cannotEditList = new ArrayList<>();
        ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
        //SDK服务器地址
        String serverUrl = HttpRequest.getInstance().getBaseUrl(context);
        if (!TextUtils.isEmpty(serverUrl) && serverUrl.endsWith("/__enc")) {
            String[] spitUrl = serverUrl.split("/__enc");
            if (spitUrl.length > 0) {
                serverUrl = spitUrl[0];
            }
        }
        // Added to dataList before any config rows, outside the sorted groups, so it stays at
        // index 0 of listViewItem.
        addList(dataList, true, "SDK服务器地址", serverUrl);
        if (appConfig != null && appConfig.size() > 0) {
            PlatformLog.d("初始化数据, appConfig : " + appConfig);
            for (String key : appConfig.keySet()) {
                //隐藏dl_sdk开头的key
                if (!TextUtils.isEmpty(key) && !key.startsWith("dl_sdk_")) {
                    // AppConfigParams decides the group for each key, and that also sets whether
                    // the row's input is enabled.
                    if (!AppConfigParams.isCanEditParamsByKey(key)) {
                        addList(cannotEditList, false, key, appConfig.get(key));
                    } else {
                        addList(canEditList, true, key, appConfig.get(key));
                    }
                }
            }
            // Each group is ordered by parameter key with String.compareTo, which is
            // case-sensitive, so "Zeta" sorts before "alpha".
            sortList(canEditList);
            sortList(cannotEditList);
        } else {
            PlatformLog.e("读取到的appConfig配置信息HashMap为空");
        }
        if (canEditList.size() > 0) {
            PlatformLog.d("可以编辑的配置信息 : " + canEditList);
            dataList.addAll(canEditList);
        }
        if (cannotEditList.size() > 0) {
            PlatformLog.d("只读配置信息 : " + cannotEditList);
            dataList.addAll(cannotEditList);
        }
        if (dataList.size() > 0) {
            PlatformLog.d("展示的配置信息 : " + dataList);
            for (int position = 0; position < dataList.size(); position++) {
                View view = View.inflate(activity, ResourcesUtil.getLayout(activity, "dl_sdk_core_config_item"), null);
                TextView textView = view.findViewById(ResourcesUtil.getId("dl_sdk_core_config_key"));
                EditText editText = view.findViewById(ResourcesUtil.getId("dl_sdk_core_config_value"));
                HashMap<String, Object> map = dataList.get(position);
                // Visits the row's two entries in HashMap order. The EDIT entry styles the input,
                // disabling and greying it when false. The other entry fills the label and value
                // and registers the row. Each row is therefore registered once, keeping
                // listViewItem aligned with dataList, as long as no parameter key is itself
                // "can_edit".
                for (String key : map.keySet()) {
                    if (key.equals(EDIT)) {
                        String editStatusColor;
                        if (!(boolean) map.get(key)) {
                            editText.setEnabled(false);
                            editText.setFocusable(false);
                            editText.setFocusableInTouchMode(false);
                            editText.setBackgroundColor(Color.parseColor("#D7D7D7"));
                            editStatusColor = "#919291";
                        } else {
                            editText.setEnabled(true);
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.setBackgroundColor(Color.parseColor("#E2E2E2"));
                            editStatusColor = "#464646";
                        }
                        editText.setTextColor(Color.parseColor(editStatusColor));
                    } else {
                        textView.setText(key);
                        editText.setText(map.get(key).toString());
                        //添加视图
                        HashMap<String, View> hashMap = new HashMap<>();
                        hashMap.put(KEY, textView);
                        hashMap.put(VALUE, editText);
                        listViewItem.add(hashMap);
                    }
                }
                configList.addView(view);
            }
        }
    }

    private void initView() {
        View parent = View.inflate(activity, ResourcesUtil.getLayout(activity, "dl_sdk_core_config_dialog"), null);
        setContentView(parent);

        TitleUtils.getInstance().init(parent, false, false, getTitle(), clickListener);
        configList = findViewById(ResourcesUtil.getId("dl_sdk_core_config_list"));
        findViewById(ResourcesUtil.getId("dl_sdk_core_config_reset")).setOnClickListener(clickListener);
        findViewById(ResourcesUtil.getId("dl_sdk_core_config_confirm")).setOnClickListener(clickListener);
    }

    /**
     * 对传入的list进行排序
     *
     * @param sortList list
     */
    private void sortList(ArrayList<HashMap<String, Object>> sortList) {
        Collections.sort(sortList, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> map1, HashMap<String, Object> map2) {
                String key1 = getOtherKeyByHashMap(map1);
                String key2 = getOtherKeyByHashMap(map2);
                return key1.compareTo(key2);
            }
        });
    }

    /**
     * Supplies the title text passed to TitleUtils in initView; a subclass can override it.
     */
    protected String getTitle() {
        return "参数配置";
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listViewItem != null) {
            listViewItem.clear();
        }
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs for every click, before this method decides whether to dismiss.
        super.onClick(view);
        if (view.getId() == ResourcesUtil.getId("dl_sdk_core_config_reset")) {//重置
            // Calls the one-argument setServerUrl, the same one used when a blank URL is saved. An
            // empty config is then stored, and AppConfigParams is constructed again to reload the
            // parameters; the new object is not kept here.
            PlatformSharedUtils.setServerUrl(context);
            PlatformSharedUtils.setAppConfig(context, "");
            // 重新加载配置参数
            new AppConfigParams(context);
        } else if (view.getId() == ResourcesUtil.getId("dl_sdk_core_config_confirm")) {//保存
            // 额外处理SDK服务器地址修改的数据
            String serverUrl = PlatformUtils.getText((EditText) listViewItem.get(0).get(VALUE));
            if (!TextUtils.isEmpty(serverUrl)) {
                if (!serverUrl.startsWith("https") && !serverUrl.startsWith("http")) {
                    // 只含数字和'.'时用http, 否则用https
                    boolean hasNonNumeric = false;
                    for (int i = 0; i < serverUrl.length(); i++) {
                        char ch = serverUrl.charAt(i);
                        // '.' 符号的ASCII码为46, '0'-'9'的范围为48~57
                        if (ch == 46 || ch >= 48 && ch <= 57) {
                            continue;
                        }
                        hasNonNumeric = true;
                        break;
                    }
                    serverUrl = hasNonNumeric ? "https://" + serverUrl : "http://" + serverUrl;
                }
                if (serverUrl.endsWith("/")) {
                    serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                }
                PlatformLog.e("设置的服务器链接:" + serverUrl);
                PlatformSharedUtils.setServerUrl(context, serverUrl);
            } else {
                PlatformSharedUtils.setServerUrl(context);
            }
            // 处理appConfig参数
            try {
                JSONObject jsonObject = new JSONObject();

                // Starts at 1 to skip the URL row, which is handled above.
                for (int i = 1; i < listViewItem.size(); i++) {
                    HashMap<String, View> map = listViewItem.get(i);
                    TextView textView = (TextView) map.get(KEY);
                    EditText editText = (EditText) map.get(VALUE);
                    if (null != textView && null != editText) {
                        String key = textView.getText().toString();
                        String value = editText.getText().toString();
                        PlatformLog.d("key = " + key + " , value = " + value);
                        jsonObject.put(key, value);
                    } else {
                        PlatformLog.e("列表第 " + i + " 个存储的对象为空");
                    }
                }
                if (jsonObject.length() > 0) {
                    PlatformLog.i("保存时读取的页面内容 : " + jsonObject);
                    AppConfigParams params = PlatformSdk.config().getParams(context);
                    JSONObject configParams = params.getJson();
                    // Collects only the entries whose edited text differs from the stored value,
                    // comparing both as strings, so unchanged rows are never sent to
                    // updateAppConfig.
                    JSONObject pairs = new JSONObject();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String editValue = jsonObject.get(key).toString();
                        // JSONObject.get throws when the key is absent from the stored JSON. The
                        // catch below then logs the error, and no parameters are updated.
                        String rawValue = configParams.get(key).toString();
                        if (!editValue.equals(rawValue)) {
                            pairs.put(key, editValue);
                        }
                    }
                    PlatformLog.i("被修改的appConfig内容 : " + pairs);
                    if (pairs.length() > 0) {
                        PlatformSdk.config().getParams(context).updateAppConfig(context, pairs);
                    }
                }
            } catch (Exception e) {
                PlatformLog.e("保存appConfig参数异常 : " + e);
            }
        } else if (view.getId() != ResourcesUtil.getId("dl_sdk_core_base_title_close")) {
            return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData adds rows to the configList that
        // initView assigns.
        super.onCreate(savedInstanceState);
        // 初始化组件
        initView();
        // 循环添加视图的数据
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (params != null) {
                // Stretches the dialog to fill the screen and lets it draw behind a transparent
                // status bar.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
}
