/*
 * Shows search hits in a RecyclerView, one inflated row per SearchResult with no header, and
 * handles taps on a row and on its follow buttons. Binding fills the row from the result and
 * stores the result as the row's tag; each click handler reads the result back from that tag. A
 * tap on the row enters the live room when the result carries a room id and otherwise opens the
 * user's personal page, while the two icons send a follow or unfollow request for the result's
 * uid.
 */
package com.eldanex.commerce.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SearchResult;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.utils.UIUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索结果列表
 *
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    /**
     * A null list is treated as empty by getItemCount.
     */
    private ArrayList<SearchResult> mResultList;

    private String mKeyword;

    //颜色
    private static final int HIGH_LIGHT_COLOR = 0xFFFF4578;
    public int mPosition;

    public Context mContext;

    public SearchResultAdapter(ArrayList<SearchResult> list, String keyword, Context context) {
        mResultList = list;
        mKeyword = keyword;
        mContext = context;
    }

    /**
     * Stores the value in mPosition and returns that same value.
     */
    public int position(int position){
        mPosition = position;
        return mPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_adapter_search_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions map straight to list indices because there is no header row.
        SearchResult searchResult = mResultList.get(position);
        holder.bindData(searchResult);
    }

    @Override
    public int getItemCount() {
        return mResultList != null ? mResultList.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView ivPic;//主播头像
        View vIsLiving;//是否直播
        TextView tvContent;//主播昵称
        ImageView ivSex;
        ImageView ivLevel;
        TextView tvUserDesc;
        ImageView ivFollow;
        ImageView ivCancelFollow;

        public ViewHolder(View itemView) {
            super(itemView);

            ivPic = (SimpleDraweeView) itemView.findViewById(R.id.iv_pic);
            vIsLiving = itemView.findViewById(R.id.v_is_living);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            ivLevel = (ImageView) itemView.findViewById(R.id.iv_level);
            tvUserDesc = (TextView) itemView.findViewById(R.id.tv_user_desc);
            ivFollow = (ImageView) itemView.findViewById(R.id.iv_follow);
            ivCancelFollow = (ImageView) itemView.findViewById(R.id.iv_cancel_follow);


            // The row and both icons share one listener; onClick tells them apart by view id.
            itemView.setOnClickListener(this);
            ivFollow.setOnClickListener(this);
            ivCancelFollow.setOnClickListener(this);
        }

        public void bindData(SearchResult searchResult) {
            ivPic.setImageURI(Uri.parse(searchResult.headImgSmall));
            // The live marker shows only while isMic is true; otherwise it takes no space.
            vIsLiving.setVisibility(searchResult.isMic ? View.VISIBLE : View.GONE);
            tvContent.setText(searchResult.getNickName());
            //用户性别，男：0	女：1
            ivSex.setImageResource("0".equals(searchResult.gender) ? R.drawable.global_male : R.drawable.global_female);
            tvUserDesc.setText(searchResult.desc);
            // Exactly one of the follow and unfollow icons is visible, chosen by isFollow.
            if (searchResult.isFollow) {
                ivCancelFollow.setVisibility(View.VISIBLE);
                ivFollow.setVisibility(View.GONE);
            } else {
                ivFollow.setVisibility(View.VISIBLE);
                ivCancelFollow.setVisibility(View.GONE);
            }

            // Rebinding a recycled row replaces this tag, so clicks act on the result currently
            // shown.
            itemView.setTag(searchResult);
        }

        @Override
        public void onClick(View v) {
            // Reads the tag from itemView rather than from v, so taps on the untagged icons still
            // resolve the bound result.
            Object tag = itemView.getTag();
            if (tag instanceof SearchResult) {
                SearchResult searchResult = (SearchResult) tag;
                // Live data is decoded before the switch, even for the follow and unfollow taps
                // that don't use it.
                LiveData liveData = UIUtils.getLiveData(searchResult.live_data);
                switch (v.getId()) {
                    case R.id.search_result_item_root:
                        //跳转进入直播间，无room_id时跳转到个人主页
                        if (!TextUtils.isEmpty(searchResult.room_id)) {
                            String room_id = searchResult.room_id;
                            long uid = searchResult.uid;
                            String nickName = searchResult.nickName;
                            String small = searchResult.headImgSmall;
                            boolean isFollow = searchResult.isFollow;

                            RoomParams params = new RoomParams();
                            params.liveData = liveData;
                            // The room id is held as a string in the result and parsed to the int
                            // roomId here.
                            params.roomId = Integer.parseInt(room_id);
                            params.referKey = "";
                            // uid and meck describe the signed-in user, while anchorId, anchorName
                            // and anchorHead describe the user found by the search.
                            params.uid = UserManager.getUserID();
                            params.meck = UserManager.getMeck();
                            params.anchorId = uid;
                            params.anchorName = nickName;
                            params.anchorHead = small;
                            params.isFollowed = isFollow;


                            // Enters with the adapter's context rather than the tapped view's.
                            LiveSDKManager.enterRoom(mContext,params);
                        } else {
                            // The profile page receives the result's uid under the "userId" extra.
                            Intent intent = new Intent(v.getContext(), PersonalMainActivity.class);
                            intent.putExtra("userId", searchResult.uid);
                            v.getContext().startActivity(intent);
                        }

                        break;
                    case R.id.iv_follow:
                        //关注
                        RoomRequest roomRequest1 = new RoomRequest();
                        roomRequest1.reqFollow(searchResult.uid);

                        break;
                    case R.id.iv_cancel_follow:
                        //取消关注
                        RoomRequest roomRequest2 = new RoomRequest();
                        roomRequest2.cancelFollow(searchResult.uid);
                        break;
                }
            }

        }
    }

    private CharSequence createContentSpan(SearchResult searchResult) {
        String content = searchResult.getNickName();
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);

        try {
            Pattern pattern = Pattern.compile(mKeyword, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                ForegroundColorSpan span = new ForegroundColorSpan(HIGH_LIGHT_COLOR);
                ssb.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return ssb;
    }
}
