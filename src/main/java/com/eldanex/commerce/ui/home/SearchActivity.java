/*
 * Runs a search screen whose custom title bar holds a back button, a search button and a text
 * field. It swaps three fragments in one container: a start page, a suggestion list and a results
 * page. Typing non-empty text shows a new suggestion fragment for that text, and clearing the text
 * brings back the start page. Submitting a query saves it in a per-user history file and then
 * shows the results page or refreshes it. Each swap sets all three boolean flags together, so
 * exactly one of them is true, and back presses are queued through the Handler so that
 * doBackPressed runs from the message loop.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.ui.GEditText;
import com.eldanex.commerce.logic.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Search page
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener, Handler.Callback {

    /**
     * Bundle key that carries the query text into the result and suggestion fragments through
     * their arguments.
     */
    public static final String SEARCH_KEY = "search_key";
    private static final String TAG = "SearchActivity";
    /**
     * Prefix of the history file name. The current user ID is appended to it, so each user gets a
     * separate file in the app's private files directory.
     */
    public static final String SEARCH_HISTORY_FILE = "search_history";
    /**
     * Limit on saved history entries. A longer list is cut to its first, newest entries when it is
     * written.
     */
    private static final int MAX_HISTORY_SIZE = 8;
    /**
     * Tracks which fragment the container shows. The start page, suggestion and result flags are
     * always assigned together when a fragment is swapped in.
     */
    private boolean isMainFragment = false;
    private boolean isImagineFragment = false;
    private boolean isResultFragment = false;
    private InputMethodManager mInputMethodManager;
    private SearchMainFragment mMainFragment;
    private SearchImagineFragment mImagineFragment;
    private SearchResultFragment mResultFragment;
    private GButton mSearchBtn;
    private GEditText mSearchEditView;
    private ImageButton mGoBackBtn;
    private RelativeLayout msearchInputRelative;
    /**
     * Holds the most recent transaction. Each swap begins a new one from mFragManager, because a
     * committed transaction cannot be reused.
     */
    private FragmentTransaction mTrans;
    private FragmentManager mFragManager;
    /**
     * Built on the first call to requestFocus and then reused, so the same instance can be removed
     * from the handler before it is posted again and in onDestroy.
     */
    private Runnable mRunnable;
    private Handler mHandler;
    private static final int WHAT_PRESS_BACK = 1;
    private ArrayList<String> mSearchHistoryList;


    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and initview can set
        // the title layout only after that request.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.li_activity_search);
        initview();
        mFragManager = getSupportFragmentManager();
        // Created on the UI thread with this activity as its callback, so queued messages arrive
        // in handleMessage on the main looper.
        mHandler = new Handler(this);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTrans = mFragManager.beginTransaction();
        mMainFragment = new SearchMainFragment();
        mImagineFragment = new SearchImagineFragment();
        // The start page and the suggestion fragment each get a listener that sends the chosen
        // text to doSearch.
        mImagineFragment.setOnSearchListener(new OnSearchListenerImpl());
        mResultFragment = new SearchResultFragment();

        mMainFragment.setOnSearchListener(new OnSearchListenerImpl());
        mTrans.add(R.id.search_fragment_container, mMainFragment);
        // Commits even if the instance state has already been saved, instead of throwing.
        mTrans.commitAllowingStateLoss();
        isMainFragment = true;
        isImagineFragment = false;
        isResultFragment = false;

        // Opens the keyboard on the text field shortly after the screen is built.
        requestFocus();
    }

    private void initview() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.li_search_title_view);
        mGoBackBtn = (ImageButton) findViewById(R.id.btn_search_title_back);
        mSearchBtn = (GButton) findViewById(R.id.btn_search_title_search);
        mSearchEditView = (GEditText) findViewById(R.id.et_search_title_keyword);
        mSearchEditView.setOnEditorActionListener(this);
        mGoBackBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        // The search button starts unclickable. TextWatcherImpl enables it whenever the field
        // holds text.
        mSearchBtn.setClickable(false);
        mSearchEditView.addTextChangedListener(new TextWatcherImpl());
        msearchInputRelative = (RelativeLayout) findViewById(R.id.search_input_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //Don't call super!!!
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRunnable != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        // Clears the listeners so the fragments keep no path back into this destroyed activity.
        mImagineFragment.setOnSearchListener(null);
        mMainFragment.setOnSearchListener(null);
    }

    @Override
    public void onLeftBtnClick(View v) {
        super.onLeftBtnClick(v);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the touch point is compared with the field's global visible
        // rectangle. A touch outside it hides the keyboard and drops focus, and the event then
        // goes on to normal dispatch either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getX();
            float y = ev.getY();
            Rect r = new Rect();
            mSearchEditView.getGlobalVisibleRect(r);
            if (!r.contains((int) x, (int) y)) {
                Utils.hideSoftInput(mSearchEditView, this);
                mSearchEditView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Posts a task that runs 50 ms later to focus the field and show the keyboard, but only if the
     * start page is still showing at that moment. Removing any earlier posting first means
     * repeated calls leave only one run pending.
     */
    public void requestFocus() {
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isMainFragment) {
                        mSearchEditView.setFocusable(true);
                        mSearchEditView.setFocusableInTouchMode(true);
                        mSearchEditView.requestFocus();
                        mInputMethodManager.showSoftInput(mSearchEditView, 0);
                    }
                }
            };
        }
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 50);
    }

    public void clearFocus() {
        if (mSearchEditView != null) {
            mSearchEditView.clearFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // Queues the back action instead of running it directly, so finish or the fragment swap
        // happens on a later pass of the message loop.
        mHandler.sendEmptyMessage(WHAT_PRESS_BACK);
    }

    private void doBackPressed() {
        // On the start page, or with no start fragment, the activity closes. Otherwise the text is
        // cleared and the start page is put back; setText also fires TextWatcherImpl, whose
        // empty-text branch swaps the start page in as well.
        if (isMainFragment || mMainFragment == null) {
            finish();
        } else {
            isResultFragment = false;
            isImagineFragment = false;
            isMainFragment = true;
            mSearchEditView.setText("");
            mTrans = mFragManager.beginTransaction();
            mTrans.replace(R.id.search_fragment_container, mMainFragment);
            mTrans.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_title_back:
                mHandler.sendEmptyMessage(WHAT_PRESS_BACK);
                break;
            case R.id.btn_search_title_search:
                String searchContent = mSearchEditView.getText().toString();
                doSearch(searchContent, false);
                break;
        }
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search, yet true is returned for every editor
        // action, so all of them are consumed. The keyboard is hidden only when the query is
        // non-empty.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            String searchContent = v.getText().toString();
            doSearch(searchContent, false);
            if(!TextUtils.isEmpty(searchContent)){
                Utils.hideSoftInput(v.getWindowToken(), this);
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_PRESS_BACK:
                doBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Picks from hot search skip the history. setText fires TextWatcherImpl, and for non-empty
     * text that first swaps in a suggestion fragment and clears isResultFragment. The check below
     * then builds a new result fragment for the query.
     */
    public void doSearch(String searchContent, boolean isFromHotSearch) {
        if (!isFromHotSearch) {
            addSearchHistory(searchContent.trim());
        }
        mSearchEditView.setText(searchContent);
        // Moves the cursor to the end of the inserted text.
        mSearchEditView.setSelection(mSearchEditView.getText().length());
        if (!TextUtils.isEmpty(searchContent) && mResultFragment != null) {
            if (!isResultFragment) {
                isResultFragment = true;
                isImagineFragment = false;
                isMainFragment = false;
                // Every entry to the results page creates a new fragment whose arguments carry the
                // query.
                mResultFragment = SearchResultFragment.createInstance();
                Bundle bundle = new Bundle();
                bundle.putString(SEARCH_KEY, searchContent);
                mResultFragment.setArguments(bundle);
                if (mTrans != null) {
                    mTrans = mFragManager.beginTransaction();
                    mTrans.replace(R.id.search_fragment_container, mResultFragment);
                    mTrans.commitAllowingStateLoss();
                }
            } else if (isResultFragment && !isMainFragment && !isImagineFragment && mResultFragment != null) {
                mResultFragment.setSearchText(searchContent);
            }
        }
    }

    /**
     * Blank input is ignored, and the list is re-read from the file on each call. Example: the
     * stored list is [b, a, c] and the user searches "a". "a" is removed from index 1 and inserted
     * at the front, so [a, b, c] is saved. Searching "b" when it is already at index 0 returns
     * without writing anything.
     */
    public void addSearchHistory(String searchContent) {
        if (!TextUtils.isEmpty(searchContent.trim())) {
            mSearchHistoryList = restoreSearchHistoryList();
            if (mSearchHistoryList == null) {
                mSearchHistoryList = new ArrayList<String>();
            }
            if (mSearchHistoryList.contains(searchContent)) {
                int index = mSearchHistoryList.indexOf(searchContent);
                if (index == 0) {
                    return;
                } else {
                    mSearchHistoryList.remove(index);
                }
            }
            mSearchHistoryList.add(0, searchContent);
            saveSearchHistoryList(mSearchHistoryList);
        }
    }

    /**
     * Returns null if the file is missing or cannot be read, and the caller then starts an empty
     * list. Both this method and saving lock on the activity.
     */
    private synchronized ArrayList<String> restoreSearchHistoryList() {
        File historyFile = getFileStreamPath(SEARCH_HISTORY_FILE + UserManager.getUserID());
        if (!historyFile.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(historyFile);
            in = new ObjectInputStream(fileIn);
            // Unchecked cast. The file holds whatever saveSearchHistoryList last wrote.
            ArrayList<String> searchHistory = (ArrayList<String>) in.readObject();
            return searchHistory;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.close(in);
            CloseUtils.close(fileIn);
        }
    }

    // Format search data list before saving.
    private synchronized void saveSearchHistoryList(ArrayList<String> list) {
        // The file is deleted and recreated before writing. Example: a list of nine entries is cut
        // to its first eight, which drops the oldest one, and a list of eight or fewer is written
        // as it is. Any exception ends the save without reporting it.
        if (list != null) {
            ArrayList<String> data = new ArrayList<String>();

            ObjectOutputStream out = null;
            try {
                File file = getFileStreamPath(SEARCH_HISTORY_FILE + UserManager.getUserID());
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                out = new ObjectOutputStream(new FileOutputStream(file));
                if (list != null && list.size() <= MAX_HISTORY_SIZE && list.size() >= 0) {
                    out.writeObject(list);
                } else {
                    data.addAll(list.subList(0, MAX_HISTORY_SIZE));
                    out.writeObject(data);
                }
                out.close();
            } catch (Exception e) {
                return;
            } finally {
                CloseUtils.close(out);
            }
        }
    }

    /**
     * Each non-empty text change creates a new suggestion fragment with the text in its arguments,
     * so every keystroke triggers a new prompt request.
     */
    private void setData(String searchContent) {
        if (mImagineFragment != null && mFragManager != null) {
            isResultFragment = false;
            isImagineFragment = true;
            isMainFragment = false;
            mSearchEditView.setFocusable(true);
            mImagineFragment = SearchImagineFragment.createInstance();
            mImagineFragment.setOnSearchListener(new OnSearchListenerImpl());
            Bundle bundle = new Bundle();
            bundle.putString(SEARCH_KEY, searchContent);
            mImagineFragment.setArguments(bundle);
            mTrans = mFragManager.beginTransaction();
            mTrans.replace(R.id.search_fragment_container, mImagineFragment);
            mTrans.commitAllowingStateLoss();
        }
    }

    private class TextWatcherImpl implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            String searchContent = s.toString();
            // Empty text disables the search button and returns the container to the start page.
            if (!TextUtils.isEmpty(searchContent)) {
                mSearchBtn.setClickable(true);
                setData(searchContent);
            } else {
                mSearchBtn.setClickable(false);
                if (mMainFragment != null) {
                    isResultFragment = false;
                    isImagineFragment = false;
                    isMainFragment = true;
                    mTrans = mFragManager.beginTransaction();
                    mTrans.replace(R.id.search_fragment_container, mMainFragment);
                    mTrans.commitAllowingStateLoss();
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    private class ValueHoder {
        float searchButtonScale;
        float backBtnScale;
        int backBtnLeftMargin;
        int searchInputLeftMargin;
    }

    /**
     * Passes the query and the hot-search flag from the fragments to doSearch unchanged.
     */
    private class OnSearchListenerImpl implements OnSearchListener {
        @Override
        public void onSearch(String searchContent, boolean isFromHotSearch) {
            doSearch(searchContent, isFromHotSearch);
        }
    }

}
