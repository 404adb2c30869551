/*
 * Adapts a list of RoomUser entries to rows with a face image and a name, reusing rows through a
 * ViewHolder kept in the view's tag. One ImageDownloadThread, created with the adapter, serves the
 * face downloads of every row.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.bean.UserListFace;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.utils.ImageDownloadThread;

import java.util.ArrayList;

public class LiveXiaoWoListViewAdapter extends BaseAdapter {

    ArrayList<RoomUser> mList;
    private ImageDownloadThread mImageDownloadThread=null;
    Context mContext;

    public LiveXiaoWoListViewAdapter(Context context, ArrayList<RoomUser> list, ArrayList<UserListFace.UserFace> userFaceList) {
        mList = list;
        mContext = context;
        mImageDownloadThread=new ImageDownloadThread();
    }

    /**
     * Replaces the list reference only; nothing here tells the widget about the change, so it
     * needs notifyDataSetChanged.
     */
    public void setmList(ArrayList<RoomUser> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_xiaowo_item, null);
            holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_xiaowo_live_header);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // Set once when the row is inflated. It carries over through recycling, since the
            // branch for recycled rows does not touch it.
            holder.tv_name.setSelected(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RoomUser user = mList.get(position);
        // A user with a face URL has it handed to the downloader together with this row's
        // ImageView. A null URL falls back to the bundled default header drawable. Both branches
        // set the name, so a recycled row never keeps the previous user's name.
        if(user.m_szFaceUrl!=null){
                          mImageDownloadThread.download(mList.get(position).m_szFaceUrl,holder.iv_header,mContext,102);
                          holder.tv_name.setText(mList.get(position).name);
        }else{
              holder.iv_header.setImageResource(R.drawable.xiaowo_header_normal);
              holder.tv_name.setText(mList.get(position).name);
        }

        return convertView;

    }

    public static class ViewHolder {
            ImageView iv_header;
            TextView tv_name;
    }
}
