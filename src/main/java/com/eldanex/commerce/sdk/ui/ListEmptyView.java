/*
 * Placeholder view for empty or failed lists. It inflates an image-and-text layout, and
 * setErrorType picks the image, and for most types a fixed message, for one of the TYPE_
 * constants. setDescription can replace the text.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.sdk.R;

/**
 * 显示列表为空
 */
public class ListEmptyView extends FrameLayout {
	/**
	 * These are the values setErrorType handles. Any other value matches no case and leaves the
	 * image and text as they were.
	 */
	public static final int TYPE_ERROR_LIST = 0;
	public static final int TYPE_NOT_NET = 1;
	public static final int TYPE_SEVER_ERROR = 2;
	public static final int TYPE_ATTENTION_EMPTY = 3;
	public static final int TYPE_FANS_EMPTY = 4;
    public static final int TYPE_CONTRIBUTION_EMPTY = 5;
    public static final int TYPE_PM_CONTRIBUTION_EMPTY = 6;
    public static final int TYPE_BLACK_EMPTY = 7;
	private ImageView mEmptyIV;
	private TextView mEmptyTV;
	
	public ListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.li_layout_empty_view, this);
		this.mEmptyIV = (ImageView) findViewById(R.id.iv_empty_img);
		this.mEmptyTV = (TextView) findViewById(R.id.tv_empty_discription);
	}
	
	/**
	 * Null or empty text is ignored, so the current description stays.
	 */
	public void setDescription(String des) {
		if(!TextUtils.isEmpty(des)) {
			this.mEmptyTV.setText(des);
		}
	}
	
	/**
	 * Every type except TYPE_ERROR_LIST overwrites the text, so a custom description must be set
	 * after this call to stay visible.
	 */
	public void setErrorType(int type) {
		switch (type) {
		// Only the image changes here, so any description set earlier is kept.
		case TYPE_ERROR_LIST:
			this.mEmptyIV.setImageResource(R.drawable.li_img_list_empty);
			break;
		case TYPE_NOT_NET:
			this.mEmptyIV.setImageResource(R.drawable.li_img_not_net);
			this.mEmptyTV.setText("抱歉，您的手机网络太不顺畅啦～");
			break;
		case TYPE_SEVER_ERROR:
			this.mEmptyTV.setText("这个人在火星，还没有买到飞船票。。。");
			this.mEmptyIV.setImageResource(R.drawable.li_img_server_error);
			break;
		case TYPE_ATTENTION_EMPTY:
			this.mEmptyIV.setImageResource(R.drawable.li_img_list_empty);
			this.mEmptyTV.setText("您还没有关注任何人噢！");
			break;
		case TYPE_FANS_EMPTY:
			this.mEmptyIV.setImageResource(R.drawable.li_img_list_empty);
			this.mEmptyTV.setText("您还没有任何粉丝噢！");
			break;
		case TYPE_CONTRIBUTION_EMPTY:
			mEmptyIV.setImageResource(R.drawable.li_img_contribution_empty_list);    
            mEmptyTV.setText("目前无人给你送礼哦，快去直播吧！");      
			break;
        case TYPE_PM_CONTRIBUTION_EMPTY:
            mEmptyIV.setImageResource(R.drawable.li_img_contribution_empty_list);    
            mEmptyTV.setText("目前无人给TA送礼哦!");      
            break;
        // The last three types all reuse the contribution empty-list image and differ only in
        // their text.
        case TYPE_BLACK_EMPTY:
        	mEmptyIV.setImageResource(R.drawable.li_img_contribution_empty_list);    
            mEmptyTV.setText("这里空空的哦！");      
            break;
		}
	}
}
