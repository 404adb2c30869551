/*
 * Serializable bundle of room and anchor data that LiveSDKManager passes to RoomActivity and
 * CreateRoomActivity under the "room_params" extra; connectCMS reads roomId, anchorId and liveData
 * from it.
 */
package com.eldanex.commerce.sdk;

import com.eldanex.commerce.sdk.cmdHandler.bean.LiveData;
import com.eldanex.commerce.sdk.logic.PlayerManager;

import java.io.Serializable;

public class RoomParams implements Serializable {

    //房间ID
    public int roomId;
    public String roomName;
    public long uid;
    public LiveData liveData;
    public String meck;

    //当前房间主播ID
    public long anchorId;
    public long roomAnthorId;
    public String roomFace;
    public String anchorName;
    public String anchorHead;
    public boolean isFollowed;

    public String referKey;

    public PlayerManager playerManager;

    /**
     * The text leaves out liveData, roomAnthorId, roomFace and playerManager.
     */
    @Override
    public String toString() {
        return "RoomParams{" +
                "roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", uid=" + uid +
                ", meck='" + meck + '\'' +
                ", anchorId=" + anchorId +
                ", anchorName='" + anchorName + '\'' +
                ", anchorHead='" + anchorHead + '\'' +
                ", isFollowed=" + isFollowed +
                ", referKey='" + referKey + '\'' +
                '}';
    }
}
