// Stand-in backend: 奇门遁甲 charts (转盘, 拆补 method for the 局), computed from the time asked
// for: yin/yang dun and 局 from the solar term and the day's 符头, the earth plate of the six yi and
// three qi, 值符/值使 from the hour's xun, and the turning heaven plate, gates and spirits.
// Charts the user saves are listed and reopened for real.
package standin.server;

import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class QimenApi {

    static final String QIMEN = "qimen";

    private static final String[] TERMS = {"冬至", "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种",
            "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪"};
    /** 上、中、下元 局 of each term. */
    private static final int[][] JU = {{1, 7, 4}, {2, 8, 5}, {3, 9, 6}, {8, 5, 2}, {9, 6, 3}, {1, 7, 4}, {3, 9, 6}, {4, 1, 7}, {5, 2, 8},
            {4, 1, 7}, {5, 2, 8}, {6, 3, 9}, {9, 3, 6}, {8, 2, 5}, {7, 1, 4}, {2, 5, 8}, {1, 4, 7}, {9, 3, 6}, {7, 1, 4}, {6, 9, 3},
            {5, 8, 2}, {6, 9, 3}, {5, 8, 2}, {4, 7, 1}};
    private static final String QI_YI = "戊己庚辛壬癸丁丙乙";
    private static final String[] STARS = {"", "天蓬", "天芮", "天冲", "天辅", "天禽", "天心", "天柱", "天任", "天英"};
    private static final String[] GATES = {"", "休门", "死门", "伤门", "杜门", "", "开门", "惊门", "生门", "景门"};
    private static final String[] GONG = {"", "坎一宫", "坤二宫", "震三宫", "巽四宫", "中五宫", "乾六宫", "兑七宫", "艮八宫", "离九宫"};
    private static final String[] SPIRITS = {"值符", "螣蛇", "太阴", "六合", "白虎", "玄武", "九地", "九天"};
    /** The eight outer palaces clockwise from 坎. */
    private static final int[] RING = {1, 8, 3, 4, 9, 2, 7, 6};

    private QimenApi() {
    }

    static void register(StandInServer server) {
        server.route("api/dunJia/getDunJiaZhiRunPaiPan", r -> {
            String user = r.user();
            if (Chart.parseTime(r.get("solarTime", "")) == null) {
                return Reply.fail(0, "请选择起局时间");
            }
            Map<String, Object> params = Obj.of("caseName", r.get("caseName", ""), "solarTime", r.get("solarTime", ""),
                    "sex", r.getInt("sex", 0), "isSplitZiShi", r.getInt("isSplitZiShi", 1), "qiJuMethod", r.get("qiJuMethod", ""),
                    "qiJuDunJu", r.get("qiJuDunJu", ""), "jiGongMethod", r.get("jiGongMethod", ""));
            Map<String, Object> model = chart(server, user, params);
            if (r.getInt("save", 0) == 1) {
                server.store.insert(QIMEN, Obj.of("caseName", params.get("caseName"), "paiType", model.get("paiType"),
                        "solarTime", Chart.format(Chart.of(server.settings, user, Obj.str(params.get("solarTime")), 0, true).solar),
                        "createTime", ReportApi.now(), Store.OWNER, user, "_params", params));
            }
            return Reply.obj(model);
        });
        server.route("api/dunJia/getDunJia/details", r -> {
            Map<String, Object> row = server.store.findOwn(QIMEN, r.get("id", ""), r.user());
            if (row == null) {
                return Reply.fail(0, "奇门记录不存在");
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map<String, Object>) row.get("_params");
            params.put("caseName", row.get("caseName"));
            return Reply.obj(chart(server, r.user(), params));
        });
        server.route("api/dunJia/getPage/record", r -> {
            String time = r.get("solarTime", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : server.store.own(QIMEN, r.user())) {
                @SuppressWarnings("unchecked")
                Map<String, Object> params = (Map<String, Object>) row.get("_params");
                if (Chart.parseTime(time) == null || (java.util.Arrays.equals(Chart.parseTime(time), Chart.parseTime(Obj.str(params.get("solarTime"))))
                        && r.getInt("sex", Obj.integer(params.get("sex"), 0)) == Obj.integer(params.get("sex"), 0))) {
                    rows.add(Store.view(row));
                }
            }
            return Reply.page(rows, r.page(), r.limit());
        });
    }

    private static int step(int palace, int n, boolean forward) {
        return Math.floorMod(palace - 1 + (forward ? n : -n), 9) + 1;
    }

    private static int ringIndex(int palace) {
        for (int i = 0; i < RING.length; i++) {
            if (RING[i] == palace) {
                return i;
            }
        }
        return ringIndex(2);
    }

    static Map<String, Object> chart(StandInServer server, String user, Map<String, Object> params) {
        Chart c = Chart.of(server.settings, user, Obj.str(params.get("solarTime")), Obj.integer(params.get("sex"), 0),
                Obj.integer(params.get("isSplitZiShi"), 1) == 1);
        Solar s = c.solar;
        String term = s.getLunar().getPrevJieQi(false).getName();
        int t = java.util.Arrays.asList(TERMS).indexOf(term);
        boolean yang = t < 12;
        // 符头: the latest 甲 or 己 day; its branch gives 上 (子午卯酉), 中 (寅申巳亥) or 下 元.
        int day = GanZhi.cycle(c.gan[2], c.zhi[2]);
        int fuTou = day - day % 5;
        String fuTouZhi = GanZhi.zhiAt(fuTou);
        int yuan = "子午卯酉".contains(fuTouZhi) ? 0 : "寅申巳亥".contains(fuTouZhi) ? 1 : 2;
        int ju = JU[Math.max(0, t)][yuan];

        // Earth plate: 戊己庚辛壬癸丁丙乙 from the 局's palace, forward in yang dun, backward in yin.
        String[] earth = new String[10];
        for (int i = 0; i < 9; i++) {
            earth[step(ju, i, yang)] = String.valueOf(QI_YI.charAt(i));
        }
        // The hour's xun and the yi that hides its 甲.
        int hour = GanZhi.cycle(c.gan[3], c.zhi[3]);
        int xunStart = hour - hour % 10;
        String xunYi = String.valueOf("戊己庚辛壬癸".charAt(xunStart / 10));
        String xunShou = GanZhi.cycleAt(xunStart) + xunYi;
        int xunPalace = 1;
        for (int p = 1; p <= 9; p++) {
            if (xunYi.equals(earth[p])) {
                xunPalace = p;
            }
        }
        int fuPalace = xunPalace == 5 ? 2 : xunPalace;
        String zhiFu = STARS[xunPalace];
        String zhiShi = GATES[fuPalace];
        // The duty star goes to the palace of the hour stem (甲 hours use their xun's yi).
        String hourStem = c.gan[3].equals("甲") ? xunYi : c.gan[3];
        int target = 1;
        for (int p = 1; p <= 9; p++) {
            if (hourStem.equals(earth[p])) {
                target = p;
            }
        }
        int targetRing = target == 5 ? 2 : target;
        int shift = ringIndex(targetRing) - ringIndex(fuPalace);
        String[] heavenStem = new String[10];
        String[] star = new String[10];
        for (int i = 0; i < 8; i++) {
            int from = RING[i];
            int to = RING[Math.floorMod(i + shift, 8)];
            star[to] = STARS[from] + (from == 2 ? "禽" : "");
            heavenStem[to] = earth[from] + (from == 2 && earth[5] != null ? earth[5] : "");
        }
        // The duty gate moves one palace per hour since the xun's 甲 hour.
        int gatePalace = step(xunPalace, hour - xunStart, yang);
        if (gatePalace == 5) {
            gatePalace = 2;
        }
        int gateShift = ringIndex(gatePalace) - ringIndex(fuPalace);
        String[] gate = new String[10];
        for (int i = 0; i < 8; i++) {
            gate[RING[Math.floorMod(i + gateShift, 8)]] = GATES[RING[i]];
        }
        // Spirits from the duty star's new palace, clockwise in yang dun, anticlockwise in yin.
        String[] spirit = new String[10];
        for (int i = 0; i < 8; i++) {
            spirit[RING[Math.floorMod(ringIndex(targetRing) + (yang ? i : -i), 8)]] = SPIRITS[i];
        }
        List<Map<String, Object>> vos = new ArrayList<>();
        for (int p = 1; p <= 9; p++) {
            String h = p == 5 ? "" : heavenStem[p];
            String st = p == 5 ? "天禽" : star[p];
            String g = p == 5 ? "" : gate[p];
            String sp = p == 5 ? "" : spirit[p];
            vos.add(Obj.of("gongId", p, "gongName", GONG[p], "tianPanGan", h, "diPanGan", earth[p], "jiuXing", st, "baMen", g,
                    "baShen", sp, "details", GONG[p] + "：天盘" + h + "加地盘" + earth[p] + (p == 5 ? "，中宫寄坤二宫" : "，" + st + "、" + g + "、" + sp)));
        }
        String hz = c.zhi[3];
        String maXing = "申子辰".contains(hz) ? "寅" : "寅午戌".contains(hz) ? "申" : "巳酉丑".contains(hz) ? "亥" : "巳";
        Opinion opinion = new Opinion(c);
        return Obj.of("caseName", params.get("caseName"), "paiType", "转盘奇门·拆补", "solarTime", Chart.format(s), "jieqi", term,
                "baZi", c.baZiModel("", opinion),
                "dunJiaData", Obj.of("xunShou", xunShou, "juShu", (yang ? "阳遁" : "阴遁") + "一二三四五六七八九".charAt(ju - 1) + "局"
                                + "（" + "上中下".charAt(yuan) + "元）", "zhiFu", zhiFu, "zhiShi", zhiShi, "maXing", maXing,
                        "isYang", yang ? 1 : 0, "dunJiaVos", vos));
    }
}
