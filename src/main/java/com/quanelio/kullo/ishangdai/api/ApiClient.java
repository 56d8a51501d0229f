/*
 * Turns each app action into a Volley POST: a method fills a map of form fields, mostly with an
 * "act" key naming the server operation, wraps it in an ApiRequest with a success listener made
 * for that operation and a shared error listener, and hands it to VolleyManager's queue. None of
 * these methods return a result; the listener later posts a Message to the caller's Handler. Every
 * listener gets this client so it can parse replies with the shared gson field. A constructor must
 * run VolleyManager.init before any request is queued, and both constructors do. Passwords go
 * through Md5Util.md5 before they enter the map.
 */
package com.quanelio.kullo.ishangdai.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.bean.AutoBidConfig;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯入口
 */
public class ApiClient {
    /**
     * Package-visible so listeners in this package can decode response JSON through api.gson; the
     * pattern is the date layout handed to AppUtils.createGson, so date fields in replies are read
     * in that form.
     */
    Gson gson = AppUtils.createGson("yyyy/MM/dd HH:mm:ss");

    /**
     * Initialises VolleyManager with the given context; every request method and loadImage take
     * their queue from VolleyManager, so this has to happen first.
     */
    public ApiClient(Context context) {
        VolleyManager.init(context);
    }

    /**
     * Same as the other constructor, but uses the ApplicationContext singleton, so a client can be
     * built where no Context is at hand.
     */
    public ApiClient() {
        VolleyManager.init(ApplicationContext.getInstance());
    }

    /**
     * Only formats a string and sends nothing. Both values are inserted verbatim by String.format,
     * so uid "7" and amount "100" give a query ending in uuid=7&money=100; any escaping has to be
     * done by the caller.
     */
    public String buildPayUrl(String uid, String amount) {
        return String.format("http://api.lending.example/v1/lianlian/pay.aspx?tp=pay&uuid=%s&money=%s", uid, amount);
    }


