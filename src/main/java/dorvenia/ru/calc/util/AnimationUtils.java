/*
 * Scrolls a ListView to a row and briefly flashes that row's background from a given color back to
 * its own color. scrollToRowAndHighlight starts the smooth scroll and schedules RowAnimate on the
 * list's message queue. RowAnimate finds the row view, reads its current color and runs a
 * ValueAnimator. BackgroundAnimator paints each interpolated color, and BackgroundAnimatorListener
 * disables the list while the animation runs and puts the original drawable back when it ends.
 */
package dorvenia.ru.calc.util;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

public class AnimationUtils {
    private static final String TAG = Log.getTag(AnimationUtils.class);


    public static void scrollToRowAndHighlight(ListView listView, int itemPos, Integer fromColor) {
        // The 400 ms delay gives the scroll time to bring the row on screen before its view is
        // looked up; the flash then lasts 2000 ms.
        listView.smoothScrollToPosition(itemPos);
        int duration = 2000;
        listView.postDelayed(new RowAnimate(listView, itemPos, fromColor, duration), 400);
    }

    private static class RowAnimate implements Runnable {

        private final Integer fromColor;
        private final ListView listView;
        private final int position;
        private final int duration;

        public RowAnimate(ListView listView, int position, Integer fromColor, int duration) {
            this.listView = listView;
            this.position = position;
            this.duration = duration;
            this.fromColor = fromColor;
        }

        @Override
        public void run() {
            Log.debug(TAG, "scrollStarted");

            // If the row is still off screen at this moment, the animation runs on a view built by
            // the adapter rather than on a displayed child.
            final View view = getRowView(listView, position);

            // Kept because setBackgroundColor in BackgroundAnimator replaces the whole drawable,
            // which onAnimationEnd restores.
            final Drawable previousBackground = view.getBackground();

            final Integer toColor = getBackgroundColor(view);

            // ArgbEvaluator interpolates each color channel separately, so the flash fades
            // smoothly from fromColor to the row's own color.
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
            anim.addUpdateListener(new BackgroundAnimator(view));
            anim.addListener(new BackgroundAnimatorListener(listView, view, previousBackground));
            anim.setDuration(duration);
            anim.start();
        }
    }

    private static class BackgroundAnimatorListener implements Animator.AnimatorListener {

        private final ListView listView;
        private final View view;
        private final Drawable background;

        public BackgroundAnimatorListener(ListView listView, View view, Drawable background) {
            this.listView = listView;

            this.view = view;
            this.background = background;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            Log.debug(TAG, "onAnimationStart");
            // Input on the list is blocked only while the animation runs; both end and cancel
            // enable it again.
            listView.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Log.debug(TAG, "onAnimationEnd");
            view.setBackground(background);
            listView.setEnabled(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Log.debug(TAG, "onAnimationCancel");
            listView.setEnabled(true);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    /**
     * Requires the background's current drawable to be a ColorDrawable; getCurrent lets a state
     * list or other container background work if its active state is a plain color. Any other
     * drawable throws ClassCastException, and a missing background throws NullPointerException.
     */
    protected static Integer getBackgroundColor(View viewAtPosition) {
        return ((ColorDrawable) viewAtPosition.getBackground().getCurrent()).getColor();
    }

    // Returns the visible child for the position, or a freshly built row if it is off screen
    private static View getRowView(ListView listView, int itemPos) {
        int first = listView.getFirstVisiblePosition();
        // Example: first visible position 10 with 5 children gives last = 14, so position 12 maps
        // to child index 2.
        int last = first + listView.getChildCount() - 1;
        final View view;
        if (itemPos < first || itemPos > last) {
            view = listView.getAdapter().getView(itemPos, null, listView);
        } else {
            view = listView.getChildAt(itemPos - first);
        }
        return view;
    }

    private static class BackgroundAnimator implements ValueAnimator.AnimatorUpdateListener {

        private final View view;

        public BackgroundAnimator(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.setBackgroundColor((Integer) animation.getAnimatedValue());
        }
    }
}
