/*
 * Shows auto-complete suggestions for the query passed in its arguments. When its view is created,
 * it trims the query, sends a prompt request through HomeRequest and empties the list. The answer
 * arrives as a SearchPromptResolve event on the main thread, and only an answer whose key equals
 * the current text fills the list. Each row colours case-insensitive matches of that key red, and
 * tapping a row passes the row's text to the listener as a non-hot search.
 */
package com.eldanex.commerce.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.SearchPromptResolve;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.ui.LiveBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchImagineFragment extends LiveBaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "SearchImagineFragment";
    private ListView mListView;
    private ArrayList<String> mSearchImagine;
    private ImagineListAdapter mAdapter;
    private HomeRequest mHomeRequest;
    private String mKeyWord;
    private String mSearchText;
    private OnSearchListener mOnSearchListener;
    private static final String HL_COLOR = "#F92E3F";

    /**
     * Shared with the adapter by reference, so clearing or filling this list and then notifying
     * the adapter redraws the rows.
     */
    private ArrayList<String> mDataList = new ArrayList<>();


    public static SearchImagineFragment createInstance() {
        return new SearchImagineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeRequest = new HomeRequest();
        // Stays registered with the event bus from onCreate until onDestroy.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "SearchMainFragment onCreateView");
        View view = inflater.inflate(R.layout.li_fragment_search_imagine, container, false);
        initView(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchText = bundle.getString(SearchActivity.SEARCH_KEY);
            setSearchText(mSearchText);
        }
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list_search_imagine);
        mAdapter = new ImagineListAdapter(mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    /**
     * Null or blank text is ignored. The old suggestions are cleared at once, so stale rows do not
     * stay on screen while the request is pending.
     */
    public void setSearchText(String searchContent) {
        if (searchContent != null) {
            mSearchText = searchContent.trim();
            if (!TextUtils.isEmpty(mSearchText)) {
                LogUtils.d(TAG, "Search Prompt " + mSearchText + " " + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime()));
                mHomeRequest.reqSearchAutoPrompt(mSearchText);
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The key is used as a regular expression, so characters such as ( or * act as regex syntax.
     * Example: content "Red Shoes" with the key "shoe" colours characters 4 to 8. An invalid or
     * null pattern is caught and logged, and the text comes back uncoloured.
     */
    public SpannableStringBuilder replaceWithColor(String content, String regex) {
        LogUtils.d(TAG, "Imagine content " + content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        try {
            Pattern compiled = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = compiled.matcher(content);
            while (m.find()) {
                // \u6a21\u5f0f\u4e2d\u5305\u542b\u5b50\u6a21\u5f0f\u7684start\u53ca\u957f\u5ea6
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#" + "F92E3F")), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return spannableStringBuilder;

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchAutoPromptFinish(SearchPromptResolve promptBean) {
        // Every answer clears the list, but it is refilled only when searchKey equals the trimmed
        // text this fragment asked for. An answer for "ab" that arrives while "abc" is current
        // therefore leaves the list empty.
        if(!TextUtils.isEmpty(mSearchText)){
            mDataList.clear();
            if (promptBean != null && mSearchText.equals(promptBean.searchKey)) {
                LogUtils.d(TAG, "Search Prompt finish " + promptBean.searchKey + " " + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime()));
                mDataList.addAll(promptBean.searchPromptList);
                mKeyWord = promptBean.searchKey;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the data list are ignored, and so are taps made while no listener is
        // set.
        if (position >= 0 && position < mDataList.size()) {
            if (mOnSearchListener != null) {
                LogUtils.d(TAG, "Search Data List At " + position + ": " + mDataList.get(position));
                mOnSearchListener.onSearch(mDataList.get(position), false);
            } else {
                LogUtils.d(TAG, "mOnSearchListener == null");
            }
        }
    }

    /**
     * Reads the shared list directly. getView returns null for a position past the end of the
     * list.
     */
    private class ImagineListAdapter extends BaseAdapter {
        private List<String> mList;

        private ImagineListAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null && position < mList.size() ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mList != null && position < mList.size()) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                ViewHolder holder;
                // Inflates a row only when there is no recycled view, and stores the TextView in
                // the row's tag for reuse.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.li_adapter_search_imagine_item, parent, false);
                    holder = new ViewHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.tv_search_imagine);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                String content = mList.get(position);
                LogUtils.d(TAG, "Imagine mKeyWord " + mKeyWord);
                // Highlights using the key of the last answer that was accepted.
                holder.textView.setText(replaceWithColor(content, mKeyWord));
                return convertView;
            }
            return null;
        }
    }

    private class ViewHolder {
        private TextView textView;
    }
}
