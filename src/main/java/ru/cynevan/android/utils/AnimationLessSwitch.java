package ru.cynevan.android.utils;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import java.lang.reflect.Method;

/**
 * SwitchCompat that can change state without the thumb animation, using private SwitchCompat
 * methods looked up by reflection.
 */
public class AnimationLessSwitch extends SwitchCompat {
    private Method cancelPositionAnimatorMethod;
    private Method setThumbPositionMethod;

    public AnimationLessSwitch(Context context) {
        super(context);
        cancelPositionAnimatorMethod = null;
        setThumbPositionMethod = null;
        initMethods();
    }

    public AnimationLessSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        cancelPositionAnimatorMethod = null;
        setThumbPositionMethod = null;
        initMethods();
    }

    public AnimationLessSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cancelPositionAnimatorMethod = null;
        setThumbPositionMethod = null;
        initMethods();
    }

    /**
     * If either lookup fails, that field stays null and setCheckedNoAnimation falls back to the
     * normal animated switch.
     */
    private void initMethods() {
        try {
            // super.cancelPositionAnimator() — виртуальный приватный метод класса SwitchCompat, который отменяет анимацию изменения положения thumb drawable:
            cancelPositionAnimatorMethod = SwitchCompat.class.getDeclaredMethod("cancelPositionAnimator");
            // super.setThumbPosition(float position) — виртуальный приватный метод класса SwitchCompat, который непосредственно изменяет показываемое состояние Switch. Параметр position принимает значения в диапазоне 0…1, где значение 0 указывает на "checked = false" состояние, а значение 1 на "checked = true" состояние. View, при этом отрисовывается для запрошенного состояния, но минуя анимацию изменения состояния View.
            setThumbPositionMethod = SwitchCompat.class.getDeclaredMethod("setThumbPosition", float.class);

            // обходим ограничения Java на модификатор private:
            cancelPositionAnimatorMethod.setAccessible(true);
            setThumbPositionMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    // при animate == false переключатель сразу выставляется в новое положение, без анимации
    public void setCheckedNoAnimation(boolean checked, boolean animate) {
        super.setChecked(checked); // устанавливаем состояние
        // With animate true, the normal SwitchCompat animation is left to run.
        if (animate) return;

        boolean isChecked = isChecked(); // состояние определили (0 или 1)
        try {
            if (cancelPositionAnimatorMethod != null && setThumbPositionMethod != null) {
                // Cancelling first stops a running animation from moving the thumb after it is
                // placed. Position 1 means checked, 0 means unchecked.
                cancelPositionAnimatorMethod.invoke(this);
                setThumbPositionMethod.invoke(this, isChecked ? 1 : 0);
            }
        } catch (Exception e) {
            // Reflection failures are only logged; the checked state set above is kept.
            e.printStackTrace();
        }
    }
}
