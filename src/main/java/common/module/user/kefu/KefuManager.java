/*
 * Singleton that sets up the customer-service chat SDK and starts chat for the logged-in user.
 * Holder builds the instance on first access, and the constructor runs init, which picks the
 * request base, installs KefuImageLoader and keeps the SDK helper. startChat first sends device
 * and user details through reportUserInfo and then opens the chat. getUnreadCount asks the service
 * for unread messages. Both name the user by username when the login type is "1" and by nickname
 * otherwise.
 */
package common.module.user.kefu;

import android.os.Build;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;
import com.cynovik.wxbz.App;
import com.cynovik.wxbz.loginAndVip.model.User;

import org.json.JSONException;
import org.json.JSONObject;
import com.cynovik.wxbz.R;

import core.framework.base.user.UserSession;

public class KefuManager {
    /**
     * Set by init; startChat relies on it being non-null.
     */
    public KfStartHelper kfStartHelper;
    public static class Holder{
        /**
         * The JVM initialises Holder once, on first access, so the instance is built without
         * explicit locking.
         */
        public static final KefuManager instance = new KefuManager();
        public static KefuManager getInstance(){
            return instance;
        }
    }
    public static KefuManager getInstance(){
        return Holder.getInstance();
    }

    /**
     * 初始化
     */
    public KefuManager(){
        init();
    }
    public void startChat(){
        User user = UserSession.getInstance().getUser();
        // Without a user, nothing is reported and no chat starts.
        if (user == null) return;
        reportUserInfo(user);
        //登录方式为1时显示用户名，否则显示昵称
        String  loginTypeStr = "1".equals(user.getLoginType())? user.getUsername():user.getNickName();

        // The user ID goes to the SDK as the chat identity, together with the display name chosen
        // above.
        kfStartHelper.initSdkChat("YOUR_KEFU_ACCESS_ID",loginTypeStr,user.getId());
    }
     public final void init (){
         kfStartHelper = KfStartHelper.getInstance();
         // Chooses one of the SDK's predefined request endpoints before any chat call is made.
         RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
         kfStartHelper.setImageLoader(new KefuImageLoader());
     }

    public void getUnreadCount(IMChatManager.HttpUnReadListen listen) {
        // Returns without calling listen, so a logged-out caller gets no callback at all.
        if(!UserSession.getInstance().isLogin()){
            return ;
        }
        User user = UserSession.getInstance().getUser();
        //登录方式为1时显示用户名，否则显示昵称
        String  loginTypeStr = "1".equals(user.getLoginType())? user.getUsername():user.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService("YOUR_KEFU_ACCESS_ID", loginTypeStr, user.getId(), listen);
    }
    /**
     * Maps login type codes to display labels: "5" gives the phone-number label, and any code
     * outside "1" to "6" gives the unknown label. A null type throws NullPointerException in the
     * string switch.
     */
    public final String loginTypeName(String type){
        switch (type) {
            case "1" :
                return "账号登录" ;
            case "2" :
                return "微信登录";
            case "3" :
                return "QQ登录";
            case "4" :
                return "华为账号登录";
            case "5" :
                return "手机号登录";
            case "6" :
                return "验证码登录";
            default:
                return "未知";
        }

    }
    public final void reportUserInfo(User user){
        try {
            JSONObject params = new JSONObject();
            params.put("包名","com.cynovik.wxbz");
            params.put("App版本", "v1.3.1.0");
            params.put("App名称", App.getInstance().getString(R.string.app_name));
            params.put("公司", App.getInstance().getString(R.string.company));
            params.put("渠道",App.getInstance().getString(R.string.channel));
            params.put("手机型号", android.os.Build.MODEL);
            params.put("手机类型",Build.BRAND);
            params.put("手机系统版本", android.os.Build.VERSION.RELEASE);
            params.put("AndroidSDK", Build.VERSION.SDK_INT);
            params.put("用户ID",user.getId());
            params.put("用户名",user.getUsername());
            params.put("用户昵称",user.getNickName());
            //会员等级：0为普通用户，1为基础会员，2为高级会员
            int memberLevel = UserSession.getInstance().getMemberLevel();
            // Levels 0, 1 and 2 map to the normal, basic and premium labels; any other level, such
            // as 3, is sent as an empty string.
            params.put("会员用户",
                    memberLevel != 0 ? memberLevel != 1 ? memberLevel != 2 ? "" : "高级会员" : "基础会员"
                    : "普通用户");
            params.put("用户登录方式",loginTypeName(user.getLoginType()));
            IMChatManager.getInstance().setUserOtherParams("", params, false,null);
        } catch (JSONException e) {
            // A failed put ends the building here, so setUserOtherParams is skipped, while
            // startChat still goes on to open the chat.
            e.printStackTrace();
        }
    }
}
