/*
 * ListView in which a row can be dragged sideways. Once released far or fast enough, the row
 * slides off screen, and OnRemoveListener.onItemRemoved then reports its direction and position.
 * dispatchTouchEvent records the pressed row and decides from speed or distance whether the
 * gesture is a swipe. onTouchEvent then scrolls that row's content and, on release, picks
 * slide-out or snap-back. computeScroll drives the Scroller animation and fires the callback when
 * it ends.
 */
package com.lannedor.app.dayarticlefm;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

public class SlideCutListView extends ListView {
	/**
	 * System distance in pixels below which finger motion counts as jitter rather than a drag.
	 */
	private int touchSlop;

	/**
	 * The distance a row travels when slid out; half of it is the drag threshold used in
	 * settleSwipe.
	 */
	private int screenWidth;

	/**
	 * Set during ACTION_MOVE in dispatchTouchEvent, read by onTouchEvent, and cleared on
	 * ACTION_UP.
	 */
	private boolean swiping = false;

	/**
	 * Holds the last X handled, not only the press point, because onTouchEvent overwrites it on
	 * every move.
	 */
	private int downX;

	private int downY;

	/**
	 * Adapter position of the pressed row; this is the position reported to the listener.
	 */
	private int downPosition;

	/**
	 * Shared by all touch handlers for one gesture. It is created on the first tracked event and
	 * recycled on ACTION_UP.
	 */
	private VelocityTracker velocityTracker;

	/**
	 * Threshold both for turning a move into a swipe and for treating a release as a fling.
	 */
	private static final int MIN_FLING_VELOCITY = 600; // pixels per second

	/**
	 * The visible child for downPosition. A positive scrollX means its content has moved left.
	 */
	private View swipingView;

	private Scroller scroller;

	private SlideDirection swipeDirection; // 判断滑动方向：向左还是向右

	// 滑动监听接口，要求实现类必须实现onItemRemoved方法
	private OnRemoveListener removeListener;

	/**
	 * 监听用户滑动ListView项的事件
	 */
	public interface OnRemoveListener {
		/**
		 * 当用户滑动ListView项到一定程度时触发此事件
		 * 
		 * @param direction
		 *            滑动方向
		 * @param position
		 *            listview中子项的位置下标
		 */
		void onItemRemoved(SlideDirection direction, int position);
	}

	/**
	 * 设置滑动监听，通过实现OnRemoveListener的onItemRemoved方法获取用户滑动的ListView项的位置
	 * 
	 * @param removeListener
	 *            监听器
	 */
	public void setRemoveListener(OnRemoveListener removeListener) {
		// Must be set before any slide-out finishes, otherwise computeScroll throws.
		this.removeListener = removeListener;
	}

	public SlideCutListView(Context context) {
		this(context, null);
	}

	public SlideCutListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideCutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取手机屏幕宽度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Uses the screen width, not the view's width, for slide distances.
		screenWidth = dm.widthPixels;

		scroller = new Scroller(context);

		// 获取touchSlop值
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// 将事件传递给VelocityTracker
			trackMovement(ev);

			// While a slide-out is still animating, a new press is not recorded, so downPosition
			// and swipingView keep pointing at the animating row.
			if (!scroller.isFinished()) {
				return super.dispatchTouchEvent(ev);
			}

			// 获取手指按下时点击的坐标
			downX = (int) ev.getX();
			downY = (int) ev.getY();

			// 获取手指按下时点击ListView子项的位置下标
			downPosition = pointToPosition(downX, downY);

			// 如果不是点击到了某个子项时，直接返回super.dispatchTouchEvent(ev)
			if (downPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}

			// 获取手指按下时的listview的子项
			swipingView = getChildAt(downPosition - getFirstVisiblePosition());

