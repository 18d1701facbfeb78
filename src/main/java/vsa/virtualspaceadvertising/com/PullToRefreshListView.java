/*
 * A ListView whose first row is a header that follows the finger. onInterceptTouchEvent records
 * where a gesture starts. onTouchEvent turns each later move into a pull that pads the header and
 * picks its label, and decides on lift whether to refresh or to reset. mRefreshing is set by
 * onRefresh and cleared by onRefreshComplete, which the owner must call when its data is in. Until
 * then, drags and taps on the header start nothing new.
 */
package vsa.virtualspaceadvertising.com;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose first row is a header: pulling the list down past that header and letting go, or
 * tapping the header, refreshes it.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener mOnRefreshListener;
	private View mHeader;
	private View mImage;
	private View mProgress;
	private TextView mText;
	/**
	 * Natural height of the header, measured once in the constructor; a pull must exceed it to arm
	 * a refresh.
	 */
	private int mHeaderHeight;
	/**
	 * Top padding that the layout gives the header, the resting value that setHeader adds to.
	 */
	private int mHeaderPadding;
	private float mDownY;
	private boolean mRefreshing;
	/**
	 * Recomputed on every move and read on the lift, so only the last move decides whether letting
	 * go refreshes.
	 */
	private boolean mRelease;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mImage = mHeader.findViewById(R.id.pull_to_refresh_image);
		mProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeader.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Taps on the header while a refresh runs are ignored.
				if (!mRefreshing)
					onRefresh();
			}
		});
		mHeaderPadding = mHeader.getPaddingTop();
		// Both specs 0 are MeasureSpec.UNSPECIFIED, so the header reports its natural height
		// before it has been laid out.
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		// not selectable, so a click on it never reaches the item listeners as a row
		addHeaderView(mHeader, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * Shows the header as refreshing and asks the listener for new data.
	 */
	public void onRefresh() {
		mRefreshing = true;
		setHeader(0, R.string.pull_to_refresh_refreshing_label);
		mImage.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		if (mOnRefreshListener != null)
			mOnRefreshListener.onRefresh();
	}

	/**
	 * Puts the header back at rest once the new data is in.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		setHeader(0, R.string.pull_to_refresh_tap_label);
		mImage.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
	}

	private void setHeader(int pull, int label) {
		// The top padding grows by half the pull, so a 300 px drag lowers the header by 150 px; a
		// pull of 0 restores the resting padding.
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPadding + pull / 2, mHeader.getPaddingRight(), mHeaderPadding);
		mText.setText(label);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// every touch passes here first, also those that the header takes, so the pull is measured from here
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			mDownY = event.getY();
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Moves count only while the top row is showing and no refresh runs, so scrolling
			// inside the list leaves the header alone.
			if (!mRefreshing && getFirstVisiblePosition() == 0) {
				// Dragging upward gives a negative difference, which is clamped to 0.
				int pull = (int) Math.max(event.getY() - mDownY, 0);
				// With a 60 px header, a 100 px drag arms the release and a 50 px drag does not.
				mRelease = pull > mHeaderHeight;
				setHeader(pull, mRelease ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mRelease) {
				mRelease = false;
				onRefresh();
			} else if (!mRefreshing) {
				// A lift short of the threshold only puts the header back at rest; the listener is
				// not called.
				onRefreshComplete();
			}
			break;
		}
		// The event is still passed on, so the list scrolls and clicks as usual.
		return super.onTouchEvent(event);
	}
}
