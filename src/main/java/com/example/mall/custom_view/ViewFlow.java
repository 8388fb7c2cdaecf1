/*
 * Horizontal looping pager for an Adapter that keeps at most three child pages (previous, current,
 * next) laid out side by side, with the current page in the middle slot. A drag release or an
 * auto-flow tick animates the Scroller toward a neighbouring slot. Once the animation ends,
 * finishSwitch moves the far-end page to the other end, rebinds it to the new neighbour's data
 * index and shifts scrollX back one width so the current page is centred again. Data indexes wrap
 * modulo the adapter count, and each switch is reported to the indicator and the switch listener.
 */
package com.example.mall.custom_view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向循环轮播控件：左右滑动翻页，可定时自动播放。
 * 只缓存当前页及其前后各一页，位置按数据个数取模，所以回调中的位置总是数据下标0..n-1。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Fling speed in pixels per second; a release faster than this moves one page in the fling
	 * direction no matter how far the finger dragged.
	 */
	private static final int SNAP_VELOCITY = 600;
	/**
	 * mNextSlot holds this value whenever no switch is pending.
	 */
	private static final int INVALID_SLOT = -1;

	private Adapter mAdapter;
	/** 当前页两侧各缓存几页 **/
	private final int mSideBuffer = 1;
	/** 当前页的数据下标 **/
	private int mCurrentIndex;
	/** 已加载的页，从左到右排列，当前页在中间 **/
	private LinkedList<View> mLoadedViews = new LinkedList<View>();
	/** 滚动动画的目标页，动画结束后切换 **/
	private int mNextSlot = INVALID_SLOT;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private float mDownX, mDownY, mLastMotionX;
	private boolean mIsBeingDragged;

	private FlowIndicator mIndicator;
	private ViewSwitchListener mViewSwitchListener;
	private OnItemClickListener mOnItemClickListener;

	/** 自动播放间隔(毫秒) **/
	private long timeSpan = 3000;
	private boolean autoFlow;
	private Handler handler = new Handler();
	private Runnable autoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// A tick is skipped with one page, before the first layout (width 0) or during a drag,
			// but the timer is still rescheduled below.
			if (getChildCount() > 1 && getWidth() > 0 && !mIsBeingDragged) {
				snapToSlot(centerSlot() + 1);
			}
			handler.postDelayed(this, timeSpan);
		}
	};
	private Runnable switchRunnable = new Runnable() {
		@Override
		public void run() {
			finishSwitch();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mLoadedViews.isEmpty() ? null : mLoadedViews.get(centerSlot());
	}

	/**
	 * 跳到指定数据下标，重新加载两侧的页
	 */
	@Override
	public void setSelection(int position) {
		// Any running animation or pending switch is dropped because the page list is rebuilt from
		// scratch.
		mScroller.forceFinished(true);
		mNextSlot = INVALID_SLOT;
		for (View view : mLoadedViews) {
			removeViewInLayout(view);
		}
		mLoadedViews.clear();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			requestLayout();
			return;
		}
		mCurrentIndex = position % count;
		// 只有一页时不能翻页
		int buffer = count > 1 ? mSideBuffer : 0;
		// For count > 1 this loads offsets -1, 0 and +1; for example, position 0 of 5 items loads
		// data 4, 0 and 1. With a single item, only offset 0 is loaded.
		for (int i = -buffer; i <= buffer; i++) {
			View view = mAdapter.getView(dataIndex(i), null, this);
			mLoadedViews.addLast(view);
			addViewInLayout(view, -1, childParams(view), true);
		}
		// Shows the middle child; before the first layout the width is 0, and onLayout re-centres
		// once the size is known.
		scrollTo(centerSlot() * getWidth(), 0);
		requestLayout();
		notifySwitched();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		// Gives the indicator the current page right away, so it shows the right state before any
		// switch happens.
		mIndicator.setViewFlow(this);
		mIndicator.onSwitched(getSelectedView(), mCurrentIndex);
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/**
	 * 启动自动播放，每隔timeSpan翻到下一页
	 */
	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing the tick first keeps at most one pending tick, since this runs again after
		// every touch release.
		handler.removeCallbacks(autoFlowRunnable);
		handler.postDelayed(autoFlowRunnable, timeSpan);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only the posted tick is removed; autoFlow stays set, so onAttachedToWindow restarts the
		// timer.
		handler.removeCallbacks(autoFlowRunnable);
	}

	/** 距当前页offset页的数据下标 **/
	private int dataIndex(int offset) {
		int count = mAdapter.getCount();
		// Adding count before the second modulo wraps negative sums; for example, current 0,
		// offset -1 and count 5 give (-1 % 5 + 5) % 5 = 4. The adapter count must be above 0.
		return ((mCurrentIndex + offset) % count + count) % count;
	}

	private int centerSlot() {
		// Middle loaded slot: 1 when three pages are loaded and 0 when one is loaded. finishSwitch
		// also uses it as the side buffer size.
		return (mLoadedViews.size() - 1) / 2;
	}

	private ViewGroup.LayoutParams childParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Pages without their own params fill the pager in both directions.
		return params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every child is forced to the pager's width; child height is forced only when the parent
		// fixes the height.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, childHeightSpec);
			}
		} else {
			// 高度未定时取各页的最大高度
			int maxHeight = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			}
			// Uses the tallest page, limited by any AT_MOST bound from the parent.
			height = resolveSize(maxHeight, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Slot i occupies x = i * width, so it is on screen when scrollX = i * width.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-centres after a size change, but not during an animation or drag, where it would make
		// the page jump.
		if (changed && mScroller.isFinished() && !mIsBeingDragged) {
			scrollTo(centerSlot() * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	private void snapToSlot(int slot) {
		mNextSlot = slot;
		int delta = slot * getWidth() - getScrollX();
		// The duration in ms equals the distance in px, capped at 600 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 600));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextSlot != INVALID_SLOT) {
			// 绘制过程中不增删子View，滚动结束后再切换
			removeCallbacks(switchRunnable);
			// Removing before posting leaves a single queued switch even if computeScroll runs
			// again before it executes.
			post(switchRunnable);
		}
	}

	/**
	 * 滚到相邻页后，移走另一端的页并在这一端补上新页，让当前页回到中间
	 */
	private void finishSwitch() {
		if (mNextSlot == INVALID_SLOT) {
			return;
		}
		// step is +1 for the next page, -1 for the previous page, and 0 when the pager snaps back
		// to the current page.
		int step = mNextSlot - centerSlot();
		mNextSlot = INVALID_SLOT;
		if (step == 0) {
			return;
		}
		int count = mAdapter.getCount();
		// Uses the same wrap as dataIndex; for example, index 4 stepping +1 with count 5 becomes
		// 0.
		mCurrentIndex = ((mCurrentIndex + step) % count + count) % count;
		int buffer = centerSlot();
		if (step > 0) {
			// Moving forward, the leftmost page is reused as the convertView for the new rightmost
			// page, which is buffer pages ahead of the new current index.
			View recycled = mLoadedViews.removeFirst();
			removeViewInLayout(recycled);
			View view = mAdapter.getView(dataIndex(buffer), recycled, this);
			mLoadedViews.addLast(view);
			addViewInLayout(view, -1, childParams(view), true);
		} else {
			View recycled = mLoadedViews.removeLast();
			removeViewInLayout(recycled);
			View view = mAdapter.getView(dataIndex(-buffer), recycled, this);
			mLoadedViews.addFirst(view);
			addViewInLayout(view, 0, childParams(view), true);
		}
		// The children shifted one slot, so scrollX moves back by step widths to keep the same
		// pixels on screen; for example, with width 1080, scrollX 2160 after a forward switch
		// becomes 1080.
		scrollTo(getScrollX() - step * getWidth(), 0);
		requestLayout();
		notifySwitched();
	}

	private void notifySwitched() {
		if (mIndicator != null) {
			mIndicator.onSwitched(getSelectedView(), mCurrentIndex);
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(getSelectedView(), mCurrentIndex);
		}
	}

	/** 按下时结束正在进行的翻页动画 **/
	private void onDown(MotionEvent ev) {
		// Interrupting an animation jumps straight to its end and marks the gesture as a drag so
		// the pager intercepts it. The pending switch is then applied at once, so the slots are
		// consistent before the new drag starts.
		mDownX = mLastMotionX = ev.getX();
		mDownY = ev.getY();
		mIsBeingDragged = false;
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			scrollTo(mScroller.getFinalX(), 0);
			mIsBeingDragged = true;
		}
		removeCallbacks(switchRunnable);
		finishSwitch();
	}

	/** 横向移动超过阈值即开始拖动，并禁止父控件拦截 **/
	private void checkStartDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		// A drag starts only when the horizontal distance passes the touch slop and is larger than
		// the vertical distance, leaving vertical gestures to scrolling parents.
		if (!mIsBeingDragged && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mIsBeingDragged = true;
			mLastMotionX = ev.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		}
		// Returning true takes the rest of the gesture away from the child pages.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		int width = getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// onInterceptTouchEvent已处理过按下，这里只暂停自动播放
			handler.removeCallbacks(autoFlowRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			if (mIsBeingDragged && getChildCount() > 1) {
				int scrollX = (int) (getScrollX() + mLastMotionX - ev.getX());
				// Scrolling is clamped between the first and last loaded page, so one drag can
				// move at most one page either way.
				scrollTo(Math.max(0, Math.min(scrollX, (getChildCount() - 1) * width)), 0);
			}
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a gesture that never became a drag counts as a click on the current data index;
			// a cancel never clicks.
			if (mIsBeingDragged) {
				if (getChildCount() > 1) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					float velocityX = mVelocityTracker.getXVelocity();
					int center = centerSlot();
					int slot;
					// Positive velocity means the finger moves right, which reveals the previous
					// page.
					if (velocityX > SNAP_VELOCITY) {
						slot = center - 1;
					} else if (velocityX < -SNAP_VELOCITY) {
						slot = center + 1;
					} else {
						// A slow release picks the slot nearest the scroll position, limited to
						// the neighbours. For example, width 1000 and scrollX 1600 give (1600 +
						// 500) / 1000 = 2, the next page.
						slot = Math.max(center - 1, Math.min(center + 1, (getScrollX() + width / 2) / width));
					}
					snapToSlot(slot);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP && mOnItemClickListener != null
					&& mAdapter != null && mAdapter.getCount() > 0) {
				// 点击当前页
				mOnItemClickListener.onItemClick(mCurrentIndex);
			}
			mIsBeingDragged = false;
			// The tracker is recycled at the end of each gesture and obtained again on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (autoFlow) {
				startAutoFlowTimer();
			}
			break;
		}
		return true;
	}

	/**
	 * 切换页面的回调，position为数据下标
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * 点击当前页的回调，position为数据下标
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
