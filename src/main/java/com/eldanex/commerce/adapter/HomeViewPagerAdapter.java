/*
 * Shows a looping banner of LiveAct images and turns banner taps into actions. Each pager position
 * is mapped through LoopPagerAdapterWrapper to a virtual slot, used as the cache key, and a real
 * list index. A SimpleDraweeView is built once per virtual slot, cached in views, and re-added
 * whenever the pager asks for that slot again. Tapping a banner that is not the current page
 * scrolls to it. Tapping the current page passes its act_type to WebCmdParser, which calls back
 * into BannerWebCmdHandler to enter a room, open a web page or start a recharge.
 */
package com.eldanex.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.bean.LiveAct;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.LoopPagerAdapterWrapper;
import com.eldanex.commerce.lib.widget.ui.LoopViewPager;
import com.eldanex.commerce.lib.widget.ui.ViewPagerModify;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.commerce.sdk.webcmd.DefaultWebCmdHandler;
import com.eldanex.commerce.sdk.webcmd.WebCmdParser;
import com.eldanex.commerce.ui.home.MainActivity;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
    public final static String TAG = HomeViewPagerAdapter.class.getSimpleName();
    private Context context;
    private List<LiveAct> list;
    /**
     * Cache keyed by virtual position; entries are never removed, so a page that is scrolled away
     * and back reuses the same view and click listener.
     */
    private SparseArray<SimpleDraweeView> views;
    WebCmdParser wp;
    BannerWebCmdHandler bwh;
    private LoopViewPager mPager;


    public HomeViewPagerAdapter(Context context, List<LiveAct> list, LoopViewPager pager) {
        this.list = list;
        this.context = context;
        this.mPager = pager;
        // The size+2 value is only an initial capacity; the SparseArray grows if more keys are
        // put.
        views = new SparseArray<SimpleDraweeView>(list.size() + 2);
        // The cast throws ClassCastException unless the adapter is created with a MainActivity as
        // its context.
        bwh = new BannerWebCmdHandler((MainActivity) context);
        wp = new WebCmdParser();
        wp.setWebCmdHandler(bwh);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int virtualPos;
        // With a single item the wrapper mapping is skipped and the raw position is used as the
        // cache key.
        if (list.size() != 1) {
            virtualPos = LoopPagerAdapterWrapper.getVirtual(position);
        } else {
            virtualPos = position;
        }
        // Detaches the view but keeps it in views so instantiateItem can attach it again.
        container.removeView(views.get(virtualPos));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SimpleDraweeView sdv;
        int virtualPos, realPos;

        if (list.size() != 1) {
            virtualPos = LoopPagerAdapterWrapper.getVirtual(position);
            realPos = LoopPagerAdapterWrapper.getReal(position);
        } else {
            virtualPos = realPos = position;
        }
        sdv = views.get(virtualPos);
        if (sdv != null) {
            // Cached views are inserted at child index 0, the same index used when a view is first
            // created.
            container.addView(sdv, 0);
        } else {
            final LiveAct activity = list.get(realPos);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            SimpleDraweeView img = new SimpleDraweeView(context);

            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageURI(Uri.parse(list.get(realPos).img));
            // The hierarchy sets FIT_XY for the actual image, so the loaded picture stretches to
            // fill the full-size view.
            GenericDraweeHierarchy ghy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            img.setHierarchy(ghy);
            // The view is cached before it is attached, so it stays cached even if the attach
            // below fails.
            views.put(virtualPos, img);
            // The container is cast to ViewPagerModify, and any exception from the cast or the add
            // is swallowed; the view is still returned.
            try {
                ((ViewPagerModify) container).addView(img, 0);
            } catch (Exception e) {
                // 防止崩溃
            }
            final int capturedVirtualPos = virtualPos;
            final int capturedRealPos = realPos;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, capturedVirtualPos + " " + capturedRealPos + " " + mPager.getCurrentItem());
                    // Example: a banner with realPos 2 tapped while the current item is 0 only
                    // calls setCurrentItem(2). A second tap, with current item 2, runs its
                    // command.
                    if (mPager.getCurrentItem() != capturedRealPos) {
                        mPager.setCurrentItem(capturedRealPos);
                    } else if (!TextUtils.isEmpty(activity.act_type)) {
                        wp.handle(activity.act_type);
                    }
                }
            });
            sdv = img;
        }
        return sdv;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void finishUpdate(View view) {
    }

    /**
     * Receives the commands that wp parses from a banner's act_type and carries them out against
     * the outer adapter's context.
     */
    public class BannerWebCmdHandler extends DefaultWebCmdHandler {
        public BannerWebCmdHandler(Activity context) {
            super(context);
        }

        @Override
        public void enterRoom(String roomId, String roomName, String roomFace, String activityid) {
            // Records the click statistic first and then enters the room. roomFace is only logged,
            // after entry starts.
            RoomUtils.activityStatistics(HomeViewPagerAdapter.this.context, "bannerClick", "房间", activityid);
            RoomUtils.enterRoom(HomeViewPagerAdapter.this.context, roomId, roomName, roomFace, null, null);
            LogUtils.d("BannerAdapter", "url  " + roomFace);
        }

        @Override
        public void changeTab(int tabIndex, String bannerUrl) {
        }

        @Override
        public void enterWeb(String url, String activityid) {
            // Logged-out users get a login dialog and no navigation or statistic.
            if (UserManager.isLogin()) {
                // Placeholders are filled only when the URL contains both "uid" and "mcheck". For
                // example, "...uid=guagua_id&mcheck=meck" becomes "...uid=<user
                // id>&mcheck=<UserManager.getMeck()>".
                if (url.contains("uid") && url.contains("mcheck")) {
                    url = url.replace("guagua_id", UserManager.getUserID() + "");
                    url = url.replace("meck", UserManager.getMeck());
                }
                Intent intent = new Intent(HomeViewPagerAdapter.this.context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.URL, url);
                intent.putExtra(WebViewActivity.ACTIVITYID, activityid);
                HomeViewPagerAdapter.this.context.startActivity(intent);
                RoomUtils.activityStatistics(HomeViewPagerAdapter.this.context, "bannerClick", "活动web页", activityid);
            } else {
                RoomUtils.showLoginDialog(HomeViewPagerAdapter.this.context, "活动web页");
            }
        }

        @Override
        public void enterOutWeb(String url, String activityid) {
            if (UserManager.isLogin()) {
                // Hands the URL to whatever app handles ACTION_VIEW. Unlike enterWeb, no
                // placeholders are filled in.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                HomeViewPagerAdapter.this.context.startActivity(intent);
                RoomUtils.activityStatistics(HomeViewPagerAdapter.this.context, "bannerClick", "活动web页", activityid);
            } else {
                RoomUtils.showLoginDialog(HomeViewPagerAdapter.this.context, "活动web页");
            }
        }

        @Override
        public void enterRecharge(String agentId, String rechargeType, String rechargeHmac, String activityid, String orderfee) {
            // The Umeng event fires whenever activityid is non-empty, before the login check.
            if (!TextUtils.isEmpty(activityid)) {
                UmengAgent.onEvent(HomeViewPagerAdapter.this.context, "enterEncharge", "充值活动");
            }
            if (UserManager.isLogin()) {
                ((Activity) HomeViewPagerAdapter.this.context).getIntent().putExtra("FromWhichActivity", HomeViewPagerAdapter.this.context.getClass().getName());
                // Only rechargeType 1 leads anywhere. A positive orderfee opens the selection with
                // that amount preset; zero or less opens it without one.
                if (Utils.parseStr2Int(rechargeType) == 1) {
                    int orderFee = Utils.parseStr2Int(orderfee);
                    if (orderFee > 0) {
                        RoomUtils.enterSelectRechargeType((Activity) HomeViewPagerAdapter.this.context, "1", "", Utils.parseStr2Int(orderfee), null, null, true, UserManager.getUserID() + "");
                    } else {
                        RoomUtils.enterSelectRechargeType((Activity) HomeViewPagerAdapter.this.context, null, null, false);
                    }
                }

            } else {
                // Login for the recharge path goes through the base handler's onEnterLogin, not
                // the dialog used by the web commands.
                onEnterLogin();
            }
        }

        @Override
        public void enterSweepStake() {
        }
    }
}