			break;
		case MotionEvent.ACTION_MOVE:
			// The tracker was created on ACTION_DOWN, so it exists here.
			if (Math.abs(getScrollVelocity()) > MIN_FLING_VELOCITY) {
				swiping = true;
			} else if (Math.abs(ev.getX() - downX) > touchSlop) {
				// 在y方向上滑动幅值不大于touchSlop时，启用滑动删除模式
				if (Math.abs(ev.getY() - downY) < touchSlop) {
					// 系统api提供的touchSlop可以用来区分轻微滑动和在一定范围内的滑动
					// 用户可以设置此范围，系统提供一个默认值
					swiping = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// onTouchEvent reads the fling's velocity first; the tracker is released after it. A
			// swipe that onTouchEvent did not take, below the rows or during a slide-out, ends here.
			boolean handled = super.dispatchTouchEvent(ev);
			releaseVelocityTracker();
			swiping = false;
			return handled;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void slideOutRight() {
		swipeDirection = SlideDirection.RIGHT;
		// From scrollX 0 on a 1080-pixel screen, the content scrolls to -1080 over 1080 ms and
		// leaves on the right. From scrollX -300 the distance is 780.
		int distance = screenWidth + swipingView.getScrollX();
		scroller.startScroll(swipingView.getScrollX(), 0, -distance, 0, Math.abs(distance));
		postInvalidate();
	}

	private void slideOutLeft() {
		swipeDirection = SlideDirection.LEFT;
		// From scrollX 300 on a 1080-pixel screen, the distance is 780 and the content ends at
		// 1080, off the left edge.
		int distance = screenWidth - swipingView.getScrollX();
		scroller.startScroll(swipingView.getScrollX(), 0, distance, 0, Math.abs(distance));
		postInvalidate();
	}

	private void settleSwipe() {
		// On a 1080-pixel screen, scrollX of 540 or more slides left and -540 or less slides
		// right. Anything in between snaps back at once, with no animation.
		if (swipingView.getScrollX() >= screenWidth / 2) {
			slideOutLeft();
		} else if (swipingView.getScrollX() <= -screenWidth / 2) {
			slideOutRight();
		} else {
			swipingView.scrollTo(0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Until a swipe starts, or when the press missed every row, events go to normal list
		// scrolling and clicks.
		if (!swiping || downPosition == AdapterView.INVALID_POSITION) {
			// 判断是否禁止滑动
			return super.onTouchEvent(ev);
		}

		trackMovement(ev);

		int action = ev.getAction();
		int x;

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			x = (int) ev.getX();
			// A finger moving 20 pixels right gives deltaX -20, which moves the content right.
			// Updating downX means each move applies only its own step.
			int deltaX = downX - x;
			downX = x;
			swipingView.scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			int velocityX = getScrollVelocity();
			// A fling decides the direction regardless of position; positive X velocity means the
			// finger moved right.
			if (velocityX > MIN_FLING_VELOCITY) {
				slideOutRight();
			} else if (velocityX < -MIN_FLING_VELOCITY) {
				slideOutLeft();
			} else {
				settleSwipe();
			}
			releaseVelocityTracker();
			swiping = false;
			break;
		}
		// Consuming every event during a swipe keeps the list from scrolling or registering a
		// click.
		return true;
	}

	/**
	 * 滑动方向
	 * 
	 */
	public enum SlideDirection {
		RIGHT, LEFT
	}

	@Override
	public void computeScroll() {
		// 是否滑动移动位置的一些判断
		if (scroller.computeScrollOffset()) {
			// Each frame moves the row to the Scroller's interpolated position and requests
			// another frame.
			swipingView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			if (scroller.isFinished()) {
				if (removeListener == null) {
					throw new NullPointerException("RemoveListener is null, we should called setRemoveListener()");
				}
				// The row's content offset is reset to zero before the listener is told.
				swipingView.scrollTo(0, 0);
				removeListener.onItemRemoved(swipeDirection, downPosition);
			}
		}
	}

	/**
	 * 在touch的时候追踪velocity
	 */
	private void trackMovement(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * 释放velocity Tracker
	 */
	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			// The reference is nulled so the next trackMovement obtains a fresh tracker.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private int getScrollVelocity() {
		// 1000 gives pixels per second, matching MIN_FLING_VELOCITY.
		velocityTracker.computeCurrentVelocity(1000);
		return (int) velocityTracker.getXVelocity();
	}

}
