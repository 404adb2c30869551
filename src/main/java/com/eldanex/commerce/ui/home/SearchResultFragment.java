/*
 * Runs a paged keyword search and shows the results in a vertical list, swapping a status area
 * between loading, empty and failure fragments. search() asks HomeRequest for page 0 and shows the
 * loading fragment. Replies arrive as SearchResultResole events on the main thread, where
 * onEventSearchFinish checks that each reply is the page after mCurPage before it replaces or
 * appends data. Later pages are requested from the scroll listener when the list settles on its
 * last item, and follow events update the matching results' follow flag. The fragment stays
 * registered on the event bus from onCreate to onDestroy.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.SearchResultAdapter;
import com.eldanex.commerce.bean.SearchResult;
import com.eldanex.commerce.bean.SearchResultResole;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.widget.ui.MyLinearLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.ui.LiveBaseFragment;
import com.eldanex.commerce.widget.LoadingFramelayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果页
 *
 */
public class SearchResultFragment extends LiveBaseFragment{

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private String mKeyword;
    private SearchResultAdapter mSearchResultAdapter;
    private ArrayList<SearchResult> mSearchData;
    private HomeRequest mHomeRequest;
    /**
     * Last page applied to the list; search() sets it to -1, so the first reply accepted must be
     * page 0.
     */
    private int mCurPage;
    /**
     * Page count from the last successful reply, lowered to mCurPage when a later page comes back
     * empty.
     */
    private int mTotalPage;
    /**
     * Page most recently requested. It keeps the scroll listener from asking for the same page
     * twice, and it is set back to mCurPage on failure so that page can be requested again.
     */
    private int mReqPage;

    /**
     * SearchFailFragment reads the keyword with the literal "search_key", which matches this key.
     */
    private static final String KEY_WORD = "search_key";

    private View mSearchStatusView;
    public static SearchResultFragment createInstance(){
        SearchResultFragment fragment=new SearchResultFragment();
        return fragment;
    }

