/*
 * Builds each server endpoint by appending an "index.php?r=" route onto one shared base address.
 * Every method returns a fresh concatenation on each call, so ApiClient picks up any change to the
 * base without caching. The route value names a module and an action on the server, e.g.
 * "open/user/loginByMobile".
 */
package com.garrolin.xunyoubao.api;

public class ApiUrls {

    /**
     * The prefix shared by every endpoint in this class, so changing it moves them all at once.
     * ApiClient.loginTest does not use it.
     */
    private static String baseUrl = "https://api.example/";
    // 删除指定的游戏分类；
    public static String  deleteCustomClassUrl() {
        // This route sits under the usercustomclass module, like insert and list, but its action
        // name uses a different casing.
        return baseUrl + "index.php?r=open/usercustomclass/deluserCustomClassById";
    }

    // 添加游戏分类的网络请求地址；
    public static String insertCustomClassUrl() {
        return baseUrl + "index.php?r=open/usercustomclass/insertUserCustomClass";
    }

    // 根据手机号重置用户的密码；
    public static String updatePasswordByMobileUrl() {
        return baseUrl + "index.php?r=open/user/updatePasswordByMobile";
    }

    // 查询系统消息。
    public static String getSystemMessagesUrl() {
        return baseUrl + "index.php?r=open/msg/getSystemMsgList";
    }

    // 向服务器上报app错误的网络接口地址；
    public static String reportAppErrorUrl() {
        return baseUrl + "index.php?r=open/msg/addAppErrorMsg";
    }

    // 初始化用户游戏行为数据；
    public static String initUserBehaviorUrl() {
        // Its action name begins with a capital letter, unlike the routes beside it.
        return baseUrl + "index.php?r=open/game/InitUserBehavior";
    }

    public static String getAgpUrl() {
        // The matching ApiClient method posts to this route with no parameters.
        return baseUrl + "index.php?r=open/game/getagp";
    }

    // QQ登录的网络请求地址：
    public static String regUserByQqUrl() {
        return baseUrl + "index.php?r=open/user/regUserByQQ";
    }

    // 微博登录的网络请求地址：
    public static String regUserByWeiboUrl() {
        // This route is the one ApiClient.registerByWeibo posts sex, nickname, comment, account
        // and picture to.
        return baseUrl + "index.php?r=open/user/regUserByWeiBo";
    }

    // 手机注册的网络请求地址：
    public static String regUserByMobileUrl() {
        return baseUrl + "index.php?r=open/user/regUserByMobile";
    }

    // 手机登录的网络请求地址：
    public static String loginByMobileUrl() {
        return baseUrl + "index.php?r=open/user/loginByMobile";
    }

    // 查询用户的详细信息：
    public static String getUserByIdUrl() {
        return baseUrl + "index.php?r=open/user/getUserById";
    }

    // 发送验证码短信：
    public static String sendSmsUrl() {
        return baseUrl + "index.php?r=open/user/sendSMS";
    }

    // 根据手机号或微博查询用户：
    public static String getUserByMobileOrWeiboUrl() {
        return baseUrl + "index.php?r=open/user/getUserByMobileorWeibo";
    }

    // 修改用户头像的网络请求地址：
    public static String updateUserPicUrl() {
        // ApiClient sends a file to this route, making it the only upload among these endpoints.
        return baseUrl + "index.php?r=open/user/updateUserPicByUserId";
    }

    // 更新用户信息时的网络请求地址；
    public static String updateUserInfoUrl() {
        return baseUrl + "index.php?r=open/user/updateUserInfoByUserId";
    }

    // 获取游戏猜你喜欢列表：
    public static String getRecommendListUrl() {
        return baseUrl + "index.php?r=open/game/getRecommendListByUserId";
    }

    // 获取用户游戏建议：
    public static String getGameSuggestionsUrl() {
        return baseUrl + "index.php?r=open/game/getGameSug";
    }

    // 获取自定义标签游戏列表：
    public static String getListByCustomClassUrl() {
        return baseUrl + "index.php?r=open/game/getListByUserCustomClass";
    }

    // 获取系统标签游戏列表：
    public static String getListBySystemClassifyUrl() {
        return baseUrl + "index.php?r=open/game/getListBySystemClassify";
    }

    // 增加相应游戏的下载数
    public static String setDownloadNumUpUrl() {
        return baseUrl + "index.php?r=open/game/setDownloadNumUp";
    }

    // 获取用户收藏列表
    public static String getFavoriteListUrl() {
        return baseUrl + "index.php?r=open/gamefavorite/getFavoriteListByUserId";
    }

    // 用户添加收藏
    public static String insertFavoriteUrl() {
        return baseUrl + "index.php?r=open/gamefavorite/insertFavorite";
    }

    // 用户取消收藏
    public static String removeFavoriteUrl() {
        // Removal goes to the gamefavorite module and matches on user id and game id together.
        return baseUrl + "index.php?r=open/gamefavorite/delFavoriteByUserIdAndGameId";
    }

    // 获取游戏详情
    public static String getGameByIdUrl() {
        return baseUrl + "index.php?r=open/game/getGameById";
    }

    // 保存游戏星级
    public static String insertGameLevelUrl() {
        return baseUrl + "index.php?r=open/game/insertGameLevel";
    }

    // 保存游戏评论
    public static String insertGameRemarkUrl() {
        // Review routes share the gameremark module: insert, up, down and list by game id.
        return baseUrl + "index.php?r=open/gameremark/insert";
    }

    // 游戏评论点赞
    public static String upvoteGameRemarkUrl() {
        return baseUrl + "index.php?r=open/gameremark/setGameRemarkUp";
    }

    // 游戏评论踩
    public static String downvoteGameRemarkUrl() {
        return baseUrl + "index.php?r=open/gameremark/setGameRemarkDown";
    }

    // 获取游戏评论列表
    public static String getRemarkListUrl() {
        return baseUrl + "index.php?r=open/gameremark/getRemarkListByGameId";
    }

    // 获取用户定制的标签
    public static String getCustomClassesUrl() {
        // The list is fetched by user id, and deletion uses the class's own id.
        return baseUrl + "index.php?r=open/usercustomclass/getListByUserId";
    }

}
