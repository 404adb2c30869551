/*
 * Shows the signed-in user's saved search keywords as a two-column grid and lets the user reuse or
 * wipe them. The keywords live in a per-user file of serialized strings in the app's private
 * storage. onResume reads that file into one in-memory list, which the grid's adapter displays and
 * the clear action empties. Tapping a keyword hands it to the registered OnSearchListener, and
 * tapping the clear text asks for confirmation before the file is deleted. The history container
 * is hidden whenever the adapter has no items.
 */
package com.eldanex.commerce.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.SearchHistoryAdapter;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.ui.WrapHeightGridLayoutManager;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.LiveBaseFragment;
import com.eldanex.commerce.utils.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

/**
 * 搜索主页
 *
 */
public class SearchMainFragment extends LiveBaseFragment implements View.OnClickListener ,SearchHistoryAdapter.OnItemClickListener{

    private static final String TAG="SearchMainFragment";
    /**
     * Receives keywords tapped in the history grid; while it is null those taps do nothing.
     */
    private OnSearchListener mOnSearchListener;

    /**
     * One list instance serves the whole fragment: onResume and cleanSearchHistoryList change it
     * in place with clear and addAll and then notify the adapter, rather than replacing it.
     */
    private ArrayList<String> mSearchHistoryList=new ArrayList<String>();
    private RecyclerView mGridView;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private TextView mSearchHistoryClean;
    private View mSearchHistoryContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d(TAG,"SearchMainFragment onCreateView");
        View view = inflater.inflate(R.layout.li_fragment_search_main, container,false);
        initView(view);
        return view;
    }

    private void initView(View view){
        mSearchHistoryContainer=view.findViewById(R.id.rl_search_history_container);
        mSearchHistoryAdapter=new SearchHistoryAdapter(mSearchHistoryList);
        mSearchHistoryAdapter.setOnItemClickListener(this);
        mGridView = (RecyclerView)view.findViewById(R.id.recycler_search_history);
       // Two columns laid out vertically; this layout manager also takes the adapter as a
       // constructor argument.
       GridLayoutManager gridLayoutManager=new WrapHeightGridLayoutManager(getContext(),2,GridLayoutManager.VERTICAL,false,mSearchHistoryAdapter);
        mGridView.setLayoutManager(gridLayoutManager);
        mSearchHistoryClean=(TextView)view.findViewById(R.id.tv_search_clear);
        mSearchHistoryClean.setOnClickListener(this);
        if(mSearchHistoryList==null){
            mSearchHistoryList=new ArrayList<String>();
        }

        mGridView.setAdapter(mSearchHistoryAdapter);
        // The list is usually still empty when the view is first built, so the container starts
        // hidden until onResume loads the file.
        if(mSearchHistoryAdapter.getItemCount()==0){
            mSearchHistoryContainer.setVisibility(View.GONE);
        }else{
            mSearchHistoryContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setOnSearchListener(OnSearchListener searchListener){
        this.mOnSearchListener=searchListener;
    }



    /**
     * Returns the stored list, or null when the user's file does not exist or reading fails for
     * any reason, including data that does not cast to ArrayList. Both streams are closed in
     * finally whatever happens. The file name is "search_history" followed by the user ID, so each
     * user has a separate file.
     */
    private ArrayList<String> restoreSearchHistoryList(){
        File searchHistory=getContext().getFileStreamPath("search_history"+UserManager.getUserID());
        ArrayList<String> result=null;
        if(!searchHistory.exists()){
            return result;
        }
        ObjectInputStream objectInputStream=null;
        FileInputStream fileInputStream=null;
        try {
            fileInputStream=new FileInputStream(searchHistory);
            objectInputStream=new ObjectInputStream(fileInputStream);
            if(objectInputStream==null){
                return result;
            }
            result=(ArrayList<String>)objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            CloseUtils.close(objectInputStream);
            CloseUtils.close(fileInputStream);
        }
        return result;
    }

    /**
     * Returns true only if the user's file existed and was removed. Only on that true result are
     * the in-memory list and grid emptied and the container hidden, so with no file (result false)
     * the items on screen stay.
     */
    private boolean cleanSearchHistoryList(){
        boolean result=false;
        File searchHistory=getContext().getFileStreamPath("search_history"+UserManager.getUserID());
        if(searchHistory.exists()){
            result=searchHistory.delete();
        }

        if(mSearchHistoryList!=null&&result==true){
            mSearchHistoryList.clear();
            mSearchHistoryAdapter.notifyDataSetChanged();
            mSearchHistoryContainer.setVisibility(View.GONE);
        }
        ToastUtils.showToast(getContext(),"搜索记录删除成功！");
        return result;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_search_clear:
                // Deletion happens only from the dialog's positive button; the negative button
                // just dismisses the dialog.
                UIUtils.showDialog(getContext(),"清空","您确定清空搜索记录吗?","清空","保留",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which){
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                cleanSearchHistoryList();
                                break;
                        }
                    }
                }, null, true);
                break;
        }

    }

    /**
     * Forwards the tapped keyword to the listener, with false as the second argument.
     */
    @Override
    public void onSearchHistoryItemClick(String key) {
        if(mOnSearchListener!=null){
            mOnSearchListener.onSearch(key,false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt from the file on every resume; clearing it first keeps entries from
        // being added twice when the fragment resumes again.
        ArrayList<String> result=restoreSearchHistoryList();
        mSearchHistoryList.clear();
        if(result!=null&&result.size()!=0){
            mSearchHistoryList.addAll(result);
            mSearchHistoryAdapter.notifyDataSetChanged();
        }
        // Visibility is decided after the reload, so a missing or empty file hides the container.
        if(mSearchHistoryAdapter.getItemCount()==0){
            mSearchHistoryContainer.setVisibility(View.GONE);
        }else{
            mSearchHistoryContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
