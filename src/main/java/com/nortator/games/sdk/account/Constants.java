/*
 * Gathers the account module's shared literals in one place: top-level keys and defaults, a fold
 * scale factor, page identifiers in the nested PageTag class, and parameter key names plus three
 * integer open-mode codes in the nested Params class. Nothing here holds state or runs logic.
 * Every field is a static final String, float or int set from a literal, so each one is a
 * compile-time constant. javac copies such constants into the classes that read them, so a changed
 * value only reaches those callers once they are recompiled too.
 */
package com.nortator.games.sdk.account;

/**
 * Several string values differ from their field names, so code that matches stored or received
 * strings must use the value, not the name. In PageTag most values repeat the field name, but AUTH
 * is "AUTH_REAL_NAME" and AUTH_RESULT is "REAL_NAME_RESULT". In Params, UID is "USER_ID", PWD is
 * "PASSWORD" and DESC is "DESC_MESSAGE". The values of ERROR_URL, ERROR_USER_ID, ERROR_VIOLATION
 * and ERROR_DESCRIPTION all begin with the EXTRA_INFO value and an underscore, not with "ERROR_".
 * LOGIN_OPEN, REGISTER_OPEN and OUT_OPEN are the distinct ints 1, 2 and 3.
 */
public class Constants {

	/**
	 * The value is a lowercase key string that matches the field name in lowercase, not
	 * displayable message text itself.
	 */
	public static final String SUITABLE_AGE_TEXT = "suitable_age_message";

	/**
	 * Differs from SUITABLE_AGE_TEXT only by the "_18" suffix, which gives a second, separate key.
	 * Neither value is built from the other at runtime, so editing one leaves the other unchanged.
	 */
	public static final String SUITABLE_AGE_TEXT_18 = "suitable_age_message_18";

	/**
	 * This literal holds non-ASCII Chinese characters, so the source must be compiled with a
	 * matching encoding (javac's -encoding option). Otherwise the stored nickname is garbled, with
	 * no compile error.
	 */
	public static final String DEFAULT_NICK = "多乐玩家";
	/**
	 * Plain String literal, so an id produced at runtime matches it only through equals. ==
	 * compares identity and only matches the interned literal instance.
	 */
	public static final String DEFAULT_UID = "temporaryUserid";

	/**
	 * SDK 版本
	 */
	public static final String ACCOUNT_VERSION = "ACCOUNT_SDK_VERSION";



	/**
	 * 折叠面板的伸缩比例
	 */
	public static final float FOLD_SCALE = 1.4f;
	
	/**
	 *  页面标识
	 */
	public static class PageTag {
		
		/** 页面标签 */
		public static final String PAGE_TAG = "ACCOUNT_PAGE_TAG";
		
		/** 提示页 */
		public static final String TIP = "TIP";
		
		/** 全版本常规登录页 */
		public static final String COMMON_LOGIN = "COMMON_LOGIN";
		/** 全版本常规自动登录页 */
		public static final String COMMON_AUTO_LOGIN = "COMMON_AUTO_LOGIN";
		/** 全版本常规重新登录页 */
		public static final String COMMON_RE_LOGIN = "COMMON_RE_LOGIN";
		/** 全版本常规重新登录二次确认页 */
		public static final String COMMON_RE_LOGIN_2 = "COMMON_RE_LOGIN_2";
		/** 自动登录页 */
		public static final String AUTO_LOGIN = "AUTO_LOGIN";
		
