/*
 * Inflates li_layout_gift_page and shows one GiftPage of gifts in a RecyclerView laid out as a
 * four-column grid. setParam sets up the adapter and a click callback that first passes the tapped
 * gift to the GiftSelectListener and then marks the tapped view as selected in the adapter.
 * unselectedItem clears that selection.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldanex.commerce.lib.widget.ui.WrapHeightGridLayoutManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.GiftAdapter;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.ui.room.GiftPage;

public class GiftPageLayout extends FrameLayout{
    private final String TAG="GiftPageLayout";
    private Context mContext;
    private GiftAdapter mGiftAdapter;
    private GiftPage giftPage=new GiftPage();

    private RecyclerView mGiftPageRV;
    GiftDialog.GiftSelectListener mGiftSelectListener;

    public GiftPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public GiftPageLayout(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context){
        mContext=context;
        View view= LayoutInflater.from(context).inflate(R.layout.li_layout_gift_page,this);
        mGiftPageRV=(RecyclerView)view.findViewById(R.id.rv_gift_page);
    }

    public void setParam(GiftPage giftPage,GiftDialog.GiftSelectListener giftSelectListener){
        this.giftPage=giftPage;
        // The adapter is created on the first call only, with the page given then; later calls
        // reuse it and only the giftPage field changes.
        if (mGiftAdapter==null) {
            mGiftAdapter = new GiftAdapter(mContext, this.giftPage);
        }
        mGiftSelectListener=giftSelectListener;

        // Each call replaces the click callback, so the listener from the latest call is the one
        // notified.
        mGiftAdapter.setOnGiftClickCallBack(new GiftAdapter.OnGiftClickCallBack() {
            @Override
            public void onGiftClick(Gift gift,View view) {
                Log.d(TAG,"CLASS GiftPageLayout,FUNC onGiftClick(),mGiftSelectListener:"+mGiftSelectListener);
                if (mGiftSelectListener!=null){
                    mGiftSelectListener.onItemSelect(gift);
                }
                mGiftAdapter.setSelectedItem(view);
            }
        });
        mGiftPageRV.setAdapter(mGiftAdapter);
        // A new layout manager, which is also given the adapter, is installed on every call.
        GridLayoutManager mLayoutManager = new WrapHeightGridLayoutManager(getContext(), 4,GridLayoutManager.VERTICAL,false,mGiftAdapter);
        mGiftPageRV.setLayoutManager(mLayoutManager); //设置布局管理器

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void unselectedItem() {
        // Before the first setParam there is no adapter, and the call does nothing.
        if (mGiftAdapter!=null) {
            mGiftAdapter.unselectedAllItem();
        }
    }
}
