package android.support.v4.app;

/**
 * A DialogFragment that may be shown after the host saved its state (commitAllowingStateLoss),
 * as room events arrive at any time. It sits in the support package to set DialogFragment's
 * package-private show state the way DialogFragment.show does.
 */
public class LiveDialogFragment extends DialogFragment {

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mDismissed = false;
        mShownByMe = true;
        transaction.add(this, tag);
        mViewDestroyed = false;
        mBackStackId = transaction.commitAllowingStateLoss();
        return mBackStackId;
    }
}
