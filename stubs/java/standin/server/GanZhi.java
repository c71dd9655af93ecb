// Stand-in backend: the stems and branches and the fixed rules between them (five elements,
// ten gods, hidden stems, twelve stages, na yin, xun and void, combinations and clashes).
package standin.server;

import java.util.ArrayList;
import java.util.List;

final class GanZhi {

    static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    static final String[] ZODIAC = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    static final String ELEMENTS = "木火土金水";
    private static final String GAN_ELEMENT = "木木火火土土金金水水";
    private static final String ZHI_ELEMENT = "水土木木土火火土金金土水";
    private static final String[] HIDDEN = {"癸", "己癸辛", "甲丙戊", "乙", "戊乙癸", "丙庚戊", "丁己", "己丁乙", "庚壬戊", "辛", "戊辛丁", "壬甲"};
    static final String[] STAGES = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
    private static final int[] STAGE_START = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};
    private static final String[] NA_YIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土", "白蜡金", "杨柳木",
            "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};

    private GanZhi() {
    }

    static int gan(String g) {
        return g == null || g.isEmpty() ? -1 : GAN.indexOf(g.charAt(0));
    }

    static int zhi(String z) {
        return z == null || z.isEmpty() ? -1 : ZHI.indexOf(z.charAt(0));
    }

    static String ganAt(int i) {
        return String.valueOf(GAN.charAt(Math.floorMod(i, 10)));
    }

    static String zhiAt(int i) {
        return String.valueOf(ZHI.charAt(Math.floorMod(i, 12)));
    }

    /** Position 0..59 of a stem-branch pair in the sixty cycle, or -1 for an impossible pair. */
    static int cycle(String g, String z) {
        int gi = gan(g);
        int zi = zhi(z);
        if (gi < 0 || zi < 0 || gi % 2 != zi % 2) {
            return -1;
        }
        for (int i = 0; i < 60; i++) {
            if (i % 10 == gi && i % 12 == zi) {
                return i;
            }
        }
        return -1;
    }

    static String cycleAt(int i) {
        return ganAt(i) + zhiAt(i);
    }

    /** Element of one stem or branch character; empty for anything else. */
    static String element(String c) {
        if (c == null || c.isEmpty()) {
            return "";
        }
        int g = GAN.indexOf(c.charAt(0));
        if (g >= 0) {
            return String.valueOf(GAN_ELEMENT.charAt(g));
        }
        int z = ZHI.indexOf(c.charAt(0));
        return z >= 0 ? String.valueOf(ZHI_ELEMENT.charAt(z)) : "";
    }

    static boolean yang(String c) {
        int g = gan(c);
        if (g >= 0) {
            return g % 2 == 0;
        }
        return zhi(c) % 2 == 0;
    }

    /** Hidden stems of a branch, main qi first. */
    static List<String> hidden(String z) {
        int zi = zhi(z);
        List<String> list = new ArrayList<>();
        if (zi >= 0) {
            for (char c : HIDDEN[zi].toCharArray()) {
                list.add(String.valueOf(c));
            }
        }
        return list;
    }

    /** 0 same, 1 a generates b, 2 a controls b, 3 b controls a, 4 b generates a. */
    private static int relation(String a, String b) {
        int ea = ELEMENTS.indexOf(element(a));
        int eb = ELEMENTS.indexOf(element(b));
        if (ea < 0 || eb < 0) {
            return -1;
        }
        int d = Math.floorMod(eb - ea, 5);
        switch (d) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 4;
        }
    }

    /** The ten god of stem {@code other} seen from day stem {@code day}. */
    static String tenGod(String day, String other) {
        int r = relation(day, other);
        if (r < 0) {
            return "";
        }
        boolean same = yang(day) == yang(other);
        switch (r) {
            case 0:
                return same ? "比肩" : "劫财";
            case 1:
                return same ? "食神" : "伤官";
            case 2:
                return same ? "偏财" : "正财";
            case 3:
                return same ? "七杀" : "正官";
            default:
                return same ? "偏印" : "正印";
        }
    }

    /** One-character form of a ten god as the charts print it (食, 才, 枭 ...). */
    static String tenGodShort(String god) {
        switch (god) {
            case "比肩":
                return "比";
            case "劫财":
                return "劫";
            case "食神":
                return "食";
            case "伤官":
                return "伤";
            case "偏财":
                return "才";
            case "正财":
                return "财";
            case "七杀":
                return "杀";
            case "正官":
                return "官";
            case "偏印":
                return "枭";
            case "正印":
                return "印";
            default:
                return god.isEmpty() ? "" : god.substring(0, 1);
        }
    }

    /** Twelve-stage state of stem g at branch z. */
    static String stage(String g, String z) {
        int gi = gan(g);
        int zi = zhi(z);
        if (gi < 0 || zi < 0) {
            return "";
        }
        int start = STAGE_START[gi];
        int step = gi % 2 == 0 ? zi - start : start - zi;
        return STAGES[Math.floorMod(step, 12)];
    }

    static String naYin(String g, String z) {
        int i = cycle(g, z);
        return i < 0 ? "" : NA_YIN[i / 2];
    }

    /** The xun a pillar belongs to, e.g. 甲子. */
    static String xun(String g, String z) {
        int i = cycle(g, z);
        return i < 0 ? "" : cycleAt(i - i % 10);
    }

    /** The two void branches of a pillar's xun, e.g. 戌亥. */
    static String xunKong(String g, String z) {
        int i = cycle(g, z);
        if (i < 0) {
            return "";
        }
        int startZhi = (i - i % 10) % 12;
        return zhiAt(startZhi + 10) + zhiAt(startZhi + 11);
    }

    static String zodiac(String z) {
        int zi = zhi(z);
        return zi < 0 ? "" : ZODIAC[zi];
    }

    // ---- combinations and clashes ----

    private static final String[][] GAN_HE = {{"甲", "己", "土"}, {"乙", "庚", "金"}, {"丙", "辛", "水"}, {"丁", "壬", "木"}, {"戊", "癸", "火"}};
    private static final String[][] GAN_CHONG = {{"甲", "庚"}, {"乙", "辛"}, {"丙", "壬"}, {"丁", "癸"}};
    private static final String[][] ZHI_HE = {{"子", "丑", "土"}, {"寅", "亥", "木"}, {"卯", "戌", "火"}, {"辰", "酉", "金"}, {"巳", "申", "水"}, {"午", "未", "土"}};
    private static final String[][] SAN_HE = {{"申子辰", "水"}, {"亥卯未", "木"}, {"寅午戌", "火"}, {"巳酉丑", "金"}};
    private static final String[][] SAN_HUI = {{"寅卯辰", "木"}, {"巳午未", "火"}, {"申酉戌", "金"}, {"亥子丑", "水"}};
    private static final String[][] ZHI_CHONG = {{"子", "午"}, {"丑", "未"}, {"寅", "申"}, {"卯", "酉"}, {"辰", "戌"}, {"巳", "亥"}};
    private static final String[][] ZHI_HAI = {{"子", "未"}, {"丑", "午"}, {"寅", "巳"}, {"卯", "辰"}, {"申", "亥"}, {"酉", "戌"}};
    private static final String[][] ZHI_PO = {{"子", "酉"}, {"卯", "午"}, {"辰", "丑"}, {"未", "戌"}, {"寅", "亥"}, {"巳", "申"}};
    private static final String[][] ZHI_AN_HE = {{"寅", "丑"}, {"午", "亥"}, {"卯", "申"}};
    private static final String[][] ZHI_XING = {{"寅", "巳"}, {"巳", "申"}, {"申", "寅"}, {"丑", "戌"}, {"戌", "未"}, {"未", "丑"}, {"子", "卯"}, {"卯", "子"}};
    private static final String SELF_XING = "辰午酉亥";

    /** The relation kinds, as the relation settings list them. */
    static final String[] GAN_KINDS = {"天干五合", "天干相冲", "天干相克"};
    static final String[] ZHI_KINDS = {"地支六合", "地支三合", "地支半合", "地支三会", "地支六冲", "地支相刑", "地支自刑", "地支相害", "地支相破", "地支暗合"};
    static final String[] PILLAR_KINDS = {"伏吟", "反吟", "天合地合"};

    /** The single rules of one relation kind (the children of its setting). */
    static List<String> rulesOf(String kind) {
        List<String> list = new ArrayList<>();
        switch (kind) {
            case "天干五合":
                for (String[] p : GAN_HE) list.add(p[0] + p[1] + "合化" + p[2]);
                break;
            case "天干相冲":
                for (String[] p : GAN_CHONG) list.add(p[0] + p[1] + "相冲");
                break;
            case "天干相克":
                for (int e = 0; e < 5; e++) list.add(ELEMENTS.charAt(e) + "克" + ELEMENTS.charAt((e + 2) % 5));
                break;
            case "地支六合":
                for (String[] p : ZHI_HE) list.add(p[0] + p[1] + "合" + p[2]);
                break;
            case "地支三合":
                for (String[] p : SAN_HE) list.add(p[0] + "三合" + p[1]);
                break;
            case "地支半合":
                for (String[] p : SAN_HE) {
                    list.add(p[0].substring(0, 2) + "半合" + p[1]);
                    list.add(p[0].substring(1, 3) + "半合" + p[1]);
                }
                break;
            case "地支三会":
                for (String[] p : SAN_HUI) list.add(p[0] + "三会" + p[1]);
                break;
            case "地支六冲":
                for (String[] p : ZHI_CHONG) list.add(p[0] + p[1] + "相冲");
                break;
            case "地支相刑":
                for (String[] p : ZHI_XING) list.add(p[0] + "刑" + p[1]);
                break;
            case "地支自刑":
                for (char c : SELF_XING.toCharArray()) list.add(c + "" + c + "自刑");
                break;
            case "地支相害":
                for (String[] p : ZHI_HAI) list.add(p[0] + p[1] + "相害");
                break;
            case "地支相破":
                for (String[] p : ZHI_PO) list.add(p[0] + p[1] + "相破");
                break;
            case "地支暗合":
                for (String[] p : ZHI_AN_HE) list.add(p[0] + p[1] + "暗合");
                break;
            default:
                list.add(kind);
        }
        return list;
    }

    /** One relation found between pillars. */
    static final class Relation {
        final String kind;
        /** The canonical single rule, one of {@link #rulesOf(String)}. */
        final String rule;
        final String stems;
        final String branches;
        final String text;
        final boolean adjacent;

        Relation(String kind, String rule, String stems, String branches, String text, boolean adjacent) {
            this.kind = kind;
            this.rule = rule;
            this.stems = stems;
            this.branches = branches;
            this.text = text;
            this.adjacent = adjacent;
        }
    }

    private static boolean pair(String[] p, String a, String b) {
        return (p[0].equals(a) && p[1].equals(b)) || (p[0].equals(b) && p[1].equals(a));
    }

    /** Relations between the stems; titles name the pillars (年, 月, 大运 ...). */
    static List<Relation> stemRelations(List<String> titles, List<String> stems) {
        List<Relation> list = new ArrayList<>();
        for (int i = 0; i < stems.size(); i++) {
            for (int j = i + 1; j < stems.size(); j++) {
                String a = stems.get(i);
                String b = stems.get(j);
                if (gan(a) < 0 || gan(b) < 0) {
                    continue;
                }
                String where = titles.get(i) + titles.get(j);
                boolean adjacent = j == i + 1;
                boolean matched = false;
                for (String[] p : GAN_HE) {
                    if (pair(p, a, b)) {
                        list.add(new Relation("天干五合", p[0] + p[1] + "合化" + p[2], a + b, "", where + a + b + "合化" + p[2], adjacent));
                        matched = true;
                    }
                }
                for (String[] p : GAN_CHONG) {
                    if (pair(p, a, b)) {
                        list.add(new Relation("天干相冲", p[0] + p[1] + "相冲", a + b, "", where + a + b + "相冲", adjacent));
                        matched = true;
                    }
                }
                if (!matched) {
                    int r = relation(a, b);
                    if (r == 2) {
                        list.add(new Relation("天干相克", element(a) + "克" + element(b), a + b, "", where + a + "克" + b, adjacent));
                    } else if (r == 3) {
                        list.add(new Relation("天干相克", element(b) + "克" + element(a), a + b, "", where + b + "克" + a, adjacent));
                    }
                }
            }
        }
        return list;
    }

    /** Relations between the branches; titles name the pillars. */
    static List<Relation> branchRelations(List<String> titles, List<String> branches) {
        List<Relation> list = new ArrayList<>();
        for (String[] triple : SAN_HE) {
            addTriple(list, "地支三合", triple[0], triple[1], "三合", titles, branches);
        }
        for (String[] triple : SAN_HUI) {
            addTriple(list, "地支三会", triple[0], triple[1], "三会", titles, branches);
        }
        for (int i = 0; i < branches.size(); i++) {
            for (int j = i + 1; j < branches.size(); j++) {
                String a = branches.get(i);
                String b = branches.get(j);
                if (zhi(a) < 0 || zhi(b) < 0) {
                    continue;
                }
                String where = titles.get(i) + titles.get(j);
                boolean adjacent = j == i + 1;
                for (String[] p : ZHI_HE) {
                    if (pair(p, a, b)) {
                        list.add(new Relation("地支六合", p[0] + p[1] + "合" + p[2], "", a + b, where + a + b + "六合化" + p[2], adjacent));
                    }
                }
                for (String[] t : SAN_HE) {
                    String middle = t[0].substring(1, 2);
                    if (!a.equals(b) && t[0].contains(a) && t[0].contains(b) && (a.equals(middle) || b.equals(middle))
                            && !containsAll(branches, t[0])) {
                        String outer = a.equals(middle) ? b : a;
                        String rule = t[0].indexOf(outer) == 0 ? outer + middle : middle + outer;
                        list.add(new Relation("地支半合", rule + "半合" + t[1], "", a + b, where + a + b + "半合" + t[1] + "局", adjacent));
                    }
                }
                for (String[] p : ZHI_CHONG) {
                    if (pair(p, a, b)) {
                        list.add(new Relation("地支六冲", p[0] + p[1] + "相冲", "", a + b, where + a + b + "相冲", adjacent));
                    }
                }
                for (String[] p : ZHI_XING) {
                    if (p[0].equals(a) && p[1].equals(b)) {
                        list.add(new Relation("地支相刑", a + "刑" + b, "", a + b, where + a + "刑" + b, adjacent));
                    } else if (p[0].equals(b) && p[1].equals(a)) {
                        list.add(new Relation("地支相刑", b + "刑" + a, "", a + b, where + b + "刑" + a, adjacent));
                    }
                }
                if (a.equals(b) && SELF_XING.contains(a)) {
                    list.add(new Relation("地支自刑", a + a + "自刑", "", a + b, where + a + a + "自刑", adjacent));
                }
                for (String[] p : ZHI_HAI) {
                    if (pair(p, a, b)) {
                        list.add(new Relation("地支相害", p[0] + p[1] + "相害", "", a + b, where + a + b + "相害", adjacent));
                    }
                }
                for (String[] p : ZHI_PO) {
                    if (pair(p, a, b)) {
                        list.add(new Relation("地支相破", p[0] + p[1] + "相破", "", a + b, where + a + b + "相破", adjacent));
                    }
                }
                for (String[] p : ZHI_AN_HE) {
                    if (pair(p, a, b)) {
                        list.add(new Relation("地支暗合", p[0] + p[1] + "暗合", "", a + b, where + a + b + "暗合", adjacent));
                    }
                }
            }
        }
        return list;
    }

    private static boolean containsAll(List<String> branches, String set) {
        for (char c : set.toCharArray()) {
            if (!branches.contains(String.valueOf(c))) {
                return false;
            }
        }
        return true;
    }

    private static void addTriple(List<Relation> list, String kind, String set, String element, String word,
                                  List<String> titles, List<String> branches) {
        if (!containsAll(branches, set)) {
            return;
        }
        StringBuilder where = new StringBuilder();
        for (char c : set.toCharArray()) {
            where.append(titles.get(branches.indexOf(String.valueOf(c))));
        }
        list.add(new Relation(kind, set + word + element, "", set, where + set + word + element + "局", true));
    }

    /** Whole-pillar relations: repeated pillars, clashing pillars, fully combined pillars. */
    static List<Relation> pillarRelations(List<String> titles, List<String> stems, List<String> branches) {
        List<Relation> list = new ArrayList<>();
        for (int i = 0; i < stems.size(); i++) {
            for (int j = i + 1; j < stems.size(); j++) {
                String ga = stems.get(i);
                String gb = stems.get(j);
                String za = branches.get(i);
                String zb = branches.get(j);
                if (gan(ga) < 0 || gan(gb) < 0 || zhi(za) < 0 || zhi(zb) < 0) {
                    continue;
                }
                String where = titles.get(i) + titles.get(j);
                boolean adjacent = j == i + 1;
                boolean stemClash = false;
                for (String[] p : GAN_CHONG) {
                    stemClash |= pair(p, ga, gb);
                }
                int r = relation(ga, gb);
                stemClash |= r == 2 || r == 3;
                boolean branchClash = false;
                for (String[] p : ZHI_CHONG) {
                    branchClash |= pair(p, za, zb);
                }
                boolean stemHe = false;
                for (String[] p : GAN_HE) {
                    stemHe |= pair(p, ga, gb);
                }
                boolean branchHe = false;
                for (String[] p : ZHI_HE) {
                    branchHe |= pair(p, za, zb);
                }
                if (ga.equals(gb) && za.equals(zb)) {
                    list.add(new Relation("伏吟", "伏吟", ga + gb, za + zb, where + ga + za + "伏吟", adjacent));
                } else if (stemClash && branchClash) {
                    list.add(new Relation("反吟", "反吟", ga + gb, za + zb, where + ga + za + "与" + gb + zb + "天克地冲", adjacent));
                } else if (stemHe && branchHe) {
                    list.add(new Relation("天合地合", "天合地合", ga + gb, za + zb, where + ga + za + "与" + gb + zb + "天合地合", adjacent));
                }
            }
        }
        return list;
    }

    static String join(List<Relation> relations, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Relation r : relations) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(r.text);
        }
        return sb.toString();
    }
}
