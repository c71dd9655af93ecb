// Stand-in backend: a user's 紫微斗数 records (saved from the create screen, listed, renamed,
// deleted, opened); the chart is
// computed from the stored birth time: palaces, 五行局, the fourteen main stars, the assistant
// stars, 四化, 命主/身主, 大限 and 小限.
package standin.server;

import com.nlf.calendar.Lunar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ZiweiApi {

    static final String ZIWEI = "ziwei";
    private static final String[] PALACES = {"命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄", "迁移", "交友", "官禄", "田宅", "福德", "父母"};
    private static final String[] JU_NAMES = {"", "", "水二局", "木三局", "金四局", "土五局", "火六局"};
    private static final String[][] SI_HUA = {{"廉贞", "破军", "武曲", "太阳"}, {"天机", "天梁", "紫微", "太阴"}, {"天同", "天机", "文昌", "廉贞"},
            {"太阴", "天同", "天机", "巨门"}, {"贪狼", "太阴", "右弼", "天机"}, {"武曲", "贪狼", "天梁", "文曲"}, {"太阳", "武曲", "太阴", "天同"},
            {"巨门", "太阳", "文曲", "文昌"}, {"天梁", "紫微", "左辅", "武曲"}, {"破军", "巨门", "太阴", "贪狼"}};
    private static final String[] MING_ZHU = {"贪狼", "巨门", "禄存", "文曲", "廉贞", "武曲", "破军", "武曲", "廉贞", "文曲", "禄存", "巨门"};
    private static final String[] SHEN_ZHU = {"火星", "天相", "天梁", "天同", "文昌", "天机", "火星", "天相", "天梁", "天同", "文昌", "天机"};

    private ZiweiApi() {
    }

    static void register(StandInServer server) {
        server.route("api/ziwei/saveUserZiWei", r -> {
            String name = r.get("ziWeiName", "").trim();
            String time = r.get("solarTime", "");
            if (Chart.parseTime(time) == null) {
                time = r.get("solarCalendar", "");
            }
            if (Chart.parseTime(time) == null) {
                return Reply.fail(0, "请选择时间");
            }
            Map<String, Object> row = server.store.insert(ZIWEI, Obj.of("ziWeiName", name,
                    "sex", r.getInt("sex", 0), "solarTime", time, "createTime", ReportApi.now(), Store.OWNER, r.user()));
            return Reply.obj(row.get("id"));
        });
        server.route("api/ziwei/getUserZiWeiList", r -> Reply.page(Store.view(server.store.own(ZIWEI, r.user())), r.page(), r.limit()));
        server.route("api/ziwei/reNameUserZiWeiName", r -> {
            Map<String, Object> row = server.store.findOwn(ZIWEI, r.get("userZiWeiId", ""), r.user());
            String name = r.get("userZiWeiName", "").trim();
            if (row == null) {
                return Reply.fail(0, "记录不存在");
            }
            if (name.isEmpty()) {
                return Reply.fail(0, "名称不能为空");
            }
            row.put("ziWeiName", name);
            return Reply.obj(null);
        });
        server.route("api/ziwei/delUserZiWeiName", r -> {
            if (server.store.findOwn(ZIWEI, r.get("userZiWeiId", ""), r.user()) == null) {
                return Reply.fail(0, "记录不存在");
            }
            server.store.delete(ZIWEI, r.get("userZiWeiId"));
            return Reply.ok();
        });
        server.route("api/ziwei/getZiWeiDataById", r -> {
            Map<String, Object> row = server.store.findOwn(ZIWEI, r.get("userZiWeiId", ""), r.user());
            if (row == null) {
                return Reply.fail(0, "记录不存在");
            }
            return Reply.obj(detail(server, r.user(), row));
        });
    }

    private static int wrap(int i) {
        return Math.floorMod(i, 12);
    }

    private static void put(List<List<String>> where, int branch, String star) {
        where.get(wrap(branch)).add(star);
    }

    static Map<String, Object> detail(StandInServer server, String user, Map<String, Object> row) {
        int sex = Obj.integer(row.get("sex"), 0);
        Chart c = Chart.of(server.settings, user, Obj.str(row.get("solarTime")), sex, true);
        Lunar l = c.lunar;
        int month = Math.abs(l.getMonth());
        int day = l.getDay();
        int hour = GanZhi.zhi(c.zhi[3]);
        int yearGan = GanZhi.gan(c.gan[0]);
        int yearZhi = GanZhi.zhi(c.zhi[0]);
        int ming = wrap(2 + month - 1 - hour);
        int shen = wrap(2 + month - 1 + hour);
        int firstStem = (yearGan % 5) * 2 + 2;
        String[] stems = new String[12];
        for (int b = 0; b < 12; b++) {
            stems[b] = GanZhi.ganAt(firstStem + wrap(b - 2));
        }
        String mingNaYin = GanZhi.naYin(stems[ming], GanZhi.zhiAt(ming));
        String element = mingNaYin.substring(2);
        int ju = "水木金土火".indexOf(element) + 2;
        // 紫微: the least x that makes day + x a multiple of the 局; odd x steps back, even x forward.
        int x = 0;
        while ((day + x) % ju != 0) {
            x++;
        }
        int ziWei = wrap(2 + (day + x) / ju - 1 + (x % 2 == 1 ? -x : x));
        int tianFu = wrap(4 - ziWei);
        List<List<String>> main = new ArrayList<>();
        List<List<String>> aux = new ArrayList<>();
        List<List<String>> misc = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            main.add(new ArrayList<>());
            aux.add(new ArrayList<>());
            misc.add(new ArrayList<>());
        }
        put(main, ziWei, "紫微");
        put(main, ziWei - 1, "天机");
        put(main, ziWei - 3, "太阳");
        put(main, ziWei - 4, "武曲");
        put(main, ziWei - 5, "天同");
        put(main, ziWei - 8, "廉贞");
        put(main, tianFu, "天府");
        put(main, tianFu + 1, "太阴");
        put(main, tianFu + 2, "贪狼");
        put(main, tianFu + 3, "巨门");
        put(main, tianFu + 4, "天相");
        put(main, tianFu + 5, "天梁");
        put(main, tianFu + 6, "七杀");
        put(main, tianFu + 10, "破军");
        put(aux, 4 + month - 1, "左辅");
        put(aux, 10 - (month - 1), "右弼");
        put(aux, 10 - hour, "文昌");
        put(aux, 4 + hour, "文曲");
        int[] luCun = {2, 3, 5, 6, 5, 6, 8, 9, 11, 0};
        put(aux, luCun[yearGan], "禄存");
        put(aux, luCun[yearGan] + 1, "擎羊");
        put(aux, luCun[yearGan] - 1, "陀罗");
        int[][] kuiYue = {{1, 7}, {0, 8}, {11, 9}, {11, 9}, {1, 7}, {0, 8}, {1, 7}, {6, 2}, {3, 5}, {3, 5}};
        put(aux, kuiYue[yearGan][0], "天魁");
        put(aux, kuiYue[yearGan][1], "天钺");
        put(misc, 11 + hour, "地劫");
        put(misc, 11 - hour, "地空");
        String yz = c.zhi[0];
        put(misc, GanZhi.zhi("申子辰".contains(yz) ? "寅" : "寅午戌".contains(yz) ? "申" : "巳酉丑".contains(yz) ? "亥" : "巳"), "天马");
        put(misc, 3 - yearZhi, "红鸾");
        put(misc, 9 - yearZhi, "天喜");
        String[] hua = SI_HUA[yearGan];
        String[] huaNames = {"化禄", "化权", "化科", "化忌"};
        List<String> siHua = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            siHua.add(hua[i] + huaNames[i]);
        }
        // 大限 from the 命宫 at the 局's age, forward for yang men and yin women.
        boolean forward = (yearGan % 2 == 0) == (sex == 0);
        int[] stageStart = {8, 11, 5, 8, 2};
        int stage0 = stageStart["水木金土火".indexOf(element)];
        int xiaoStart = GanZhi.zhi("寅午戌".contains(yz) ? "辰" : "申子辰".contains(yz) ? "戌" : "巳酉丑".contains(yz) ? "未" : "丑");
        // Listed by branch from 子: the grid's cell palace<b> is branch b of the fixed square.
        List<Map<String, Object>> palaces = new ArrayList<>();
        for (int b = 0; b < 12; b++) {
            int i = wrap(ming - b);
            int steps = forward ? wrap(b - ming) : wrap(ming - b);
            int from = ju + steps * 10;
            int xiao = sex == 0 ? wrap(b - xiaoStart) : wrap(xiaoStart - b);
            List<String> liuNian = new ArrayList<>();
            for (int age = 1; age <= 100; age++) {
                if (wrap(yearZhi + age - 1) == b) {
                    liuNian.add(String.valueOf(age));
                    if (liuNian.size() == 6) break;
                }
            }
            String stage = GanZhi.STAGES[forward ? wrap(b - stage0) : wrap(stage0 - b)];
            List<String> mainStars = new ArrayList<>();
            for (String s : main.get(b)) {
                mainStars.add(s + huaOf(s, hua, huaNames));
            }
            List<String> auxStars = new ArrayList<>();
            for (String s : aux.get(b)) {
                auxStars.add(s + huaOf(s, hua, huaNames));
            }
            palaces.add(Obj.of("name", PALACES[i], "ganZhi", stems[b] + GanZhi.zhiAt(b), "daXian", from + "-" + (from + 9),
                    "xinYun", stage, "zaYao", String.join(" ", misc.get(b)), "shenGong", b == shen ? "身宫" : "",
                    "liuNian", String.join(" ", liuNian), "xiaoXian", (xiao + 1) + " " + (xiao + 13) + " " + (xiao + 25),
                    "zhuXing", String.join(" ", mainStars), "fuXing", String.join(" ", auxStars), "zaXing", String.join(" ", misc.get(b))));
        }
        int nominalAge = Luck.chineseYear(ReminderApi.today()) - c.solar.getYear() + 1;
        return Obj.of("userZiWei", Obj.of("ziWeiName", row.get("ziWeiName"), "sex", sex, "age", nominalAge + "岁"),
                "baZi", c.baZiModel(String.valueOf(row.get("id")), new Opinion(c)),
                "ziWeiMingZhu", Obj.of("wuXingju", JU_NAMES[ju], "mingZhu", MING_ZHU[ming], "shenZhu", SHEN_ZHU[yearZhi],
                        "solarCalendar", Chart.formatChinese(c.solar), "nongLi", c.lunarText(),
                        "zhuYear", c.gan[0] + c.zhi[0], "zhuMonth", c.gan[1] + c.zhi[1], "zhuDay", c.gan[2] + c.zhi[2],
                        "zhuHour", c.gan[3] + c.zhi[3], "siHua", String.join(" ", siHua)),
                "ziWeiMingGongList", palaces);
    }

    private static String huaOf(String star, String[] hua, String[] names) {
        for (int i = 0; i < 4; i++) {
            if (hua[i].equals(star)) {
                return "(" + names[i].substring(1) + ")";
            }
        }
        return "";
    }
}
