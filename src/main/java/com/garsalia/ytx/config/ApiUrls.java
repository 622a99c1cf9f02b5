package com.garsalia.ytx.config;

import android.os.Environment;

import com.garsalia.frame.JYApplication;
import com.garsalia.ytx.bean.UserInfo;

/**
 * The server's addresses, all built from one base: the app.baseUrl setting when it is given,
 * else AppConfig.baseUrl. Names that stand for the same call share one address.
 */
public final class ApiUrls {
	public static final String APP_NAME = "Garsalia";
	public static final String appName = APP_NAME;
	public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/garsalia";
	/** Keys of the card recognition service, which this build does not hold. */
	public static final String appKey = "YOUR_CARD_RECOGNITION_KEY";
	public static final String hwCloudKey = appKey, HW_CLOUD_KEY = appKey, HWCLOUD_KEY = appKey,
			GARDANEX_APP_KEY = appKey;

	public static String ADD_CALL_NUMBER, ADD_ORDER, ADD_CLUE, ADD_CUSTOMER_FOLLOW_UP, ADD_OPPORTUNITY,
			ADD_PROJECT, ADD_PROJECT_MEMBERS, ADD_SHARE, ADD_WORK, AGREEMENT_ADD, AGREEMENT_DETAIL,
			AGREEMENT_UPDATE, BACK_MONEY_ADD, BACK_MONEY_RECORD_LIST, BACK_MONEY_UPDATE, BACK_MONEY_URL,
			BECOME_CUSTOMER, CALL_NUMBERS_URL, CALL_RECORD, CHAT_GROUP_LIST, CHECK_IN, CHECK_IN_LIST,
			CLAIM_PUBLIC_CLUE_URL, CLUE_BY_ID, CLUE_CHANGE_FOLLOW_USER, CLUE_LIST, CONTACT_DETAIL, CONTACT_MEMO,
			CUSTOMER_DETAIL, CUSTOMER_GROUP_ADD, CUSTOMER_GROUP_DELETE, CUSTOMER_GROUP_UPDATE,
			CUSTOMER_OPPORTUNITY_LIST_URL, HOME_INFO, DELETE_CONTACT, DELETE_CONTACTS, DELETE_CUSTOMER_FOLLOW_UP,
			DELETE_PROJECT, DELETE_PROJECT_MEMBER, DELETE_REMARK, DIAL_RECORD_LIST, DIAL_URL, END_CALL,
			EXPENSE_DETAILS, EXPERIENCE_LOGIN, EXPERIENCE_SEND_CODE, FAX_FILE_LIST, FILE_RECORD_LIST,
			GET_FILE_URL, GET_VERIFY_CODE, GET_WORK_LIST, GOAL_DATE_URL, GROUP_ADD, GROUP_DELETE,
			GROUP_LIST, GROUP_UPDATE, IMPORT_CONTACTS, LABEL_LIST, LATEST_CHANCE, LINK_CHANCE_CONTACTS_URL,
			LOAD_CONTACTS_URL, LOGIN, MAP_TRACK, MEETING_ADD_MEMBER, MEETING_END, MEETING_MEMBER_STATUS,
			MEETING_RECORD_DETAIL_URL, MEETING_RECORD_LIST_URL, MEETING_REMOVE_MEMBER, NOTICE_LIST_URL,
			OPERATION_RECORD_LIST_URL, OPPORTUNITY_DETAIL, OPPORTUNITY_INFO, OPPORTUNITY_LIST_URL,
			ORDER_LIST, PAY_ORDER, PK_COUNT, PK_DAYS, PK_RETURN_MONEY, PK_SALE_MONEY, PRODUCT_DETAIL, PRODUCT_LIST,
			PROJECT_LIST, PROJECT_STATE_LIST, PROJECT_STATE_SUBMIT, QUERY_BALANCE, QUERY_TARGET,
			RECEIVED_MONEY_LIST, RECORD_FILE_URL, RECORD_LIST, RECORD_LIST_URL, REG_PWD_URL, REMARK_LIST,
			REMOVE_CHANCE_CONTACT, RESET_PASSWORD, RETURN_MONEY, REVOKE_WORK, SALE_FUNNEL, SALE_TARGET,
			SAVE_CONTACTS, SAVE_CUSTOMER_WITH_CONTACT, SAVE_TARGET, SEND_CODE_URL, SEND_VERIFY_CODE,
			SEND_VOICE_SMS, SET_TERMINAL, SET_TERMINAL_URL, SIGN_IN, SMS_DETAILS_URL, START_MEETING,
			STATISTIC_CUSTOMER_CHANCE, STATISTIC_WIN_CYCLE, STATISTIC_WIN_LOSE, SUBMIT_WORK,
			SYNC_CONTACTS_URL, SYNC_GROUP_URL, TARGET_DETAIL_SEARCH, TELE_STATISTIC, TO_PUBLIC_CLUE_URL,
			TRACK_WEB_URL, TRANSFER_PROJECT, UPDATE_CALL_NUMBER, UPDATE_CLUE, UPDATE_CLUE_STATUS,
			UPDATE_CONTACT, UPDATE_CUSTOMER, UPDATE_OPPORTUNITY, UPDATE_PROJECT, UPDATE_REMARK,
			UPDATE_USER_INFO, UPDATE_USER_INFO_URL, UPLOAD_CONTACTS_URL, UPLOAD_TRACK, USER_INFO,
			VOICE_FILE_URL, VOICE_RECORD_DETAILS_URL, VOICE_RECORD_LIST_URL, VOTE_RECORD_URL,
			WORKFLOW_ANSWER, WORKFLOW_ATTACHMENT_LIST, WORKFLOW_REPLY_LIST_URL, WORK_SUBMIT_URL,
			WORK_USER_STATUS_URL, agreementList, backMoneyRecordList, callRecordList, contactRecordDetails,
			contractList, costRecord, customerListUrl, faxDetailListUrl, faxRecordListUrl, loginUrl,
			messageCountUrl, modifyTerminal, register, remarkList, resetPassword, saveBackMoneyPlan,
			saveImageUrl, sendCode, sendFile, subordinateListUrl, syncUserDataUrl, updateWorkStatus,
			uploadTrack, verifyCode, vistorInfoUrl, API_URL, headImageBaseUrl, IMAGE_SERVER_URL,
			REFERER_URL, WEB_URL, webUrl, FILE_DOWNLOAD, WAP_PAY_URL, ADD_REMARK, SEND_VOICE_URL,
			SEND_VOTE_URL, VOICE_UPLOAD_URL;
	/** Where the track settings are read and saved. */
	public static String TRACK_SETTING, SAVE_TRACK_SETTING;
	/** Where SendFaxActivity posts a fax with its files. */
	public static String SEND_FAX_URL;

