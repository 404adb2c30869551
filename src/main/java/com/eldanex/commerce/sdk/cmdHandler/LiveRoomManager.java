/*
 * Holds process-wide state for one live-stream or room session behind a lazily built singleton:
 * the logged-in user and room, mic-slot state, member caches, cached room server entries and a
 * gift catalogue. Arrivals enter through addNewUser or addUserList and departures through
 * addLeave, both into pending lists that getUserList later merges into cacheUsersSet before
 * rebuilding cacheUserslist, sorted first by uid and then by computed sort power. Lookups sort a
 * list by uid in place and binary search it, so every read can reorder the shared lists. login and
 * loginRoom set the session fields, then either ask the CQS handler for CAS info or log in
 * directly with a cached Room. close and clearCache tear the session down and set several static
 * mic and media fields to null.
 */
package com.eldanex.commerce.sdk.cmdHandler;

import android.util.SparseArray;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.bean.CMSAddress;
import com.eldanex.commerce.sdk.cmdHandler.bean.Cqs;
import com.eldanex.commerce.sdk.cmdHandler.bean.Room;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MEDIA_CONFIG_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MIC_STATE_ID_V2;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_CL_CAS_MOBILE_MIC_STATE_ID;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO;
import com.eldanex.commerce.sdk.cmdHandler.pack.STRU_MIC_STATE_INFO_V2;
import com.eldanex.commerce.sdk.cmdHandler.utils.UserGradeUtils;
import com.eldanex.commerce.sdk.room.utils.UUIDUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomManager {
    /**
     * Lazily created uid comparator, shared by userSort, getUser, getRoomUser and
     * updateUserListComparator.
     */
    private Comparator<RoomUser> sorComparator;
    /**
     * start_time and end_time only time getUserList for its log line.
     */
    private long start_time;
    private long end_time;
    private Comparator<RoomUser> sortPowerComparator;

    /**
     * Number of slots initMacList puts in micList, so mic indices 0 to 47 are always valid
     * positions.
     */
    public static final int PLAYER_NUM = 48;
    public static final String TAG = "LiveRoomManager";
    public static final short m_wClientVer = 1005;
    /**
     * Mutable despite the naming: login sets 74 and loginRoom sets 19, and addNewUser checks it
     * for 74 or 1.
     */
    public static int m_lOemID = 74;
    public static final String cqsKey = "CQS_KEY_PLACEHOLDER";
    public static final String casKey = "CAS_KEY_PLACEHOLDER";

    /**
     * 0 after login or close, 1 after loginRoom.
     */
    public static int isLiveOrRoom = 0;
    /**
     * Besides naming the current room, getUser compares uids against it to return a placeholder
     * user for the room itself.
     */
    public static int roomID = 0;
    public static long getPackFromCas = 0;

    public static STRU_CL_CAS_MEDIA_CONFIG_ID roomPublicMediaCinfig = new STRU_CL_CAS_MEDIA_CONFIG_ID();// 房间公开媒体信息
    public static STRU_CL_CAS_MEDIA_CONFIG_ID roomPrivateMediaCinfig = new STRU_CL_CAS_MEDIA_CONFIG_ID();// 房间私有媒体信息
    public static STRU_CL_CAS_MEDIA_CONFIG_ID liveMediaCinfig = new STRU_CL_CAS_MEDIA_CONFIG_ID();// 房间移动媒体信息

    public static STRU_CL_CAS_MIC_STATE_ID roomPublicMicState = new STRU_CL_CAS_MIC_STATE_ID(); // 房间公开语音信息
    public static STRU_CL_CAS_MIC_STATE_ID_V2 roomPrivateMicState = new STRU_CL_CAS_MIC_STATE_ID_V2(); // 房间私有语音信息
    public static STRU_CL_CAS_MOBILE_MIC_STATE_ID liveMicState = new STRU_CL_CAS_MOBILE_MIC_STATE_ID(); // 直播移动语音信息

    /**
     * Each user in these lists carries a micIndex, which updatePrivateMicList matches to remove
     * them.
     */
    public static ArrayList<RoomUser> privateMiclist = new ArrayList<RoomUser>();
    public static ArrayList<RoomUser> liveMicList = new ArrayList<RoomUser>();
    /**
     * Capped at three entries by addLiveAnthorMicList and merged into liveMicState by addLiveMic.
     */
    public static ArrayList<STRU_CL_CAS_MOBILE_MIC_STATE_ID> liveMobileMicStateList = new ArrayList<STRU_CL_CAS_MOBILE_MIC_STATE_ID>();

    public CMSAddress cmsAddress;
    public long startRoomTime;
    public int key = 1623244992;
    public int ClientSpType = 1;// 客户端类型
    public RoomUser roomUser;
    public Room room;
    public long alAudioChannelID;
    public long alVideoChannelID;
    public long anchorId; // 正在主播的主播id
    public ArrayList<Cqs> cqsList;
    // 连接状态
    public int loginState = NOT_LOGIN;
    public boolean isRetryOn = false;
    public int isSyncRoom = 1;
    /**
     * Fixed-size list indexed by mic index; addMicUser and deleteMicUser replace a slot instead of
     * inserting, so its size stays PLAYER_NUM.
     */
    private ArrayList<STRU_MIC_STATE_INFO> micList = new ArrayList<STRU_MIC_STATE_INFO>();
    public List<Long> micUserIDList = Collections.synchronizedList(new ArrayList<Long>());// 观众上麦列表

    /**
     * Members currently shown, deduplicated through RoomUser's equals and hashCode; its monitor
     * also guards leaveUsers.
     */
    private HashSet<RoomUser> cacheUsersSet = new HashSet<RoomUser>();
    /**
     * Departures waiting to be applied; getUserList removes them from cacheUsersSet and then
     * empties this list.
     */
    private List<RoomUser> leaveUsers = new ArrayList<RoomUser>();
    /**
     * Arrivals waiting to be merged; guarded by its own monitor and kept unique by uid through
     * isNewUser.
     */
    private List<RoomUser> newUsers = new ArrayList<RoomUser>();
    /**
     * Every user added since the last clearCache, hidden ones included; addLeave never removes
     * from it, so departed users stay findable through getRoomUser.
     */
    private List<RoomUser> allUsers = new ArrayList<RoomUser>(); // 缓存所有人
    private static LiveRoomManager instance;
    /**
     * Room entries keyed by room id, filled by updateRoomList and read by login, loginRoom and
     * getRoomList.
     */
    private SparseArray<Room> roomListCache = new SparseArray<Room>();
    private ArrayList<Integer> requestRoomIds = new ArrayList<Integer>();
    private CqsCmdHandler cqsCmdHandler;
    private RoomCmdHandler roomCmdHandler;
    /**
     * Category key to gifts, in insertion order; getGift and getGiftByBasegoodid only scan the
     * first six categories.
     */
    private LinkedHashMap<String, ArrayList<Gift>> giftMap = new LinkedHashMap<String, ArrayList<Gift>>();
    public STRU_MIC_STATE_INFO_V2 currentMicState; // 当前房间主播信息
    public int unreadPrivateMsgCount = 0;
    private int freeFlowerCount = 0;// 当前免费次数
    public int roomUserCount = 0;// 房间人数
    public String roomPwd = "0";
    public int curMicIndex = 0;// 当前麦序
    /**
     * Snapshot rebuilt from cacheUsersSet by userSort and left in sort-power order by getUserList;
     * getUser re-sorts it by uid in place, so a list already handed out by getUserList changes
     * order when getUser runs.
     */
    private ArrayList<RoomUser> cacheUserslist = new ArrayList<RoomUser>();
    /**
     * Hidden users, kept unique by uid rather than by equals.
     */
    private ArrayList<RoomUser> hideInRoomUserslist = new ArrayList<RoomUser>();
    public boolean isUpLoad = false;
    public boolean isEnterRoom = false;
    /**
     * -1 means no mic; close resets it.
     */
    public short micIndex = -1;
    /**
     * Uid of an anchor announced by addLiveAnthorMic but not yet seen by addNewUser; 0 means none
     * is pending.
     */
    long newLiveAnthorId = 0;
    short newLiveAnthorMicIndex = -1;
    public boolean isAddLiveMic = false;
    public boolean isAddLive = false;

    public static final int LOGIN_ING = 1;
    public static final int LOGIN_FINISH = 2;
    public static final int NOT_LOGIN = 0;

    public static final int CACHE_MSG_MAX_COUNT = 10;
    public final static int DEFAULT_MAX_RETRY_COUNT = 3;
    public static final int RETRY_DURATION = 2000;

    public static final String SERVER_CONNECT_TIME_OUT = "timed out";
    public static final String SERVER_CONNECT_FAILED = "connect failed";
    public static final String SERVER_SEND_FAILED = "sendto failed";

    public static final String RECONNECTION_SERVER_UNKNOWN_ERROR = "reConnection server unknown error";

    /**
     * Fills micList at once so index-based slot updates work before any mic state arrives.
     */
    private LiveRoomManager() {
        LogUtils.i(TAG, "new instance LiveRoomManager");
        initMacList();
    }

    /**
     * Creates the single instance on first use; the second null check inside the class lock stops
     * two threads that both passed the first check from each building one.
     */
    public static LiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new LiveRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取CQS处理器
     *
     * @return
     */
    public CqsCmdHandler getCqsCmdHandler() {
        // Same double-checked creation as getInstance, locking on the handler class.
        if (cqsCmdHandler == null) {
            synchronized (CqsCmdHandler.class) {
                if (cqsCmdHandler == null) {
                    cqsCmdHandler = new CqsCmdHandler();
                }
            }
        }
        return cqsCmdHandler;
    }

    /**
     * 获取房间处理器
     *
     * @return
     */
    public RoomCmdHandler getRoomCmdHandler() {
        if (roomCmdHandler == null) {
            synchronized (RoomCmdHandler.class) {
                if (roomCmdHandler == null) {
                    roomCmdHandler = new RoomCmdHandler();
                }
            }
        }
        return roomCmdHandler;
    }

    /**
     * Empties micList and refills it with PLAYER_NUM blank entries, so remove and add by index in
     * addMicUser and deleteMicUser stay in range.
     */
    private void initMacList() {
        micList.clear();
        for (int i = 0; i < PLAYER_NUM; i++) {
            micList.add(i, new STRU_MIC_STATE_INFO());
        }
    }

    /**
     * 获取用户列表,包括人员的离开，新增,缓存的用户列表
     *
     * @return
     */
    public List<RoomUser> getUserList() {
        start_time = System.currentTimeMillis();
        int leaveCount = 0;
        synchronized (cacheUsersSet) {
            // leaveCount counts only users actually removed, so a leaver who was never in the set,
            // or was already removed, is not counted.
            for (int i = 0; i < leaveUsers.size(); i++) {
                RoomUser user = leaveUsers.get(i);
                boolean isRemove = cacheUsersSet.remove(user);
                if (isRemove) {
                    leaveCount++;
                }
            }
            leaveUsers.clear();
        }
        int newUserCount;
        // addUserList sends hidden arrivals to addHideUser and the rest into cacheUsersSet; the
        // pending list is then emptied even when nothing was merged.
        synchronized (newUsers) {
            newUserCount = newUsers.size();
            if (newUserCount > 0) {
                addUserList(newUsers);
            }
            newUsers.clear();
        }
        // userSort rebuilds the list ordered by uid, and Collections.sort is stable, so after
        // userPowerSort users with equal power stay in ascending uid order; for example two plain
        // users with power 0 and uids 9 and 4 end up as 4, 9.
        userSort();
        userPowerSort();
        end_time = System.currentTimeMillis();
        LogUtils.i(TAG, "leave user Count:" + leaveCount + " newuserCount:" + newUserCount);
        LogUtils.i(TAG, "getUserList consume time: " + (end_time - start_time));

        // Returns the shared field itself, not a copy.
        return cacheUserslist;
    }

    /**
     * 更新用户列表,排序
     */
    public void updateUserListComparator() {
        // Re-sorts the current snapshot without merging pending arrivals or departures, unlike
        // getUserList.
        if (sorComparator == null) {
            sorComparator = new SorComparator();
        }
        synchronized (cacheUserslist) {
            Collections.sort(cacheUserslist, sorComparator); // 排列
        }
        userPowerSort();
    }

    /**
     * 按照用户权重排序
     */
    void userPowerSort() {
        // Recomputes every user's power before sorting, so a role or grade change takes effect on
        // the next sort.
        synchronized (cacheUserslist) {
            if (sortPowerComparator == null) {
                sortPowerComparator = new SortPowerComparator();
            }
            for (int i = 0; i < cacheUserslist.size(); i++) {
                RoomUser user = cacheUserslist.get(i);
                user.userSortPower = getUserSortPower(user);
            }
            Collections.sort(cacheUserslist, sortPowerComparator);
        }
    }

    /**
     * Rebuilds cacheUserslist from cacheUsersSet; it locks cacheUserslist before cacheUsersSet.
     */
    void userSort() {
        if (sorComparator == null) {
            sorComparator = new SorComparator();
        }
        synchronized (cacheUserslist) {
            cacheUserslist.clear();
            synchronized (cacheUsersSet) {
                cacheUserslist.addAll(cacheUsersSet);
            }
            Collections.sort(cacheUserslist, sorComparator); // 排列
        }
    }

    /**
     * 添加用户列表
     *
     * @param userList
     */
    public void addUserList(List<RoomUser> userList) {
        // Hidden users go through addHideUser, which also puts them into cacheUsersSet; that
        // method takes the cacheUsersSet lock again, which Java monitors allow.
        synchronized (cacheUsersSet) {
            for (int i = 0; i < userList.size(); i++) {
                RoomUser user = userList.get(i);
                if (user.isHideInRoom()) {
                    addHideUser(user);
                } else {
                    cacheUsersSet.add(user);
                    synchronized (allUsers) {
                        if (!allUsers.contains(user)) {
                            allUsers.add(user);
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires the list sorted ascending by uid and returns null when it is empty or the uid is
     * absent; for uids [3, 7, 9] and target 9, mid 1 holds 7, so first becomes 2, and mid 2 finds
     * 9.
     */
    private RoomUser binarySearch(long uid, List<RoomUser> list) {
        if (list.size() == 0) {
            return null;
        }
        int first = 0;
        int last = list.size() - 1;
        while (first <= last) {
            int mid = (first + last) / 2;
            RoomUser user = list.get(mid);
            if (user.uid == uid) {
                return user;
            }
            if (user.uid > uid) {
                last = mid - 1;
            } else {
                first = mid + 1;
            }
        }
        return null;
    }

    /**
     * 添加新用户
     *
     * @param user
     */
    public void addNewUser(RoomUser user) {
        // 主播情况
        if ((m_lOemID == 74 || m_lOemID == 1) && anchorId == user.m_speakId) {
            // For anchor-mode OEM ids the current anchor is queued even though its m_speakId is
            // nonzero; it then also runs through the branch below, where isNewUser now returns
            // false, so it is not queued twice.
            synchronized (newUsers) {
                if (isNewUser(user.uid)) {
                    newUsers.add(user);
                }
                synchronized (allUsers) {
                    if (!allUsers.contains(user)) {
                        allUsers.add(user);
                    }
                }
            }
        }
        // Hidden users skip newUsers and go straight into the visible set and hide list.
        if (user.isHideInRoom()) {
            addHideUser(user);
        } else {
            boolean flag = false;
            synchronized (newUsers) {
                // A uid that is already queued is ignored entirely, including for allUsers,
                // because flag stays false.
                if (isNewUser(user.uid)) {
                    // Users with a nonzero m_speakId are not queued here, yet flag is still set,
                    // so they still reach allUsers.
                    if (user.m_speakId == 0) { // 把主播和私信上麦的用户排除在外
                        newUsers.add(user);
                    }
                    // When the pending anchor arrives, it receives the stored mic index and joins
                    // liveMicList, and the pending id is cleared so later arrivals do not match
                    // it.
                    if (user.uid == newLiveAnthorId) {
                        user.micIndex = newLiveAnthorMicIndex;
                        newLiveAnthorId = 0;
                        liveMicList.add(user);
                    }
                    flag = true;
                }

            }
            synchronized (allUsers) {
                if (flag && !allUsers.contains(user)) {
                    allUsers.add(user);
                }
            }
        }
    }

    /**
     * Adds the hidden user to cacheUsersSet and allUsers as well, so hidden users still appear in
     * the merged list built by getUserList.
     */
    public void addHideUser(RoomUser hideUser) {
        synchronized (cacheUsersSet) {
            cacheUsersSet.add(hideUser);
        }
        synchronized (allUsers) {
            if (!allUsers.contains(hideUser)) {
                allUsers.add(hideUser);
            }
        }
        synchronized (hideInRoomUserslist) {
            boolean flag = false;
            for (int i = 0; i < hideInRoomUserslist.size(); i++) {
                RoomUser user = hideInRoomUserslist.get(i);
                if (hideUser.uid == user.uid) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                hideInRoomUserslist.add(hideUser);
            }
        }
    }

    /**
     * Linear scan by uid; callers hold the newUsers lock while calling it.
     */
    private boolean isNewUser(long newUid) {
        boolean isNewUser = true;
        for (int i = 0; i < newUsers.size(); i++) {
            RoomUser user = newUsers.get(i);
            if (newUid == user.uid) {
                isNewUser = false;
                break;
            }
        }
        return isNewUser;
    }

    /**
     * @return 所有的观众，主播，注意要锁住
     */
    public List<RoomUser> getAllRoomUsers() {
        // Sorts by RoomUser's own Comparable ordering and returns the shared list; the lock is
        // released on return.
        synchronized (allUsers) {
            Collections.sort(allUsers);
            return allUsers;
        }
    }

    /**
     * The user is found through getUser, so it can come from the snapshot, the pending arrivals,
     * the hide list or be the room placeholder; the departure itself is applied later by
     * getUserList.
     */
    public void addLeave(long id) {
        RoomUser user = getUser(id);
        if (user != null) {
            synchronized (cacheUsersSet) {
                if (!leaveUsers.contains(user)) {
                    leaveUsers.add(user);
                }
            }
            synchronized (newUsers) {
                if (newUsers.contains(user)) {
                    newUsers.remove(user);
                }
            }
        }

        // Runs even when no user was found; the list then holds no null, so nothing is removed.
        synchronized (hideInRoomUserslist) {
            if (hideInRoomUserslist.contains(user)) {
                hideInRoomUserslist.remove(user);
            }
        }

    }

    /**
     * Only sees departures not yet applied by getUserList, and reads the list without a lock.
     */
    public boolean isLeave(RoomUser user) {
        return leaveUsers.contains(user);
    }

    /**
     * Searches allUsers after re-sorting it by uid, so departed users are still returned; uid 0
     * yields null.
     */
    public RoomUser getRoomUser(long uid) {
        if (uid == 0) {
            return null;
        }
        if (sorComparator == null) {
            sorComparator = new SorComparator();
        }
        RoomUser user;
        synchronized (allUsers) {
            Collections.sort(allUsers, sorComparator);
            user = binarySearch(uid, allUsers);
        }
        return user;
    }

    /**
     * @param uid
     * @return 用户
     */
    public RoomUser getUser(long uid) {
        // Searches the snapshot, then pending arrivals, then hidden users, sorting each by uid
        // first so binarySearch holds; uid 0 yields null.
        if (uid == 0) {
            return null;
        }
        if (sorComparator == null) {
            sorComparator = new SorComparator();
        }
        RoomUser user = null;
        synchronized (cacheUserslist) {
            Collections.sort(cacheUserslist, sorComparator); // 排列
            user = binarySearch(uid, cacheUserslist);
        }
        if (user == null) {
            synchronized (newUsers) {
                Collections.sort(newUsers, sorComparator); // 排列
                user = binarySearch(uid, newUsers);
            }
        }
        if (user == null) {
            synchronized (hideInRoomUserslist) {
                Collections.sort(hideInRoomUserslist, sorComparator); // 排列
                user = binarySearch(uid, hideInRoomUserslist);
            }
        }
        // A new placeholder object is built on each such call; it is not stored in any list.
        if (user == null && uid == roomID) { // 房间人
            synchronized (this) {
                user = new RoomUser(uid, "大家");
            }
        }
        return user;
    }

    class SorComparator implements Comparator<RoomUser> {

        @Override
        public int compare(RoomUser lhs, RoomUser rhs) {
            // Compares rather than subtracting, so two uids far apart cannot overflow an int
            // result and flip the order.
            return lhs.uid > rhs.uid ? 1 : (lhs.uid < rhs.uid ? -1 : 0);
        }

    }

    class SortPowerComparator implements Comparator<RoomUser> {

        @Override
        public int compare(RoomUser lhs, RoomUser rhs) {
            // Higher power sorts first.
            return lhs.userSortPower > rhs.userSortPower ? -1 : (lhs.userSortPower < rhs.userSortPower ? 1 : 0);
        }
    }

    /**
     * 获取用户的排序权重
     *
     * @param user
     * @return
     */
    public long getUserSortPower(RoomUser user) {
        // Adds fixed amounts for role, nobility grade, flag bits and compere grade; any value not
        // listed adds nothing. Example: role 50 adds 1,800,000,000 and compere grade 2 adds
        // 99,000,000,000 × (45 + 30) = 7,425,000,000,000, giving 7,426,800,000,000.
        long userSortPower = 0;
        switch (user.m_byUserRule) {
            case 50:// 认证主播
                userSortPower += 1800000000L;
                break;
            case 30: // 外链主播
                userSortPower += 900000000L;
                break;
            case 100:// 超级颜值主播
                userSortPower += 3600000000L;
                break;
            case 95:
                userSortPower += 2700000000L;
                break;
            case 120:
                userSortPower += 4500000000L;
                break;
            case 254:
                userSortPower += 5400000000L;
                break;
            case 255:
                userSortPower += 6300000000L;
                break;
        }
        // Grades 3, 4 and 5 have no case here and add nothing.
        int Grade = (int) UserGradeUtils.getNobilityGrade(user.m_i64EquipState2);
        switch (Grade) {
            case 1:
                userSortPower += 1485000000000L;
                break;
            case 2:
                userSortPower += 2970000000000L;
                break;
            case 6:
                userSortPower += 4455000000000L;
                break;
            case 7:
                userSortPower += 18315000000000L;
                break;
            case 8:
                userSortPower += 19800000000000L;
                break;
            case 9:
                userSortPower += 21285000000000L;
                break;
            case 10:
                userSortPower += 22770000000000L;
                break;
            case 11:
                userSortPower += 24255000000000L;
                break;
            case 12:
                userSortPower += 49500000000000L;
                break;
            case 13:
                userSortPower += 79200000000000L;
                break;
        }
        // Each flag test below adds its amount independently of the others, so the bonuses stack.
        if (UserGradeUtils.getAgent(user.m_i64EquipState)) {// 经纪人
            userSortPower += 16830000000000L;
        }
        if (UserGradeUtils.getRechargeUser(user.m_i64EquipState2)) {// 充值用户
            userSortPower += 594000000000L;
        }
        if (UserGradeUtils.getAgent(user.m_i64EquipState)) {
            userSortPower += 198000000000L;
        }
        // Grades 1 to 7 add 99,000,000,000 × (45 + 15 × grade), from 5,940,000,000,000 for grade 1
        // to 14,850,000,000,000 for grade 7.
        Grade = (int) UserGradeUtils.getCompereGrade(user.m_i64EquipState);
        switch (Grade) {
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
            case 2:
            case 1:
                userSortPower += 99000000000L * (45 + (15 * Grade));
                break;
        }
        // The largest single bonus, 396,000,000,000,000, so this flag outranks every tier added
        // above.
        if (UserGradeUtils.getMercuryGod(user.m_i64EquipState)) {// 水星女神
            userSortPower += 396000000000000L;
        }
        if (UserGradeUtils.getMercuryQueen(user.m_i64EquipState)) {// 水星女王
            userSortPower += 198000000000000L;
        }
        return userSortPower;
    }

    /**
     * 新主播上线
     *
     * @param uid
     * @param micIndex
     */
    public void addLiveAnthorMic(long uid, short micIndex) {
        // Only one pending anchor is kept; a second call before the user arrives overwrites the
        // first.
        newLiveAnthorId = uid;
        newLiveAnthorMicIndex = micIndex;
    }

    /**
     * 新增私信主播
     *
     * @param m_i64SpeakUserID
     * @param micIndex
     */
    public void addPCprivateMicAnthor(long m_i64SpeakUserID, short micIndex) {
        // Unknown uids are ignored, so the private mic list only gains users that getUser can
        // resolve.
        RoomUser user = getUser(m_i64SpeakUserID);
        if (user != null) {
            user.micIndex = micIndex;
            privateMiclist.add(user);
        }
    }

    /**
     * A match in liveMicList returns early without touching the private mic list or
     * roomPrivateMicState.
     */
    public void updatePrivateMicList(int micIndex) {
        boolean isUpDate = false;
        int i;
        for (i = 0; i < liveMicList.size(); i++) {
            RoomUser user = liveMicList.get(i);
            if (user != null) {
                if (user.micIndex == micIndex) {
                    liveMicList.remove(user);
                    isUpDate = true;
                }
            }
        }
        if (isUpDate) {
            return;
        }
        for (i = 0; i < privateMiclist.size(); i++) {
            RoomUser user = privateMiclist.get(i);
            if (user != null) {
                if (user.micIndex == micIndex) {
                    privateMiclist.remove(user);
                    // The removed entry is replaced by a blank one at the end of the occupied
                    // range, so occupied entries stay packed at the front. Example: count 3 with
                    // mic indices 4, 6, 9; removing 6 leaves 4, 9, blank and count 2.
                    STRU_MIC_STATE_INFO_V2 v2 = new STRU_MIC_STATE_INFO_V2();
                    int temp = -1;// 占位置坑
                    for (int j = 0; j < roomPrivateMicState.m_sMicCount; j++) {
                        if (roomPrivateMicState.mic.get(j).m_sMicIndex == micIndex) {
                            temp = j;
                            break;
                        }
                    }
                    if (temp >= 0) {
                        roomPrivateMicState.mic.remove(temp);
                        roomPrivateMicState.mic.add(roomPrivateMicState.m_sMicCount - 1, v2);
                        roomPrivateMicState.m_sMicCount--;
                    }
                }
            }
        }

    }

    public void addLiveAnthorMicList(STRU_CL_CAS_MOBILE_MIC_STATE_ID objMic) {
        // Entries past the third are dropped without notice.
        if (liveMobileMicStateList.size() < 3) {
            liveMobileMicStateList.add(objMic);
        }
    }

    public void addLiveMic(ArrayList<STRU_CL_CAS_MOBILE_MIC_STATE_ID> liveMobileMicStateList) {
        // An empty input leaves liveMicState unchanged; otherwise its mic list is replaced by all
        // inputs' mics in order, for example two entries holding 2 and 1 mics give a count of 3,
        // while type and room id come from the first entry.
        if (liveMobileMicStateList.size() == 0) {
            return;
        }
        if (liveMicState == null) {
            liveMicState = new STRU_CL_CAS_MOBILE_MIC_STATE_ID();
        }
        liveMicState.mic = new ArrayList<STRU_MIC_STATE_INFO_V2>();
        for (int i = 0; i < liveMobileMicStateList.size(); i++) {
            liveMicState.mic.addAll(liveMobileMicStateList.get(i).mic);
        }
        liveMicState.m_byMicType = liveMobileMicStateList.get(0).m_byMicType;
        liveMicState.m_lRoomID = liveMobileMicStateList.get(0).m_lRoomID;
        liveMicState.m_sMicCount = (short) liveMicState.mic.size();
    }

    /**
     * Room mode: sets OEM 19 and mode 1, builds the session Room with roomPwd, then uses a cached,
     * unlocked Room to log in directly, or else fetches CAS info through the CQS handler; the
     * keep-alive task starts either way.
     */
    public void loginRoom(int roomId, RoomUser user) {
        m_lOemID = 19;
        isLiveOrRoom = 1;
        isEnterRoom = true;
        startRoomTime = System.currentTimeMillis();
        LogUtils.i(TAG, "login room start");
        roomID = roomId;
        roomUser = user;
        Room roomInfo = new Room();
        roomInfo.m_szRoomId = roomId;
        roomInfo.m_szRoomPwd = getInstance().roomPwd;
        room = roomInfo;
        isRetryOn = true;
        // This local shadows the field: the field keeps roomInfo, while the cached entry is what
        // gets passed to login.
        Room room = roomListCache.get(roomId);
        if (room == null || room.isLock()) { // room是否需要重新请求房间缓存
            getCqsCmdHandler().sendCASInfo();
        } else {
            LogUtils.i(TAG, "login room,cas info from roomCache");
            getRoomCmdHandler().login(room);
        }
        getCqsCmdHandler().startCqsKeepLiveTask();
    }

    /**
     * Live mode: sets OEM 74 and mode 0 and copies the caller's bean user into a command-layer
     * RoomUser with role and equip state zeroed; unlike loginRoom it also starts the
     * connection-check task.
     */
    public void login(int roomId, com.eldanex.commerce.sdk.bean.RoomUser user) {
        m_lOemID = 74;
        isLiveOrRoom = 0;
        isEnterRoom = false;
        startRoomTime = System.currentTimeMillis();
        roomID = roomId;
        room = new Room();
        room.m_szRoomPwd = "0";
        room.m_szRoomId = roomId;
        RoomUser mUser = new RoomUser();
        mUser.mesk = user.meck;
        mUser.uid = user.uid;
        mUser.name = user.name;
        mUser.m_wPhotoNum = 0;
        mUser.m_byUserRule = 0;
        mUser.m_i64EquipState = 0;
        mUser.m_wTuyaImage = 0;
        mUser.m_szCity = user.province;
        mUser.m_szFaceUrl = user.faceUrl;
        roomUser = mUser;
        Room roomInfo = new Room();
        roomInfo.m_szRoomId = roomId;
        roomInfo.m_szRoomPwd = getInstance().roomPwd;
        room = roomInfo;
        isRetryOn = true;
        Room room = roomListCache.get(roomId);
        if (room == null || room.isLock()) { // room是否需要重新请求房间缓存
            getCqsCmdHandler().sendCASInfo();
        } else {
            getRoomCmdHandler().login(room);
        }
        getCqsCmdHandler().startCqsKeepLiveTask();
        getCqsCmdHandler().startcheckConnectionTask();
    }

    public void createUploadChannelID() {
        // Math.abs drops the sign of each generated id.
        alAudioChannelID = Math.abs(UUIDUtils.UUIDComputre());
        alVideoChannelID = Math.abs(UUIDUtils.UUIDComputre());
    }

    /**
     * Flags and mic lists are reset before the handlers close; because isLiveOrRoom is already 0
     * at that point, the room timer is cancelled whenever one exists.
     */
    public void close(boolean stopAllPlayer) {
        isRetryOn = false;
        isUpLoad = false;
        isEnterRoom = false;
        isLiveOrRoom = 0;
        roomPrivateMicState = null;
        liveMicState = null;
        privateMiclist.clear();
        liveMicList.clear();
        newLiveAnthorId = 0;
        isAddLiveMic = false;
        isAddLive = false;
        if (roomCmdHandler != null) {
            LogUtils.i(TAG, "roomCmdHandler close roomId:" + roomID);
            if (isLiveOrRoom == 0 && roomCmdHandler.timer != null) {
                roomCmdHandler.timer.cancel();
                getPackFromCas = 0;
            }
            roomCmdHandler.close();
        }

        getPackFromCas = 0;
        isLiveOrRoom = 0;
        micIndex = -1;

        if (cqsCmdHandler != null) {
            LogUtils.i(TAG, "cqsCmdHandler close roomId:" + roomID);
            cqsCmdHandler.close();
        }
        LogUtils.i(TAG, "close");
        // clearCache runs before roomID is zeroed, so the close log lines above still show the old
        // room id.
        clearCache(stopAllPlayer);
        roomID = 0;
    }

    /**
     * Sets the static mic and media configs to null and empties the user and mic lists; micList
     * slots are reset only when stopAllPlayer is true. cacheUserslist, roomListCache,
     * requestRoomIds and giftMap are left as they are.
     */
    public void clearCache(boolean stopAllPlayer) {
        roomPublicMicState = null;
        roomPrivateMicState = null;
        liveMicState = null;

        roomPublicMediaCinfig = null;
        roomPrivateMediaCinfig = null;
        liveMediaCinfig = null;
        privateMiclist.clear();
        liveMicList.clear();
        cacheUsersSet.clear();
        leaveUsers.clear();
        newUsers.clear();
        micUserIDList.clear();
        hideInRoomUserslist.clear();
        allUsers.clear();
        liveMobileMicStateList.clear();
        if(stopAllPlayer) {
            initMacList();
        }
        freeFlowerCount = 0;
        roomUserCount = 0;
        unreadPrivateMsgCount = 0;
    }

    /**
     * Type 0 replaces the public slot at the entry's mic index, which must lie in 0 to 47; type 2
     * is copied into a V2 entry for the private state; other types are ignored.
     */
    public void addMicUser(STRU_MIC_STATE_INFO micInfo) {
        if (micInfo.m_byMicType == 0) {
            micList.remove(micInfo.m_sMicIndex);
            micList.add(micInfo.m_sMicIndex, micInfo);
        } else if (micInfo.m_byMicType == 2) {
            STRU_MIC_STATE_INFO_V2 v2 = new STRU_MIC_STATE_INFO_V2();
            v2.m_i64SpeakUserID = micInfo.m_i64SpeakUserID;
            v2.m_lAudioChannelID = micInfo.m_lAudioChannelID;
            v2.m_lVideoChannelID = micInfo.m_lVideoChannelID;
            v2.m_sMicIndex = micInfo.m_sMicIndex;
            v2.anchor = micInfo.anchor;
            v2.m_lMicState = micInfo.m_lMicState;
            // A non-positive count restarts the private list with this single entry; otherwise the
            // entry goes at position count, replacing any blank entry left there by
            // updatePrivateMicList.
            if (roomPrivateMicState.m_sMicCount <= 0) {
                roomPrivateMicState.mic.clear();
                roomPrivateMicState.mic.add(0, v2);
            } else {
                if (roomPrivateMicState.mic.size() > roomPrivateMicState.m_sMicCount) {
                    roomPrivateMicState.mic.remove(roomPrivateMicState.m_sMicCount);
                }
                roomPrivateMicState.mic.add(roomPrivateMicState.m_sMicCount, v2);
            }
            roomPrivateMicState.m_sMicCount++;
        }

    }

    /**
     * Resets the slot to a blank entry so the list keeps PLAYER_NUM positions.
     */
    public void deleteMicUser(int micIndex) {
        micList.remove(micIndex);
        micList.add(micIndex, new STRU_MIC_STATE_INFO());
    }

    /**
     * Returns the shared list, not a copy.
     */
    public ArrayList<STRU_MIC_STATE_INFO> getMicUser() {
        return micList;
    }

    /**
     * Returns ids of cached rooms older than internal milliseconds; with internal 60000, a room
     * cached 90 seconds ago is included.
     */
    public ArrayList<Integer> getRoomList(int internal) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        synchronized (roomListCache) {
            for (int i = 0; i < roomListCache.size(); i++) {
                Room room = roomListCache.valueAt(i);
                long cacheTimeSpan = System.currentTimeMillis() - room.cacheTimeMillis;
                if (cacheTimeSpan > internal) {
                    list.add(room.m_szRoomId);
                }
            }
        }
        return list;
    }

    /**
     * Skips ids already present by int value; isExistRequestRoom takes the same lock again, which
     * Java monitors allow.
     */
    public void addRequestRoomIds(ArrayList<Integer> ids) {
        synchronized (requestRoomIds) {
            for (int i = 0; i < ids.size(); i++) {
                Integer roomid = ids.get(i);
                if (!isExistRequestRoom(roomid)) {
                    requestRoomIds.add(roomid);
                }
            }
        }
        LogUtils.i(TAG, "addRequestRoomIds size:" + requestRoomIds.size());
    }

    /**
     * Returns the shared list, not a copy.
     */
    public ArrayList<Integer> getRequestRoomIds() {
        return requestRoomIds;
    }

    private boolean isExistRequestRoom(Integer roomid) {
        boolean isExist = false;
        synchronized (requestRoomIds) {
            for (int i = 0; i < requestRoomIds.size(); i++) {
                if (requestRoomIds.get(i).intValue() == roomid.intValue()) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Entries with an id already cached are overwritten by the newer Room.
     */
    public void updateRoomList(List<Room> roomList) {
        synchronized (roomListCache) {
            for (int i = 0; i < roomList.size(); i++) {
                Room room = roomList.get(i);
                roomListCache.put(room.m_szRoomId, room);
                LogUtils.i(TAG, "updateRoomList roomId:" + room.m_szRoomId + " ip:" + room.CasAddress + " port:" + room.casPort);
            }
        }
        LogUtils.i(TAG, "updateRoomList cache total size:" + roomListCache.size() + " update size:" + roomList.size());
    }

    public LinkedHashMap<String, ArrayList<Gift>> getGiftMap() {
        return giftMap;
    }

    public void setGiftMap(LinkedHashMap<String, ArrayList<Gift>> giftMap) {
        this.giftMap = giftMap;
    }

    /**
     * Builds the CQS handler directly when none exists yet, then delegates to it; the result is
     * always true.
     */
    public boolean reConnection() {
        if (cqsCmdHandler == null) {
            cqsCmdHandler = new CqsCmdHandler();
        }
        cqsCmdHandler.reConnection();
        return true;
    }

    /**
     * Scans only the first six categories in insertion order and returns the first gift whose
     * giftId matches, so gifts in later categories return null.
     */
    public Gift getGift(String giftId) {
        Iterator<Map.Entry<String, ArrayList<Gift>>> entryKeyIterator = giftMap.entrySet().iterator();
        int index = 0;
        while (entryKeyIterator.hasNext() && index < 6) {
            Map.Entry<String, ArrayList<Gift>> entry = entryKeyIterator.next();
            ArrayList<Gift> giftList = entry.getValue();
            for (int i = 0; i < giftList.size(); i++) {
                Gift gift = giftList.get(i);
                if (gift.giftId.equals(giftId)) {
                    return gift;
                }
            }
            index++;
        }
        return null;
    }

    /**
     * Same six-category scan as getGift, matching on base_good_id instead.
     */
    public Gift getGiftByBasegoodid(String giftId) {

        Iterator<Map.Entry<String, ArrayList<Gift>>> entryKeyIterator = giftMap.entrySet().iterator();
        int index = 0;
        while (entryKeyIterator.hasNext() && index < 6) {
            Map.Entry<String, ArrayList<Gift>> entry = entryKeyIterator.next();
            ArrayList<Gift> giftList = entry.getValue();
            for (int i = 0; i < giftList.size(); i++) {
                Gift gift = giftList.get(i);
                if (gift.base_good_id.equals(giftId)) {
                    return gift;
                }
            }
            index++;
        }
        return null;
    }

    public int getFreeFlowerCount() {
        return freeFlowerCount;
    }

    public void setFreeFlowerCount(int freeFlowerCount) {
        this.freeFlowerCount = freeFlowerCount;
    }

    /**
     * The loop does not stop at a match, so the last matching slot wins; the result is -1 when
     * anchorId is not positive or no slot holds it.
     */
    public int getAnchorIndex(int anchorId) {
        int anchorIndex = -1;
        if (anchorId > 0) {
            for (int i = 0; i < micList.size(); i++) {
                STRU_MIC_STATE_INFO micUser = micList.get(i);
                if (micUser != null && micUser.m_i64SpeakUserID == anchorId) {
                    anchorIndex = i;
                }
            }
        }
        return anchorIndex;
    }
}
