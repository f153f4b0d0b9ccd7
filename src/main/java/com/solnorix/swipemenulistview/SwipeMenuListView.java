/*
 * Extends ListView with three behaviours: a swipeable menu behind each row, a pull-down header
 * that triggers a refresh, and a footer that loads more rows at the end. onTouchEvent first
 * classifies each gesture through recordTouchStart and updateMoveDirection. Vertical gestures
 * drive the header state machine, where onHeaderTouchDown, onHeaderMove and onHeaderTouchUp feed
 * updateHeaderState. Horizontal gestures are forwarded to the SwipeItemView under the finger. The
 * view registers itself as its own scroll listener, so onScroll and checkFooterLoad decide when to
 * call the footer listener or show a no-more-data prompt, and callers end each cycle with
 * collapseHeader or endFooterLoading.
 */
package com.solnorix.swipemenulistview;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Told when a horizontal swipe starts and ends on a row; may stay null.
     */
    private SwipeListener swipeListener;

    /**
     * Empty hook for subclasses; it runs during construction before the default header is created,
     * so an override can assign headerView itself.
     */
    protected void onInit(Context context) {
    }

    /**
     * Called from initHeader during construction; forwards only the context to onInit.
     */
    protected void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        onInit(context);
    }

    public SwipeMenuListView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Keeps the loader and resets the header to show the loading-data text; the loader is only
     * stored here.
     */
    public void setPage(PageLoader pg) {
        page = pg;
        showHeaderTip(ResourceIds.StringRes2.loading_data, false);
    }

    /**
     * Runs once per constructor after ListView's own setup. The slop fields start in dp and are
     * converted to pixels here exactly once, so calling this again would scale them twice.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context=context;
        // The system paging slop in pixels replaces the default of 1 and is the threshold
        // updateMoveDirection uses to pick a gesture's axis.
        pagingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
        horizontalSlop = dpToPx(horizontalSlop);
        verticalSlop = dpToPx(verticalSlop);
        mTouchState = TOUCH_STATE_NONE;

        initHeader(context, attrs, defStyle);

        initFooter(context);

        setOnScrollListener(this);
    }

    /**
     * Row view currently swiped or left open; it is kept after ACTION_UP while its menu is open,
     * so the next down can tell whether the same row was touched.
     */
    private SwipeItemView mTouchView;
    private float mDownX;
    private float mDownY;
    /**
     * Per-gesture axis decided from the down point with the dp slops, separate from moveDir, which
     * uses summed travel and the paging slop.
     */
    private int mTouchState;
    /**
     * Adapter position under the last down, counting the header view; set to -1 once a swiped row
     * closes.
     */
    private int mTouchPosition;

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private Interpolator mCloseInterpolator;
    private Interpolator mOpenInterpolator;

    /**
     * Wraps the caller's adapter so every row gets a menu; the creator and click listener are read
     * when each callback fires, so they may be set before or after this call.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new SwipeMenuAdapter(getContext(), adapter) {
            @Override
            public void onCreateMenu(SwipeMenu menu) {
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
            }

            @Override
            public void onMenuItemSelected(SwipeMenuView view, SwipeMenu menu,
                                           int index) {
                // The click listener returns true to keep the menu open; with no listener the menu
                // always closes.
                boolean keepMenuOpen = false;
                if (mOnMenuItemClickListener != null) {
                    keepMenuOpen = mOnMenuItemClickListener.onMenuItemClick(
                            view.getPosition(), menu, index);
                }
                if (mTouchView != null && !keepMenuOpen) {
                    mTouchView.closeMenu();
                }
            }
        });
    }

    /**
     * Only stored here and handed out by the getters; null until a caller sets one.
     */
    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseInterpolator = interpolator;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        mOpenInterpolator = interpolator;
    }

    public Interpolator getOpenInterpolator() {
        return mOpenInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return mCloseInterpolator;
    }

    /**
     * Returns true to consume the event whenever a swiping row takes it, and sends ListView a
     * cancel instead so it drops its own press and click tracking.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean b = true;
        int action = ev.getAction();

        // With no row view being tracked, events other than the down only update the axis and the
        // header pull, then fall to ListView's default handling.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && mTouchView == null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    recordTouchStart(ev);
                    onHeaderTouchDown(ev);
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (moveDir == MoveDir.Y) {
                        moveDir = MoveDir.NONE;
                        onHeaderTouchUp(ev);
                    }
                    moveDir = MoveDir.NONE;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    updateMoveDirection(ev);

                    if (moveDir == MoveDir.Y) {
                        onHeaderMove(ev);
                    }
                    break;
                }
            }
            b = super.onTouchEvent(ev);
            return b;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                recordTouchStart(ev);
                onHeaderTouchDown(ev);
                // Position of the previous gesture, compared below to detect a second touch on the
                // row whose menu is open.
                int oldPos = mTouchPosition;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;

                // pointToPosition gives -1 when the finger is not over a row.
                mTouchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

                // Touching the already open row puts it in swipe mode from the start, so the row
                // can be dragged closed without first crossing the slop.
                if (mTouchPosition == oldPos && mTouchView != null
                        && mTouchView.isOpen()) {
                    mTouchState = TOUCH_STATE_X;
                    mTouchView.onSwipeTouch(ev);

                    return b;
                }

                // Children cover only the visible rows, so the position is offset by the first
                // visible one; for -1 or any other index outside the children, getChildAt returns
                // null and no row is tracked.
                View view = getChildAt(mTouchPosition - getFirstVisiblePosition());

                // Touching any other row while a menu is open only closes that menu; the down goes
                // to ListView and no new row is tracked for this gesture.
                if (mTouchView != null && mTouchView.isOpen()) {
                    mTouchView.closeMenu();
                    mTouchView = null;
                    return super.onTouchEvent(ev);
                }
                if (view instanceof SwipeItemView) {
                    mTouchView = (SwipeItemView) view;
                } else {
                    mTouchView = null;
                }
                if (mTouchView != null) {
                    mTouchView.onSwipeTouch(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A vertical gesture ends as a header release and skips the row handling.
                if (moveDir == MoveDir.Y) {
                    moveDir = MoveDir.NONE;
                    onHeaderTouchUp(ev);
                    break;
                }
                moveDir = MoveDir.NONE;
                // The row settles open or closed on its own; once closed it is forgotten so the
                // next down starts fresh, and onSwipeEnd then receives -1.
                if (mTouchState == TOUCH_STATE_X) {
                    if (mTouchView != null) {
                        mTouchView.onSwipeTouch(ev);

                        if (!mTouchView.isOpen()) {
                            mTouchPosition = -1;
                            mTouchView = null;
                        }
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(mTouchPosition);
                    }
                    // Turned into a cancel so ListView does not treat the lifted finger as an item
                    // click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return b;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                updateMoveDirection(ev);
                // Once the summed travel calls the gesture vertical, the move goes only to the
                // header pull and then to ListView's scrolling.
                if (moveDir == MoveDir.Y) {
                    onHeaderMove(ev);
                    break;
                }

                // Distances are measured from the down point, not from the last sample.
                float dy = Math.abs((ev.getY() - mDownY));
                float dx = Math.abs((ev.getX() - mDownX));
                if (mTouchState == TOUCH_STATE_X) {

                    if (mTouchView != null) {
                        mTouchView.onSwipeTouch(ev);
                    }
                    // Clears the pressed look of the list selector while the row is being dragged.
                    getSelector().setState(new int[] { 0 });
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return b;
                } else if (mTouchState == TOUCH_STATE_NONE) {
                    // The vertical check runs first, so a move past both slops counts as a scroll;
                    // on a 2.0 density screen the thresholds are 10 px vertically and 6 px
                    // horizontally.
                    if (Math.abs(dy) > verticalSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    } else if (dx > horizontalSlop) {
                        mTouchState = TOUCH_STATE_X;
                        if (swipeListener != null) {
                            swipeListener.onSwipeStart(mTouchPosition);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        b = super.onTouchEvent(ev);
        return b;
    }

    /**
     * Both start in dp and hold pixels after init; onTouchEvent compares move distances against
     * them.
     */
    private int verticalSlop = 5;
    private int horizontalSlop = 3;

    /**
     * Scales by display density and truncates; for 3 dp at density 1.5 the result is 4.5, returned
     * as 4.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    private MenuCreator mMenuCreator;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    public void setMenuCreator(MenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Return true to keep the row's menu open after the click, or false to let the list close it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public void setFooterNoMoreDataString(String text) {
        footerNoMoreText = text;
    }

    /**
     * onSwipeStart gets the position under the down when the horizontal slop is first passed;
     * onSwipeEnd gets the position on release, or -1 when the row closed.
     */
    public interface SwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * Custom no-more-data text; null or empty falls back to the string resource.
     */
    private String footerNoMoreText;

    /**
     * Runs on every scroll callback and acts only when the last adapter item, the footer view, is
     * visible.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {

            // When not all items fit on screen, the load-or-end decision goes to checkFooterLoad;
            // otherwise the whole list is visible and no load is attempted.
            if (totalItemCount > visibleItemCount) {
                checkFooterLoad();
            } else {
                // The counts include the header and footer views, so more than 2 means at least
                // one data row; noMoreDataShown keeps the prompt from being rebuilt on every
                // callback.
                if (!footerRefreshEnabled
                        && totalItemCount > 2
                        && !noMoreDataShown) {
                    noMoreDataShown = true;
                    // Replacing the hiding negative padding with 10 dp above and 15 dp below makes
                    // the footer visible as an end-of-list prompt.
                    footerLayout.setPadding(0, dpToPx(10), 0, dpToPx(15));
                    if (!TextUtils.isEmpty(footerNoMoreText)) {
                        footPromptView.setText(footerNoMoreText);
                    } else {
                        footPromptView.setText(context.getString(ResourceIds.StringRes2.no_more_data));
                    }
                    footProgressBar.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Starts a load when the footer is the last visible item and no load is running; with loading
     * disabled it shows the no-more-data prompt once instead.
     */
    void checkFooterLoad() {
        if (getLastVisiblePosition() == getCount() - 1
                && !footerLoading
                && footerRefreshEnabled) {
            // Zero padding shows the footer at its natural height.
            footerLayout.setPadding(0, 0, 0, 0);
            // footerLoading stays true until checkFooterState runs, so later scroll callbacks do
            // not call the listener again for the same load.
            footerLoading = true;
            noMoreDataShown = false;
            // The listener runs before the prompt text is set, so a listener that ends loading at
            // once still leaves the loading text, in a footer its padding has hidden again.
            if (footerRefreshListener != null) {
                footerRefreshListener.onRefresh();
            }
            footPromptView.setText(context.getString(ResourceIds.StringRes2.loading_data));
            footProgressBar.setVisibility(VISIBLE);
        } else if (getLastVisiblePosition() == getCount() - 1
                && !footerLoading
                && !footerRefreshEnabled
                && !noMoreDataShown) {
            noMoreDataShown = true;
            footerLayout.setPadding(0, dpToPx(10), 0, dpToPx(15));
            if (!TextUtils.isEmpty(footerNoMoreText)) {
                footPromptView.setText(footerNoMoreText);
            } else {
                footPromptView.setText(context.getString(ResourceIds.StringRes2.no_more_data));
            }
            footProgressBar.setVisibility(GONE);
        }
    }

    /**
     * AbsListView keeps a single scroll listener, so passing another listener here replaces this
     * view, and onScroll stops driving the footer.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        super.setOnScrollListener(l);
    }

    private LinearLayout footerLayout;
    private ProgressBar footProgressBar;
    private TextView footPromptView;
    /**
     * Natural footer height, measured once in initFooter and used as the negative padding that
     * hides the footer.
     */
    private int footerHeight;
    private Context context;

    private boolean footerLoading = false;

    /**
     * Hides the footer again and clears the loading flag, so the next scroll to the end can start
     * another load; for a footer measured at 60 px the bottom padding becomes -60.
     */
    public void checkFooterState() {
        footerLayout.setPadding(0, 0, 0, footerHeight * -1);
        footerLoading = false;
    }

    private void initFooter(Context context) {
        // Inflated without a parent, so the view may have no layout params; measureView supplies
        // defaults.
        footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.listview_foot, null);
        footProgressBar = (ProgressBar) footerLayout.findViewById(ResourceIds.IdRes2.foot_progress);
        footPromptView = (TextView) footerLayout.findViewById(ResourceIds.IdRes2.foot_promt);
        measureView(footerLayout);
        footerHeight = footerLayout.getMeasuredHeight();
        footerLayout.getMeasuredWidth();
        // Starts hidden because the negative bottom padding cancels its measured height.
        footerLayout.setPadding(0, 0, 0, footerHeight * -1);
        footerLayout.invalidate();
        // Added as a non-selectable footer, so tapping it is not an item click.
        addFooterView(footerLayout,null,false);
    }

    private PageLoader page;
    private int scrollOffset;
    /**
     * Package-visible so an onInit override may supply its own header before the default one is
     * made.
     */
    PullHeaderView headerView;

    // Header pull states
    public int headerState;
    /**
     * DONE becomes PULL_TO_REFRESH once the finger moves below the start point, and
     * PULL_TO_REFRESH becomes RELEASE_TO_REFRESH once a third of the travel reaches the header's
     * content height. Either falls back as the finger returns. Releasing in RELEASE_TO_REFRESH
     * enters REFRESHING, and releasing in PULL_TO_REFRESH returns to DONE.
     */
    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;


    private RotateAnimation flipAnimation;
    private RotateAnimation flipDownAnimation;

    /**
     * True from the start of a header pull until release; pullStartY is the y where the pull
     * began.
     */
    private boolean pulling;
    private int pullStartY;
    /**
     * Set on entering RELEASE_TO_REFRESH and cleared when the state drops back or the finger
     * lifts.
     */
    private boolean pullReleased;
    private HeaderRefreshListener headerRefreshListener;
    private boolean headerRefreshEnabled = false;
    private FooterRefreshListener footerRefreshListener;
    private boolean footerRefreshEnabled = false;

    /**
     * Sets up the header view, its arrow rotations and the starting state; called from init before
     * the footer is built.
     */
    private void initHeader(Context context, AttributeSet attrs, int defStyle) {
        initAttributes(context, attrs, defStyle);

        // Keeps a header assigned during onInit; otherwise creates the default one.
        if (headerView == null) {
            headerView = new PullHeaderView(context);
        }
        addHeaderView(headerView,null,false);
        setOnScrollListener(this);

        // Half-turn rotations about the view's centre; fillAfter keeps the final angle after each
        // ends.
        flipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);

        // Starts collapsed, so the first downward pull enters PULL_TO_REFRESH.
        headerState = DONE;
    }

    /**
     * Measures a view that is not yet laid out so its natural size can be read; missing layout
     * params default to full width and wrapped height.
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        // Only a positive fixed height is imposed exactly; wrap, match or 0 let the view report
        // its own content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Setting a listener, even null, also turns loading on; checkFooterLoad checks for null before
     * calling it.
     */
    public void setOnFooterRefreshListener(FooterRefreshListener refreshListener) {
        footerRefreshListener = refreshListener;
        footerRefreshEnabled = true;
    }

    /**
     * Setting a listener, even null, also turns the header pull on.
     */
    public void setOnHeaderRefreshListener(HeaderRefreshListener refreshListener) {
        headerRefreshListener = refreshListener;
        headerRefreshEnabled = true;
    }

    /**
     * Records where a pull may begin, at most once per gesture and not while refreshing.
     */
    public void onHeaderTouchDown(MotionEvent ev) {
        if (headerState != REFRESHING
                && scrollOffset == 0
                && !pulling) {
            pulling = true;
            pullStartY = (int) ev.getY();
        }
    }

    /**
     * Ends a pull: a release past the threshold starts refreshing and notifies the listener, and a
     * shorter one collapses the header. While refreshing nothing changes, so pulling stays as it
     * was.
     */
    public void onHeaderTouchUp(MotionEvent ev) {
        if (headerState != REFRESHING) {
            if (headerState != REFRESHING && headerState != LOADING) {
                if (headerState == DONE) {
                }
                if (headerState == PULL_TO_REFRESH) {
                    headerState = DONE;
                    updateHeaderState();
                }
                if (headerState == RELEASE_TO_REFRESH) {
                    headerState = REFRESHING;
                    updateHeaderState();
                    notifyHeaderRefresh();
                }
            }
            // Cleared only when not refreshing, so the next down can record a new start point.
            pulling = false;
            pullReleased = false;
        }
    }

    /**
     * Moves the header with the finger at one third of the travel, but only when header refresh is
     * enabled and the list is at its top.
     */
    public void onHeaderMove(MotionEvent ev) {
        if (headerRefreshEnabled
                && getFirstVisiblePosition() <= 0) {
            int eventY = (int) ev.getY();
            if (headerState != REFRESHING) {
                // A pull that starts mid-gesture, after the list reached its top, takes its start
                // from this event.
                if (!pulling && scrollOffset == 0) {
                    pulling = true;
                    pullStartY = eventY;
                }
                if (headerState != REFRESHING && pulling && headerState != LOADING) {
                    // The blocks run in order and see each other's changes, so a state entered in
                    // one is handled by the next in the same call; for example, DONE switches to
                    // PULL_TO_REFRESH and its padding is set at once.
                    if (headerState == RELEASE_TO_REFRESH) {
                        // Pins the list at its first item while the pull is past the threshold.
                        setSelection(0);
                        if ((eventY - pullStartY) / 3 < headerView.contentHeight && eventY - pullStartY > 0) {
                            headerState = PULL_TO_REFRESH;
                            updateHeaderState();
                        } else if (eventY - pullStartY <= 0) {
                            headerState = DONE;
                            updateHeaderState();
                        }
                    }
                    if (headerState == PULL_TO_REFRESH) {
                        // Integer division gives the resistance: with a 60 px content height the
                        // threshold is 180 px of finger travel.
                        if ((eventY - pullStartY) / 3 >= headerView.contentHeight) {
                            headerState = RELEASE_TO_REFRESH;
                            pullReleased = true;
                            updateHeaderState();
                        } else if (eventY - pullStartY <= 0) {
                            headerState = DONE;
                            updateHeaderState();
                        }
                    }
                    if (headerState == DONE) {
                        if (eventY - pullStartY > 0) {
                            headerState = PULL_TO_REFRESH;
                            updateHeaderState();
                        }
                    }
                    if (headerState == PULL_TO_REFRESH) {
                        // Top padding grows from -contentHeight toward 0; with height 60 and 90 px
                        // of travel it is -60 + 30 = -30, showing half the header.
                        headerView.setPadding(0, (-1) * headerView.contentHeight + (eventY - pullStartY) / 3, 0, 0);
                    }
                    if (headerState == RELEASE_TO_REFRESH) {
                        // Past the threshold the padding turns positive; 240 px of travel gives 80
                        // - 60 = 20 px of gap above the header content.
                        headerView.setPadding(0, (eventY - pullStartY) / 3 - headerView.contentHeight, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Brings the header view in line with headerState; LOADING has no case and leaves the view as
     * it is.
     */
    private void updateHeaderState() {
        switch (headerState) {
            case RELEASE_TO_REFRESH:
                headerView.tipsView.setVisibility(VISIBLE);
                headerView.tipsView.setText(context.getString(ResourceIds.StringRes2.release_to_refresh));
                break;
            case PULL_TO_REFRESH:
                headerView.tipsView.setVisibility(VISIBLE);

                // Clears the flag that was set when RELEASE_TO_REFRESH was entered.
                if (pullReleased) {
                    pullReleased = false;
                    headerView.tipsView.setText(context.getString(ResourceIds.StringRes2.pull_to_refresh));
                } else {
                    headerView.tipsView.setText(context.getString(ResourceIds.StringRes2.pull_to_refresh));
                }
                break;

            case REFRESHING:
                // Resets the header padding through showHeaderTip and shows the refreshing text
                // while the arrow animates.
                showHeaderTip(ResourceIds.StringRes2.refreshing,true);
                headerView.startArrowAnimation();
                break;
            case DONE:
                // Hides the header content and stops the animation, leaving the pull text ready
                // for the next gesture.
                headerView.hideContent();
                headerView.stopArrowAnimation();
                headerView.tipsView.setText(context.getString(ResourceIds.StringRes2.pull_to_refresh));
                break;
        }
    }

    /**
     * Resets the header through its resetPadding and shows the given string in the tip view.
     */
    private void showHeaderTip(int tipRes,boolean flag) {
        headerView.resetPadding();
        headerView.tipsView.setText(context.getString(tipRes));
    }

    /**
     * Resets the header view's padding and shows the loading-data text in its tip; the footer
     * views are not touched.
     */
    public void resetFooter() {
        headerView.resetPadding();
        headerView.tipsView.setText(context.getString(ResourceIds.StringRes2.loading_data));
    }

    /**
     * Callers end a refresh with this; it returns to DONE and hides the header content, leaving
     * pulling and the footer state untouched.
     */
    public void collapseHeader() {
        headerState = DONE;
        updateHeaderState();
    }

    /**
     * Clears noMoreDataShown so that after reloading, the end-of-list prompt can appear again.
     */
    private void notifyHeaderRefresh() {
        noMoreDataShown = false;
        if (headerRefreshListener != null) {
            headerRefreshListener.onRefresh();
        }
    }

    /**
     * Makes the same transition to DONE as collapseHeader; used when header refresh is disabled.
     */
    public void collapseHeaderSilently() {
        headerState = DONE;
        updateHeaderState();
    }

    /**
     * Callers end a footer load with this; it hides the footer and clears the loading flag.
     */
    public void endFooterLoading() {

        checkFooterState();
    }

    /**
     * Enabling only takes effect if a header listener was set earlier; disabling also collapses
     * the header.
     */
    public void setHeaderRefreshEnalbe(boolean enabled) {
        if (enabled) {
            if (headerRefreshListener != null) {
                headerRefreshEnabled = enabled;
            }
        } else {
            headerRefreshEnabled = enabled;
            collapseHeaderSilently();
        }
    }

    /**
     * Enabling only takes effect if a footer listener was set earlier. Disabling also ends any
     * load in progress and hides the footer, after which reaching the end shows the no-more-data
     * prompt.
     */
    public void setRefreshFooterEnable(boolean enabled) {
        if (enabled) {
            if (footerRefreshListener != null) {
                footerRefreshEnabled = enabled;
            }
        } else {
            footerRefreshEnabled = enabled;
            endFooterLoading();
        }
    }

    /**
     * Default until init replaces it with the system paging slop in pixels.
     */
    private int pagingTouchSlop = 1;

    /**
     * Sums the absolute travel per axis since recordTouchStart. Once either sum passes
     * pagingTouchSlop, the larger one picks the direction. For example, dx 12 and dy 30 gives Y.
     * The direction stays until ACTION_UP or the next down resets it to NONE.
     */
    private void updateMoveDirection(MotionEvent event) {

        final float xPos = event.getX();
        final float yPos = event.getY();
        sumDx += Math.abs(xPos - lastX);
        sumDy += Math.abs(yPos - lastY);
        lastX = xPos;
        lastY = yPos;

        if (sumDx > pagingTouchSlop || sumDy > pagingTouchSlop) {
            if (sumDx > sumDy) {
                if (moveDir == MoveDir.NONE) {
                    moveDir = MoveDir.X;
                }
            } else {
                if (moveDir == MoveDir.NONE) {
                    moveDir = MoveDir.Y;
                }
            }
        }
    }

    /**
     * Last sampled position and summed absolute travel per axis for the current gesture, reset by
     * recordTouchStart.
     */
    float lastX;
    float lastY;
    float sumDx;
    float sumDy;
    private boolean noMoreDataShown=false;

    /**
     * Starts a new gesture on ACTION_DOWN: zero travel, no axis yet, and the last position at the
     * down point.
     */
    private void recordTouchStart(MotionEvent ev) {

        sumDx = 0;
        sumDy = 0;
        moveDir = MoveDir.NONE;
        lastX = ev.getX();
        lastY = ev.getY();
    }

    /**
     * Axis of the current gesture, fixed once chosen until release or the next down.
     */
    public MoveDir moveDir = MoveDir.NONE;

    /**
     * Adds a centred message view to the list's parent and lets AdapterView show it when the
     * adapter is empty; the list must already have a ViewGroup parent, or the cast or the call
     * fails.
     */
    public void setEmpty(String emptyMsg) {
        TextView emptyView = new TextView(context);
        ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);
        emptyView.setText(emptyMsg);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup)getParent()).addView(emptyView);
        this.setEmptyView(emptyView);
    }

    public void setFootTextViewVisibility(int visibility) {
        footPromptView.setVisibility(visibility);
    }

    /**
     * TextView.setTextSize with one argument takes scaled pixels, so 14 means 14 sp.
     */
    public void setFootTextViewTestSize(int textSize) {
        footPromptView.setTextSize(textSize);
    }

}
