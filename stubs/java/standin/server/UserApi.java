// Stand-in backend: accounts. The sign-in paths receive RSA-encrypted form values whose private
// key nobody has, so they are accepted as they come and answer with the stand-in account (signed
// as the app checks). VIP state comes from the stored account: unpaid unless a test marks it.
package standin.server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

final class UserApi {

    static final String USERS = "users";
    private static final String SMS = "smsCodes";
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    static void register(StandInServer server) {
        server.route("api/doLoginOnNewV2", r -> Reply.signed(user(server, signInAccount(server))));
        server.route("api/doRegisterOnNew", r -> Reply.signed(user(server, newAccount(server))));
        server.route("api/userIsVip", r -> {
            Map<String, Object> account = server.store.find(USERS, r.user());
            if (account == null) {
                return Reply.fail(-1, "用户不存在");
            }
            if (account.get("_vipUntil") == null) {
                // never a member: nothing lapsed, the app keeps the signed-in free account
                return Reply.fail(0, "非会员");
            }
            return Reply.obj(user(server, account));
        });
        server.route("api/sendSortMessage", r -> {
            String phone = r.get("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail(0, "请输入正确的手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            server.store.table(SMS).removeIf(row -> phone.equals(row.get("phone")));
            server.store.insert(SMS, Obj.of("phone", phone, "code", code, "time", System.currentTimeMillis()));
            Map<String, Object> reply = Reply.ok();
            reply.put("msg", "验证码已发送");
            return reply;
        });
        // The SMS service the code-login page calls (reached through app.outsideUrl): sends a code
        // to the phone (kept here, where a test reads it as the user reads the message) and, as
        // that service does, hands the same code back to the caller.
        server.route("api.netease.im/sms/sendcode.action", r -> {
            String phone = r.get("mobile", "");
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail(414, "手机号码有误");
            }
            String code = String.format("%0" + r.getInt("codeLen", 6) + "d", RANDOM.nextInt(1_000_000));
            server.store.table(SMS).removeIf(row -> phone.equals(row.get("phone")));
            server.store.insert(SMS, Obj.of("phone", phone, "code", code, "time", System.currentTimeMillis()));
            Map<String, Object> reply = Reply.ok();
            reply.put("obj", code);
            return reply;
        });
        server.route("api/resetPassWord", r -> {
            Map<String, Object> account = server.store.find(USERS, r.user());
            if (account == null) {
                return Reply.fail(0, "请先登录");
            }
            String phone = r.get("phone", "");
            String code = r.get("phoneCode", "");
            List<Map<String, Object>> sent = server.store.select(SMS, row -> phone.equals(row.get("phone")) && code.equals(row.get("code")));
            if (sent.isEmpty()) {
                return Reply.fail(0, "验证码错误");
            }
            server.store.table(SMS).removeAll(sent);
            account.put("_password", r.get("password", ""));
            account.put("mobilePhoneNumber", phone);
            return Reply.obj(user(server, account));
        });
    }

    /** The account the sign-in answers with: the latest registered one, or a new one. */
    private static synchronized Map<String, Object> signInAccount(StandInServer server) {
        List<Map<String, Object>> accounts = server.store.table(USERS);
        return accounts.isEmpty() ? newAccount(server) : accounts.get(accounts.size() - 1);
    }

    private static Map<String, Object> newAccount(StandInServer server) {
        long id = server.store.nextId();
        return server.store.insert(USERS, Obj.of("id", String.valueOf(id), "username", "user" + id, "nickName", "用户" + id,
                "loginType", "1", "mobilePhoneNumber", "", "orderNo", "", "vipTimes", "0", "isVip", 0, "vipType", "",
                "memberLevel", 0, "_vipUntil", null));
    }

    /** The User the app keeps: membership as it stands today (an expired one reads as unpaid). */
    static Map<String, Object> user(StandInServer server, Map<String, Object> account) {
        Object until = account.get("_vipUntil");
        boolean vip = until != null && (until.equals("forever") || !LocalDate.parse((String) until).isBefore(LocalDate.now()));
        Map<String, Object> u = Obj.of("id", String.valueOf(account.get("id")), "username", account.get("username"),
                "nickName", account.get("nickName"), "loginType", account.get("loginType"), "password", "",
                "mobilePhoneNumber", account.get("mobilePhoneNumber"), "orderNo", account.get("orderNo"),
                "vipTimes", account.get("vipTimes"), "isVip", vip ? 1 : 0, "vipType", vip ? account.get("vipType") : "",
                "memberLevel", vip ? 2 : 0,
                "vipDay", !vip ? "" : until.equals("forever") ? "-1"
                        : String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse((String) until))));
        return u;
    }

    static boolean isVip(StandInServer server, String userId) {
        Map<String, Object> account = server.store.find(USERS, userId);
        return account != null && Obj.integer(user(server, account).get("memberLevel"), 0) == 2;
    }

    /** See {@link StandInServer#markVip}. */
    static boolean markVip(StandInServer server, String userId, String vipType, int days) {
        Map<String, Object> account = server.store.find(USERS, userId);
        if (account == null) {
            return false;
        }
        account.put("vipType", vipType == null ? "" : vipType);
        account.put("_vipUntil", days < 0 ? "forever" : LocalDate.now().plusDays(days).toString());
        account.put("orderNo", "T" + server.store.nextId());
        return true;
    }
}