		/** 渠道登录页 */
		public static final String CHANNEL_LOGIN = "CHANNEL_LOGIN";
		/** 渠道游客登录页 */
		public static final String CHANNEL_GUEST_LOGIN = "CHANNEL_GUEST_LOGIN";
		/** 游客登录页 */
		public static final String GUEST_LOGIN = "GUEST_LOGIN";
		/** 微信登录页 */
		public static final String WECHAT_LOGIN = "WECHAT_LOGIN";
		/** 微信自动登录 */
		public static final String WECHAT_AUTO_LOGIN = "WECHAT_AUTO_LOGIN";
		/** 多乐直播SDK登录页 */
		public static final String WEBCAST_LOGIN = "WEBCAST_LOGIN";
		/** 多乐直播SDK SDK重新登录页 */
		public static final String WEBCAST_RE_LOGIN = "WEBCAST_RE_LOGIN";
		/** 多乐直播SDK自动登录页 */
		public static final String WEBCAST_AUTO_LOGIN = "WEBCAST_AUTO_LOGIN";
		/** 多乐直播SDK切换账号页 */
		public static final String SWITCH_WEBCAST_ACCOUNT = "SWITCH_WEBCAST_ACCOUNT";
		/** 登录成功页 */
		public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
		/** 绑定手机号页 */
		public static final String BIND_MOBILE = "BIND_MOBILE";
		/** 修改绑定手机号页 */
		public static final String CHANGE_BIND_MOBILE = "CHANGE_BIND_MOBILE";
		/** 验证手机号页 */
		public static final String VERIFY_PHONE = "VERIFY_PHONE";
		/** 修改密码页 */
		public static final String CHANGE_PWD = "CHANGE_PWD";
		/** 设置账号页 */
		public static final String SET_ACCOUNT = "SET_ACCOUNT";
		/** 重新设置账号提示页 */
		public static final String SET_ACCOUNT_TIP = "SET_ACCOUNT_TIP";
		/** 用户信息修改提示页面 */
		public static final String MODIFY_USER_INFO_TIP = "MODIFY_USER_INFO_TIP";
		/** 用户信息修改页面 */
		public static final String MODIFY_USER_INFO = "MODIFY_USER_INFO";
		/** 游客升级提示页面 */
		public static final String UPGRADE_GUEST_TIP = "UPGRADE_GUEST_TIP";
		/** 游客升级页面 */
		public static final String UPGRADE_GUEST = "UPGRADE_GUEST";
		/** 账号安全页 */
		public static final String ACCOUNT_SAFETY = "ACCOUNT_SAFETY";
		/** 切换账号页 */
		public static final String SWITCH_ACCOUNT = "SWITCH_ACCOUNT";
		/** 找回密码页 */
		public static final String REST_PASSWORD = "REST_PASSWORD";
		/** 注册账号页 */
		public static final String REGISTER_COMMON = "REGISTER_COMMON";
		/** 两次密码不一致错误提示页面 */
		public static final String PASSWORD_ERROR_TIP = "PASSWORD_ERROR_TIP";
		
		/** 实名认证页 */
		public static final String AUTH = "AUTH_REAL_NAME";
		/** 实名认证结果页 */
		public static final String AUTH_RESULT = "REAL_NAME_RESULT";
		
		/** 关闭实名认证提示页 */
		public static final String TIP_CLOSE_AUTH = "TIP_CLOSE_AUTH";
		/** 提示重新登录页 */
		public static final String TIP_RE_LOGIN = "TIP_RE_LOGIN";
		/** 提示账号被封页 */
		public static final String TIP_LOGIN_FREEZE = "TIP_LOGIN_FREEZE";
		/** 提示服务繁忙页 */
		public static final String TIP_SERVICE_BUSY_ERROR = "TIP_SERVICE_BUSY_ERROR";

		//落地页
		public static final String LANDING = "LANDING";

		//登录加载界面
		public static final String LOADING = "LOADING";

		/** 适龄提示页**/
		public static final String SUITABLE_AGE = "SUITABLE_AGE";

		/** 安全验证页 */
		public static final String SAFETY_VERIFY = "SAFETY_VERIFY";

	}

	/**
	 *  参数名称
	 */
	public static class Params {
		
		/** 通用数据对象 */
		public static final String LOCAL_DATA = "LOCAL_DATA";
		
		/** 开始登录 */
		public static final int LOGIN_OPEN = 1;
		/** 开始注册 */
		public static final int REGISTER_OPEN = 2;
		/**登录页面弹出*/
		public static final int OUT_OPEN = 3;

		/**开始自动登录**/
		public static final String IS_SHOW_AUTO_LOGIN = "IS_SHOW_AUTO_LOGIN";

		/**登录面板消息*/
		public static final String LOGIN_PANEL_MSG = "LOGIN_PANEL_MSG";

		/** 用户ID */
		public static final String UID = "USER_ID";
		/** 自定义帐号 */
		public static final String CUSTOM_ACCOUNT = "CUSTOM_ACCOUNT";
		
		/** 用户名 */
		public static final String NAME = "NAME";
		
		/** 用户昵称 */
		public static final String NICK = "NICK";
		/** 新用户昵称 */
		public static final String NEW_NICK = "NEW_NICK";
		/** 用户头像 */
		public static final String AVATAR = "AVATAR";
		/** 用户头像Url */
		public static final String AVATAR_URL = "AVATAR_URL";
		/** 用户性别 */
		public static final String GENDER = "GENDER";
		/** 金币 */
		public static final String COIN = "COIN";
		/** 是否成年用户 */
		public static final String IS_ADULT = "IS_ADULT";
		/** 登录账号 */
		public static final String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
		/** 用户是否实名认证 */
		public static final String IS_REAL_NAME = "IS_REAL_NAME";
		/** 刷新时间 */
		public static final String FRESH_TIME = "FRESH_TIME";
		/** 用户修改信息信息费用 */
		public static final String USER_INFO_COST = "USER_INFO_COST";
		/** 用户信息修改时间 */
		public static final String USER_INFO_TIME = "USER_INFO_TIME";
		/** 用户可修改信息修改标识 */
		public static final String CAN_EDIT = "CAN_EDIT";
		/** 用户信息修改次数 */
		public static final String TIMES = "TIMES";
		/** 会话Token */
		public static final String SDK_TOKEN = "SDK_TOKEN";
		/** 登录ID */
		public static final String Login_ID = "Login_ID";
		/** 安全验证Token */
		public static final String SAFETY_TOKEN = "SAFETY_TOKEN";
		/** 安全验证Action */
		public static final String SAFETY_ACTION = "SAFETY_ACTION";
		/** 安全验证参数 */
		public static final String SAFETY_VERIFY_TOKEN = "SAFETY_VERIFY_TOKEN";
		/** 多乐直播SDK登录授权码 */
		public static final String WEBCAST_AUTH_CODE = "WEBCAST_AUTH_CODE";

