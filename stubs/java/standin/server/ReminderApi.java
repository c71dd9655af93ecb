// Stand-in backend: a user's reminders (ten-god days, solar terms, birthdays), stored and
// returned for real; the ones due today are worked out from the calendar.
package standin.server;

import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReminderApi {

    static final String REMINDERS = "reminders";
    private static final String[] TYPE_NAMES = {"", "十神", "24节气", "生日提醒"};

    private ReminderApi() {
    }

    private static String advanceName(int days) {
        return days == 0 ? "当天提醒" : days == 1 ? "提前一天" : days == 3 ? "提前三天" : days == 7 ? "提前七天" : "提前" + days + "天";
    }

    /** The reminder fields from the request (the app spells them "remainder…"). */
    private static String fill(StandInServer server, String user, Map<String, Object> row, StandInServer.Request r) {
        int type = r.getInt("remainderType", Obj.integer(row.get("reminderType"), 1));
        String name = r.get("remainderName", Obj.str(row.get("reminderName"))).trim();
        if (name.isEmpty()) {
            return "请输入提醒名称";
        }
        if (type < 1 || type > 3) {
            return "请选择提醒类型";
        }
        Map<String, Object> c = server.store.findOwn(CaseApi.CASES, r.get("caseId", ""), user);
        if (type == 1 && c == null) {
            return "请选择已保存的案例";
        }
        row.put("reminderName", name);
        row.put("reminderType", type);
        row.put("reminderTypeName", TYPE_NAMES[type]);
        row.put("siZhuIndex", r.getInt("siZhuIndex", Obj.integer(row.get("siZhuIndex"), 7)));
        row.put("siZhuName", "流日");
        int advance = Math.max(0, r.getInt("inAdvanceDays", Obj.integer(row.get("inAdvanceDays"), 0)));
        row.put("inAdvanceDays", advance);
        row.put("inAdvanceDayName", advanceName(advance));
        row.put("jieQi", r.get("jieQi", Obj.str(row.get("jieQi"))));
        row.put("shiShen", r.get("shiShen", Obj.str(row.get("shiShen"))));
        row.put("birthDay", r.getLong("birthDay", Obj.longValue(row.get("birthDay"), 0)));
        row.put("_caseId", c == null ? null : c.get("id"));
        return null;
    }

    private static Map<String, Object> view(StandInServer server, String user, Map<String, Object> row) {
        Map<String, Object> v = Store.view(row);
        Map<String, Object> c = row.get("_caseId") == null ? null : server.store.findOwn(CaseApi.CASES, row.get("_caseId"), user);
        Solar next = nextDate(server, user, row, today());
        v.put("remindDate", next == null ? "" : String.format("%04d-%02d-%02d", next.getYear(), next.getMonth(), next.getDay()));
        v.put("userCase", c == null ? CaseApi.blankCase() : CaseApi.view(server, user, c));
        return v;
    }

    static Solar today() {
        Solar now = Solar.fromDate(new java.util.Date());
        return Solar.fromYmd(now.getYear(), now.getMonth(), now.getDay());
    }

    /** The next day (from {@code from}) the reminder's event falls on, or null. */
    static Solar nextDate(StandInServer server, String user, Map<String, Object> row, Solar from) {
        int type = Obj.integer(row.get("reminderType"), 1);
        Solar d = from;
        switch (type) {
            case 1: {
                Map<String, Object> c = row.get("_caseId") == null ? null : server.store.findOwn(CaseApi.CASES, row.get("_caseId"), user);
                if (c == null) {
                    return null;
                }
                String dayMaster = CaseApi.chartOf(server, user, c).dayGan();
                String god = Obj.str(row.get("shiShen")).replaceAll("（.*）|\\(.*\\)", "");
                for (int i = 0; i < 20; i++, d = d.next(1)) {
                    if (GanZhi.tenGod(dayMaster, d.getLunar().getDayGan()).equals(god)) {
                        return d;
                    }
                }
                return null;
            }
            case 2: {
                String term = Obj.str(row.get("jieQi"));
                for (int i = 0; i < 370; i++, d = d.next(1)) {
                    if (d.getLunar().getJieQi().equals(term)) {
                        return d;
                    }
                }
                return null;
            }
            default: {
                long birth = Obj.longValue(row.get("birthDay"), 0);
                if (birth == 0) {
                    return null;
                }
                Solar b = BaZiApi.solarOf(birth);
                for (int year = from.getYear(); year <= from.getYear() + 1; year++) {
                    int day = Math.min(b.getDay(), java.time.YearMonth.of(year, b.getMonth()).lengthOfMonth());
                    Solar s = Solar.fromYmd(year, b.getMonth(), day);
                    if (!s.isBefore(from)) {
                        return s;
                    }
                }
                return null;
            }
        }
    }

    static void register(StandInServer server) {
        server.route("api/paiPan/addBaZiUserReminder", r -> {
            String user = r.user();
            Map<String, Object> row = new LinkedHashMap<>();
            String error = fill(server, user, row, r);
            if (error != null) {
                return Reply.fail(0, error);
            }
            row.put(Store.OWNER, user);
            server.store.insert(REMINDERS, row);
            return Reply.data(Obj.of("status", 200, "userReportId", String.valueOf(row.get("id"))));
        });
        server.route("api/paiPan/updateUserReminder", r -> {
            String user = r.user();
            Map<String, Object> row = server.store.findOwn(REMINDERS, r.get("reminderId", ""), user);
            if (row == null) {
                return Reply.fail(0, "提醒不存在");
            }
            Map<String, Object> copy = new LinkedHashMap<>(row);
            String error = fill(server, user, copy, r);
            if (error != null) {
                return Reply.fail(0, error);
            }
            row.putAll(copy);
            return Reply.data(Obj.of("status", 200, "userReportId", String.valueOf(row.get("id"))));
        });
        server.route("api/paiPan/getUserReminderList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : server.store.own(REMINDERS, r.user())) {
                rows.add(view(server, r.user(), row));
            }
            return Reply.page(rows, r.page(), r.limit());
        });
        server.route("api/paiPan/getUserReminderById", r -> {
            Map<String, Object> row = server.store.findOwn(REMINDERS, r.get("reminderId", ""), r.user());
            return row == null ? Reply.fail(0, "提醒不存在") : Reply.data(view(server, r.user(), row));
        });
        server.route("api/paiPan/updateUserReminderName", r -> {
            Map<String, Object> row = server.store.findOwn(REMINDERS, r.get("reminderId", ""), r.user());
            String name = r.get("remainderName", "").trim();
            if (row == null) {
                return Reply.fail(0, "提醒不存在");
            }
            if (name.isEmpty()) {
                return Reply.fail(0, "请输入提醒名称");
            }
            row.put("reminderName", name);
            return Reply.ok();
        });
        server.route("api/paiPan/delUserReminder", r -> {
            if (server.store.findOwn(REMINDERS, r.get("reminderId", ""), r.user()) == null) {
                return Reply.fail(0, "提醒不存在");
            }
            server.store.delete(REMINDERS, r.get("reminderId"));
            return Reply.ok();
        });
        server.route("api/paiPan/isHaveReminder", r -> {
            String user = r.user();
            Solar today = today();
            List<Map<String, Object>> due = new ArrayList<>();
            for (Map<String, Object> row : server.store.own(REMINDERS, user)) {
                Solar next = nextDate(server, user, row, today);
                if (next != null && Chart.daysBetween(today, next) <= Obj.integer(row.get("inAdvanceDays"), 0)) {
                    due.add(view(server, user, row));
                }
            }
            return Reply.data(Obj.of("reminderData", due));
        });
    }
}
