/*
 * Tracks a fragment's lifecycle as a bitmask and holds back view-dependent work until a view
 * exists. Most lifecycle callbacks set their own bit and clear the opposite one, so the mask shows
 * whether the view is currently created or destroyed. executeTaskOnView queues a task under
 * LIFE_CREATE_VIEW until onCreateView posts TASK_EXECUTE. Once the view exists, it instead puts
 * the task on a run queue and posts TASK_RUN, and LifeControlHandler drains both queues on the
 * main looper. onDestroy drops the queued tasks, onDetach removes pending messages, and a static
 * map lets fragments be found by tag.
 */
package com.eldanex.commerce.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.ui.LiveBaseFragment;
import com.eldanex.commerce.utils.WeakReferenceHandler;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对fragment声明周期控制，实现延时任务
 */
public abstract class LifeControlFragment extends LiveBaseFragment implements LiveBaseFragment.OnTabOpenListener {
    public static final int TASK_EXECUTE = 0,
            TASK_CLEAR = 1,
            TASK_RUN = 3;
    /**
     * These are single-bit flags that double from 1 to 1024, so they can be combined in lifeSign.
     * LIFE_MASK is 0, so ANDing with it clears every bit.
     */
    public static final int LIFE_ATTACH = 1,
            LIFE_CREATE = 2,
            LIFE_CREATE_VIEW = 4,
            LIFE_ACTIVITY_CREATE = LIFE_CREATE_VIEW * 2,
            LIFE_START = LIFE_ACTIVITY_CREATE * 2,
            LIFE_RESUME = LIFE_START * 2,
            LIFE_PAUSE = LIFE_RESUME * 2,
            LIFE_STOP = LIFE_PAUSE * 2,
            LIFE_DESTROY_VIEW = LIFE_STOP * 2,
            LIFE_DESTROY = LIFE_DESTROY_VIEW * 2,
            LIFE_DETACH = LIFE_DESTROY * 2,
            LIFE_MASK = 0;
    /**
     * Holds fragments by tag. addTo replaces any fragment already stored under the same tag, and
     * getFrom returns null for an unknown tag.
     */
    public static Map<String, LifeControlFragment> ALLLIFECONTROL = new ConcurrentHashMap<String, LifeControlFragment>();
    public String TAG = "LifeControlFragment";
    /**
     * Holds queues of tasks waiting for a lifecycle bit, keyed by that bit. executeTaskOnView only
     * uses LIFE_CREATE_VIEW, and that queue is drained when onCreateView posts TASK_EXECUTE.
     */
    private SparseArray<Queue<Runnable>> mTaskArray;
    private LifeControlHandler mTaskHandler;
    /**
     * Holds tasks accepted while the view exists; each TASK_RUN message drains all of them.
     */
    private Queue<Runnable> mRunArray;
    private int lifeSign = LIFE_MASK;
    protected boolean isActiveLifeControl = false;
    /**
     * onCreateView是否调用一次，Fragment是够会重建已避免重复move view
     */
    protected boolean isSaveRootView = true;
    private View mRootSave;

    public LifeControlFragment() {
        super();
        resetLifeSign();
        mTaskArray = new SparseArray<Queue<Runnable>>();
        mRunArray = new LinkedList<Runnable>();
        // Bound to the main looper, so queued tasks run on the UI thread whichever thread called
        // executeTaskOnView.
        mTaskHandler = new LifeControlHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAndRemoveLifeSign(LIFE_CREATE, LIFE_DESTROY);
        log("onCreate");
    }

    @Override
    public void onPause() {
        log("onPause");
        addAndRemoveLifeSign(LIFE_PAUSE, LIFE_RESUME);
        super.onPause();
    }

    @Override
    public void onResume() {
        log("onResume");
        addAndRemoveLifeSign(LIFE_RESUME, LIFE_PAUSE);
        super.onResume();
    }

    /**
     * Sets the create-view bit before posting TASK_EXECUTE. Tasks queued before the view existed
     * then run on a later main-loop pass after this method returns, and tasks that arrive later go
     * straight to the run queue.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView");
        addAndRemoveLifeSign(LIFE_CREATE_VIEW, LIFE_DESTROY_VIEW);
        View tempRoot;
        // With isSaveRootView, the first inflated root is kept and returned again each time the
        // view is recreated. It must first be removed from its old parent, because Android throws
        // when a view that already has a parent is added to another.
        if (isSaveRootView) {
            if (mRootSave == null) {
                mRootSave = onCreateCustomView(inflater, container, savedInstanceState);
            }
            ViewParent parent = mRootSave.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mRootSave);
            }
            tempRoot = mRootSave;
        } else {
            tempRoot = onCreateCustomView(inflater, container, savedInstanceState);
        }
        // the life range is read from arg1 by the handler
        mTaskHandler.obtainMessage(TASK_EXECUTE, LIFE_CREATE_VIEW, 0).sendToTarget();
        return tempRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        log("onViewCreated");
    }

    @Override
    public void onStart() {
        log("onStart");
        addAndRemoveLifeSign(LIFE_START, LIFE_STOP);
        super.onStart();
    }

    @Override
    public void onStop() {
        log("onStop");
        addAndRemoveLifeSign(LIFE_STOP, LIFE_START);
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        log("onAttach");
        resetLifeSign();
        // The reset clears every bit left from an earlier attachment, so after this call only
        // LIFE_ATTACH is set. For example, a leftover mask of 0x100 becomes 0x1.
        addAndRemoveLifeSign(LIFE_ATTACH, LIFE_DETACH);
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        log("onActivityCreated");
    }

    @Override
    public void onDestroy() {
        log("onDetach");
        addAndRemoveLifeSign(LIFE_DESTROY, LIFE_CREATE);
        // Drops the tasks still waiting for a view or a run message. A TASK_RUN message that is
        // still pending then finds an empty queue.
        clearTask();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        log("onDestroyView");
        addAndRemoveLifeSign(LIFE_DESTROY_VIEW, LIFE_CREATE_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogUtils.d(TAG, "onDetach");
        addAndRemoveLifeSign(LIFE_DETACH, LIFE_ATTACH);
        // Passing null removes every pending message and callback on this handler.
        mTaskHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void onTabOpen(Fragment lastFragment) {
    }

    /**
     * Example: onResume passes 32 and 64. A mask of 84 (create view 4, start 16, pause 64) becomes
     * 116 after the OR and 52 after the AND.
     */
    private void addAndRemoveLifeSign(int addSign, int removeSign) {
        lifeSign |= addSign;
        lifeSign &= ~removeSign;
    }

