package com.evnolin.widpic.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A horizontally scrolling {@link AdapterView} that recycles the child views which leave the screen.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**The adapter used to access data and views for this {@link AdapterView}.*/
	protected ListAdapter adapter;
	/**Used to control the scrolling of the current view. */
	protected Scroller scroller;

	/**The {@link OnItemSelectedListener} to be notified when an item in this {@link AdapterView} is the selected item.*/
	AdapterView.OnItemSelectedListener onItemSelectedListener;
	/**The {@link OnItemClickListener} to be notified when an item in this {@link AdapterView} has been clicked.*/
	AdapterView.OnItemClickListener onItemClickListener;
	/**The {@link OnItemLongClickListener} to be notified when an item in this {@link AdapterView} has been long clicked.*/
	AdapterView.OnItemLongClickListener onItemLongClickListener;

	public boolean scrollEnabled = true;

	/**
	 * leftIndex is the adapter position just left of the first child, and rightIndex is the next
	 * position to add on the right. Child i shows position leftIndex + 1 + i.
	 */
	int leftIndex = -1;
	private int rightIndex = 0;
	/**The current screen offset. */
	protected int currentX;
	/**The target screen offset. Will be equal to current offset if no scrolling. */
	protected int targetX;
	/**The maximum allowed scrolling in the X direction.  Limits scrolling right. */
	private int maxX = Integer.MAX_VALUE;
	/**The x position of the left most view.  Used to offset all child views so they start at the correct positions. */
	private int displayOffset = 0;
	/**Used to store unused views that should be reused during layout. */
	private Queue<View> recycler = new LinkedList<View>();
	/**
	 * Set by AdapterDataObserver under this list's lock and consumed in the next onLayout.
	 */
	boolean dataChanged = false;
	/**
	 * A {@link DataSetObserver} used to receive callbacks when the data managed by our {@link ListAdapter} changes.
	 * When a change occurs, this list will react accordingly by resetting itself to clear up all current state
	 * and requesting a fresh layout via {@link #requestLayout()}.
	 */
	private DataSetObserver dataObserver = new AdapterDataObserver(this);


	/**
	 * Runnable used to defer requesting layout.
	 */
	private Runnable layoutRunnable = new LayoutRunnable(this);
	private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
	private GestureDetector gestureDetector;

	public HorizontalListView(Context context) {
		super(context);
		reset();
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		reset();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset();
	}


	/**
	 * Resets the indexes, offsets, scroller and gesture detector to their defaults.
	 */
	private synchronized void reset() {
		leftIndex = -1;
		rightIndex = 0;
		displayOffset = 0;
		currentX = 0;
		targetX = 0;
		maxX = Integer.MAX_VALUE;
		// A new Scroller and GestureDetector are created on each reset, so any running fling is
		// dropped.
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}


	/**
	 * Set the listener that will receive notifications every time the selected item changes.
	 *
	 * @param listener The listener to notify.
	 * @see AdapterView#setOnItemSelectedListener(android.widget.AdapterView.OnItemSelectedListener)
	 */
	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	/**
	 * Set the listener that will receive notifications every time an item is clicked.
	 *
	 * @param listener The listener to notify.
	 * @see AdapterView#setOnItemClickListener(android.widget.AdapterView.OnItemClickListener)
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * Set the listener that will receive notifications every time an item is long pressed.
	 *
	 * @param listener The listener to notify.
	 * @see AdapterView#setOnItemLongClickListener(android.widget.AdapterView.OnItemLongClickListener)
	 */
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	/**
	 * Returns the adapter currently associated with this widget if there is one. If no adapter has been associated
	 * with this view, then <code>null</code> is returned.
	 *
	 * @return The adapter currently used to display data in this list view.
	 * @see AdapterView#setAdapter
	 * @see #setAdapter
	 */
	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}


	/**
	 * Selection is not supported, so this always returns <code>null</code>.
	 * 
	 * @return <code>null</code>
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Sets the adapter used by this list view to pull data. If there is currently an adapter,
	 * its {@link DataSetObserver} is unregistered from it.
	 * <p>
	 * Also registers a {@link DataSetObserver} with the new adapter so this list can be notified when data changes. 
	 * 
	 * @param adapter The new {@link ListAdapter} used to supply child views
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		//Unregister the data observer from the old adapter if there is one
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		//Set the new adapter and register the data observer
		this.adapter = adapter;
		// A non-null adapter is required here.
		this.adapter.registerDataSetObserver(dataObserver);

		resetView();
	}


	/**
	 * With all children removed and the indexes reset, the next layout refills from position 0.
	 */
	final synchronized void resetView() {
		reset();

		removeAllViewsInLayout();

		requestLayout();
	}

	/**
	 * Selection is not supported; this does nothing.
	 * 
	 * @param position index of the item to select
	 * @see AdapterView#setSelection(int)
	 */
	@Override
	public void setSelection(int position) {
	}

	/**
	 * Adds a view as a child and measures it.
	 * 
	 * @param child The child {@link View} to be added to us.
	 * @param entering The index at which to add the child: -1 appends it at the right, 0 inserts it at the left.
	 */
	private void addAndMeasureChild(final View child, int entering) {
		//Create layout params if needed
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) { params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); }
		ViewGroup.LayoutParams layoutParams = params;
		addViewInLayout(child, entering, layoutParams, true);
		
		final int height, width;
		// Requested sizes larger than the list, match parent and wrap content take the list's
		// width and height. The child is then measured EXACTLY at that size, or at most it for
		// wrap content.
		if(layoutParams.width > getWidth() || layoutParams.width < 0) {
			width = getWidth();
		} else {
			width = layoutParams.width;
		}
		if(layoutParams.height > getHeight() || layoutParams.height < 0) {
			height = getHeight();
		} else {
			height = layoutParams.height;
		}
		
		//Measure the child view so that it knows how large to display itself
		final int itemWidth = MeasureSpec.makeMeasureSpec(width, layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
		final int itemHeight = MeasureSpec.makeMeasureSpec(height, layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
		child.measure(itemWidth, itemHeight);
	}

	/**
	 * Lays out the list: recycles offscreen views, fills free space with new views and positions the children.
	 */
	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (adapter != null) {
			//If data changed, we can't trust the current state, so reset while keeping the current offset
			if (dataChanged) {
				//Cache the current scroller screen offset for later repositioning
				int current = currentX;
				// reset() zeroes currentX, so restoring targetX turns the old offset into a scroll
				// of that size from the start of the refilled list.
				reset();
				removeAllViewsInLayout();
				targetX = current;
				dataChanged = false;
			}

			//Handle maximum and minimum screen offset (keeps the user from scrolling past the beginning and the end of our queue)
			if (scroller.computeScrollOffset()) {
				targetX = scroller.getCurrX();
			}
			// Clamps the offset to the range 0 to maxX, stopping any fling that reaches an end.
			if (targetX <= 0) {
				targetX = 0;
				scroller.forceFinished(true);
			}
			if (targetX >= maxX) {
				targetX = maxX;
				scroller.forceFinished(true);
			}

			//Calculate the offset and remove views which don't lie within the bounds
			final int diff = currentX - targetX;
			removeOffscreenChildren(diff);

			//Request adapter views on the right and then on the left until we fill up any leftover space
			fillEdges(diff);

			//Edge fill also populates children so they can be positioned now
			positionChildren(diff);

			//Update the current offset for the next layout
			currentX = targetX;

			// While a fling runs, each layout posts another, advancing the scroller one step per
			// layout pass.
			if (!scroller.isFinished()) {
				post(layoutRunnable);
			}
		}
	}


	/**
	 * Fills the free space on the right side of the last child and then on the left side of the first child.
	 * 
	 * @param offset Holds the amount of offset that has occured since our last layout.
	 */
	private void fillEdges(final int offset) {

		View rightView = getChildAt(getChildCount() - 1);
		int rightEdge = rightView != null ? rightView.getRight() : 0;
		fillRight(rightEdge, offset);

		View leftView = getChildAt(0);
		int leftEdge = leftView != null ? leftView.getLeft() : 0;
		fillLeft(leftEdge, offset);
	}


	/**
	 * Fill the right side of our list to meet our free space requirements.
	 * 
	 * @param rightEdge The current x pixel that represents our right edge.
	 * @param offset The amount of offset to extend the right edge.
	 */
	private void fillRight(final int rightEdge, final int offset) {
		int currentEdge = rightEdge;
		// The loop stops at the adapter's end or once the right edge, shifted by the scroll,
		// reaches the list width.
		while (currentEdge + offset < getWidth() && rightIndex < adapter.getCount()) {
			//Allow the adapter to create our views for us
			final View newChild = adapter.getView(rightIndex, recycler.poll(), this);

			//Add and measure the view
			addAndMeasureChild(newChild, -1);
			currentEdge += newChild.getMeasuredWidth();

			//If we are adding the last view, we must adjust our max X or lists won't scroll correctly
			if (rightIndex == adapter.getCount() - 1) {
				// Worked example: currentX 0 and a last right edge of 1500 in a 1000-wide list
				// give maxX 500.
				maxX = currentX + currentEdge - getWidth();
			}

			//Never allow a negative scroll limit
			if (maxX < 0) {
				maxX = 0;
			}
			rightIndex++;
		}
	}

	/**
	 * Fills the free space on the left side of our list, moving the display offset left by the width of
	 * every view added.
	 * 
	 * @param leftEdge The current x pixel that represents our left edge.
	 * @param offset The amount of offset to extend the left edge.
	 */
	private void fillLeft(final int leftEdge, final int offset) {
		int currentEdge = leftEdge;
		while (currentEdge + offset > 0 && leftIndex >= 0) {
			final View newChild = adapter.getView(leftIndex, recycler.poll(), this);
			addAndMeasureChild(newChild, 0);
			currentEdge -= newChild.getMeasuredWidth();
			leftIndex--;
			// Moving displayOffset left by each added width makes positionChildren place the new
			// child before the old first one.
			displayOffset -= newChild.getMeasuredWidth();
		}
	}

	/**
	 * Checks for any views that can be removed by being offscreen and removes them after adding them
	 * to our {@link #recycler}.
	 * 
	 * @param rightOffset Amount of pixel offset used to see if a view lies within bounds.
	 */
	private void removeOffscreenChildren(final int rightOffset) {
		int leftViewIndex = 0;
		View leftChild = getChildAt(leftViewIndex);
		//While the left child lies completely beyond the left edge, we remove/recycle the view.
		while (leftChild != null && leftChild.getRight() + rightOffset <= 0) {
			displayOffset += leftChild.getMeasuredWidth();
			//We now clear all child images
			recycleChildImages(leftChild);
			//Recycling the views
			recycler.offer(leftChild);
			removeViewInLayout(leftChild);
			leftIndex++;
			leftChild = getChildAt(leftViewIndex);
		}

		View rightChild = getChildAt(getChildCount() - 1);
		//While the right child lies completely beyond the right edge, we remove/recycle the view.
		while (rightChild != null && rightChild.getLeft() + rightOffset >= getWidth()) {
			//We now clear all child images
			recycleChildImages(rightChild);
			//Recycling the views
			recycler.offer(rightChild);
			removeViewInLayout(rightChild);
			rightIndex--;
			rightChild = getChildAt(getChildCount() - 1);
		}
	}

	/**
	 * Sets null on every {@link ImageView} that is a direct child of the given view, to free memory
	 * before the view is recycled.
	 */
	private void recycleChildImages(View child) {
		// Only direct ImageView children are cleared; deeper ImageViews keep their bitmaps.
		if(child instanceof ViewGroup) {
			for(int i = 0; i < ((ViewGroup)child).getChildCount(); i++ ) {
				View innerChild = ((ViewGroup)child).getChildAt(i);
				if(innerChild instanceof ImageView) {
					((ImageView) innerChild).setImageBitmap(null);
				}
			}
		}
	}

	/**
	 * Calculates the new position of the children by padding each view with an offset based on how
	 * far the user has scrolled.  This offset is greatly affected by {@link #fillEdges(int)} , which inserts the
	 * appropriate offset due to newly added views.
	 * 
	 * @param offset The amount of offset to scroll our entire layout by based on touch input
	 */
	private void positionChildren(final int offset) {
		//We can only position children if we are displaying any
		final int childCount = getChildCount();
		if (childCount > 0) {
			// displayOffset is the left of the first child. The children follow each other, each
			// with its own right padding as a gap.
			displayOffset += offset;
			//With adjusted offset, now place child starting at pointer
			int pointer = displayOffset;
			//Loop through each child, store its left origin and child width
			for (int index = 0; index < childCount; index++) {
				View child = getChildAt(index);
				final int childWidth = child.getMeasuredWidth();
				//Layout with the correct left offset
				child.layout(pointer, 0, pointer + childWidth, child.getMeasuredHeight());
				//Add the child's width and padding to determine where the next view starts
				pointer += childWidth + child.getPaddingRight();
			}
		}
	}

	/**
	 * Lets the view handle the touch event and then passes it to the {@link GestureDetector} as well.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event, even ones a child already handled.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}


	/**
	 * Flings the list's scroller with the given horizontal velocity, limited to the range 0 to {@link #maxX},
	 * and requests a layout so the new positions get applied.
	 */
	protected boolean fling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized(this) {
			// Velocity is negated because targetX grows as content moves left; the fling stays
			// within 0 to maxX.
			scroller.fling(targetX, 0, (int)-velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	/**
	 * Called on every down, so a touch halts a running fling.
	 */
	protected boolean stopFling(MotionEvent e) {
		scroller.forceFinished(true);
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