		/** 登录参数 */
		public static final String LOGIN_PARAMS = "LOGIN_PARAMS";
		/** 登录状态 */
		public static final String IS_LOGIN = "IS_LOGIN";
		/** 是否显示隐私协议 */
		public static final String IS_SHOW_PRIVACY = "IS_SHOW_PRIVACY";
		/** 打开实名认证的位置 */
		public static final String OPEN_AUTH_LOCATION = "OPEN_AUTH_LOCATION";
		/** Toast标识 */
		public static final String IS_TOAST = "IS_TOAST";
		/** 登录页面 */
		public static final String LOGIN_PAGE = "LOGIN_PAGE";
		/** 登录Token */
		public static final String OP_TOKEN = "OP_TOKEN";
		
		/**验证手机号Token */
		public static final String VERIFY_TOKEN = "VERIFY_TOKEN";

		/** 状态 */
		public static final String STATUS = "STATUS";
		/** 创建时间 */
		public static final String CREATE_TIME = "CREATE_TIME";
		
		/** 编码 */
		public static final String CODE = "CODE";
		/** 引用ID */
		public static final String REF_ID = "REF_ID";
		/** 手机号 */
		public static final String MOBILE = "MOBILE";
		/** 密码 */
		public static final String PWD = "PASSWORD";
		
		/** 逻辑错误码 */
		public static final String ERROR_CODE = "ERROR_CODE";
		/** 错误信息 */
		public static final String ERROR_MSG = "ERROR_MSG";
		/** 描述信息 */
		public static final String DESC = "DESC_MESSAGE";
		/** 服务停止时间 */
		public static final String ERROR_SERVICE_STOP_TIME = "ERROR_SERVICE_STOP_TIME";
		/** 错误信息中的登录状态 */
		public static final String ERROR_IS_LOGIN = "ERROR_IS_LOGIN";

		/** 错误信息中的反馈网址 */
		public static final String ERROR_URL = "EXTRA_INFO_CONTACTURL";
		/** 错误信息中的用户ID */
		public static final String ERROR_USER_ID = "EXTRA_INFO_USERID";
		/** 错误信息中的违规条款 */
		public static final String ERROR_VIOLATION = "EXTRA_INFO_VIOLATION";
		/** 错误信息中的反馈描述 */
		public static final String ERROR_DESCRIPTION = "EXTRA_INFO_DESCRIPTION";

		/** 接口返回的额外错误信息 */
		public static final String EXTRA_INFO = "EXTRA_INFO";

		/** 微信登录Code */
		public static final String WECHAT_CODE = "WECHAT_CODE";
		/** 手机号码 */
		public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
		/** 手机号时间*/
		public static final String MOBILE_TIME = "MOBILE_TIME";


		//实名认证等级
		public static final String REAL_NAME_LEVEL = "REAL_NAME_LEVEL";

		//身份证类型
		public static final String ID_TYPE = "ID_TYPE";

		//是否成年
		public static final String ADULT = "ADULT";

		//身份证号
		public static final String ID_NUMBER  = "ID_NUMBER";

		//授权码
		public static final String AUTH_CODE = "AUTH_CODE";

		//防沉迷状态
		public static final String ANTI_ADDICTION_STATUS = "ANTI_ADDICTION_STATUS";

		//剩余可玩时长
		public static final String ANTI_ADDICTION_LEFT_TIME = "ANTI_ADDICTION_LEFT_TIME";

		//防沉迷间隔
		public static final String ANTI_ADDICTION_INTERVAL = "ANTI_ADDICTION_INTERVAL";

		//防沉迷描述
		public static final String ANTI_ADDICTION_DESC = "ANTI_ADDICTION_DESC";

		//用户信息处罚状态
		public static final String USER_INFO_PUNISH_STATUS = "USER_INFO_PUNISH_STATUS";

	}

}
