/*
 * A ViewPager whose paging can be switched off with setEnable, and which takes a drag from its
 * child views only once the drag moves sideways. While isSwipe is true, a down event stores its x
 * position. A move is passed to ViewPager's own interception only after leaving a ten-pixel band
 * around that point. When isSwipe is false it neither intercepts nor handles touches.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

  private static final int OFF_SET = 10;
  private float preX;
  private Boolean isSwipe = true;

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      // Any exception from ViewPager's touch handling is swallowed and the event is reported as
      // unhandled.
      if (isSwipe) {
        return super.onTouchEvent(event);
      } else {
        return false;
      }

    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean result = false;

    int action = event.getAction() & MotionEvent.ACTION_MASK;
    if (isSwipe) {
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          preX = event.getX();
          super.onInterceptTouchEvent(event); // ViewPager 도 down 을 기록해야 move 에서 가로챌 수 있다
          result = false;
          break;
        case MotionEvent.ACTION_MOVE:
          // Inside the band means preX-10 < curX <= preX+10, so with preX 100, curX 105 stays with
          // the child, while 111 or 90 lets ViewPager decide.
          float curX = event.getX();
          //현재 x좌표가 원래 x좌표+-offset범위  내에 있으면 터치용 이벤트
          if (!((curX - OFF_SET <= preX) && (preX < curX + OFF_SET))) result = super
              .onInterceptTouchEvent(event);
      }
    }

    return result;
  }

  public void setEnable(Boolean isSwipe) {
    this.isSwipe = isSwipe;
  }
}
