/*
 * Shows a row of share targets and, on a tap, sends one fixed image-and-text post through ShareSDK
 * to the chosen platform: QQ, QQ Zone, Sina Weibo, WeChat or WeChat Moments. The share parameters
 * are built once when the layout is inflated and are reused by every tap. setmAnchorInfo can later
 * swap in the host's avatar as the image. Each platform reports back through the
 * PlatformActionListener methods, which show a short toast naming the platform and whether the
 * share completed, failed or was cancelled. isClickShare lets a caller test whether a screen point
 * falls inside the panel.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;

import java.util.HashMap;

/**
 * @Description 第三方分享
 */
public class ShareLayout extends FrameLayout implements View.OnClickListener, PlatformActionListener {
    /**
     * The most recently picked platform; each tap replaces it.
     */
    private Platform mPlatfrom;
    /**
     * One parameter set reused for every platform. initView fills the title, link, text and image,
     * and setmAnchorInfo may later replace the image.
     */
    private Platform.ShareParams mShareSP;
    private Context mContext;
    private RoomUserInfo mAnchorInfo;
    private View mWeiboLayout;
    private View mWeixinlayout;
    private View mQQLayout;
    private View mQQZoneLayout;
    private View mWXFriendsLayout;

    /**
     * The inflate call attaches the layout to this view. initView runs before any setter, so
     * mAnchorInfo is still null there and the default image stays in place until setmAnchorInfo is
     * called.
     */
    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.li_layout_pop_share, this);
        mShareSP = new Platform.ShareParams();
        initView(v);
    }

    /**
     * Looks up the five share targets, routes their clicks to onClick and fills the shared
     * parameters.
     */
    private void initView(View v) {
        v.findViewById(R.id.iv_share_qqzone);
        mQQLayout = v.findViewById(R.id.iv_share_qq);
        mWeiboLayout = v.findViewById(R.id.iv_share_weibo);
        mWXFriendsLayout = v.findViewById(R.id.iv_share_weixinfriends);
        mWeixinlayout = v.findViewById(R.id.iv_share_weixin);
        mQQZoneLayout = v.findViewById(R.id.iv_share_qqzone);
        mQQLayout.setOnClickListener(this);
        mWeiboLayout.setOnClickListener(this);
        mWXFriendsLayout.setOnClickListener(this);
        mWeixinlayout.setOnClickListener(this);
        mQQZoneLayout.setOnClickListener(this);
        mShareSP.setTitle("示例应用");
        mShareSP.setTitleUrl("http://page.example/live/share.html"); // 标题的超链接
        mShareSP.setText("快来看我的直播拉，我在火星，我是分享的内容！");
        // Uses the built-in image when no host avatar is known.
        if (mAnchorInfo != null && !TextUtils.isEmpty(mAnchorInfo.headImgSmall)) {
            mShareSP.setImageUrl(mAnchorInfo.headImgSmall);
        } else {
            mShareSP.setImageUrl("http://img.68design.net/art/images/Bgm3SPbXm43w8oj.png");
        }
    }

    @Override
    public void onClick(View v) {

        if (v.equals(mQQZoneLayout)) {
            mPlatfrom = ShareSDK.getPlatform(QZone.NAME);// qq空间
            mPlatfrom.setPlatformActionListener(this);
            mPlatfrom.share(mShareSP); // 执行图文分享
        } else if (v.equals(mQQLayout)) {
            mPlatfrom = ShareSDK.getPlatform(QQ.NAME); // qq
            mPlatfrom.setPlatformActionListener(this);
            mPlatfrom.share(mShareSP); // 执行图文分享
        } else if (v.equals(mWeiboLayout)) {
            mPlatfrom = ShareSDK.getPlatform(SinaWeibo.NAME);// 新浪微博
            mPlatfrom.setPlatformActionListener(this);
            // Weibo alone turns off single sign-on and calls authorize and showUser before
            // sharing; the other platforms go straight to share.
            mPlatfrom.SSOSetting(false);
            mPlatfrom.authorize();// 授权
            mPlatfrom.showUser(null);// 获取用户资料
            mPlatfrom.share(mShareSP); // 执行图文分享
        } else if (v.equals(mWXFriendsLayout)) {
            mPlatfrom = ShareSDK.getPlatform(WechatMoments.NAME);// 朋友圈
            mPlatfrom.setPlatformActionListener(this);
            mPlatfrom.share(mShareSP); // 执行图文分享
        } else if (v.equals(mWeixinlayout)) {
            mPlatfrom = ShareSDK.getPlatform(Wechat.NAME);// 微信
            mPlatfrom.setPlatformActionListener(this);
            mPlatfrom.share(mShareSP); // 执行图文分享
        }
    }

    /**
     * Replaces the image only when the bean has a non-empty small avatar. A null bean or an empty
     * avatar keeps the image set before, and the title and text never change.
     */
    public void setmAnchorInfo(RoomUserInfo bean) {
        mAnchorInfo = bean;
        // 分享图片使用房主头像
        if (mAnchorInfo != null && !TextUtils.isEmpty(mAnchorInfo.headImgSmall)) {
            mShareSP.setImageUrl(mAnchorInfo.headImgSmall);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (platform.getName()
                .equals(SinaWeibo.NAME)) {
            Toast.makeText(mContext, "SinaWeibo Share success.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(QQ.NAME)) {
            Toast.makeText(mContext, "QQ Share success.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(QZone.NAME)) {
            Toast.makeText(mContext, "QQZone Share success.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(Wechat.NAME)) {
            Toast.makeText(mContext, "Weixin Share success.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(WechatMoments.NAME)) {
            Toast.makeText(mContext, "Weixin friends Share success.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (platform.getName()
                .equals(SinaWeibo.NAME)) {
            Toast.makeText(mContext, "SinaWeibo Share fail.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(QQ.NAME)) {
            Toast.makeText(mContext, "QQ Share fail.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(QZone.NAME)) {
            Toast.makeText(mContext, "QZone Share fail.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(Wechat.NAME)) {
            Toast.makeText(mContext, "Weixin Share fail.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(WechatMoments.NAME)) {
            Toast.makeText(mContext, "Weixin Friends Share fail.", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (platform.getName()
                .equals(SinaWeibo.NAME)) {
            Toast.makeText(mContext, "SinaWeibo Share cancel.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(QQ.NAME)) {
            Toast.makeText(mContext, "QQ Share cancel.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(QZone.NAME)) {
            Toast.makeText(mContext, "QQZone Share cancel.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(Wechat.NAME)) {
            Toast.makeText(mContext, "Weixin Share cancel.", Toast.LENGTH_SHORT)
                    .show();
        } else if (platform.getName()
                .equals(WechatMoments.NAME)) {
            Toast.makeText(mContext, "Weixin Friends Share cancel.", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * 判断是否点击在分享窗口上
     */
    public boolean isClickShare(int x, int y) {
        // Compares raw screen coordinates with the panel's visible bounds from
        // getGlobalVisibleRect. Rect.contains excludes the right and bottom edges, so for bounds
        // (0,100)-(400,300) the point (399,299) is inside and (400,200) is outside.
        Rect rect = new Rect();
        ShareLayout.this.getGlobalVisibleRect(rect);
        return rect.contains(x, y) ? true : false;
    }
}
