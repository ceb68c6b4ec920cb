/*
 * A small working replacement for the keyboard-visibility library this app binds to: it tells the
 * listener when the soft keyboard opens or closes, judged by the visible height of the root view.
 */
package ui.activity.event.binding;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ActivityEventBinder {
    /** A keyboard takes more than this part of the screen's height. */
    private static final double KEYBOARD_SHARE = 0.15;

    private ActivityEventBinder() {
    }

    public static void bind(Activity activity, final KeyboardVisibilityListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean open;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                boolean nowOpen = screenHeight - visible.height() > screenHeight * KEYBOARD_SHARE;
                if (nowOpen != open) {
                    open = nowOpen;
                    listener.onVisibilityChanged(nowOpen);
                }
            }
        });
    }
}
