/*
 * Shows a home tab of rooms as a two-column grid of anchors, with an optional looping banner
 * header and page dots above it. updateData empties the grid and sends two requests whose results
 * arrive as EventBus events on the main thread. onEventAnchorList fills the grid through the
 * inherited setData, and onEventBannerList copies banners into vp_list, sizes the pager in
 * refreshBannerData and stores a parsed link for banners whose game_type is "1". Auto-sliding is a
 * chain of delayed VIEWPAGER_AUTO_SLIDE messages: startAutoScroll posts one, handleMessage
 * advances the pager and posts the next, and releaseAutoScroll or a user drag clears the chain.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.HomeHotListAdapter;
import com.eldanex.commerce.adapter.HomeViewPagerAdapter;
import com.eldanex.commerce.adapter.RoomAdapter;
import com.eldanex.commerce.bean.BannerResolve;
import com.eldanex.commerce.bean.LiveAct;
import com.eldanex.commerce.bean.RoomModel;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.LoopViewPager;
import com.eldanex.commerce.lib.widget.ui.PullToRefreshView;
import com.eldanex.commerce.lib.widget.ui.ViewPagerModify;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.widget.EnableChildSlideFrameLayout;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomLayout extends HomeTabBaseFrameLayout implements ViewPagerModify.OnPageChangeListener,Handler.Callback {

    private RoomAdapter mAdapter;
    /**
     * Message what value that handleMessage treats as an auto-slide tick; each tick is posted
     * VIEWPAGER_AUTO_SLIDE_DELAY_TIME (5000 ms) after the previous one.
     */
    private static final int VIEWPAGER_AUTO_SLIDE = 1001;
    private static final int VIEWPAGER_AUTO_SLIDE_DELAY_TIME = 5000;

    private static final int LOAD_NEXT_PAGE_DATA = 1002;
    private static final int REFRESH_LISTVIEW = 1003;
    private static final int UPDATE_LIST_POSITION = 1004;
    private static final int REFRESH_PAGE = 1005;

    /**
     * 轮播图+头部
     */
    private EnableChildSlideFrameLayout mHeaderView;//headView
    private LoopViewPager mLoopViewPager;//轮播图
    private LinearLayout ll_dots;//轮播图的点dot
    private Context context;
    /**
     * Banners from the last successful non-empty banner event; its size decides the dot count,
     * whether the pager loops and whether auto-slide runs.
     */
    private List<LiveAct> vp_list;
    private HomeViewPagerAdapter mHomeViewPagerAdapter;
    private HomeHotListAdapter mHomeHotListAdapter;
    /**
     * Parameter keys read by parserUrl: both values are percent-decoded, key 3 gives the address
     * and key 25, when present, is appended after a '?'.
     */
    public static final int PARAM_URL = 3;
    public static final int PARAM_URL_HEADER_PARAM = 25;
    /**
     * Pager size used when there are two or more banners, fixed once in the constructor.
     */
    private int mMiddleBannerWidth, mMiddleBannerHeight;


    /**
     * 初始化载入控件节点数据
     *
     * @param context
     */
    public RoomLayout(Context context) {
        super(context);
        this.context=context;
        mMiddleBannerWidth = UIUtils.getScreenWidth();
        // Keeps a 640:200 banner ratio in integer math, e.g. a 1080 px wide screen gives 1080 *
        // 200 / 640 = 337 px.
        mMiddleBannerHeight = (mMiddleBannerWidth * 200 / 640);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.li_layout_home_room;
    }

    @Override
    protected void initView() {

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.li_room_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mAdapter = new RoomAdapter(mAnchors, getContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                        // Item 0 gets no offset; after it, even positions get 1 dp on the left and
                        // odd positions 1 dp on the right, e.g. position 1 gets a right gap and
                        // position 2 a left gap.
                        if (itemPosition == 0) {
                            outRect.set(0, 0, 0, 0);
                        } else if (itemPosition % 2 == 0) {
                            outRect.set(Utils.dip2px(getContext(), 1), 0, 0, 0);
                        } else {
                            outRect.set(0, 0, Utils.dip2px(getContext(), 1), 0);
                        }
                    }
                });
        //轮播图+头部
        mHeaderView = (EnableChildSlideFrameLayout) LayoutInflater.from(mContext).inflate(R.layout.li_home_headerview, null);
        mHeaderView.setDisableLoop(false);
        mHeaderView.setVisibility(View.VISIBLE);
        mLoopViewPager=(LoopViewPager)mHeaderView.findViewById(R.id.pager_container);
        ll_dots = (LinearLayout) mHeaderView.findViewById(R.id.home_dot_ll);
        ll_dots.setMinimumWidth(UIUtils.getScreenWidth());
        mLoopViewPager.setOnPageChangeListener(this);
        //缓存3页视图
        mLoopViewPager.setOffscreenPageLimit(3);
        vp_list = new ArrayList<>();
        // The adapter is built here but only attached to the pager in refreshBannerData, once
        // there is at least one banner.
        mHomeViewPagerAdapter = new HomeViewPagerAdapter(mContext, vp_list, mLoopViewPager);

    }

    @Override
    protected void updateData(int page, boolean isAutoUpdate) {
        // Both requests answer asynchronously through the @Subscribe methods below; the grid is
        // emptied at once so old rooms are not shown while waiting. The page and isAutoUpdate
        // arguments are not used here.
        mHomeRequest.reqAnchorListRoom();
        if (mAnchors.size() > 0) {
            mAnchors.clear();
            mAdapter.notifyDataSetChanged();
        }
        mHomeRequest.reqBanner("room");
    }
    /**
     * Hands the list and its paging info to the inherited setData, then redraws the grid; a failed
     * result leaves the grid as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnchorList(RoomModel anchorResolve) {
        if (anchorResolve.isSuccess()) {
            setData(anchorResolve.list, anchorResolve.page, anchorResolve.totalPage);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed event changes nothing; a successful one either installs or removes the banner
     * header depending on whether the list has entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBannerList(BannerResolve.RoomBanner bannerResolve) {
        if (bannerResolve.isSuccess()) {
            if(bannerResolve.liveActList!=null&&bannerResolve.liveActList.size()>0){
                // A non-empty list puts the header back into the adapter and replaces vp_list
                // wholesale, so old banners never mix with new ones.
                mAdapter.setHeaderView(mHeaderView);
                mAdapter.notifyDataSetChanged();
                vp_list.clear();
                vp_list.addAll(bannerResolve.liveActList);
                refreshBannerData();
                // Each banner with game_type "1" sets the global flag and overwrites the stored
                // link and activity_id in the "commerce" preferences, so with several such banners
                // the last one wins. parserUrl may return null, and that result is passed on as
                // is.
                for(LiveAct bModel:bannerResolve.liveActList) {
                    if (bModel.game_type.equals("1")) {
                        LiveApplication.IS_CAR_DIRFT = true;
                        String url = parserUrl(bModel.act_type);
                        PreferencesUtils.putSharePref(context, "commerce", "car_drift_url", url);
                        PreferencesUtils.putSharePref(context, "commerce", "activity_id", bModel.activity_id);
                    }
                }
            } else {
                // An empty or missing list drops the header from the grid and hides it.
                mAdapter.setHeaderView(null);
                mAdapter.notifyDataSetChanged();
                mHeaderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns an in-app link of the form PREFIX + operation + "::" + "key:value;key:value" into a
     * plain address, where PREFIX is the fixed scheme string checked below. It returns null unless
     * the prefix matches, something follows it, the operation parses, at least one parameter
     * survives and the operation is 2.
     */
    private String parserUrl(String url) {
        String ret = null;
        if (url == null) {
            return ret;
        }
        int urlHeadLen = "guagua://guagua::".length();
        int urlLen = url.length();
        String body = null;
        // A link equal to the bare prefix is rejected by the length check.
        if (!url.startsWith("guagua://guagua::") || urlLen <= urlHeadLen) {
            return ret;
        }

        body = url.substring(urlHeadLen);
        int index = body.indexOf("::");
        int operation = -1;
        String params = null;
        // index > 0 needs a non-empty operation before "::"; with no "::", or one at the very
        // start, the whole body is parsed as the operation and there are no params, which later
        // yields null.
        if (index > 0) {
            operation = Utils.parseStr2Int(body.substring(0, index));
            params = body.substring(index + "::".length());
        } else {
            operation = Utils.parseStr2Int(body.substring(0, body.length()));
        }

        if (operation == -1) {
            return ret;
        }

        String paramsBuf[] = null;
        SparseArray<String> paramsArray = null;
        if (!TextUtils.isEmpty(params)) {
            paramsBuf = params.split(";");
            if (paramsBuf != null) {
                paramsArray = new SparseArray<String>();
                String param[] = null;
                String value = null;
                int key = -1;
                int count = paramsBuf.length;
                for (int i = 0; i < count; i++) {
                    if (!TextUtils.isEmpty(paramsBuf[i])) {
                        // Each entry splits on ':' and only the part between the first and second
                        // colon is kept, so a colon inside a value must arrive percent-encoded.
                        // Entries whose key fails to parse or that have no value are skipped.
                        param = paramsBuf[i].split(":");
                        key = Utils.parseStr2Int(param[0]);
                        if (key != -1 && param.length > 1) {

                            switch (key) {
                                case 3:
                                case 25:
                                    value = URLDecoder.decode(param[1]);
                                    break;
                                default:
                                    value = param[1];
                                    break;
                            }

                            // SparseArray.append falls back to a normal put when the key is not
                            // larger than the last one, so a repeated key keeps its later value.
                            paramsArray.append(key, value);
                        }
                    }
                }

            }
        }

        if (paramsArray == null) {
            return ret;
        }

        // Example: body "2::3:A%2FB;25:x%3D1" gives operation 2, key 3 decoded to "A/B", key 25
        // decoded to "x=1", and the result "A/B?x=1". Without key 25 the result is just "A/B"; a
        // key 25 whose value is literally "KeyNotFound" also counts as absent.
        switch (operation) {
            case 2:
                String param25 = paramsArray.get(PARAM_URL_HEADER_PARAM, "KeyNotFound");
                if (param25.equals("KeyNotFound")) {
                    ret = paramsArray.get(PARAM_URL);
                } else {
                    ret = paramsArray.get(PARAM_URL) + "?" + param25;
                }
                break;

            default:
                break;
        }

        return ret;
    }

    /**
     * Sizes the pager from vp_list. One banner fills the width with a 5:12 height (1080 px gives
     * 1080 / 12 * 5 = 450), shows no dots, stops looping and stops sliding. Two or more use the
     * 640:200 size, allow looping and start sliding. None collapses the pager to 0 by 0, hides the
     * header and stops sliding.
     */
    private  void refreshBannerData() {
        if(vp_list.size()>0){
            mLoopViewPager.setAdapter(mHomeViewPagerAdapter);
            mHeaderView.setVisibility(View.VISIBLE);
            addDot();
            if (vp_list.size() == 1) {
                mHeaderView.setDisableLoop(true);
                ViewGroup.LayoutParams layoutParams = mLoopViewPager.getLayoutParams();
                layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
                int height = UIUtils.getScreenWidth();
                layoutParams.height = height / 12 * 5;
                mLoopViewPager.setLayoutParams(layoutParams);
                releaseAutoScroll();
            } else {
                ViewGroup.LayoutParams layoutParams = mLoopViewPager.getLayoutParams();
                layoutParams.width = mMiddleBannerWidth;
                layoutParams.height = mMiddleBannerHeight;
                mLoopViewPager.setLayoutParams(layoutParams);
                mHeaderView.setDisableLoop(false);
                startAutoScroll();
            }
        } else {
            ViewGroup.LayoutParams layoutParams = mLoopViewPager.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            mHeaderView.setDisableLoop(false);
            mLoopViewPager.setLayoutParams(layoutParams);
            mHeaderView.setVisibility(View.GONE);
            releaseAutoScroll();
        }
    }
    /**
     * Rebuilds one dot per banner with the first one selected, matching the pager's starting page;
     * a single banner gets no dots, which leaves onPageSelected nothing to update.
     */
    public void addDot() {
        try {
            ll_dots.removeAllViews();
            int size = vp_list.size();
            if (size == 1) {
            } else {
                for (int i = 0; i < size; i++) {
                    ImageView imageview = new ImageView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(Utils.dip2px(mContext, 5), 0, 0, Utils.dip2px(mContext, 5));
                    params.gravity = Gravity.CENTER;
                    imageview.setLayoutParams(params);
                    if (i == 0) {
                        imageview.setBackgroundResource(R.drawable.li_icon_dot_selected);
                    } else {
                        imageview.setBackgroundResource(R.drawable.li_icon_dot_normal);
                    }
                    ll_dots.addView(imageview);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Marks the dot whose index equals position and resets all the others; a position with no
     * matching dot leaves every dot normal.
     */
    @Override
    public void onPageSelected(int position) {
        // 底部圆点选中效果
        if (ll_dots != null) {
            int count = ll_dots.getChildCount();
            for (int i = 0; i < count; i++) {
                if (position == i) {
                    ll_dots.getChildAt(position).setBackgroundResource(R.drawable.li_icon_dot_selected);
                } else {
                    ll_dots.getChildAt(i).setBackgroundResource(R.drawable.li_icon_dot_normal);
                }
            }
        }
    }

    /**
     * Touch pauses auto-slide while dragging or settling, and idle restarts it, so the next slide
     * comes a full 5 s after the pager comes to rest.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                startAutoScroll();
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                releaseAutoScroll();
                break;
        }
    }
    //启动viewPageAdapter自动滚动
    private void startAutoScroll() {
        // mHandler is inherited; with no handler, auto-slide is never scheduled.
        if (mHandler != null) {
            Utils.sendEmptyMsgDelayed(mHandler, VIEWPAGER_AUTO_SLIDE, VIEWPAGER_AUTO_SLIDE_DELAY_TIME);
        }
    }
    //关闭viewPageAdapter自动滚动
    private void releaseAutoScroll() {
        if (mHandler != null) {
            // Clears every pending message and callback on mHandler, not only the slide tick.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Returns true only for a slide tick with a pager present and a banner count other than one;
     * any other message returns false. Each tick moves to the next real item and posts the next
     * tick, which keeps the 5 s chain going.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean b = true;
        switch (msg.what) {
            case VIEWPAGER_AUTO_SLIDE:
                if (mLoopViewPager != null) {
                    if (null != vp_list && vp_list.size() != 1) {
                        try {
                            int currentItem = mLoopViewPager.getCurrentRealItem();
                            // If advancing throws, the exception is dropped and no next tick is
                            // posted, so sliding stops until startAutoScroll runs again.
                            mLoopViewPager.setCurrentRealItem(++currentItem);
                            Utils.sendEmptyMsgDelayed(mHandler, VIEWPAGER_AUTO_SLIDE, VIEWPAGER_AUTO_SLIDE_DELAY_TIME);
                        } catch (Exception e) {
                        }
                    } else {
                        b = false;
                    }
                } else {
                    b = false;
                }
                break;
            default:
                b=false;
        }


        return b;
    }

}