	static {
		build();
	}

	/** The server's base address: the app.baseUrl setting when it is given, else AppConfig.baseUrl. */
	public static String baseUrl() {
		return System.getProperty("app.baseUrl", AppConfig.baseUrl);
	}

	private static void build() {
		String base = baseUrl();
		API_URL = base + "api/cmd";
		headImageBaseUrl = IMAGE_SERVER_URL = base + "files/";
		REFERER_URL = WEB_URL = webUrl = base;
		FILE_DOWNLOAD = base + "api/file_download?";
		WAP_PAY_URL = base + "api/wap_pay?";
		ADD_REMARK = base + "api/add_remark?type=0";
		SEND_VOICE_URL = base + "api/send_voice?type=0";
		SEND_VOTE_URL = base + "api/send_vote?type=0";
		SEND_FAX_URL = base + "api/send_fax";
		VOICE_UPLOAD_URL = base + "api/voice_upload?type=0";
		ADD_CALL_NUMBER = base + "api/add_call_number";
		ADD_CLUE = base + "api/add_clue";
		ADD_CUSTOMER_FOLLOW_UP = base + "api/add_customer_follow_up";
		ADD_OPPORTUNITY = base + "api/add_opportunity";
		ADD_PROJECT = base + "api/add_project";
		ADD_PROJECT_MEMBERS = base + "api/add_project_members";
		ADD_SHARE = base + "api/add_share";
		ADD_WORK = base + "api/add_work";
		ADD_ORDER = base + "api/add_order";
		AGREEMENT_ADD = base + "api/agreement_add";
		AGREEMENT_DETAIL = base + "api/agreement_detail";
		agreementList = base + "api/agreement_list";
		AGREEMENT_UPDATE = base + "api/agreement_update";
		BACK_MONEY_URL = base + "api/back_money";
		BACK_MONEY_ADD = base + "api/back_money_add";
		BACK_MONEY_RECORD_LIST = backMoneyRecordList = base + "api/back_money_record_list";
		BACK_MONEY_UPDATE = base + "api/back_money_update";
		BECOME_CUSTOMER = base + "api/become_customer";
		CALL_NUMBERS_URL = base + "api/call_numbers";
		CALL_RECORD = base + "api/call_record";
		callRecordList = base + "api/call_record_list";
		CHAT_GROUP_LIST = base + "api/chat_group_list";
		CHECK_IN = base + "api/check_in";
		CHECK_IN_LIST = base + "api/check_in_list";
		CLAIM_PUBLIC_CLUE_URL = base + "api/claim_public_clue";
		CLUE_BY_ID = base + "api/clue_by_id";
		CLUE_LIST = base + "api/clue_list";
		CLUE_CHANGE_FOLLOW_USER = base + "api/clue_change_follow_user";
		CONTACT_DETAIL = base + "api/contact_detail";
		CONTACT_MEMO = base + "api/contact_memo";
		contactRecordDetails = base + "api/contact_record_details";
		contractList = base + "api/contract_list";
		costRecord = base + "api/cost_record";
		CUSTOMER_DETAIL = base + "api/customer_detail";
		HOME_INFO = base + "api/home_info";
		CUSTOMER_GROUP_ADD = base + "api/customer_group_add";
		CUSTOMER_GROUP_DELETE = base + "api/customer_group_delete";
		CUSTOMER_GROUP_UPDATE = base + "api/customer_group_update";
		customerListUrl = base + "api/customer_list";
		CUSTOMER_OPPORTUNITY_LIST_URL = base + "api/customer_opportunity_list";
		DELETE_CONTACT = base + "api/delete_contact";
		DELETE_CONTACTS = base + "api/delete_contacts";
		DELETE_CUSTOMER_FOLLOW_UP = base + "api/delete_customer_follow_up";
		DELETE_PROJECT = base + "api/delete_project";
		DELETE_PROJECT_MEMBER = base + "api/delete_project_member";
		DELETE_REMARK = base + "api/delete_remark";
		DIAL_URL = base + "api/dial";
		DIAL_RECORD_LIST = base + "api/dial_record_list";
		END_CALL = base + "api/end_call";
		EXPENSE_DETAILS = base + "api/expense_details";
		EXPERIENCE_LOGIN = base + "api/experience_login";
		EXPERIENCE_SEND_CODE = base + "api/experience_send_code";
		faxDetailListUrl = base + "api/fax_detail_list";
		FAX_FILE_LIST = base + "api/fax_file_list";
		faxRecordListUrl = base + "api/fax_record_list";
		FILE_RECORD_LIST = base + "api/file_record_list";
		GET_FILE_URL = base + "api/get_file";
		GET_VERIFY_CODE = base + "api/get_verify_code";
		GET_WORK_LIST = base + "api/get_work_list";
		GOAL_DATE_URL = base + "api/goal_date";
		GROUP_ADD = base + "api/group_add";
		GROUP_DELETE = base + "api/group_delete";
		GROUP_LIST = base + "api/group_list";
		GROUP_UPDATE = base + "api/group_update";
		IMPORT_CONTACTS = base + "api/import_contacts";
		LABEL_LIST = base + "api/label_list";
		LATEST_CHANCE = base + "api/latest_chance";
		LINK_CHANCE_CONTACTS_URL = base + "api/link_chance_contacts";
		LOAD_CONTACTS_URL = base + "api/load_contacts";
		LOGIN = loginUrl = base + "api/login";
		MAP_TRACK = base + "api/map_track";
		MEETING_ADD_MEMBER = base + "api/meeting_add_member";
		MEETING_END = base + "api/meeting_end";
		MEETING_MEMBER_STATUS = base + "api/meeting_member_status";
		MEETING_RECORD_DETAIL_URL = base + "api/meeting_record_detail";
		MEETING_RECORD_LIST_URL = base + "api/meeting_record_list";
		MEETING_REMOVE_MEMBER = base + "api/meeting_remove_member";
		messageCountUrl = base + "api/message_count";
		modifyTerminal = base + "api/modify_terminal";
		NOTICE_LIST_URL = base + "api/notice_list";
		OPERATION_RECORD_LIST_URL = base + "api/operation_record_list";
		OPPORTUNITY_DETAIL = base + "api/opportunity_detail";
		OPPORTUNITY_INFO = base + "api/opportunity_info";
		OPPORTUNITY_LIST_URL = base + "api/opportunity_list";
		ORDER_LIST = base + "api/order_list";
		PAY_ORDER = base + "api/pay_order";
		PK_COUNT = base + "api/pk_count";
		PK_DAYS = base + "api/pk_days";
		PK_RETURN_MONEY = base + "api/pk_return_money";
		PK_SALE_MONEY = base + "api/pk_sale_money";
		PRODUCT_DETAIL = base + "api/product_detail";
		PRODUCT_LIST = base + "api/product_list";
		PROJECT_LIST = base + "api/project_list";
		PROJECT_STATE_LIST = base + "api/project_state_list";
		PROJECT_STATE_SUBMIT = base + "api/project_state_submit";
		QUERY_BALANCE = base + "api/query_balance";
		QUERY_TARGET = base + "api/query_target";
		RECEIVED_MONEY_LIST = base + "api/received_money_list";
		RECORD_FILE_URL = base + "api/record_file?name=";
		RECORD_LIST = RECORD_LIST_URL = base + "api/record_list";
		REG_PWD_URL = base + "api/reg_pwd";
		register = base + "api/register";
		REMARK_LIST = remarkList = base + "api/remark_list";
		REMOVE_CHANCE_CONTACT = base + "api/remove_chance_contact";
		RESET_PASSWORD = resetPassword = base + "api/reset_password";
		RETURN_MONEY = base + "api/return_money";
		REVOKE_WORK = base + "api/revoke_work";
		SALE_FUNNEL = base + "api/sale_funnel";
		SALE_TARGET = base + "api/sale_target";
		saveBackMoneyPlan = base + "api/save_back_money_plan";
		SAVE_CONTACTS = base + "api/save_contacts";
		SAVE_CUSTOMER_WITH_CONTACT = base + "api/save_customer_with_contact";
		saveImageUrl = base + "api/save_image";
		SAVE_TARGET = base + "api/save_target";
		SEND_CODE_URL = sendCode = base + "api/send_code";
		sendFile = base + "api/send_file";
		SEND_VERIFY_CODE = base + "api/send_verify_code";
		SEND_VOICE_SMS = base + "api/send_voice_sms";
		SET_TERMINAL = SET_TERMINAL_URL = base + "api/set_terminal";
		SIGN_IN = base + "api/sign_in";
		SMS_DETAILS_URL = base + "api/sms_details";
		START_MEETING = base + "api/start_meeting";
		STATISTIC_CUSTOMER_CHANCE = base + "api/statistic_customer_chance";
		STATISTIC_WIN_CYCLE = base + "api/statistic_win_cycle";
		STATISTIC_WIN_LOSE = base + "api/statistic_win_lose";
		SUBMIT_WORK = base + "api/submit_work";
		subordinateListUrl = base + "api/subordinate_list";
		SYNC_CONTACTS_URL = base + "api/sync_contacts";
		SYNC_GROUP_URL = base + "api/sync_group";
		syncUserDataUrl = base + "api/sync_user_data";
		TARGET_DETAIL_SEARCH = base + "api/target_detail_search";
		TELE_STATISTIC = base + "api/tele_statistic";
		TO_PUBLIC_CLUE_URL = base + "api/to_public_clue";
		TRACK_SETTING = base + "api/track_setting";
		SAVE_TRACK_SETTING = base + "api/save_track_setting";
		TRACK_WEB_URL = base + "api/track_web";
		TRANSFER_PROJECT = base + "api/transfer_project";
		UPDATE_CALL_NUMBER = base + "api/update_call_number";
		UPDATE_CLUE = base + "api/update_clue";
		UPDATE_CLUE_STATUS = base + "api/update_clue_status";
		UPDATE_CONTACT = base + "api/update_contact";
		UPDATE_CUSTOMER = base + "api/update_customer";
		UPDATE_OPPORTUNITY = base + "api/update_opportunity";
		UPDATE_PROJECT = base + "api/update_project";
		UPDATE_REMARK = base + "api/update_remark";
		UPDATE_USER_INFO = UPDATE_USER_INFO_URL = base + "api/update_user_info";
		updateWorkStatus = base + "api/update_work_status";
		UPLOAD_CONTACTS_URL = base + "api/upload_contacts";
		UPLOAD_TRACK = uploadTrack = base + "api/upload_track";
		USER_INFO = base + "api/user_info";
		verifyCode = base + "api/verify_code";
		vistorInfoUrl = base + "api/vistor_info";
		VOICE_FILE_URL = base + "api/voice_file?name=";
		VOICE_RECORD_DETAILS_URL = base + "api/voice_record_details";
		VOICE_RECORD_LIST_URL = base + "api/voice_record_list";
		VOTE_RECORD_URL = base + "api/vote_record";
		WORK_SUBMIT_URL = base + "api/work_submit";
		WORK_USER_STATUS_URL = base + "api/work_user_status";
		WORKFLOW_ANSWER = base + "api/workflow_answer";
		WORKFLOW_ATTACHMENT_LIST = base + "api/workflow_attachment_list";
		WORKFLOW_REPLY_LIST_URL = base + "api/workflow_reply_list";
	}

	/** Builds the addresses again, as after a change of account. */
	public static void reload() {
		build();
	}

	public static void init() {
		build();
	}

	public static void applyEnterpriseUrls() {
		build();
	}

	public static void setupPrimaryUrls() {
		build();
	}

	public static void setupSecondaryUrls() {
		build();
	}

	/** The address with the logged-in user's session, for uploads that do not pass NetUtils. */
	public static String buildUrl(String url) {
		UserInfo user = JYApplication.getInstance().userInfo;
		if (user == null) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "sessionId=" + user.getSessionId();
	}

	/** The address with the user's session and a share's send flag. */
	public static String formatUrl(String url, int sendFlag) {
		return buildUrl(url + (url.contains("?") ? "&" : "?") + "sendFlag=" + sendFlag);
	}

	public static String getUrl(String url) {
		return buildUrl(url);
	}
}
