// Stand-in backend: the four pillars of a chart and what follows from them for any further pillar
// (luck, year, month, day, hour): ten gods, hidden stems, twelve stages, na yin, void, shen sha.
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Pillars {

    static final String[] TITLES = {"年柱", "月柱", "日柱", "时柱"};
    static final String[] SHORT_TITLES = {"年", "月", "日", "时"};

    /** Pillar types as the app sends them back: 1 is the day pillar, luck pillars 4..9. */
    static final int TYPE_DAY = 1;
    static final int TYPE_DA_YUN = 4;
    static final int TYPE_LIU_NIAN = 5;
    static final int TYPE_LIU_YUE = 6;
    static final int TYPE_LIU_RI = 7;
    static final int TYPE_LIU_SHI = 8;
    static final int TYPE_XIAO_YUN = 9;

    final Settings settings;
    final String user;
    /** 0 male, 1 female (the app's gender code). */
    final int sex;
    final String[] gan;
    final String[] zhi;

    Pillars(Settings settings, String user, int sex, String[] gan, String[] zhi) {
        this.settings = settings;
        this.user = user;
        this.sex = sex;
        this.gan = gan;
        this.zhi = zhi;
    }

    String dayGan() {
        return gan[2];
    }

    /** The ganZhiList the app sends back: its first four rows are the chart's pillars. */
    static Pillars fromRows(Settings settings, String user, int sex, List<Map<String, Object>> rows) {
        String[] g = {"", "", "", ""};
        String[] z = {"", "", "", ""};
        int i = 0;
        for (Map<String, Object> row : rows) {
            int type = Obj.integer(row.get("type"), 0);
            if (type >= TYPE_DA_YUN || i >= 4) {
                continue;
            }
            g[i] = Obj.str(row.get("tianGan"));
            z[i] = Obj.str(row.get("diZhi"));
            i++;
        }
        return new Pillars(settings, user, sex, g, z);
    }

    List<String> hiddenStems(String branch) {
        return settings.hiddenStems(user, branch);
    }

    /** One pillar as BaZiListOnSiZhuModel; position 1..4 for the chart's own, 5 for luck pillars. */
    Map<String, Object> pillar(String title, String g, String z, int type, int position) {
        Map<String, Object> m = new LinkedHashMap<>();
        String god = type == TYPE_DAY ? (sex == 0 ? "元男" : "元女") : GanZhi.tenGod(dayGan(), g);
        List<String> hidden = hiddenStems(z);
        List<String> zangGanList = new ArrayList<>();
        List<String> fuXingList = new ArrayList<>();
        List<String> fuXingShort = new ArrayList<>();
        for (String h : hidden) {
            zangGanList.add(h + GanZhi.element(h));
            String hg = GanZhi.tenGod(dayGan(), h);
            fuXingList.add(hg);
            fuXingShort.add(GanZhi.tenGodShort(hg));
        }
        List<String> shenSha = shenSha(g, z, position);
        List<Map<String, Object>> shenShaVoList = new ArrayList<>();
        for (String s : shenSha) {
            shenShaVoList.add(Obj.of("shenShaName", s));
        }
        m.put("title", title);
        m.put("isTitleValue", false);
        m.put("tianGan", g);
        m.put("diZhi", z);
        m.put("zhuXin", god);
        m.put("zhuXinStr", type == TYPE_DAY ? (sex == 0 ? "男" : "女") : GanZhi.tenGodShort(god));
        m.put("fuXin", String.join("\n", fuXingList));
        m.put("fuXinStr", String.join("\n", fuXingShort));
        m.put("zangGan", String.join("\n", zangGanList));
        m.put("zangGanList", zangGanList);
        m.put("fuXingList", fuXingList);
        m.put("xinYun", GanZhi.stage(dayGan(), z));
        m.put("ziZuo", GanZhi.stage(g, z));
        m.put("kongWang", GanZhi.xunKong(g, z));
        m.put("naYin", GanZhi.naYin(g, z));
        m.put("xun", GanZhi.xun(g, z));
        m.put("shenSha", String.join("\n", shenSha));
        m.put("shenShaVoList", shenShaVoList);
        m.put("type", type);
        return m;
    }

    /** The four pillars of the chart. */
    List<Map<String, Object>> siZhu() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(pillar(TITLES[i], gan[i], zhi[i], i == 2 ? TYPE_DAY : 0, i + 1));
        }
        return list;
    }

    /** Shen sha of pillar g z at a position (1..4 the chart's own pillars, 5 luck), by the user's rules. */
    List<String> shenSha(String g, String z, int position) {
        List<String> names = new ArrayList<>();
        if (GanZhi.gan(g) < 0 || GanZhi.zhi(z) < 0) {
            return names;
        }
        for (Object[] active : settings.activeShenSha(user)) {
            String name = (String) active[0];
            @SuppressWarnings("unchecked")
            Map<String, Object> rule = (Map<String, Object>) active[1];
            if (!names.contains(name) && matches(rule, g, z, position)) {
                names.add(name);
            }
        }
        return names;
    }

    private static List<String> indexes(Object csv) {
        List<String> list = new ArrayList<>();
        for (String s : Obj.str(csv).split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private boolean matches(Map<String, Object> rule, String g, String z, int position) {
        int type = Obj.integer(rule.get("userRuleType"), 0);
        List<String> sit = indexes(rule.get("userSiZhuIndex"));
        List<Map<String, Object>> table = (List<Map<String, Object>>) rule.get("userResultDataList");
        if (table == null) {
            return false;
        }
        if (type == 13) {
            if (!sit.contains(String.valueOf(position))) {
                return false;
            }
            for (Map<String, Object> row : table) {
                if ((g + z).equals(Obj.str(row.get("value1"))) && !Obj.str(row.get("value2")).isEmpty()) {
                    return true;
                }
            }
            return false;
        }
        if (type < 1 || type > 12 || !indexes(rule.get("userToPosition")).contains(String.valueOf(position))) {
            return false;
        }
        for (String s : sit) {
            int i = Obj.integer(s, 0) - 1;
            if (i < 0 || i > 3 || GanZhi.gan(gan[i]) < 0) {
                continue;
            }
            String key;
            if (type <= 3) {
                key = gan[i];
            } else if (type <= 6) {
                key = zhi[i];
            } else if (type <= 9) {
                key = gan[i] + zhi[i];
            } else {
                key = GanZhi.naYin(gan[i], zhi[i]);
            }
            for (Map<String, Object> row : table) {
                if (!key.equals(Obj.str(row.get("value1")))) {
                    continue;
                }
                String targets = Obj.str(row.get("value2"));
                if (targets.isEmpty()) {
                    continue;
                }
                List<String> tokens = targets.contains(",") || targets.contains("、") || targets.contains(" ")
                        ? Arrays.asList(targets.split("[,、 ]+")) : null;
                int target = type % 3;
                boolean hit;
                if (tokens != null) {
                    hit = tokens.contains(g) || tokens.contains(z) || tokens.contains(g + z);
                } else if (target == 1) {
                    hit = targets.contains(g);
                } else if (target == 2) {
                    hit = targets.contains(z);
                } else {
                    hit = targets.contains(g) || targets.contains(z);
                }
                if (hit) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- relations ----

    /** Relations among the chart's four pillars (原局) by the user's relation settings. */
    Map<String, Object> relations() {
        return relations(Arrays.asList(SHORT_TITLES), Arrays.asList(gan), Arrays.asList(zhi), null);
    }

    /**
     * DaYunGanZhiRelationModel for the given pillars; with {@code excludeFirst} the relations found
     * among the first {@code excludeFirst} pillars alone (the chart's own) are left out.
     */
    Map<String, Object> relations(List<String> titles, List<String> stems, List<String> branches, Integer excludeFirst) {
        List<GanZhi.Relation> tg = filter(GanZhi.stemRelations(titles, stems));
        List<GanZhi.Relation> dz = filter(GanZhi.branchRelations(titles, branches));
        List<GanZhi.Relation> zz = filter(GanZhi.pillarRelations(titles, stems, branches));
        if (excludeFirst != null) {
            List<String> t0 = titles.subList(0, excludeFirst);
            List<String> s0 = stems.subList(0, excludeFirst);
            List<String> b0 = branches.subList(0, excludeFirst);
            tg = minus(tg, GanZhi.stemRelations(t0, s0));
            dz = minus(dz, GanZhi.branchRelations(t0, b0));
            zz = minus(zz, GanZhi.pillarRelations(t0, s0, b0));
        }
        return Obj.of("tianGanRelation", GanZhi.join(tg, "，"), "diZhiRelation", GanZhi.join(dz, "，"),
                "ganZhiRelation", GanZhi.join(zz, "，"));
    }

    List<GanZhi.Relation> filter(List<GanZhi.Relation> relations) {
        List<GanZhi.Relation> list = new ArrayList<>();
        for (GanZhi.Relation r : relations) {
            if (settings.allows(user, r)) {
                list.add(r);
            }
        }
        return list;
    }

    private static List<GanZhi.Relation> minus(List<GanZhi.Relation> all, List<GanZhi.Relation> own) {
        List<String> texts = new ArrayList<>();
        for (GanZhi.Relation r : own) {
            texts.add(r.text);
        }
        List<GanZhi.Relation> list = new ArrayList<>();
        for (GanZhi.Relation r : all) {
            if (!texts.contains(r.text)) {
                list.add(r);
            }
        }
        return list;
    }
}
