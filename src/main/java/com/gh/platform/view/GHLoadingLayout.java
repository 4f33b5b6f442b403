/*
 * Switches one container among three children: a content view, a loading view and an error view.
 * The loading and error views are inflated during construction from layouts named in XML
 * attributes. The first other child that arrives through any addView or addViewInLayout path
 * becomes the content view. showView records the new state, then setView hides the other views,
 * and animateLayoutChange fades the previous view out and the new one in over 100 ms each. The
 * error view's text also acts as a retry button that reports to an OnLoadingLayoutListener.
 */
package com.gh.platform.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gh.platform.util.GHLog;
import com.gh.platform.util.GHLoginLoading;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixRelativeLayout;

public class GHLoadingLayout extends GHFixRelativeLayout {

    /**
     * The Content view.
     */
    public static final int CONTENT_VIEW = 0;
    /**
     * The Error view.
     */
    public static final int ERROR_VIEW = 1;
    /**
     * The Loading view.
     */
    public static final int LOADING_VIEW = 2;
    private View mContentView;
    private View mLoadingView;
    private View mErrorView;
    /**
     * Drives the spinner image inside the loading view. It is null when no loading layout is
     * declared, so each use is null-checked.
     */
    private GHLoginLoading mGHLoginLoading;
    /**
     * Message text inside the error view, which is also the retry click target. It is null when no
     * error layout is declared.
     */
    private TextView gh_loading_error;
    /**
     * Holds CONTENT_VIEW, ERROR_VIEW or LOADING_VIEW. After init it holds the XML value, with
     * unknown values mapped to CONTENT_VIEW.
     */
    private int mViewState;

    private LayoutInflater mInflater;

    private OnLoadingLayoutListener loadingLayoutListener;

    public GHLoadingLayout(Context context) {
        this(context, null);
    }

