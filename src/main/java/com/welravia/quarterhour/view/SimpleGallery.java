/*
 * Horizontal strip of ImageViews placed side by side with a gap of space pixels; dragging scrolls
 * it and lifting the finger snaps to an image and reports that image's index. addImage updates
 * childCount, which onMeasure uses to sum totalWidth and lastWidth, and which onLayout uses to
 * place children and fill leftPositions and midPositions. onTouch reads those arrays and the
 * widths, so a measure and layout pass must happen before touches work. Scroller positions reach
 * the view through computeScroll.
 */
package com.welravia.quarterhour.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * 图片展示的控件
 *
 */
public class SimpleGallery extends ViewGroup implements View.OnTouchListener {

	/**
	 * Its current x is treated as the gallery's scroll offset; onTouch reads getCurrX rather than
	 * the view's own scroll position.
	 */
	private Scroller scroller;

	/**
	 * Updated only by addImage, so children added through plain addView are neither measured nor
	 * placed.
	 */
	private int childCount;

	// 最近一次down event的x坐标
	private int downX;

	// 所有子view的左边界坐标
	private int[] leftPositions;
	// 所有子view的水平中点
	private int[] midPositions;

	// gallery的总宽度
	private int totalWidth;

	// 最后一张图片的宽度, for totalWidth调整
	private int lastWidth;

	// 可显示的宽度
	private int viewWidth;
	
	/**
	 * Gap between images, set to 5 by the constructor; a new value reaches totalWidth at the next
	 * measure but child positions only when onLayout rebuilds them.
	 */
	private int space;

