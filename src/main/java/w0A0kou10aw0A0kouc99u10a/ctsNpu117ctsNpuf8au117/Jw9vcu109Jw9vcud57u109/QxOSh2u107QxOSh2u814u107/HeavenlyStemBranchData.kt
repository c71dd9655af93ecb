package w0A0kou10aw0A0kouc99u10a.ctsNpu117ctsNpuf8au117.Jw9vcu109Jw9vcud57u109.QxOSh2u107QxOSh2u814u107

/** The sexagenary (干支) names of lunar years. */
object HeavenlyStemBranchData {

    private const val STEMS = "甲乙丙丁戊己庚辛壬癸"
    private const val BRANCHES = "子丑寅卯辰巳午未申酉戌亥"

    /** 干支 of lunar year [lunarYear], e.g. 2024 → "甲辰" (year 4 of the common era was 甲子). */
    fun ganzhi(lunarYear: Int): String {
        val offset = lunarYear - 4
        return STEMS[Math.floorMod(offset, 10)].toString() + BRANCHES[Math.floorMod(offset, 12)]
    }
}