    /**
     * True only when every bit of sign is set; for a single flag, that is just that flag.
     */
    private boolean checkLifeSign(int sign) {
        return (lifeSign & sign) == sign;
    }

    private void resetLifeSign() {
        lifeSign &= LIFE_MASK;
    }

    private void doRunTask() {
        checkRun();
        // Tasks added while draining run in the same loop. When several TASK_RUN messages are
        // pending, the first drains everything and the rest find an empty queue.
        while (true) {
            Runnable run = mRunArray.poll();
            if (run == null) {
                break;
            }
            run.run();
        }
    }

    private void doLifeRangeTask(int lifeSign) {
        // Creates the queue first, so temp is never null even when nothing was queued for this
        // bit.
        checkTaskQueue(lifeSign);
        Queue<Runnable> temp = mTaskArray.get(lifeSign);
        while (true) {
            Runnable run = temp.poll();
            if (run == null) {
                break;
            }
            run.run();
        }
    }

    private void clearTask() {
        checkRun();
        checkQueue();
        mTaskArray.clear();
        mRunArray.clear();
    }

    public void addTask(Runnable run, int lifeSign) {
        checkTaskQueue(lifeSign);
        mTaskArray.get(lifeSign).add(run);
    }

    private void checkQueue() {
        if (mTaskArray == null) {
            mTaskArray = new SparseArray<Queue<Runnable>>();
        }
    }

    private void addRunnable(Runnable run) {
        checkRun();
        mRunArray.add(run);
    }

    private void checkRun() {
        if (mRunArray == null) {
            mRunArray = new LinkedList<Runnable>();
        }
    }

    private void checkTaskQueue(int lifeSign) {
        checkQueue();
        Queue<Runnable> queue = mTaskArray.get(lifeSign);
        if (queue == null) {
            queue = new LinkedList<Runnable>();
            mTaskArray.put(lifeSign, queue);
        }
    }

    /**
     * Once the view has been destroyed, this returns false and drops the task. Otherwise it
     * returns true and the task is deferred or posted to run. Before the first onCreateView both
     * bits are clear, so the task waits under LIFE_CREATE_VIEW. A later onCreateView clears the
     * destroy bit, so tasks are accepted again.
     */
    boolean executeTaskOnView(Runnable run) {
        boolean isCreateView = checkLifeSign(LIFE_CREATE_VIEW);
        boolean isDestroyView = checkLifeSign(LIFE_DESTROY_VIEW);
        if (isDestroyView) {
            return false;
        }
        if (!isCreateView) {
            //!create&!destroy
            addTask(run, LIFE_CREATE_VIEW);
            //add life call later
        } else {
            //create&!destroy
            addRunnable(run);
            mTaskHandler.obtainMessage(TASK_RUN).sendToTarget();
        }
        return true;
    }

    public static void addTo(String TAG, LifeControlFragment ITabFragment) {
        ALLLIFECONTROL.put(TAG, ITabFragment);
    }

    public static LifeControlFragment getFrom(String TAG) {
        return ALLLIFECONTROL.get(TAG);
    }

    public abstract View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Dispatches on msg.what; for TASK_EXECUTE, arg1 gives the lifecycle bit whose queue is
     * drained.
     */
    private static class LifeControlHandler extends WeakReferenceHandler<LifeControlFragment> {
        public LifeControlHandler(LifeControlFragment o, Looper looper) {
            super(o, looper);
        }

        @Override
        protected void handleMessage(LifeControlFragment o, Message msg) {
            switch (msg.what) {
                case TASK_EXECUTE:
                    o.doLifeRangeTask(msg.arg1);
                    break;
                case TASK_CLEAR:
                    o.clearTask();
                    break;
                case TASK_RUN:
                    o.doRunTask();
                    break;
            }
        }
    }

    /**
     * Prefixes each message with the runtime subclass's simple name, so subclasses sharing one TAG
     * can still be told apart.
     */
    protected void log(String msg) {
        LogUtils.d(TAG, String.format("%s %s", logTag(), msg));
    }

    String logTag() {
        return getClass().getSimpleName();
    }
}