    public GHLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GHLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mInflater = LayoutInflater.from(getContext());
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResLoader.getstyleableArray(getContext(), "ghLayoutView"));


        int loadingViewResId = typedArray.getResourceId(ResLoader.getStyleable(getContext(), "ghLayoutView_ghLoadingView"), -1);
        // -1 is the default when the attribute is absent. In that case no loading view is created,
        // and showing LOADING_VIEW later throws.
        if (loadingViewResId > -1) {
            mLoadingView = mInflater.inflate(loadingViewResId, this, false);
            mGHLoginLoading = new GHLoginLoading(getContext(), (ImageView) ResLoader.findView(getContext(), mLoadingView, "gh_login_loading"));
            // This goes through the overridden addView. Because mLoadingView is already set,
            // isValidContentView rejects it, so it never becomes mContentView.
            addView(mLoadingView, mLoadingView.getLayoutParams());
        }

        // Retrieve the error view id from the XML
        int errorViewResId = typedArray.getResourceId(ResLoader.getStyleable(getContext(), "ghLayoutView_ghErrorView"), -1);
        if (errorViewResId > -1) {
            mErrorView = mInflater.inflate(errorViewResId, this, false);
            // Same ordering as the loading view: mErrorView is assigned before the add, so this
            // child is not taken as content.
            addView(mErrorView, mErrorView.getLayoutParams());
            gh_loading_error = (TextView) ResLoader.findView(getContext(), mErrorView, "gh_loading_error");
            // Must run after gh_loading_error is found, because addClick sets its listener on that
            // text view rather than on errorView.
            addClick(mErrorView);
        }

        // Retrieve the initial state from the XML
        int initialViewState = typedArray.getInt(ResLoader.getStyleable(getContext(), "ghLayoutView_ghViewState"), CONTENT_VIEW);
        // The state is only stored here; it is first shown in onAttachedToWindow.
        switch (initialViewState) {
            case CONTENT_VIEW:
                this.mViewState = CONTENT_VIEW;
                break;
            case ERROR_VIEW:
                this.mViewState = ERROR_VIEW;
                break;
            case LOADING_VIEW:
                this.mViewState = LOADING_VIEW;
                break;
            default:
                this.mViewState = CONTENT_VIEW;
                break;
        }
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passes CONTENT_VIEW as the previous state, so the state read from XML is shown by fading
        // from the content view. When that state is CONTENT_VIEW, the content view fades out and
        // back in.
        setView(CONTENT_VIEW);
    }

    @Override
    public void addView(View child) {
        // Each add path below runs the same check: the first child that is neither the loading nor
        // the error view becomes mContentView, and later children are added but not tracked.
        // Children inflated from XML are added after the constructor, so the state views are
        // already known when they arrive.
        if (isValidContentView(child))
            mContentView = child;
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (isValidContentView(child))
            mContentView = child;
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (isValidContentView(child))
            mContentView = child;
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (isValidContentView(child))
            mContentView = child;
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (isValidContentView(child))
            mContentView = child;
        super.addView(child, width, height);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // Layout-time adds do not pass through addView, so they need the same check.
        if (isValidContentView(child))
            mContentView = child;
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        if (isValidContentView(child))
            mContentView = child;
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /**
     * Returns null for any value other than the three constants. mContentView stays null until a
     * content child is added.
     */
    public View getView(int viewState) {
        switch (viewState) {
            case CONTENT_VIEW:
                return mContentView;
            case ERROR_VIEW:
                return mErrorView;
            case LOADING_VIEW:
                return mLoadingView;
            default:
                return null;
        }
    }

    /**
     * A request for the current state is ignored, so no animation restarts. viewState should be
     * one of the three constants, since the fade later calls getView(mViewState) and uses the
     * result.
     */
    public void showView(int viewState) {
        if (viewState != mViewState) {
            int previousState = mViewState;
            mViewState = viewState;
            setView(previousState);
        }
    }

    /**
     * mViewState already holds the target when this runs; previousState only chooses which view
     * fades out.
     */
    private void setView(int previousState) {
        switch (mViewState) {
            case ERROR_VIEW:
                // Stops the spinner when leaving for the error state.
                if (null != mGHLoginLoading) {
                    mGHLoginLoading.cancel();
                }
                if (mErrorView == null) {
                    // An ERROR_VIEW request with no error layout fails here, after mViewState has
                    // already been changed.
                    throw new NullPointerException("Error View is null");
                } else {
                    // The previous view is hidden here as well, but animateLayoutChange makes it
                    // visible again in order to fade it out.
                    if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
                    if (mContentView != null) mContentView.setVisibility(View.GONE);
                    animateLayoutChange(getView(previousState));
                }
                break;
            case LOADING_VIEW:
                if (mLoadingView == null) {
                    throw new NullPointerException("Loading View is null");
                } else {
                    if (mContentView != null) mContentView.setVisibility(View.GONE);
                    if (mErrorView != null) mErrorView.setVisibility(View.GONE);
                    animateLayoutChange(getView(previousState));
                    if (null != mGHLoginLoading) {
                        // The spinner runs only in this state; the other two branches cancel it.
                        mGHLoginLoading.show();
                    }
                }
                break;
            case CONTENT_VIEW:
            default:
                if (null != mGHLoginLoading) {
                    mGHLoginLoading.cancel();
                }
                if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
                if (mErrorView != null) mErrorView.setVisibility(View.GONE);
                if (mContentView == null) {
                    // With no content child there is nothing to show, so only the other views are
                    // hidden and a log line is written.
                    GHLog.log("mContentView is null");
                } else {
                    animateLayoutChange(getView(previousState));
                }
                break;
        }
    }

    /**
     * Returns true for the tracked content view itself and for the first new child. It returns
     * false for the loading or error view, and for any other child once content is set. Example:
     * with mContentView null, an added TextView becomes content, and a second TextView returns
     * false.
     */
    private boolean isValidContentView(View view) {
        if (mContentView != null && mContentView != view) {
            return false;
        }
        return view != mLoadingView && view != mErrorView;
    }

    private void animateLayoutChange(View previousView) {
        // With no previous view (an unknown state or a missing content view), the target is shown
        // at once without fading.
        if (previousView == null) {
            getView(mViewState).setVisibility(View.VISIBLE);
        } else {
            previousView.setVisibility(View.VISIBLE);
            ObjectAnimator outAnim = ObjectAnimator.ofFloat(previousView, "alpha", 1f, 0f).setDuration(100);
            outAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    previousView.setVisibility(View.GONE);

                    // mViewState is read when the fade-out ends, so if showView changed the state
                    // during those 100 ms, the newest state's view is the one faded in.
                    getView(mViewState).setVisibility(View.VISIBLE);

                    // Starts at alpha 0 so that a view left transparent by an earlier fade-out
                    // ends fully opaque.
                    ObjectAnimator inAnim = ObjectAnimator.ofFloat(getView(mViewState), "alpha", 0f, 1f).setDuration(100);
                    inAnim.start();
                }
            });
            outAnim.start();
        }
    }

    private void addClick(View errorView) {
        gh_loading_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry fires only while the text equals the gh_loading_error string resource.
                // After setErrorMsg puts in another message, taps do nothing.
                if (gh_loading_error.getText().equals(ResLoader.getString(getContext(), "gh_loading_error"))) {
                    // Switches to loading before notifying, so the listener's request starts with
                    // the spinner already running.
                    showView(GHLoadingLayout.LOADING_VIEW);
                    if (null != loadingLayoutListener) {
                        loadingLayoutListener.onRetryClick();
                    }
                }
            }
        });
    }

    public void setErrorMsg(String msg) {
        // Throws NullPointerException when no error layout is declared, because gh_loading_error
        // is then null.
        gh_loading_error.setText(msg);
    }

    public void setOnLoadingLayoutListener(OnLoadingLayoutListener loadingLayoutListener) {
        this.loadingLayoutListener = loadingLayoutListener;
    }

    public interface OnLoadingLayoutListener {
        void onRetryClick();
    }
}
