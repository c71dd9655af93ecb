// Stand-in backend: the chart analysis (BaZiOpinion): five-element counts and strength, 旺衰,
// 格局 by the month branch, 调候 by day stem and month, 喜忌. The rules are computed; the
// explanatory texts come from data/opinion.json.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Opinion {

    private static final String[] ORDER = {"金", "木", "水", "火", "土"};
    private static final String[] PINYIN = {"jing", "mu", "shui", "huo", "tu"};

    final Pillars p;
    final Map<String, Double> scores = new LinkedHashMap<>();
    final Map<String, Integer> counts = new LinkedHashMap<>();
    final Map<String, Integer> hiddenCounts = new LinkedHashMap<>();
    final Map<String, Integer> energy = new LinkedHashMap<>();
    int hiddenTotal;
    int sameShare;
    String wangSuai;
    String geJu;
    String xi;
    String ji;
    String accomplice;
    String differentAccomplice;

    Opinion(Pillars p) {
        this.p = p;
        for (String e : ORDER) {
            scores.put(e, 0.0);
            counts.put(e, 0);
            hiddenCounts.put(e, 0);
        }
        for (int i = 0; i < 4; i++) {
            add(counts, GanZhi.element(p.gan[i]), 1);
            add(counts, GanZhi.element(p.zhi[i]), 1);
            scores.merge(GanZhi.element(p.gan[i]), 1.0, Double::sum);
            List<String> hidden = p.hiddenStems(p.zhi[i]);
            double[] weights = hidden.size() == 1 ? new double[]{1.0} : hidden.size() == 2 ? new double[]{0.7, 0.3} : new double[]{0.6, 0.3, 0.1};
            double monthFactor = i == 1 ? 2.0 : 1.0;
            for (int h = 0; h < hidden.size() && h < weights.length; h++) {
                scores.merge(GanZhi.element(hidden.get(h)), weights[h] * monthFactor, Double::sum);
                add(hiddenCounts, GanZhi.element(hidden.get(h)), 1);
                hiddenTotal++;
            }
        }
        double total = 0;
        for (double v : scores.values()) {
            total += v;
        }
        int sum = 0;
        String largest = ORDER[0];
        for (String e : ORDER) {
            int pct = (int) Math.round(scores.get(e) * 100 / total);
            energy.put(e, pct);
            sum += pct;
            if (scores.get(e) > scores.get(largest)) {
                largest = e;
            }
        }
        energy.merge(largest, 100 - sum, Integer::sum);

        String self = GanZhi.element(p.dayGan());
        String mother = elementBefore(self);
        double same = scores.get(self) + scores.get(mother);
        sameShare = (int) Math.round(same * 100 / total);
        wangSuai = sameShare >= 55 ? "身强" : sameShare <= 45 ? "身弱" : "中和";
        accomplice = mother + self;
        List<String> others = new ArrayList<>();
        for (String e : ORDER) {
            if (!e.equals(self) && !e.equals(mother)) {
                others.add(e);
            }
        }
        differentAccomplice = String.join("", others);
        if (wangSuai.equals("身强")) {
            xi = String.join("、", others);
            ji = mother + "、" + self;
        } else if (wangSuai.equals("身弱")) {
            xi = mother + "、" + self;
            ji = String.join("、", others);
        } else {
            // Balanced: what the chart has least of is wanted, what it has most of is not.
            xi = weakest();
            ji = strongest();
        }
        geJu = geJu();
    }

    private static void add(Map<String, Integer> map, String key, int n) {
        if (!key.isEmpty()) {
            map.merge(key, n, Integer::sum);
        }
    }

    /** The element that generates e. */
    static String elementBefore(String e) {
        int i = GanZhi.ELEMENTS.indexOf(e);
        return String.valueOf(GanZhi.ELEMENTS.charAt(Math.floorMod(i - 1, 5)));
    }

    String strongest() {
        String best = ORDER[0];
        for (String e : ORDER) {
            if (scores.get(e) > scores.get(best)) {
                best = e;
            }
        }
        return best;
    }

    String weakest() {
        String least = ORDER[0];
        for (String e : ORDER) {
            if (scores.get(e) < scores.get(least)) {
                least = e;
            }
        }
        return least;
    }

    String missing() {
        StringBuilder sb = new StringBuilder();
        for (String e : ORDER) {
            if (counts.get(e) == 0 && hiddenCounts.get(e) == 0) {
                sb.append(e);
            }
        }
        return sb.length() == 0 ? "五行不缺" : "缺" + sb;
    }

    /** 格局 from the ten god of the month branch's main qi. */
    private String geJu() {
        List<String> hidden = p.hiddenStems(p.zhi[1]);
        if (hidden.isEmpty()) {
            return "";
        }
        String god = GanZhi.tenGod(p.dayGan(), hidden.get(0));
        switch (god) {
            case "比肩":
                return "建禄格";
            case "劫财":
                return "月刃格";
            case "偏财":
                return "偏财格";
            case "正财":
                return "正财格";
            case "七杀":
                return "七杀格";
            case "正官":
                return "正官格";
            case "偏印":
                return "偏印格";
            case "正印":
                return "正印格";
            default:
                return god + "格";
        }
    }

    /** Which group of ten gods an element is to the day master. */
    private String godClass(String element) {
        String self = GanZhi.element(p.dayGan());
        int d = Math.floorMod(GanZhi.ELEMENTS.indexOf(element) - GanZhi.ELEMENTS.indexOf(self), 5);
        switch (d) {
            case 0:
                return "比劫";
            case 1:
                return "食伤";
            case 2:
                return "财才";
            case 3:
                return "官杀";
            default:
                return "印枭";
        }
    }

    String tiaoHouGods() {
        JsonObject table = Data.object("opinion.json").getAsJsonObject("tiaoHou").getAsJsonObject(p.dayGan());
        return table == null ? "" : Data.str(table, p.zhi[1], "");
    }

    /** BaZiOpinion; notes are the user's own remarks kept with the case. */
    Map<String, Object> toMap(Map<String, Object> notes) {
        Map<String, Object> m = new LinkedHashMap<>();
        JsonObject texts = Data.object("opinion.json");
        m.put("geJu", geJu);
        m.put("geJuParaphrase", Data.str(texts.getAsJsonObject("geJu"), geJu, ""));
        String gods = tiaoHouGods();
        StringBuilder tou = new StringBuilder();
        StringBuilder cang = new StringBuilder();
        for (char c : gods.toCharArray()) {
            String g = String.valueOf(c);
            for (int i = 0; i < 4; i++) {
                if (i != 2 && g.equals(p.gan[i]) && tou.indexOf(g) < 0) {
                    tou.append(g);
                }
                if (p.hiddenStems(p.zhi[i]).contains(g) && cang.indexOf(g) < 0) {
                    cang.append(g);
                }
            }
        }
        m.put("tiaoHouTouGan", tou.toString());
        m.put("tiaoHouCangGan", cang.toString());
        m.put("tiaoHouStatus", tou.length() > 0 ? "调候透干" : cang.length() > 0 ? "调候藏支" : "调候不现");
        m.put("tiaoHouPrimaryGod", gods);
        m.put("wangSuai", wangSuai);
        m.put("wangSuaiDesc", Data.str(texts.getAsJsonObject("wangSuai"), wangSuai, ""));
        m.put("xi", xi);
        m.put("ji", ji);
        m.put("accomplice", accomplice);
        m.put("differentAccomplice", differentAccomplice);
        m.put("noteGeJu", Obj.str(notes == null ? null : notes.get("noteGeJu")));
        m.put("noteXi", Obj.str(notes == null ? null : notes.get("noteXi")));
        m.put("noteJi", Obj.str(notes == null ? null : notes.get("noteJi")));
        m.put("noteWangSuai", Obj.str(notes == null ? null : notes.get("noteShuaiwang")));
        for (int i = 0; i < ORDER.length; i++) {
            String e = ORDER[i];
            m.put(PINYIN[i] + "Name", godClass(e));
            m.put(PINYIN[i] + "Count", counts.get(e));
            m.put(PINYIN[i] + "CangGanCount", hiddenCounts.get(e));
            m.put(PINYIN[i] + "Energy", energy.get(e));
        }
        m.put("cangGanTotal", hiddenTotal);
        m.put("tianGanDay", p.dayGan());
        m.put("diZhiMonth", p.zhi[1]);
        String self = GanZhi.element(p.dayGan());
        String mother = elementBefore(self);
        String monthElement = GanZhi.element(p.zhi[1]);
        boolean deLing = monthElement.equals(self) || monthElement.equals(mother);
        boolean deDi = false;
        for (int i = 0; i < 4; i++) {
            for (String h : p.hiddenStems(p.zhi[i])) {
                deDi |= GanZhi.element(h).equals(self);
            }
        }
        int helpers = 0;
        for (int i = 0; i < 4; i++) {
            if (i != 2) {
                String e = GanZhi.element(p.gan[i]);
                if (e.equals(self) || e.equals(mother)) {
                    helpers++;
                }
            }
        }
        m.put("deShiShi", helpers >= 2 ? "得势" : "失势");
        m.put("deShiLing", deLing ? "得令" : "失令");
        m.put("deShiDi", deDi ? "得地" : "失地");
        m.put("yinYang", (GanZhi.yang(p.dayGan()) ? "阳" : "阴") + self + "日主");
        m.put("riZhu", p.gan[2] + p.zhi[2]);
        m.put("wuXingQueShi", missing());
        m.put("wuXingZuiWang", strongest());
        m.put("wuXingZuiRuo", weakest());
        return m;
    }

    /** 喜用神 lines for CSBasicModel.xiYonShenList. */
    List<String> xiYongShen() {
        List<String> list = new ArrayList<>();
        list.add("日主：" + p.dayGan() + GanZhi.element(p.dayGan()) + "（" + wangSuai + "）");
        list.add("喜用神：" + xi);
        list.add("忌神：" + ji);
        String gods = tiaoHouGods();
        if (!gods.isEmpty()) {
            list.add("调候用神：" + gods);
        }
        return list;
    }
}