    protected RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                int pos = mLayoutManager.findLastVisibleItemPosition();
                // Loads the next page only when more pages remain, the last loaded item is visible
                // and that page is not already pending. Example: mCurPage 0, mTotalPage 3, 20
                // items with position 19 visible and mReqPage 0 gives a request for page 1; a
                // second idle scroll before the reply sees mReqPage 1 and does nothing.
                if (mCurPage < mTotalPage-1 && pos == mSearchData.size() - 1 && mReqPage != mCurPage + 1) {
                    mReqPage = mCurPage + 1;
                    mHomeRequest.reqSearch(mKeyword, mCurPage + 1);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHomeRequest = new HomeRequest();
        EventBusManager.getInstance().register(this);
        Bundle b = getArguments();
        if (b != null) {
            // The keyword is read from the arguments or saved state under KEY_WORD; without it the
            // first search shows the fail page.
            mKeyword = b.getString(KEY_WORD);
        }
        // A saved keyword, including one set later through setSearchText, takes priority over the
        // argument; when none was saved, the argument value stays.
        if (savedInstanceState != null) {
            mKeyword = savedInstanceState.getString(KEY_WORD, mKeyword);
        }

        // Created here, before onCreateView builds the adapter, so the adapter and the event
        // handlers work on this one list.
        mSearchData = new ArrayList<SearchResult>();
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).clearFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.li_fragment_search_result, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.search_result_list);
        mLayoutManager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSearchStatusView = view.findViewById(R.id.search_status_content);
        mSearchResultAdapter = new SearchResultAdapter(mSearchData,this.mKeyword,getActivity());
        mRecyclerView.setAdapter(mSearchResultAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // Every time the view is created, the search restarts from page 0.
        search();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current keyword, including one set through setSearchText, so onCreate can
        // restore it.
        outState.putString(KEY_WORD, mKeyword);
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces the keyword and restarts from page 0; old results stay in mSearchData until the
     * page-0 reply reaches setData, which clears them.
     */
    public void setSearchText(String searchContent){
        mKeyword=searchContent;
        search();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Page shown in the status area by setData when page 0 has no results.
     */
    public static class SearchEmptyFragment extends Fragment{
        private static final String KEY_ANCHORS="recommend_anchors";
        public static SearchEmptyFragment createInstance(){
            SearchEmptyFragment fragment=new SearchEmptyFragment();
            Bundle bundle=new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getArguments();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.li_fragment_search_result_empty, container,false);
            return view;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }

    }

    /**
     * Failure page whose message comes from the fail type in its arguments; a missing or unknown
     * type shows the server-busy text.
     */
    public static class SearchFailFragment extends Fragment{
        private static final String KEY_FAIL_TYPE="failType";
        public static final int TYPE_SERVER_BUSY= 1;
        public static final int TYPE_NET_ERROR= 2;
        private int mFailType=1;
        private String mKey=null;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle=getArguments();
            if(bundle!=null){
                mFailType=bundle.getInt(KEY_FAIL_TYPE,TYPE_SERVER_BUSY);
                mKey=bundle.getString("search_key");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.li_fragment_search_result_fail, container,false);
            TextView tv=(TextView)view.findViewById(R.id.tv_search_fail);
            switch(mFailType){
                case TYPE_NET_ERROR:
                    tv.setText(R.string.li_search_fail_net_error);
                    break;
                case TYPE_SERVER_BUSY:
                default:
                    tv.setText(R.string.li_search_fail_server);
                    break;
            }
            return view;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt(KEY_FAIL_TYPE,mFailType);
            outState.putString("search_key",mKey);
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Full-size LoadingFramelayout built in code, shown in the status area while page 0 is
     * pending.
     */
    public static class SearchLoadingFragment extends Fragment{

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            LoadingFramelayout fl=new LoadingFramelayout(getActivity(),null);
            FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            fl.setLayoutParams(flp);
            return fl;
        }
    }

    /**
     * Called only for page 0, so it drops any earlier results. A null or empty page shows the
     * empty fragment and hides the list; otherwise the status area is hidden and the list shows
     * the new items.
     */
    private void setData(ArrayList<SearchResult> resulstList){
        mSearchData.clear();
        if(resulstList==null||resulstList.size()==0){
            SearchEmptyFragment emptyFragment =SearchEmptyFragment.createInstance();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.search_status_content, emptyFragment);
            // commitAllowingStateLoss lets the swap go through even after the fragment state has
            // been saved, where commit would throw IllegalStateException.
            ft.commitAllowingStateLoss();
            mSearchStatusView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mSearchStatusView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchData.addAll(resulstList);
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    private void search(){
        // A null or empty keyword skips the request and shows the server-busy failure page.
        if(TextUtils.isEmpty(mKeyword)){
            showFailPage(SearchFailFragment.TYPE_SERVER_BUSY);
        }else{
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.search_status_content, new SearchLoadingFragment());
            ft.commitAllowingStateLoss();
            mSearchStatusView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            //search
            mHomeRequest.reqSearch(mKeyword, 0);
            // With mCurPage at -1 and mReqPage at 0, the page-0 reply passes the check in
            // onEventSearchFinish, and the scroll listener will not ask for page 0 again.
            mCurPage = -1;
            mReqPage = 0;
        }
    }

    /**
     * Shows the failure page for the current keyword in the status area; the list's visibility is
     * not changed here.
     */
    private void showFailPage(int failType){
        SearchFailFragment searchFailFragment= createFailFragment(failType, mKeyword);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.search_status_content, searchFailFragment);
        ft.commitAllowingStateLoss();
        mSearchStatusView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSearchFinish(SearchResultResole searchResultResole) {
        if (searchResultResole.isSuccess()) {
            // A reply that is not the page after mCurPage, for example page 2 while mCurPage is 0,
            // shows the server-busy page and changes no counters.
            if (mCurPage + 1 != searchResultResole.curPage) {
                showFailPage(SearchFailFragment.TYPE_SERVER_BUSY);
                return;
            }
            mCurPage = searchResultResole.curPage;
            mTotalPage = searchResultResole.totalPage;
            if (searchResultResole.curPage == 0) {
                setData(searchResultResole.searchResults);
            } else if (searchResultResole.curPage > 0) {
                // An empty later page marks the end. mTotalPage becomes mCurPage, so the scroll
                // listener's test mCurPage < mTotalPage-1 fails; for example, an empty page 2
                // gives mTotalPage 2, and 2 < 1 is false.
                if (searchResultResole.searchResults == null || searchResultResole.searchResults.size() == 0) {
                    this.mTotalPage = mCurPage;
                }else{
                    mSearchData.addAll(searchResultResole.searchResults);
                    mSearchResultAdapter.notifyDataSetChanged();
                }
            }

            if (mCurPage >= mTotalPage) {
            }
        } else {
            // After a failure mReqPage no longer equals mCurPage + 1, so the next idle scroll at
            // the bottom asks for the same page again.
            mReqPage = mCurPage;
            // Code 2 maps to the network-error page, and every other code maps to the server-busy
            // page.
            switch (searchResultResole.getCode()) {
                case 2:
                    showFailPage(SearchFailFragment.TYPE_NET_ERROR);
                    break;
                default:
                    showFailPage(SearchFailFragment.TYPE_SERVER_BUSY);
                    break;
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(Follow follow){
        // On success the flag is set on every loaded result whose uid matches and the list is
        // redrawn. On failure with error 200300, exitLogin is called on the room callback if one
        // is set.
        if(follow.isSuccess()){
            setFollowState(follow.guagua_id, follow.isFollow);
            mSearchResultAdapter.notifyDataSetChanged();
            ToastUtils.showToast(getContext(),follow.isFollow?"关注成功":"取消关注成功");
        } else {
            if(follow.getErrorCodeID() == 200300 && LiveSDKManager.getInstance().getmRoomCallBack() != null){
                LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
            }
        }
    }

    /**
     * Puts the type and keyword in the arguments that SearchFailFragment.onCreate reads.
     */
    private SearchFailFragment createFailFragment(int type, String key){
        SearchFailFragment searchFailFragment=new SearchFailFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(SearchFailFragment.KEY_FAIL_TYPE, type);
        bundle.putString(KEY_WORD,key);
        searchFailFragment.setArguments(bundle);
        return searchFailFragment;
    }

    /**
     * Sets the follow flag on the loaded result of the user the reply is about.
     */
    private void setFollowState(String guaguaId, boolean isFollow){
        // Every loaded result whose uid, turned into a string, equals the given id is updated, not
        // just the first one.
        for(int i=0;i<mSearchData.size();i++){
            SearchResult searchResult=mSearchData.get(i);
            if(String.valueOf(searchResult.uid).equals(guaguaId))
            searchResult.isFollow=isFollow;
        }
    }
}