	private final int STOP = 0x1000;
	private final int MOVINGLeft = 0x1001;
	private final int MOVINGRight = 0x1002;
	/**
	 * Direction state set during a drag; starts as STOP.
	 */
	private int status = 0x1000;
	public SimpleGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		space = 5;   ///默认间隔
		scroller = new Scroller(context);
		setOnTouchListener(this);
	}

	/**
	 * Each image gets its 1-based position as a string tag, so the first image is tagged "1".
	 */
	public void addImage(ImageView child) {
		addView(child);
		childCount = getChildCount();
		child.setTag(String.valueOf(childCount));
	}

	/**
	 * Called on every finger release that snaps, without a null check, so it must be set before
	 * the first release.
	 */
	private onSelectListener selectListener;
	public void setSelectListener(onSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	
	public int getSpace() {
		return space;
	}

	public void setSpace(int space) {
		this.space = space;
	}

	/**
	 * 重写这个方法，当缓慢滚动调用就往下执行
	 */
	@Override
	public void computeScroll() {
		// While the Scroller still has frames, each pass moves the view and posts another redraw,
		// which drives the animation until the scroll ends.
		if (scroller.computeScrollOffset()) {
			 int scrollX = scroller.getCurrX();
		     int scrollY = scroller.getCurrY();
		     scrollTo(scrollX, scrollY);
	         postInvalidate();
		}
	}

	/**
	 * 这个函数作用是确定有多少view，分别在什么位置
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions are rebuilt when this view's bounds or the number of images change.
		if (changed || leftPositions == null || leftPositions.length != childCount) {
			/**
			 * 定义左边，和中间位置
			 */
			leftPositions = new int[childCount];
			midPositions = new int[childCount];

			viewWidth = r - l; // 可显示的宽度
			
			// Positions are measured from the left edge of this view's content, not from l.
			System.out.println("l: "+l+", t: "+t+", r: "+r+", b: "+b+", viewWidth: "+viewWidth+", totalWidth: "+totalWidth);
			/**
			 * 定义左边距（左方向开始）和总宽
			 */
			int left = 0, width;


			// Example: widths 100 and 80 with a gap of 5 give left edges 0 and 105 and midpoints
			// 50 and 145.
			for (int i = 0; i < childCount; i++) {
				ImageView child = (ImageView) getChildAt(i);
				width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();
				
				child.layout(left, 0, left + width, height);

				leftPositions[i] = left; // 每个图片的左边开始位置
				
				midPositions[i] = (width / 2) + left; // 每个图片的中心点位置
				System.out.println("leftPositions "+i+": "+leftPositions[i]+"  midPositions "+i+": "+midPositions[i]);
				left += width+space; // 加上宽度和间隔
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: widths 100 and 80 with a gap of 5 give totalWidth 185, since no gap follows the
		// last image, and lastWidth 80.
		int width = 0, height = 0;
		int mWidth = 0, mHeight = 0;
		for (int i = 0; i < childCount; i++) {
			ImageView child = (ImageView) getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			mHeight = child.getMeasuredHeight();
			mWidth = child.getMeasuredWidth();
			System.out.println("mWidth: "+mWidth+", mHeight: "+mHeight);
			height = Math.max(height, mHeight);
			if (i == childCount - 1) {
				lastWidth = mWidth;
				width += mWidth;  
			} else {
				width += (mWidth+space);
			}
		}

		System.out.println("width: "+width+", height: "+height);
		// Height is forced to the tallest child, while the parent's width spec passes through
		// unchanged.
		int heightMeasure = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		totalWidth = width;
		super.onMeasure(widthMeasureSpec, heightMeasure);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every event, so the gallery consumes all touches it receives.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float down_x = event.getX(); 
			System.out.println("ACTION_DOWN down_x: "+down_x+", currX: "+scroller.getCurrX());
			downX = (int) down_x;
			break;

		case MotionEvent.ACTION_MOVE:
			float move_x = event.getX();
			int currX = scroller.getCurrX();
			// Positive when the finger moves left: downX 200 and move_x 170 give dur 30, so the
			// offset grows by 30.
			int dur = (int) (downX - move_x);   // 当前点滑动的距离
			System.out.println("ACTION_DOWN move_x: "+move_x+", downX: "+downX+", currX: "+currX+", dur: "+dur);
            if(dur >= 0) {
            	status = MOVINGLeft;    ///正在左移中
            	
            } else {
            	status = MOVINGRight;   ///正在右移中
            }
            // At either end, a drag further outward is ignored.
            if(currX <= 0 && status == MOVINGRight) {
            	break;
            }
            
            if(currX >= (totalWidth - viewWidth) && status == MOVINGLeft) {
            	break;
            }
            // A step that would leave the range 0 to totalWidth minus viewWidth is dropped whole:
            // with a limit of 300, currX 290 and dur 20, nothing moves.
            if(currX >= 0 && currX <= (totalWidth - viewWidth)) {
            	if(status == MOVINGLeft && currX + dur <= (totalWidth - viewWidth)) {
            		// A zero duration makes the next computeScroll jump straight to the new
            		// offset.
            		scroller.startScroll(currX, 0, dur, 0, 0);   ///scroller移动dur距离
            		postInvalidate();
            	} else if(status == MOVINGRight && currX + dur >= 0) {
            		scroller.startScroll(currX, 0, dur, 0, 0);
            		postInvalidate();
            	}
            }
			// dur is measured from the previous move event, not from the first touch.
			downX = (int) move_x;
			break;

		case MotionEvent.ACTION_UP:
			float up_x = event.getX();
			status = STOP;
			System.out.println("ACTION_DOWN up_x: "+up_x);
			downX = (int) up_x;
			
			int scrollerX = scroller.getCurrX();
			if(status == STOP) {
				System.out.println("手指抬起scrollerX: "+scrollerX);
			  // When the offset is below 0, the first image is reported as selected.
			  if(scrollerX < 0) {
				  System.out.println("自动滑到第0屏");
				   scroller.startScroll(scrollerX, 0, scrollerX, 0);
				   postInvalidate();
				   selectListener.itemSelected(0);
			  } else {
				   // Example: totalWidth 1000, viewWidth 480 and lastWidth 200 give tv 520 and tvl
				   // 420, so an offset of 450 snaps to 520 and reports the last image.
				   int tvl = totalWidth - viewWidth - lastWidth / 2;
				   int tv = totalWidth - viewWidth;
				   System.out.println("tvl: "+tvl+", tv: "+tv);
				   if(scrollerX > tvl && scrollerX <= tv) {
					   System.out.println("自动滑到最后屏000");
					   scroller.startScroll(scrollerX, 0, totalWidth - viewWidth - scrollerX, 0);
					   postInvalidate();
					   selectListener.itemSelected(childCount-1);
				   } else {
					  int toLeft = 0;
					  int toMid = 0;
					  int right = 0;					  
					  System.out.println("====scrollerX: "+scrollerX);
					  for(int i=0;i<childCount;i++) {
						 toLeft = leftPositions[i] - scrollerX; //左边界相对窗口左边的距离
						 toMid = midPositions[i] - scrollerX;
						 // Equals the image's left edge plus twice its half width, so an odd width
						 // loses one pixel.
						 right = leftPositions[i] + (midPositions[i] - leftPositions[i])*2;  //右边界位置
						 if(scrollerX <= right) {
							  // The image's left edge is at or before the window's left edge and
							  // its midpoint is still inside, so the view snaps to its left edge.
							  if(toLeft <= 0 && toMid > 0) {    /// 这张图片中心点在窗口中
								 System.out.println("准备自动左移到第 "+i+" 张图片");
			 					 scroller.startScroll(scrollerX, 0, leftPositions[i]-scrollerX, 0);   ///滑动
								 postInvalidate();
								 selectListener.itemSelected(i);
								 break;
							  } else if(toLeft < 0 && toMid <= 0 && (i+1 < childCount)) {   ///这张图片中心点已移出窗口左侧
								if((i+1) == (childCount-1)) {
									 System.out.println("自动滑到最后屏111");
									 scroller.startScroll(scrollerX, 0, totalWidth - viewWidth - scrollerX, 0);
									 postInvalidate();
									 selectListener.itemSelected(childCount-1);
									 break;
								 } else {
									 System.out.println("准备自动右移到第 "+(i+1)+" 张图片");
									 scroller.startScroll(scrollerX, 0, leftPositions[i+1]-scrollerX, 0);
									 selectListener.itemSelected(i+1);
								     postInvalidate();
								     break;	
								 }
							   }
						  }
					 }
				}
			}
			}
			
			break;

		}
		// When no case in the loop matches, the offset stays where it is and no index is reported.
		return true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		System.out.println("l: "+l+", t: "+t+", oldl: "+oldl+", oldt: "+oldt);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * Receives the index of the image the gallery snapped to.
	 */
	public interface onSelectListener {
		public void itemSelected(int position);
	}
}
