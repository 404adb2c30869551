/*
 * Horizontal row of small icons for a user's grades and badges. display clears the row, then
 * decodes each grade or flag from one of two packed values through UserGradeUtils. It maps each
 * grade to a drawable and appends one ImageView per item in a fixed order: nobility, compere,
 * heart guard, guard, mercury god, mercury queen, agent. Each call fully replaces the icons from
 * the previous call.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;

/**
 * 用户等级身份
 */

public class RoomUserIdentityView extends LinearLayout {
    public static final String TAG = "RoomUserIdentityView";

    /**
     * Kept for createView, which builds every icon with it.
     */
    Context context;

    public RoomUserIdentityView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RoomUserIdentityView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }


    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Shows the identity icons decoded from the two equip state values.
     */
    public void display(long param1, long param2, long uid) {
        // Clearing first means repeated calls replace the icons instead of piling them up.
        removeAllViews();
        // Nobility, heart guard and guard are read from param1; compere, the two mercury flags and
        // agent are read from param2.
        int nobilityGrade = (int) UserGradeUtils.getNobilityGrade(param1);
        int notilityIcon = getNobilityIcon(nobilityGrade);
        // A grade of 0 or below adds nothing for that category.
        if (nobilityGrade > 0) {
            addView(createView(notilityIcon));
        }

        int compereGrade = (int) UserGradeUtils.getCompereGrade(param2);
        int compereIcon = getCompereIcon(compereGrade);
        if (compereGrade > 0) {
            addView(createView(compereIcon));
        }
        boolean isHeartGuard = UserGradeUtils.getHeartGuard(param1);
        if (isHeartGuard) {
            addView(createView(R.drawable.icon_guard_heart));
        }
        int guardGrade = (int) UserGradeUtils.getGuardGrade(param1);
        int guardIcon = getGuardIcon(guardGrade);
        if (guardGrade > 0) {
            addView(createView(guardIcon));
        }
        boolean isMercuryGod = UserGradeUtils.getMercuryGod(param2);
        if (isMercuryGod) {
            addView(createView(R.drawable.icon_mercury_god));
        }
        boolean isMercuryQueen = UserGradeUtils.getMercuryQueen(param2);
        if (isMercuryQueen) {
            addView(createView(R.drawable.icon_mercury_queen));
        }
        boolean isAgent = UserGradeUtils.getAgent(param2);
        if (isAgent) {
            addView(createView(R.drawable.icon_cell));
        }
    }

    /**
     * Grade 1 maps to the gold icon and 2 to silver; any other grade returns 0.
     */
    private int getGuardIcon(int grade) {
        int resid = 0;
        switch (grade) {
            case 1:
                resid = R.drawable.icon_guard_gold;
                break;
            case 2:
                resid = R.drawable.icon_guard_silver;
                break;
        }
        return resid;
    }

    /**
     * Grades 1 to 7 each map to the star icon of that number; anything else returns 0.
     */
    public int getCompereIcon(int grade) {
        int resid = 0;
        switch (grade) {
            case 1:
                resid = R.drawable.icon_emcee_star1;
                break;
            case 2:
                resid = R.drawable.icon_emcee_star2;
                break;
            case 3:
                resid = R.drawable.icon_emcee_star3;
                break;
            case 4:
                resid = R.drawable.icon_emcee_star4;
                break;
            case 5:
                resid = R.drawable.icon_emcee_star5;
                break;
            case 6:
                resid = R.drawable.icon_emcee_star6;
                break;
            case 7:
                resid = R.drawable.icon_emcee_star7;
                break;
        }
        return resid;
    }

    /**
     * 获取贵族等级标识图片
     *
     * @param nobilityGrade
     * @return
     */
    int getNobilityIcon(int nobilityGrade) {
        // Only grades 1, 2 and 6 to 13 have icons; the switch leaves 0 for 3 to 5, for 0 and
        // below, and for anything above 13.
        int resId = 0;
        switch (nobilityGrade) {
            case 1:
                resId = R.drawable.icon_yellow_vip;
                break;
            case 2:
                resId = R.drawable.icon_vip;
                break;
            case 6:
                resId = R.drawable.icon_fushang;
                break;
            case 7:
                resId = R.drawable.icon_daheng;
                break;
            case 8:
                resId = R.drawable.icon_super_daheng;
                break;
            case 9:
                resId = R.drawable.icon_caizhu;
                break;
            case 10:
                resId = R.drawable.icon_super_caizhu;
                break;
            case 11:
                resId = R.drawable.icon_super_fuwen;
                break;
            case 12:
                resId = R.drawable.icon_shoufu;
                break;
            case 13:
                resId = R.drawable.icon_zhizun;
                break;
            default:
                break;
        }
        return resId;
    }

    void log(String msg) {
    }

    private View createUserDevView(int uid) {
        View userDevView = null;
        return userDevView;
    }


    View createView(int resourceId) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin is 8 raw pixels, not dp, so the gap between icons does not scale with
        // screen density.
        lp.setMargins(0, 0, 8, 0);
        lp.gravity = Gravity.CENTER;
        iv.setLayoutParams(lp);
        iv.setImageResource(resourceId);
        // FIT_XY stretches the drawable to the view bounds, which here wrap the image.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }


}
