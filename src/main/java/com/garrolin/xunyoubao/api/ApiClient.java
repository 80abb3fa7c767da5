/*
 * Sends each client request to the server as a form POST through one shared FinalHttp client. Each
 * method copies its arguments into an AjaxParams under the server's field names, turning ints into
 * decimal strings and booleans into "1"/"0", takes the endpoint from ApiUrls and posts. The
 * response is handed to the caller's AjaxCallBack<String>; no method here waits for or parses it.
 * Callers reach the client through getInstance, so the User-Agent header set once in the
 * constructor belongs to the client that sends all these posts.
 */
package com.garrolin.xunyoubao.api;

import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ApiClient {

    /**
     * The one shared client, null until the first getInstance call creates it.
     */
    private static ApiClient instance = null;

    /**
     * Every request method posts through this single FinalHttp, which is created and given its
     * headers in the constructor.
     */
    private FinalHttp http = null;

    /**
     * Private, so getInstance is the only way to obtain a client.
     */
    private ApiClient() {

        http = new FinalHttp();
        // The agent string combines a fixed app label and version with the device's Android
        // release, manufacturer and build ID, shaped as "label/version (Linux; Android release;
        // maker Build/id)".
        http.addHeader("User-Agent",
                String.format("xunyoubao/%s (Linux; Android %s; %s Build/%s)",
                        "1.0.1.90 Beta", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID));
    }

    /**
     * Creates the client on the first call and returns that same object on every later call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void getGamesBySystemClassify(String userId, int nNodeid, int nPageSize, int nCurrentPage, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        // The node id is sent under the key "type". Ints become strings by concatenation, so a
        // page size of 20 is sent as "20".
        objParams.put("type", nNodeid + "");
        objParams.put("pageSize", nPageSize + "");
        objParams.put("currentPage", nCurrentPage + "");
        http.post(ApiUrls.getListBySystemClassifyUrl(), objParams, callBack);
    }

    public void getRecommendGames(String userId, int nPageSize, int nCurrentPage, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        // Same paging fields as the classify query, but with no type or search word.
        objParams.put("userid", userId);
        objParams.put("pageSize", nPageSize + "");
        objParams.put("currentPage", nCurrentPage + "");
        http.post(ApiUrls.getRecommendListUrl(), objParams, callBack);
    }

    public void getGamesByCustomClass(String userId, String strCustom, int nPageSize, int nCurrentPage, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        // The custom class text is sent as "searchword", not as an id.
        objParams.put("searchword", strCustom);
        objParams.put("pageSize", nPageSize + "");
        objParams.put("currentPage", nCurrentPage + "");
        http.post(ApiUrls.getListByCustomClassUrl(), objParams, callBack);
    }

    // 微博登录请求
    public void registerByWeibo(String sex, String nickname, String comment, String account, String userpic, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("sex", sex);
        objParams.put("nickname", nickname);
        objParams.put("comment", comment);
        objParams.put("account", account);
        // Here the picture is sent as a plain string value, whereas updateUserPic uploads a file.
        objParams.put("userpic", userpic);
        http.post(ApiUrls.regUserByWeiboUrl(), objParams, callBack);
    }

    // QQ登录请求
    public void registerByQq(String sex, String nickname, String comment, String account, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("sex", sex);
        objParams.put("nickname", nickname);
        objParams.put("comment", comment);
        // Same fields as the Weibo variant, without a picture.
        objParams.put("account", account);
        http.post(ApiUrls.regUserByQqUrl(), objParams, callBack);
    }

    // 获取游戏收藏列表
    public void getFavoriteList(String userId, String pageSize, String currentPage, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        // Paging arrives already as strings and is sent unchanged, so the caller formats the
        // numbers.
        objParams.put("pageSize", pageSize);
        objParams.put("currentPage", currentPage);
        http.post(ApiUrls.getFavoriteListUrl(), objParams, callBack);
    }

    // for test connection
    public void loginTest(String name, String password, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("username", name);
        objParams.put("password", password);
        // The target is a literal in this call rather than an ApiUrls method, so changing baseUrl
        // does not move it.
        http.post("http://192.168.1.52:8080/intftest", objParams, callBack);
    }

    // 增加相应游戏的下载数
    public void increaseDownloadNum(String userId, String gameId, boolean bFromSearch, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        objParams.put("gameid", gameId);
        // true is sent as "1" and false as "0".
        objParams.put("fromsearch", bFromSearch ? "1" : "0");
        http.post(ApiUrls.setDownloadNumUpUrl(), objParams, callBack);
    }

    public void getUserById(String userId, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        // The user id is the only field.
        objParams.put("userid", userId);
        http.post(ApiUrls.getUserByIdUrl(), objParams, callBack);
    }

    public void getAgp(AjaxCallBack<String> callBack) {
        // Uses the post overload that takes no parameters, so the body carries no fields.
        http.post(ApiUrls.getAgpUrl(), callBack);
    }

    public void insertGameRemark(String userId, String gameId, String title, String content, String deviceModel, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        objParams.put("gameid", gameId);
        objParams.put("title", title);
        objParams.put("content", content);
        // The device model is sent under the key "note".
        objParams.put("note", deviceModel);
        http.post(ApiUrls.insertGameRemarkUrl(), objParams, callBack);
    }

    public void updateUserInfo(String userId, String strNickName, String strSex, String strComment, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        objParams.put("nickname", strNickName);
        objParams.put("sex", strSex);
        objParams.put("comment", strComment);
        http.post(ApiUrls.updateUserInfoUrl(), objParams, callBack);
    }

    public void addFavorite(String userId, String gameId, String fromSearch, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        objParams.put("gameid", gameId);
        // The caller supplies this value as a string and it is sent unchanged, whereas
        // increaseDownloadNum and getGameById encode a boolean as "1"/"0".
        objParams.put("fromsearch", fromSearch);
        http.post(ApiUrls.insertFavoriteUrl(), objParams, callBack);
    }

    public void initUserBehavior(String userId, String packageNames, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        // The package names are sent under the key "gameids".
        objParams.put("gameids", packageNames);
        http.post(ApiUrls.initUserBehaviorUrl(), objParams, callBack);
    }

    public void getGameById(String userId, String gameId, boolean fromSearch, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        objParams.put("gameid", gameId);
        // Encoded the same way as in increaseDownloadNum: "1" when true, "0" when false.
        objParams.put("fromsearch", fromSearch ? "1" : "0");
        http.post(ApiUrls.getGameByIdUrl(), objParams, callBack);
    }

    public void getCustomClasses(String userId, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        // The user id is the only field.
        objParams.put("userid", userId);
        http.post(ApiUrls.getCustomClassesUrl(), objParams, callBack);
    }

    public void reportAppError(String strTitle, String strVer, String strAPPName, String strDesc, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        // The keys differ from the parameter names: title goes to "name", version to "version",
        // app name to "type" and description to "content".
        objParams.put("name", strTitle);
        objParams.put("version", strVer);
        objParams.put("type", strAPPName);
        objParams.put("content", strDesc);
        http.post(ApiUrls.reportAppErrorUrl(), objParams, callBack);
    }

    public void insertGameLevel(String userId, String gameId, String level, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        objParams.put("gameid", gameId);
        // The level is passed through as a string with no range check here.
        objParams.put("level", level);
        http.post(ApiUrls.insertGameLevelUrl(), objParams, callBack);
    }

    // 手机号注册；
    public void registerByMobile(String mobile, String password, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("mobile", mobile);
        // Registration sends the same two fields as loginByMobile and differs only in the
        // endpoint.
        objParams.put("password", password);
        http.post(ApiUrls.regUserByMobileUrl(), objParams, callBack);
    }

    public void deleteCustomClass(String classId, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        // The class is identified by its id alone, with no user id.
        objParams.put("id", classId);
        http.post(ApiUrls.deleteCustomClassUrl(), objParams, callBack);
    }

    public void upvoteGameRemark(String userId, String gameId, String remarkId, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        objParams.put("gameid", gameId);
        // The same three fields are used by downvoteGameRemark; only the endpoint differs.
        objParams.put("remarkid", remarkId);
        http.post(ApiUrls.upvoteGameRemarkUrl(), objParams, callBack);
    }

    // 手机号登录；
    public void loginByMobile(String mobile, String password, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("mobile", mobile);
        objParams.put("password", password);
        http.post(ApiUrls.loginByMobileUrl(), objParams, callBack);
    }

    public void downvoteGameRemark(String userId, String gameId, String remarkId, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        objParams.put("gameid", gameId);
        // Mirrors upvoteGameRemark with the down-vote endpoint.
        objParams.put("remarkid", remarkId);
        http.post(ApiUrls.downvoteGameRemarkUrl(), objParams, callBack);
    }

    // 发送短信验证码；{mobile:手机号，regSMSCode:短信验证码}
    public void sendSms(String userPhone, String verifyCode, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("mobile", userPhone);
        // The code is sent under "regSMSCode" next to the phone number.
        objParams.put("regSMSCode", verifyCode);
        http.post(ApiUrls.sendSmsUrl(), objParams, callBack);
    }

    // {{"gameid":游戏ID，"pageSize":页面内容数，"currentPage":当前页}}
    public void getRemarkList(String gameId, String pageSize, String currentPage, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("gameid", gameId);
        objParams.put("pageSize", pageSize);
        objParams.put("currentPage", currentPage);
        http.post(ApiUrls.getRemarkListUrl(), objParams, callBack);
    }

    // 获取用户信息时，仅提供姓名和账户类型；
    public void getUserByMobileOrWeibo(String strUserName, String strUserType, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("name", strUserName);
        // The account kind goes in "type" next to the name.
        objParams.put("type", strUserType);
        http.post(ApiUrls.getUserByMobileOrWeiboUrl(), objParams, callBack);
    }

    public void insertCustomClass(String userId, String name, String content, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        objParams.put("name", name);
        // The name and content are sent as given, with no encoding of their own.
        objParams.put("content", content);
        http.post(ApiUrls.insertCustomClassUrl(), objParams, callBack);
    }

    public void updateUserPic(String userId, String filePath, AjaxCallBack<String> callBack) {
        // FileNotFoundException is the only checked exception caught, so a missing file at
        // filePath ends up in the catch block and no request is posted.
        try {
            AjaxParams objParams = new AjaxParams();
            objParams.put("userid", userId);
            File bitmapFile = new File(filePath);
            objParams.put("userpic", bitmapFile);
            http.post(ApiUrls.updateUserPicUrl(), objParams, callBack);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The failure is reported straight to the caller's onFailure on the calling thread
            // with error number 0. A ToastAjaxCallBack receiving it would show its generic failure
            // message, unless the message contains "unknownHost".
            callBack.onFailure(e, 0, e.getMessage());
        }
    }

    // 获取用户游戏建议：{userid：用户ID，gamename：游戏名}
    public void getGameSuggestions(String userId, String gameName, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        // The partial game name is sent as typed.
        objParams.put("gamename", gameName);
        http.post(ApiUrls.getGameSuggestionsUrl(), objParams, callBack);
    }

    public void removeFavorite(String userId, String gameId, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("userid", userId);
        // The favourite is identified by the user and game pair rather than by its own id.
        objParams.put("gameid", gameId);
        http.post(ApiUrls.removeFavoriteUrl(), objParams, callBack);
    }

    public void updatePasswordByMobile(String userPhone, String password, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        objParams.put("mobile", userPhone);
        // The new password is sent under "newpwd" and is keyed only by the phone number.
        objParams.put("newpwd", password);
        http.post(ApiUrls.updatePasswordByMobileUrl(), objParams, callBack);
    }

    public void getSystemMessages(String pageSize, String currentPage, AjaxCallBack<String> callBack) {
        AjaxParams objParams = new AjaxParams();
        // Only paging is sent; no user id is attached.
        objParams.put("pageSize", pageSize);
        objParams.put("currentPage", currentPage);
        http.post(ApiUrls.getSystemMessagesUrl(), objParams, callBack);
    }
}
