// Stand-in backend: 五运六气 of a date, computed from the year's stem and branch (中运, 司天, 在泉,
// the five movements and six qi with their dates); the explanatory texts are from data/yunqi.json.
package standin.server;

import com.google.gson.JsonObject;
import com.nlf.calendar.JieQi;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class YunQi {

    private static final String[] QI = {"厥阴风木", "少阴君火", "太阴湿土", "少阳相火", "阳明燥金", "太阳寒水"};
    private static final String[] ZHU_QI = {"厥阴风木", "少阴君火", "少阳相火", "太阴湿土", "阳明燥金", "太阳寒水"};
    private static final String[] STEP_NAMES = {"初之气", "二之气", "三之气", "四之气", "五之气", "终之气"};
    private static final String[] YUN_NAMES = {"初运", "二运", "三运", "四运", "五运"};
    private static final String[] QI_TERMS = {"大寒", "春分", "小满", "大暑", "秋分", "小雪"};
    private static final String[][] YUN_TERMS = {{"大寒", "0"}, {"春分", "13"}, {"芒种", "10"}, {"处暑", "7"}, {"立冬", "4"}};

    final int year;
    final String stem;
    final String branch;
    final String yunElement;
    final String zhongYun;
    final String siTian;
    final String zaiQuan;
    final Solar[] qiStarts = new Solar[7];
    final Solar[] yunStarts = new Solar[6];
    final String[] keQi = new String[6];
    final String[] keYun = new String[5];

    private YunQi(Solar day) {
        int y = day.getYear();
        year = day.isBefore(term(y, "大寒")) ? y - 1 : y;
        String gz = Chart.yearGanZhi(year);
        stem = gz.substring(0, 1);
        branch = gz.substring(1, 2);
        String[] yunOfStem = {"土", "金", "水", "木", "火"};
        yunElement = yunOfStem[GanZhi.gan(stem) % 5];
        zhongYun = yunElement + "运" + (GanZhi.yang(stem) ? "太过" : "不及");
        int[] siTianOfBranch = {1, 2, 3, 4, 5, 0, 1, 2, 3, 4, 5, 0};
        int s = siTianOfBranch[GanZhi.zhi(branch)];
        siTian = QI[s];
        zaiQuan = QI[(s + 3) % 6];
        for (int k = 0; k < 6; k++) {
            keQi[k] = QI[Math.floorMod(s - 2 + k, 6)];
            qiStarts[k] = term(year, QI_TERMS[k]);
        }
        qiStarts[6] = term(year + 1, "大寒");
        for (int k = 0; k < 5; k++) {
            Solar t = k == 0 ? qiStarts[0] : term(year, YUN_TERMS[k][0]);
            yunStarts[k] = t.next(Integer.parseInt(YUN_TERMS[k][1]));
            keYun[k] = String.valueOf(GanZhi.ELEMENTS.charAt((GanZhi.ELEMENTS.indexOf(yunElement) + k) % 5));
        }
        yunStarts[5] = qiStarts[6];
    }

    /** The day a solar term of a Gregorian year falls on. */
    static Solar term(int year, String name) {
        Lunar l = Solar.fromYmd(year, 1, 1).getLunar();
        for (int i = 0; i < 30; i++) {
            JieQi jq = l.getNextJieQi(true);
            Solar s = jq.getSolar();
            if (jq.getName().equals(name) && s.getYear() == year) {
                return Solar.fromYmd(s.getYear(), s.getMonth(), s.getDay());
            }
            l = s.next(1).getLunar();
        }
        throw new IllegalStateException("no term " + name + " in " + year);
    }

    private static String qiElement(String qi) {
        return qi.substring(3, 4);
    }

    /** 顺化, 天刑, 小逆, 不和, or 同 for 司天 and 中运. */
    String shunNi() {
        String q = qiElement(siTian);
        int d = Math.floorMod(GanZhi.ELEMENTS.indexOf(yunElement) - GanZhi.ELEMENTS.indexOf(q), 5);
        switch (d) {
            case 1:
                return "顺化";
            case 2:
                return "天刑";
            case 4:
                return "小逆";
            case 3:
                return "不和";
            default:
                return "同气";
        }
    }

    String tongHua() {
        boolean tianFu = qiElement(siTian).equals(yunElement);
        boolean suiHui = GanZhi.element(branch).equals(yunElement) && "子午卯酉辰戌丑未".contains(branch);
        return tianFu && suiHui ? "太乙天符" : tianFu ? "天符" : suiHui ? "岁会" : "无";
    }

    String zhuCong() {
        String r = shunNi();
        return r.equals("小逆") || r.equals("不和") ? "运盛气衰" : r.equals("同气") ? "运气同化" : "气盛运衰";
    }

    private static String ymd(Solar s) {
        return String.format("%04d-%02d-%02d", s.getYear(), s.getMonth(), s.getDay());
    }

    private int stepOf(Solar day, Solar[] starts, int count) {
        int k = 0;
        for (int i = 0; i < count; i++) {
            if (!day.isBefore(starts[i])) {
                k = i;
            }
        }
        return k;
    }

    private static String nongLi(Solar day) {
        Lunar l = day.getLunar();
        return "农历" + l.getYearInGanZhi() + "年" + l.getMonthInChinese() + "月" + l.getDayInChinese();
    }

    /** WuYunLiuQiModel. */
    static Map<String, Object> detail(Solar day) {
        YunQi y = new YunQi(day);
        JsonObject texts = Data.object("yunqi.json");
        JsonObject yun = texts.getAsJsonObject("zhongYun").getAsJsonObject(y.zhongYun);
        JsonObject relation = texts.getAsJsonObject("relation");
        StringBuilder wuyun = new StringBuilder();
        for (int k = 0; k < 5; k++) {
            if (k > 0) wuyun.append(";");
            wuyun.append(YUN_NAMES[k]).append("：主运").append(GanZhi.ELEMENTS.charAt(k)).append("运，客运").append(y.keYun[k])
                    .append("运（").append(ymd(y.yunStarts[k])).append("~").append(ymd(y.yunStarts[k + 1].next(-1))).append("）");
        }
        StringBuilder liuqi = new StringBuilder();
        for (int k = 0; k < 6; k++) {
            if (k > 0) liuqi.append("\n");
            liuqi.append(STEP_NAMES[k]).append("：主气").append(ZHU_QI[k]).append("，客气").append(y.keQi[k])
                    .append("（").append(ymd(y.qiStarts[k])).append("~").append(ymd(y.qiStarts[k + 1].next(-1))).append("）");
        }
        String tongHua = y.tongHua();
        return Obj.of("nongLi", nongLi(day), "yearAnalysis", Data.str(yun, "year", ""),
                "yunqiAnalysis", Data.str(relation, y.shunNi(), "运气同化，气候平和。") + (tongHua.equals("无") ? "" : Data.str(relation, tongHua, "")),
                "wuyunAnalysis", "中运" + y.zhongYun + "，" + Data.str(yun, "traits", "") + "。",
                "liuqiAnalysis", siTianText(texts, y.siTian, "yinsheng") + siTianText(texts, y.zaiQuan, "zhize"),
                "zhongYun", y.zhongYun, "siTian", y.siTian + "司天", "zaiQuan", y.zaiQuan + "在泉",
                "yunQiZhuCong", y.zhuCong(), "yunQiShunNi", y.shunNi(), "yunQiTonHua", tongHua,
                "wuyun", wuyun.toString(), "liuqi", liuqi.toString());
    }

    private static String siTianText(JsonObject texts, String qi, String key) {
        return Data.str(texts.getAsJsonObject("siTian").getAsJsonObject(qi), key, "");
    }

    /** YunQiModel. */
    static Map<String, Object> top(Solar day) {
        YunQi y = new YunQi(day);
        JsonObject texts = Data.object("yunqi.json");
        JsonObject yun = texts.getAsJsonObject("zhongYun").getAsJsonObject(y.zhongYun);
        JsonObject relation = texts.getAsJsonObject("relation");
        int qi = y.stepOf(day, y.qiStarts, 6);
        int yunStep = y.stepOf(day, y.yunStarts, 5);
        String zhu = ZHU_QI[qi];
        String ke = y.keQi[qi];
        int d = Math.floorMod(GanZhi.ELEMENTS.indexOf(qiElement(zhu)) - GanZhi.ELEMENTS.indexOf(qiElement(ke)), 5);
        String jiaLin = d == 0 ? "客主同气" : d == 1 ? "客生主，相得" : d == 4 ? "主生客，相得" : d == 2 ? "客克主，不相得（从）" : "主克客，不相得（逆）";
        List<Map<String, Object>> five = new ArrayList<>();
        for (int k = 0; k < 5; k++) {
            five.add(Obj.of("name", YUN_NAMES[k], "zhu", GanZhi.ELEMENTS.charAt(k) + "运", "ke", y.keYun[k] + "运",
                    "startDate", ymd(y.yunStarts[k]), "endDate", ymd(y.yunStarts[k + 1].next(-1))));
        }
        List<Map<String, Object>> six = new ArrayList<>();
        for (int k = 0; k < 6; k++) {
            six.add(Obj.of("name", STEP_NAMES[k], "zhu", ZHU_QI[k], "ke", y.keQi[k],
                    "startDate", ymd(y.qiStarts[k]), "endDate", ymd(y.qiStarts[k + 1].next(-1))));
        }
        String tongHua = y.tongHua();
        return Obj.of("nongLiDate", nongLi(day),
                "basic", Obj.of("annualFortune", y.zhongYun, "solarTerm", CalendarApi.currentTerm(day).getName(),
                        "atTheSpring", y.zaiQuan, "astrologer", y.siTian, "zhuQi", zhu, "keQi", ke,
                        "passengerTransport", y.keYun[yunStep] + "运", "majorLuckPeriod", GanZhi.ELEMENTS.charAt(yunStep) + "运",
                        "keZhuJiaLin", jiaLin),
                "annualLuckAnalysis", Obj.of("luckTraits", Data.str(yun, "traits", ""), "luckAssessment", Data.str(yun, "assessment", ""),
                        "climaticCharacteristics", Data.str(yun, "climate", ""), "characteristicsSintering", Data.str(yun, "summary", "")),
                "annualLuck", Obj.of("threeOutrages", tongHua.equals("无") ? "无" : Data.str(relation, tongHua, ""),
                        "restoreVitality", Data.str(yun, "assessment", ""), "ofAnnualLuck", Data.str(yun, "year", ""),
                        "frustrated", y.shunNi(), "competitiveSpirit", Data.str(relation, y.shunNi(), "运气同化，气候平和。")),
                "sitianAnalysis", Obj.of("yinsheng", siTianText(texts, y.siTian, "yinsheng"), "zhize", siTianText(texts, y.siTian, "zhize")),
                "springAnalysis", Obj.of("yinsheng", siTianText(texts, y.zaiQuan, "yinsheng"), "zhize", siTianText(texts, y.zaiQuan, "zhize")),
                "fiveMovements", five, "sixQi", six);
    }
}