    /**
     * The User goes to LoginListener as well as into the form, so the listener can work with the
     * same object after the reply; only mobi and the hashed pass are sent.
     */
    public void login(Handler handler, final User senderUser) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_login");
        params.put("mobi", senderUser.getMobi());
        // The server receives the MD5 digest of the password, not the typed text; register and the
        // password-change calls hash the same way, so keep them in step if the hashing changes.
        params.put("pass", Md5Util.md5(senderUser.getPass()));
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new LoginListener(this, handler, senderUser), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Paged list: page_index and page_size go as "pi" and "ps", and + "" turns the ints into text,
     * e.g. page 2 with size 10 sends pi="2", ps="10".
     */
    public void getProjectList(Handler handler, int page_index, int page_size) {
        // The raw Map accepts any value type; only strings are put, so the form fields come out
        // the same as with Map<String, String>.
        Map params = new HashMap();
        params.put("act", "project_list");
        params.put("pi", page_index + "");
        params.put("ps", page_size + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new GetProjectListListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Same paging scheme as getProjectList, with act "helplist" and HelpListListener handling the
     * reply.
     */
    public void getHelpList(Handler handler, int page_index, int page_size) {
        Map params = new HashMap();
        params.put("act", "helplist");
        params.put("pi", page_index + "");
        params.put("ps", page_size + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new HelpListListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * pid is put as given, so a null pid becomes a null map value rather than text.
     */
    public void getProjectInfo(Handler handler, String pid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "project_info");
        params.put("pid", pid);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new ProjectDetailListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * The reply for one credit item goes to CreditDetailListener.
     */
    public void getCreditDetail(Handler handler, String rid) {
        Map params = new HashMap();
        params.put("act", "project_c_info");
        // rid + "" turns a null rid into the four-letter text "null" instead of a null value.
        params.put("rid", rid + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new CreditDetailListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * lid and pid are sent together, and BorrowerListener parses the reply's "data_single" object
     * into a Borrower.
     */
    public void getLoanInfo(Handler handler, String lid, String pid) {
        Map params = new HashMap();
        params.put("act", "project_info_loan");
        params.put("lid", lid + "");
        params.put("pid", pid + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new BorrowerListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Bid records of one project, paged with pi/ps like the list calls; BidListListener turns the
     * reply's list into the Handler message.
     */
    public void getBidRecords(Handler handler, String pid, int page_index, int page_size) {
        Map params = new HashMap();
        params.put("act", "project_bidlist");
        params.put("pid", pid + "");
        params.put("pi", page_index + "");
        params.put("ps", page_size + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new BidListListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * pid is an int here while most calls take it as a String; it is turned into text the same
     * way.
     */
    public void getFeedbackList(Handler handler, int pid, int page_index, int page_size) {
        Map params = new HashMap();
        params.put("act", "project_info_feedback_list");
        params.put("pid", pid + "");
        params.put("pi", page_index + "");
        params.put("ps", page_size + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new LeaveMessageListListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Posts msg for project pid from user uid; both ints become strings and msg is sent as is.
     */
    public void postFeedback(Handler handler, int pid, int uid, String msg) {
        Map params = new HashMap();
        // The act value, trailing underscore included, is sent exactly as written.
        params.put("act", "project_info_feedback_");
        params.put("pid", pid + "");
        params.put("uid", uid + "");
        params.put("msg", msg);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new LeaveMessageSubmitListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Credit project list, paged with pi/ps.
     */
    public void getCreditProjects(Handler handler, int page_index, int page_size) {
        Map params = new HashMap();
        params.put("act", "project_clist");
        params.put("pi", page_index + "");
        params.put("ps", page_size + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new CreditListListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * No paging or user fields: only the act key is sent, and ProjectListListener handles the
     * reply.
     */
    public void getIndexProjects(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "index_project");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new ProjectListListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Only act is sent; BannerListener posts the parsed banner list to the Handler one second
     * after the reply arrives.
     */
    public void getBanners(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "banner");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new BannerListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Notices, paged with pi/ps; the raw HashMap assigned to a typed Map compiles with an
     * unchecked warning.
     */
    public void getNotices(Handler handler, int page_index, int page_size) {
        Map<String, String> params = new HashMap();
        params.put("act", "notice");
        params.put("pi", page_index + "");
        params.put("ps", page_size + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new NoticeListListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Sends mobi, hashed pass, code and tjm from the User; only pass is hashed, the others go as
     * stored.
     */
    public void register(Handler handler, User registerUser) {
        Map params = new HashMap();
        params.put("act", "mem_reg");
        params.put("mobi", registerUser.getMobi());
        params.put("pass", Md5Util.md5(registerUser.getPass()));
        params.put("code", registerUser.getCode());
        params.put("tjm", registerUser.getTjm());
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new RegisterSubmitListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Requests a registration SMS to mobi; the reply goes only to RegisterSmsCodeListener.
     */
    public void sendRegisterSms(Handler handler, String mobi) {
        Map params = new HashMap();
        params.put("act", "reg_sms");
        params.put("mobi", mobi);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new RegisterSmsCodeListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Unlike the calls carrying "act", this one posts to its own endpoint with no act key, naming
     * the user by uuid plus the hashed login password; + "" on strings only turns a null into
     * "null".
     */
    public void assumeDebt(Handler handler, User user, String money, String rid) {

        Map params = new HashMap();
        params.put("uuid", user.getUuid());
        params.put("pass", Md5Util.md5(user.getPass()));
        params.put("rid", rid + "");
        params.put("money", money + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/c.aspx", params, new DebtAssumeListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Same shape as assumeDebt but to another endpoint with pid, plus a fixed "ttpye" field of "2"
     * on every call.
     */
    public void invest(Handler handler, User user, String money, String pid) {
        Map params = new HashMap();
        params.put("uuid", user.getUuid());
        params.put("pass", Md5Util.md5(user.getPass()));
        params.put("pid", pid + "");
        params.put("money", money + "");
        params.put("ttpye", "2");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/t.aspx", params, new InvestSubmitListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Account data for uuid; nothing else is sent.
     */
    public void getAccount(Handler handler, String uuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_account");
        params.put("uuid", uuid);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new AccountInfoListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * The member's own project list, keyed by uuid and paged with pi/ps.
     */
    public void getMemberProjects(Handler handler, String uuid, int page_index, int page_size) {
        Map params = new HashMap();
        params.put("act", "mem_project_list");
        params.put("uuid", uuid);
        params.put("pi", page_index + "");
        params.put("ps", page_size + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new UserProjectListListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * One project of the member, keyed by uuid and pid; the reply goes to ProjectListener.
     */
    public void getMemberProjectT(Handler handler, String uuid, String pid) {
        Map params = new HashMap();
        params.put("act", "mem_project_t");
        params.put("uuid", uuid);
        params.put("pid", pid + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new ProjectListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Fund records for uuid, paged with pi/ps; GetCapitalRecordsListener handles the reply.
     */
    public void getFinanceList(Handler handler, String uuid, int page_index, int page_size) {
        Map params = new HashMap();
        params.put("act", "mem_fin_list");
        params.put("uuid", uuid);
        params.put("pi", page_index + "");
        params.put("ps", page_size + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new GetCapitalRecordsListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Recommendation data for uuid.
     */
    public void getRecommended(Handler handler, String uuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_recommended");
        params.put("uuid", uuid);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new RecommendFriendListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Reset by mobi and code, not uuid; pass and repass are hashed separately, and equal inputs
     * give equal digests, so the two still compare equal after hashing.
     */
    public void resetLoginPassword(Handler handler, User user) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_findpwd");
        params.put("mobi", user.getMobi());
        params.put("pass", Md5Util.md5(user.getPass()));
        params.put("repass", Md5Util.md5(user.getRepass()));
        params.put("code", user.getCode());
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new ResetPasswordListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * SMS request for resetting the password of mobi.
     */
    public void sendFindPasswordSms(Handler handler, String mobi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "find_sms");
        params.put("mobi", mobi);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new ResetPasswordSmsListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Only act is sent.
     */
    public void getPlatformData(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "getctdate");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new GetPlatformDataListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * The sms parameter goes out under the key "code".
     */
    public void bindMobile(Handler handler, String uuid, String mobi, String sms) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_bind_mobi");
        params.put("uuid", uuid);
        params.put("mobi", mobi);
        params.put("code", sms);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new BindPhoneListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * SMS request for binding mobi; its reply goes to BindPhoneSmsListener.
     */
    public void sendBindSms(Handler handler, String mobi) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_bind_sms");
        params.put("mobi", mobi);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new BindPhoneSmsListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }


    public void submitFeedback(Handler handler, String uuid, String msg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "feedback");
        // uuid is optional: when null the key is left out, so the form carries only act and msg.
        if (uuid != null)
            params.put("uuid", uuid);
        params.put("msg", msg);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new FeedbackSubmitListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Reads the auto-bid settings for uuid; openAutoBid and saveAutoBid send the AutoBidConfig
     * fields.
     */
    public void getAutoBid(Handler handler, String uuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_automaticbid");
        params.put("uuid", uuid);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new AutoBidConfigListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * The pid parameter is sent under the key "provinceId".
     */
    public void getCities(Handler handler,String pid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "get_citylist");
        params.put("provinceId", pid);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new GetCitiesListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Only act is sent.
     */
    public void getProvinces(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "get_provincelist");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new GetProvincesListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * bankid and money go as given; getWithdrawCalc sends the same uuid and money under another
     * act.
     */
    public void withdraw(Handler handler, String uuid, String bankid, String money) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_withdrawal");
        params.put("uuid", uuid);
        params.put("bankid", bankid);
        params.put("money", money);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new WithdrawSubmitListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * All three passwords are hashed one by one; equal inputs give equal digests, so a match
     * between new_password and repeat_password survives hashing.
     */
    public void changePassword(Handler handler, String uuid, String pass, String new_password, String repeat_password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_repass");
        params.put("uuid", uuid);
        params.put("pass", Md5Util.md5(pass));
        params.put("newpass", Md5Util.md5(new_password));
        params.put("renewpass", Md5Util.md5(repeat_password));
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new ChangeLoginPasswordListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Same fields as changePassword, but act "mem_repaypass" targets the pay password.
     */
    public void changePayPassword(Handler handler, String uuid, String pass, String new_password, String repeat_password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_repaypass");
        params.put("uuid", uuid);
        params.put("pass", Md5Util.md5(pass));
        params.put("newpass", Md5Util.md5(new_password));
        params.put("renewpass", Md5Util.md5(repeat_password));
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new ChangePayPasswordListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * idname and idcard are sent unhashed, as passed.
     */
    public void bindId(Handler handler, String uuid, String idname, String idcard) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_bind_id");
        params.put("uuid", uuid);
        params.put("idname", idname);
        params.put("idcard", idcard);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new RealNameListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * The pay password is hashed before sending, like every other password here.
     */
    public void deleteBankCard(Handler handler, String uuid, String bankId, String paypass) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_bank_del");
        params.put("uuid", uuid);
        params.put("bankid", bankId);
        params.put("paypass", Md5Util.md5(paypass));
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new DeleteBankCardListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    public void getBankList(Handler handler, String uuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_bank_list");
        params.put("uuid", uuid);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new GetBankCardsListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * The signature order differs from the keys: provinceId goes out as "pid" and cityId as "cid",
     * so here "pid" is a province id, not a project id as in other calls; province and city names
     * are sent beside their ids.
     */
    public void addBankCard(Handler handler, String uuid, String banktype, String provinceId, String province, String cityId, String city, String subbranch, String banknum, String paypass) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_bank_add");
        params.put("uuid", uuid);
        params.put("banktype", banktype);
        params.put("pid", provinceId);
        params.put("cid", cityId);
        params.put("province", province);
        params.put("city", city);
        params.put("subbranch", subbranch);
        params.put("banknum", banknum);
        params.put("paypass", Md5Util.md5(paypass));
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new AddBankCardListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Both entries of the new pay password are hashed.
     */
    public void setPayPassword(Handler handler, String uuid, String pass, String repeatPass) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_setpaypass");
        params.put("uuid", uuid);
        params.put("pass", Md5Util.md5(pass));
        params.put("repass", Md5Util.md5(repeatPass));
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new SetPayPasswordListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Same fields as addBankCard except that bankid replaces banknum to name the card, and act is
     * "mem_bank_update".
     */
    public void updateBankCard(Handler handler, String uuid, String banktype, String provinceId, String province, String cityId, String city, String subbranch, String bankid, String pay_password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_bank_update");
        params.put("uuid", uuid);
        params.put("banktype", banktype);
        params.put("pid", provinceId);
        params.put("cid", cityId);
        params.put("province", province);
        params.put("city", city);
        params.put("subbranch", subbranch);
        params.put("bankid", bankid);
        params.put("paypass", Md5Util.md5(pay_password));
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new EditBankCardListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Sends the amount to be calculated for uuid; the reply goes to WithdrawFeeListener.
     */
    public void getWithdrawCalc(Handler handler, String uuid, String money) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_withdrawal_calc");
        params.put("uuid", uuid);
        params.put("money", money);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new WithdrawFeeListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Security status for uuid.
     */
    public void getSafeStatus(Handler handler, String uuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_safe_status");
        params.put("uuid", uuid);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new SafeStatusListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Each AutoBidConfig field becomes text with + "", so a number 12 is sent as "12"; itemtype is
     * put unconverted. saveAutoBid builds the same nine fields, so a change here has to be made
     * there too.
     */
    public void openAutoBid(Handler handler, String uuid, AutoBidConfig autoBidRecord) {
        Map params = new HashMap();
        params.put("act", "mem_openautomatic");
        params.put("uuid", uuid);
        params.put("ismoney", autoBidRecord.getIsmoney() + "");
        params.put("rateS", autoBidRecord.getRateS() + "");
        params.put("rateE", autoBidRecord.getRateE() + "");
        params.put("periodS", autoBidRecord.getPeriodS() + "");
        params.put("periodE", autoBidRecord.getPeriodE() + "");
        params.put("payway", autoBidRecord.getPayway() + "");
        params.put("itemtype", autoBidRecord.getItemtype());
        params.put("hongbao", autoBidRecord.getHongbao() + "");
        params.put("retain", autoBidRecord.getRetain() + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new OpenAutoBidListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Only act and uuid; no config fields are needed to switch auto-bid off.
     */
    public void closeAutoBid(Handler handler, String uuid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", "mem_closeautomatic");
        params.put("uuid", uuid);
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new CloseAutoBidListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Same map as openAutoBid, but act "mem_saveautomatic" and SubmitAutoBidListener.
     */
    public void saveAutoBid(Handler handler, String uuid, AutoBidConfig autoBidRecord) {
        Map params = new HashMap();
        params.put("act", "mem_saveautomatic");
        params.put("uuid", uuid);
        params.put("ismoney", autoBidRecord.getIsmoney() + "");
        params.put("rateS", autoBidRecord.getRateS() + "");
        params.put("rateE", autoBidRecord.getRateE() + "");
        params.put("periodS", autoBidRecord.getPeriodS() + "");
        params.put("periodE", autoBidRecord.getPeriodE() + "");
        params.put("payway", autoBidRecord.getPayway() + "");
        params.put("itemtype", autoBidRecord.getItemtype());
        params.put("hongbao", autoBidRecord.getHongbao() + "");
        params.put("retain", autoBidRecord.getRetain() + "");
        ApiRequest request = new ApiRequest(Request.Method.POST, "http://api.lending.example/v1/ios.aspx", params, new SubmitAutoBidListener(this, handler), createErrorListener(handler));
        VolleyManager.addToRequestQueue(request);
    }

    /**
     * Queues an image fetch into imageView; it returns early and leaves the view untouched for
     * null, empty or the literal text "null".
     */
    public void loadImage(ImageView imageView, Context context, String imageUrl) {
        if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
            return;
        }
        // 只加载完整的 http 地址
        if (!imageUrl.startsWith("http://")) {
            return;
        }

        RequestQueue rq = VolleyManager.getRequestQueue();
        // A new LruCache and ImageLoader are made on every call; with LruCache's default size of
        // one per entry it holds up to 20 bitmaps, but it lives only with this loader, so a later
        // call for the same URL starts with an empty cache.
        LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(20);
        BitmapCacheAdapter imageCache = new BitmapCacheAdapter(this, bitmapCache);
        ImageLoader imageLoader = new ImageLoader(rq, imageCache);

        // Zeros for the default and error resource ids mean Volley sets no placeholder and no
        // error image on the view.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, 0,
                0);
        // Volley scales the decoded bitmap to fit within 600 by 450 pixels, keeping its aspect
        // ratio.
        imageLoader.get(imageUrl, listener, 600, 450);
        // Runs as soon as the fetch is queued, before any bitmap has arrived.
        AppUtils.log("demo", "------下载文件：\n------" + imageUrl + "成功！------\n");
    }

    /**
     * Each request gets its own ErrorToastListener tied to the same Handler as its success
     * listener; being protected, a subclass can swap the error handling for every call at once.
     */
    protected Response.ErrorListener createErrorListener(Handler handler) {
        return new ErrorToastListener(this, handler);
    }
}
