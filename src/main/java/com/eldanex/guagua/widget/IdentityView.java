package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.commerce.R;
import com.eldanex.modules.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Shows the level badge of a user info reply ("user_level"); levels without a badge show none. */
public class IdentityView extends LinearLayout {

    private final ImageView badge;

    public IdentityView(Context context) {
        this(context, null);
    }

    public IdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge = new ImageView(context);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String userInfoJson) {
        try {
            int resId = badgeOf(new JSONObject(userInfoJson).optString("user_level"));
            if (resId == 0) {
                badge.setImageDrawable(null);
            } else {
                badge.setImageResource(resId);
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    /** Drops the badge picture. */
    public void release() {
        badge.setImageDrawable(null);
    }

    /** The badge of a level, as on the personal screens (levels 1, 2 and 6 to 13), or 0. */
    static int badgeOf(String level) {
        switch (level) {
            case "1":
                return R.drawable.icon_yellow_vip;
            case "2":
                return R.drawable.icon_vip;
            case "6":
                return R.drawable.icon_fushang;
            case "7":
                return R.drawable.icon_daheng;
            case "8":
                return R.drawable.icon_super_daheng;
            case "9":
                return R.drawable.icon_caizhu;
            case "10":
                return R.drawable.icon_super_caizhu;
            case "11":
                return R.drawable.icon_super_fuwen;
            case "12":
                return R.drawable.icon_shoufu;
            case "13":
                return R.drawable.icon_zhizun;
            default:
                return 0;
        }
    }
}
