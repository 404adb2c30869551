/*
 * Describes one gift display event: sender, gift, count range, animation urls and time; two events
 * match when sender id and gift id match.
 */
package com.eldanex.commerce.sdk.bean;

public class GiftShowBean {
    public int type;
    public String userHead;
    public String userID;
    public String userName;
    public String giftName;
    public String giftImage;
    public int giftNumber;
    public long giftTime;
    public int giftStartNumber;
    public int giftEndNumber;
    public String gif_url1;
    public String gif_url2;
    public String gif_url3;
    public int index;
    public String giftID;


    public static int TYPE_NORMAL = 0;
    public static int TYPE_FAST = 1;

    /**
     * Needs non-null userID and giftID on this object or it throws; for other types it falls back
     * to Object identity.
     */
    @Override
    public boolean equals(Object o) {
        boolean ss = false;
        if (o instanceof GiftShowBean) {
            GiftShowBean temp = (GiftShowBean) o;
            ss = userID.equals(temp.userID) && giftID.equals(temp.giftID);
        } else
            ss = super.equals(o);
        return ss;
    }

    @Override
    public String toString() {
        // Leaves out type, ids, gif urls and the number range, so two logged events can print
        // alike yet differ.
        return "GiftShowBean{"
                + "userHead='" + userHead + '\''
                + ", userName='" + userName + '\''
                + ", giftName='" + giftName + '\''
                + ", giftImage='" + giftImage + '\''
                + ", giftNumber=" + giftNumber
                + ", giftTime=" + giftTime
                + '}';
    }

    /**
     * 与目标礼物是否相同(uid和giftId相同)
     */
    public boolean isSame(GiftShowBean giftShowBean) {
        // Same test as equals, but a null argument throws.
        return userID.equals(giftShowBean.userID) && giftID.equals(giftShowBean.giftID);
    }
}
