/*
 * Reads flags and grades out of a 64-bit equipState by shifting right and masking, and builds a
 * descending sort key from three of those grades plus the user id. Every getter is static and
 * independent: calculationSortNum combines getNobilityGrade, diamandGrade and GetYellowVipGrade,
 * and the diamond-type checks reuse diamandGrade with getBitState. Some getters read the same
 * bits: bit 31 feeds getMercuryQueen and getRechargeUser, bit 34 feeds getHeartGuard and
 * GetPurpleVipGrande, and bits 35–37 feed getGuardGrade and getRedDiamandGrade.
 */
package com.eldanex.commerce.sdk.cmdHandler.utils;

public class UserGradeUtils {
    public static final String TAG = "Operation";
    /** 最大游客ID */
    public static final long MAX_VISITOR_ID = 9999999999999L;
    /** 最小游客ID */
    public static final long MIN_VISITOR_ID = 10000000000L;

    /**
     * The weights set a strict order. One nobility level adds 34,650,000,000, which is more than
     * the largest diamond and yellow VIP total (18,810,000,000 + 14,850,000,000). The smallest
     * diamond weight, 15,840,000,000, is more than the largest yellow VIP total, 15 × 990,000,000.
     * A descending sort therefore orders by nobility, then diamond, then yellow VIP.
     */
    public static long calculationSortNum(long uid, long equipState) {
        long sortNum = 0;
        long nobilityGrade = getNobilityGrade(equipState);
        long diamandGrade = diamandGrade(equipState);
        long yellowVipGreade = GetYellowVipGrade(equipState);

        // 贵族级别大的排在上面
        if (nobilityGrade >= 1) {
            sortNum += 350L * 99L * 1000000L * nobilityGrade;
        }

        // 获取级别大的有明星等级的排在上面，明星等级转换到16起
        if (diamandGrade > 0) {
            // Only the highest set bit of the 4-bit diamond field counts, scanning from bit 3
            // down. For a field of 0b0101, bit 2 wins and adds (2 + 16) × 990,000,000 =
            // 17,820,000,000.
            int j = 3;
            for (; j >= 0; j--) {
                if (getBitState(diamandGrade, j)) {
                    sortNum += (j + 16) * 99L * 10000000L;
                    break;
                }
            }
        }

        // 获取级别大的有豪华VIP等级的排在上面
        if (yellowVipGreade >= 1) {
            sortNum += 99L * 10000000L * yellowVipGreade;
        }

        // Subtracting uid breaks ties so the smaller uid sorts higher. For example, nobility 2
        // alone with uid 100 gives 9,999,999,999,999 + 69,300,000,000 − 100 = 10,069,299,999,899.
        return MAX_VISITOR_ID + sortNum - uid;
    }

    public static long GetYellowVipGrade(long equipState) {
        return (equipState >> 44) & 0x0Fl;
    }

    public static long GetPurpleVipGrande(long equipState) {
        return (equipState >> 34) & 0x01l;
    }

    public static long getNobilityGrade(long equipState) {
        // 贵族等级，位于最低6位
        return (equipState) & 0x3fl;
    }

    public static long getCompereGrade(long equipState) {
        // 参照贵族等级，获取主播等级
        return (equipState >> 40) & 0x0Fl;
    }

    public static int getUserOemid(long equipState) {
        //获取用户OEM的ID
        //equipState OEM位于25~30之间,用户得到OEM值必须右移25位,0x3f用6bit来表示OEM

        return (int)((equipState >> 25) & 0x3f);
    }

    public static boolean getMercuryGod(long equipState) {
        // 26:是否为水星之神
        return ((equipState >> 26) & 0x01) != 0;
    }

    public static boolean getMercuryQueen(long equipState) {
        // 31:是否为水星之后
        return ((equipState >> 31) & 0x01) != 0;
    }

    public static boolean getHeartGuard(long equipState) {
        // 34:是否为心心守护
        return ((equipState >> 34) & 0x01) != 0;
    }

    public static long getGuardGrade(long equipState) {
        // 35：心心守护等级(0-7)
        return (equipState >> 35) & 0x07l;
    }

    public static boolean getAgent(long equipState) {
        // 12：是否为经纪人
        return ((equipState >> 12) & 0x01) != 0;
    }

    public static boolean getNewRegister(long equipState) {
        // 30：新用户
        return ((equipState >> 30) & 0x01) != 0;
    }

    public static boolean getRechargeUser(long equipState) {
        // 31: 充值用户
        return ((equipState >> 31) & 0x01) != 0;
    }

    public static long getRedDiamandGrade(long equipState) {
        // 35：红钻等级(0-7)
        return (equipState >> 35) & 0x07l;
    }

    public static long getRedDiamandGradeV2(long equipState) {
        // 56：红钻等级，4位
        return (equipState >> 56) & 0x0fl;
    }

    public static long diamandGrade(long equipState)
    {//钻石级别，位于52起的4位
        return (equipState>>52)&0x0Fl;
    }

    public static long GetGreenDiamondGrade(long equipState)
    {
        //38：明星钻石等级(0-7)
        long level = (equipState>>38)&0x07l;
        if(level>7) level = 7;
        return level;
    }

    public static boolean isLoverTypeMale(long m_i64EquipState) {
        // 10-1代表主播类型为 男主播
        return getBitState(m_i64EquipState, 10);
    }

    public static boolean isLoverTypeFemale(long m_i64EquipState) {
        // 11-1代表主播类型为 女主播
        return getBitState(m_i64EquipState, 11);
    }

    //判断推销员
    public static boolean isSaler(long m_i64EquipState){
        return getBitState(m_i64EquipState, 12);
    }

    public static boolean isGirlSockpuppet(long m_i64EquipState) {
        // 女性傀儡账号
        return getBitState(m_i64EquipState, 8);
    }


    /** 是否紫钻用户 */
    public static boolean isPurpleStar(long m_i64EquipState) {
        return getBitState(diamandGrade(m_i64EquipState), 2);
    }

    /** 是否蓝钻 */
    public static boolean isCelebrityStar(long m_i64EquipState) {
        return getBitState(diamandGrade(m_i64EquipState), 1);
    }

    /** 是否绿钻 */
    public static boolean isFamousStar(long m_i64EquipState) {
        return getBitState(diamandGrade(m_i64EquipState), 0);
    }

    /** 获取icon 附加的节日特效，位于13起的5位 */
    public static int getDymicLogoState(long m_i64EquipState) {
        // The int cast binds before the mask, so the shifted long is cut to its low 32 bits first.
        // The 5-bit mask still returns bits 13–17 as a value from 0 to 31.
        return (int) (m_i64EquipState >> 13) & 0x001f;
    }

    /**
     * The shift is done on an int, so it can address positions 0–31 only. Every caller here passes
     * 0–12, or 0–3 on the already-extracted diamond field.
     */
    protected static boolean getBitState(long alBitsState, int abyStateType) {
        //判断拿到的等级状态 不为零为true;
        return (1 << abyStateType & alBitsState) != 0;
    }
}
