/*
 * Runs the SDK's HTTP calls on a background thread and delivers results on the main thread. Each
 * request overload validates connectivity, the option, the arguments and the platform device id,
 * then starts a thread that runs requestForGet or requestForPost. A 200 response goes to
 * handleResult, which reads the DECRYPT-FIELD-LIST response header, optionally unwraps the body
 * with HttpUtils.rot47, decrypts the listed fields and may show a blocking fragment instead of
 * reporting success. Failures are posted through handleError or an inline Runnable. init stores
 * the application context used by the connectivity check and getBaseUrl(); the base-URL helpers
 * choose between a stored server URL and the default or per-game alias host.
 */
package com.nortator.games.sdk.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortator.games.sdk.commonutils.manager.SyncObserver;
import com.nortator.games.sdk.core.autosize.AutoSizeConfig;
import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.ui.fragment.LoginFreezeFragment;
import com.nortator.games.sdk.core.ui.fragment.ServiceErrorFragment;
import com.nortator.games.sdk.core.ui.fragment.TipFragment;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    private final String TAG = "DL_SDK_HTTP";

    private static final String BASE_URL = "https://pingtai-sdk.sdk-host.example";

    public static final String ENC = "/__enc";
    private static final String HOST = BASE_URL+ENC;

    private final String TYPE = "application/x-www-form-urlencoded; charset=utf-8";
    private final int CONNECTION_TIMEOUT = 10000;
    private final int TIMEOUT = 10000;
    /**
     * Static main-looper Handler, created lazily by getHandler on first use; every callback in
     * this class is posted through it.
     */
    private static Handler mHandler;


    private static class SingleHolder {
        /**
         * Holder idiom: the instance is built when getInstance is first called, and JVM class
         * initialization ensures that happens once.
         */
        private static final HttpRequest instance = new HttpRequest();
    }

    public static HttpRequest getInstance() {
        return SingleHolder.instance;
    }

    private HttpRequest() {
        // While the holder is being initialized its field is still null, so this check passes for
        // that one construction; any later construction, such as through reflection, sees the
        // instance and throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 HttpRequest 对象!");
        }
    }

    /**
     * Holds the application context rather than the caller's; it stays null until init, and
     * getBaseUrl() then falls back to getHost().
     */
    private static Context mContext;
    public void init(Context context){
        mContext = context.getApplicationContext();
    }

    private static Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Defaults to POST, encryption on and interception on.
     */
    public void request(HttpOption httpOption, Map<String, Object> requestArgs, HttpRequestCallback httpRequestCallback) {
        request(false, true, httpOption, requestArgs, true,httpRequestCallback);
    }

    /**
     * POST with interception on; the caller chooses encryption.
     */
    public void request(boolean isEnableEncrypt, HttpOption httpOption, Map<String, Object> requestArgs, HttpRequestCallback httpRequestCallback) {
        request(false, isEnableEncrypt, httpOption, requestArgs,true,httpRequestCallback);
    }

    public void request(boolean isGet, boolean isEnableEncrypt, HttpOption httpOption, Map<String, Object> requestArgs, HttpRequestCallback httpRequestCallback) {
        request(isGet,isEnableEncrypt,httpOption,requestArgs,true,httpRequestCallback);
    }
    /**
     * Same as the five-argument overload but with interception off, so negative server codes reach
     * onSuccess without any fragment being shown.
     */
    public void requestNoIntercept(boolean isGet, boolean isEnableEncrypt, HttpOption httpOption, Map<String, Object> requestArgs, HttpRequestCallback httpRequestCallback) {
        request(isGet,isEnableEncrypt,httpOption,requestArgs,false,httpRequestCallback);
    }

    /**
     * 请求
     *
     * @param isGet           是否为Get请求
     * @param isEnableEncrypt 是否加密
     * @param httpOption      httpURL
     * @param requestArgs     参数
     * @param isIntercept     是否要请求拦截
     */
    public void request(boolean isGet, boolean isEnableEncrypt, HttpOption httpOption, Map<String, Object> requestArgs,boolean isIntercept, HttpRequestCallback httpRequestCallback) {
        // When offline, NETWORK_EXCEPTION is posted to the main thread as onFinish followed by
        // onFailed, the order this class uses for every failure.
        if (!HttpUtils.isNetworkConnected(mContext)) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    httpRequestCallback.onFinish();
                    httpRequestCallback.onFailed(ErrorResult.NETWORK_EXCEPTION.getCode(), ErrorResult.NETWORK_EXCEPTION.getMessage());
                }
            });
            return;
        }
        if (httpOption == null || TextUtils.isEmpty(httpOption.getUrl())) {
            PlatformLog.d(TAG, "请求 option 为空或Url为空,请求失败");
            handleError(ErrorResult.REQUEST_EXCEPTION.getCode(),httpRequestCallback);
            return;
        }
        // Empty arguments are rejected, so even a GET must carry at least one parameter.
        if (requestArgs == null || requestArgs.isEmpty()) {
            PlatformLog.d(TAG, "请求参数为空,请求失败");
            handleError(ErrorResult.REQUEST_EXCEPTION.getCode(),httpRequestCallback);
            return;
        }
        boolean requestArgsContainsDeviceId = requestArgs.containsKey("deviceid");
        boolean requestArgsContainsAppInfo = requestArgs.containsKey("appinfo");
        String platformDeviceId = PlatformSdk.config().deviceId();
        // The device id "__UNKNOWN__" blocks only requests whose top-level arguments include
        // deviceid or appinfo; other requests still go out.
        boolean noDeviceIdAppInfo = "__UNKNOWN__".equals(platformDeviceId) && (requestArgsContainsDeviceId || requestArgsContainsAppInfo);
        if (noDeviceIdAppInfo) {
            PlatformLog.d(TAG, "虚拟身份校验失败");
            handleError(ErrorResult.CHECKOUT_DEVICE_ID_ERROR.getCode(),httpRequestCallback);
            return;
        }
        // Each call starts a new thread for its network I/O; no pool or queue is used.
        new Thread() {//开启子线程 请求网络
            @Override
            public void run() {
                super.run();
                try {
                    if (isGet) {
                        requestForGet(isEnableEncrypt,httpOption, requestArgs,isIntercept, httpRequestCallback);
                    } else {
                        requestForPost(isEnableEncrypt,httpOption, requestArgs,isIntercept, httpRequestCallback);
                    }
                } catch (Exception e) {
                    PlatformLog.e((httpOption != null ? "请求异常,Url:" + httpOption.getUrl() + ",Exception:" : "请求异常:") + e.toString());
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            httpRequestCallback.onFinish();
                            httpRequestCallback.onFailed(ErrorResult.REQUEST_EXCEPTION.getCode(), ErrorResult.REQUEST_EXCEPTION.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    // 发起 GET 请求
    private void requestForGet(boolean isEnableEncrypt, HttpOption httpOption, Map<String, Object> requestArgs,boolean isIntercept, HttpRequestCallback httpRequestCallback) throws IOException, JSONException {
        StringBuilder urlBuilder = new StringBuilder();
        String url = httpOption.getUrl();
        // With encryption the URL becomes the option URL plus ?k= and the createGetParams output;
        // without it, the URL plus ? and the same output.
        if (isEnableEncrypt) {//Get k=
            urlBuilder.append(url).append("?").append("k=");
        } else {//Get
            urlBuilder.append(url).append("?");
        }
        urlBuilder.append(HttpUtils.createGetParams(isEnableEncrypt, requestArgs));
        String requestUrl = urlBuilder.toString();
        PlatformLog.d(TAG,"get请求Url:" + requestUrl);
        URL urlSource = new URL(requestUrl);
        HttpURLConnection httpsURLConnection = (HttpURLConnection) urlSource.openConnection();
        // Only encrypted requests send SDK-KEY-ID, and its value is a fixed string.
        if (isEnableEncrypt) {
            String keyId = "key-id-sdk-aes-ctr-v2";
            httpsURLConnection.setRequestProperty("SDK-KEY-ID", keyId);
        }
        // 设置请求头的Header字段
        HttpUtils.setRequestHeaders(httpsURLConnection, httpOption);
        PlatformLog.i("所有请求头字段 : " + httpsURLConnection.getRequestProperties().toString());
        // 设置连接和读取超时
        httpsURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
        httpsURLConnection.setReadTimeout(TIMEOUT);
        httpsURLConnection.setRequestMethod("GET");
        // getResponseCode sends the request. Only 200 counts as success; any other status,
        // including other 2xx codes, goes to handleError, which reports REQUEST_EXCEPTION rather
        // than the HTTP status.
        int responseCode = httpsURLConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) { // 判断是否连接成功
            String result = PlatformUtils.inputStreamToString(httpsURLConnection.getInputStream());
            handleResult(isEnableEncrypt,result,isIntercept,httpRequestCallback,httpsURLConnection);
        }else {
            handleError(responseCode,httpRequestCallback);
        }
    }


    // 发起 POST 请求
    public void requestForPost(boolean isEnableEncrypt,HttpOption option, Map<String, Object> requestArgs,boolean isIntercept, HttpRequestCallback httpRequestCallback) throws IOException, JSONException {
        URL url;
        String target = option.getUrl();
        PlatformLog.d(TAG,"Post请求Url:" + target+",请求参数:"+requestArgs.toString());
        url = new URL(target);

        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        if (isEnableEncrypt) {
            String keyId = "key-id-sdk-aes-ctr-v2";
            httpURLConnection.setRequestProperty("SDK-KEY-ID", keyId);
        }
        HttpUtils.setRequestHeaders(httpURLConnection, option);
        PlatformLog.i("所有请求头字段 : " + httpURLConnection.getRequestProperties().toString());
        httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);
        httpURLConnection.setRequestMethod("POST");
        // Output must be enabled before getOutputStream so the connection can send a request body.
        httpURLConnection.setDoOutput(true);
        OutputStream outputStream = httpURLConnection.getOutputStream();
        // The body is encoded by HttpUtils.createPostParams and written as UTF-8, and the stream
        // is closed before the response code is read.
        String postParams = HttpUtils.createPostParams(isEnableEncrypt, requestArgs);
        outputStream.write(postParams.getBytes(StandardCharsets.UTF_8));
        outputStream.flush();
        outputStream.close();
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) { // 判断是否连接成功
            String result = PlatformUtils.inputStreamToString(httpURLConnection.getInputStream());
            handleResult(isEnableEncrypt,result, isIntercept,httpRequestCallback,httpURLConnection);
        }else {
            handleError(responseCode,httpRequestCallback);
        }
    }

    /**
     * Builds the default host plus ENC, or the alias host when isUrlAliasOpen is set; with gameId
     * 1001, the alias host label becomes pingtai-sdk-1001 and ENC is still appended.
     */
    public String getHost(){
        String aliasHost = "";
        if (!PlatformSdk.config().isUrlAliasOpen()){//普通环境
            aliasHost = BASE_URL+ENC;
        }else {//别名环境
            String gameId = PlatformSdk.config().gameId();
            aliasHost = "https://pingtai-sdk-" + gameId + ".sdk-host.example" + ENC;
        }
        return aliasHost;
    }

    /**
     * Prefers the stored server URL plus ENC, looked up with the static mContext; with no context
     * or an empty stored URL it returns getHost().
     */
    public String getBaseUrl() {
        if (mContext == null) {
            return getHost();
        }
        String url = PlatformSharedUtils.getServerUrl(mContext);
        if (TextUtils.isEmpty(url)) {
            return getHost();
        }
        return url+ENC;
    }

    //判断当前URL是否为开关里配置的URL(联调的时候使用的)
    public boolean isDebugByUrl(Context context){
        // Returns true only when the effective base URL differs from both the alias-aware
        // getHost() and the fixed HOST; with no stored server URL, getBaseUrl returns getHost(),
        // so the result is false.
        if (!getBaseUrl(context).equals(getHost()) && !getBaseUrl(context).equals(HOST)){
            return true;
        }
        return false;
    }

    /**
     * Same lookup as getBaseUrl() but with the supplied context instead of the one stored by init.
     */
    public String getBaseUrl(Context context) {
        if (context == null) {
            return getHost();
        }
        String url = PlatformSharedUtils.getServerUrl(context);
        if (TextUtils.isEmpty(url)) {
            return getHost();
        }
        return url+ENC;
    }
    /**
     * Same host choice as getHost() but without the ENC suffix.
     */
    public String getBaseHost(){
        String aliasHost = "";
        if (!PlatformSdk.config().isUrlAliasOpen()){//普通环境
            aliasHost = BASE_URL;
        }else {//别名环境
            String gameId = PlatformSdk.config().gameId();
            aliasHost = "https://pingtai-sdk-" + gameId + ".sdk-host.example";
        }
        return aliasHost;
    }

    /**
     * A stored server URL is returned as stored, without ENC; otherwise getBaseHost() is used.
     */
    public String getBaseUrlNoENC(Context context) {
        if (context == null) {
            return getBaseHost();
        }
        String url = PlatformSharedUtils.getServerUrl(context);
        if (TextUtils.isEmpty(url)) {
            return getBaseHost();
        }
        return url;
    }

    /**
     * Collects field names from the DECRYPT-FIELD-LIST header. For example, "a,b" gives [a, b] and
     * "a" gives [a]; values aren't trimmed, so "a, b" gives "a" and " b". The key match is
     * case-sensitive, and a missing header gives an empty list.
     */
    private List<String> getEncryptList(HashMap<String, String> headerfiels) {
        List<String> encryptList = new ArrayList<>();
        if (headerfiels != null && headerfiels.size() > 0) {
            for (Map.Entry<String, String> entry : headerfiels.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key) && (key.equals("DECRYPT-FIELD-LIST"))) {
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        if (value.contains(",")) {
                            String[] split = value.split(",");
                            if (split != null && split.length > 0) {
                                for (int i = 0; i < split.length; i++) {
                                    String s = split[i];
                                    encryptList.add(s);
                                }
                            }
                        } else {
                            encryptList.add(value);
                        }
                    }
                }
            }
        }
        return encryptList;
    }

    /**
     * Walks header indices 0 to size minus 1 through getHeaderFieldKey and getHeaderField. Entries
     * with an empty key, such as a status line reported with a null key, are skipped, and a
     * repeated header name keeps the last value read.
     */
    private HashMap<String, String> getResponseHeader(HttpURLConnection httpsURLConnection) {
        HashMap<String, String> headers = new HashMap<>();
        if (httpsURLConnection != null) {
            Map<String, List<String>> headerFields = httpsURLConnection.getHeaderFields();
            if (headerFields != null && headerFields.size() > 0) {
                for (int index = 0; index < headerFields.size(); index++) {
                    String headerFieldKey = httpsURLConnection.getHeaderFieldKey(index);
                    if (!TextUtils.isEmpty(headerFieldKey)) {
                        headers.put(headerFieldKey, httpsURLConnection.getHeaderField(index));
                    }
                }
            }
        }
        return headers;
    }

    /**
     * Every code except CHECKOUT_DEVICE_ID_ERROR becomes REQUEST_EXCEPTION, so HTTP status codes
     * passed in are only logged; with a null callback nothing is posted.
     */
    private void handleError(int errorCode,HttpRequestCallback httpRequestCallback){
        PlatformLog.d(TAG, "请求失败:" +  errorCode);
        if (httpRequestCallback != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    httpRequestCallback.onFinish();
                    if (errorCode == ErrorResult.CHECKOUT_DEVICE_ID_ERROR.getCode()){
                        httpRequestCallback.onFailed(ErrorResult.CHECKOUT_DEVICE_ID_ERROR.getCode(), ErrorResult.CHECKOUT_DEVICE_ID_ERROR.getMessage());
                    }else {
                        httpRequestCallback.onFailed(ErrorResult.REQUEST_EXCEPTION.getCode(), ErrorResult.REQUEST_EXCEPTION.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Runs on the request thread: it parses the headers, unwraps and decrypts the body, then
     * builds the JSON before posting, so parse failures surface in request's catch.
     */
    private void handleResult(boolean isEnableDeEncrypt, String result,boolean isIntercept, HttpRequestCallback httpRequestCallback,HttpURLConnection httpsURLConnection) throws JSONException {
        String data = "";
        HashMap<String, String> responseHeaders = getResponseHeader(httpsURLConnection);
            PlatformLog.d(TAG, "请求成功,响应头 : " +  responseHeaders.toString());
            List<String> encryptList = getEncryptList(responseHeaders);
            PlatformLog.d(TAG, "请求成功,响应头中的加密字段 : " + encryptList.toString());
        if (TextUtils.isEmpty(result)) {
            result = data;
        } else {
            // Encrypted responses go through HttpUtils.rot47 before JSON parsing; plain responses
            // are used as received.
            if (isEnableDeEncrypt) {
                data = HttpUtils.rot47(result);
            } else {
                data = result;
            }
        }
        PlatformLog.d(TAG, "请求成功:" +  data);
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = new JSONObject(data);
            // HttpUtils.DecryptJson handles the fields named in the header, and its result as a
            // string replaces result; onSuccess later receives this string.
            result = "" + HttpUtils.DecryptJson(jsonObject, encryptList);
            PlatformLog.d(TAG, "请求成功,解密完之后 : " + result);
        }
        if (httpRequestCallback != null) {
            JSONObject json = new JSONObject(result);
            String finalResult = result;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty JSON object skips interception and goes straight to onSuccess.
                        if (json.length() > 0) {
                            if(isIntercept){//如果需要拦截,就拦截出去,否则直接走回调
                                // optInt returns 0 when code is missing or not numeric, so such
                                // responses are never intercepted.
                                int code = json.optInt("code");
                                String message = json.optString("message");
                                // Only negative codes and 130104 are intercepted; all other codes
                                // fall through to onSuccess.
                                if(code < 0 || code == 130104) {
                                    if(code == -126){
                                        //显示封停Fragment
                                        SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_CLOSE_ALL_FRAGMENT,null);
                                        // Each intercept path first broadcasts
                                        // TYPE_CLOSE_ALL_FRAGMENT, then shows its fragment on the
                                        // top activity, and calls onFinish but neither onSuccess
                                        // nor onFailed.
                                        ServiceErrorFragment serviceErrorFragment = new ServiceErrorFragment(AutoSizeConfig.getInstance().getTopActivity());
                                        if (json.has("time")){
                                            Long timeLong = json.optLong("time");
                                            // The time is applied only when it is greater than 0;
                                            // optLong gives 0 for a missing or non-numeric value.
                                            if (timeLong != null && timeLong > 0){
                                                serviceErrorFragment.setTime(timeLong);
                                            }
                                        }
                                        serviceErrorFragment.setMessage(message).show();
                                        httpRequestCallback.onFinish();
                                        return;
                                    }else if (json.has("extrainfo")){ //锁号信息
                                        //显示锁号提示信息
                                        try {
                                            SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_CLOSE_ALL_FRAGMENT,null);
                                            String extrainfo = json.optString("extrainfo");
                                            LoginFreezeFragment loginFreezeFragment = new LoginFreezeFragment(AutoSizeConfig.getInstance().getTopActivity());
                                            // The freeze fragment appears only when extrainfo is
                                            // non-empty, not "null" and parses to a non-empty
                                            // object; otherwise nothing is shown, yet the caller
                                            // still gets only onFinish.
                                            if (!TextUtils.isEmpty(extrainfo) && !"null".equalsIgnoreCase(extrainfo)) {
                                                JSONObject jsonObject = new JSONObject(extrainfo);
                                                if (jsonObject.length() > 0) {
                                                    String userid = jsonObject.optString("userid");
                                                    String violation = jsonObject.optString("violation");
                                                    String description = jsonObject.optString("description");
                                                    String contactUrl = jsonObject.optString("contacturl");
                                                    loginFreezeFragment.setMessage(message).setData(userid, violation,description,contactUrl).show();
                                                }
                                            }
                                            httpRequestCallback.onFinish();
                                            return;
                                        }catch (Exception e){
                                            PlatformLog.e("请求异常:" + e);
                                            httpRequestCallback.onFinish();
                                            httpRequestCallback.onFailed(ErrorResult.REQUEST_EXCEPTION.getCode(), ErrorResult.REQUEST_EXCEPTION.getMessage());
                                            return;
                                        }
                                    }else if (code != -124){
                                        //-124 不弹提示,直接走回调
                                        SyncObserver.getInstance().onSyncUpdate(SyncObserver.TYPE_CLOSE_ALL_FRAGMENT,null);
                                        TipFragment tipFragment = new TipFragment(AutoSizeConfig.getInstance().getTopActivity());
                                        tipFragment.setMessage(message).show();
                                        httpRequestCallback.onFinish();
                                        return;
                                    }
                                }
                            }
                        }
                        // Responses that aren't intercepted report onFinish, then onSuccess with
                        // the decrypted string.
                        httpRequestCallback.onFinish();
                        httpRequestCallback.onSuccess(finalResult);
                    }catch (Exception e){
                        PlatformLog.e("请求异常:" + e);
                        httpRequestCallback.onFinish();
                        httpRequestCallback.onFailed(ErrorResult.REQUEST_EXCEPTION.getCode(), ErrorResult.REQUEST_EXCEPTION.getMessage());
                    }
                }
            });
        }
    }
}
