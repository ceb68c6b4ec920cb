/* Part of the keyboard-visibility replacement (see ActivityEventBinder). */
package ui.activity.event.binding;

public interface KeyboardVisibilityListener {
    void onVisibilityChanged(boolean isOpen);
}
