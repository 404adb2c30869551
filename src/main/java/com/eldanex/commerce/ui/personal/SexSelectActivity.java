/*
 * Lets the user pick a gender by tapping one of two images. Each tap sets a result code and
 * finishes, with no data intent attached, so the caller tells the choice apart by the result code
 * in onActivityResult.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

/**
 * @description 选择性别
 */
public class SexSelectActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

    private ImageView mGirlIV;
    private ImageView mBoyIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_sex_select);
        setTitle("性别");
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);

        mGirlIV = (ImageView) findViewById(R.id.iv_select_sex_girl);
        mBoyIV = (ImageView) findViewById(R.id.iv_select_sex_boy);
        mGirlIV.setOnClickListener(this);
        mBoyIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_select_sex_girl:
                // 1003 means the girl image and 1004 the boy image; the caller must compare
                // against these same numbers. Leaving with back keeps Android's default result,
                // RESULT_CANCELED (0).
                setResult(1003);
                finish();
                break;
            case R.id.iv_select_sex_boy:
                setResult(1004);
                finish();
                break;
            default:
                break;
        }

    }
}
