// Stand-in for Alerter (com.tapadoo:alerter), which the registry does not serve: a coloured
// banner with a text, laid over the top of the activity's content; it goes away after its
// duration (unless infinite), on a tap when dismissable, or on Alerter.hide().
package com.tapadoo.alerter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class Alerter {

    private static final long DEFAULT_DURATION = 3000L;

    // The banner on screen, if any: show() replaces it and hide() removes it.
    private static WeakReference<TextView> current;

    private final Activity activity;
    private final TextView banner;
    private long duration = DEFAULT_DURATION;
    private boolean infinite;
    private boolean dismissable = true;

    private Alerter(Activity activity) {
        this.activity = activity;
        float dp = activity.getResources().getDisplayMetrics().density;
        banner = new TextView(activity);
        banner.setTextColor(0xFFFFFFFF);
        banner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) (16 * dp);
        banner.setPadding(pad, pad, pad, pad);
        banner.setElevation(16 * dp);
        TypedValue accent = new TypedValue();
        if (activity.getTheme().resolveAttribute(com.torsarix.homewifi.R.attr.colorAccent, accent, true)) {
            banner.setBackgroundColor(accent.data);
        } else {
            banner.setBackgroundColor(0xFF424242);
        }
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public static void hide() {
        TextView shown = current == null ? null : current.get();
        if (shown != null && shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        current = null;
    }

    public Alerter setText(int textRes) {
        banner.setText(textRes);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        banner.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        duration = milliseconds;
        return this;
    }

    public Alerter setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
        return this;
    }

    public Alerter enableInfiniteDuration(boolean infiniteDuration) {
        infinite = infiniteDuration;
        return this;
    }

    /**
     * The banner is added to and removed from the content view at once. The library's slide-in and
     * slide-out animations are not played, and there is no title or icon, only the text.
     */
    public Alerter show() {
        hide();
        final TextView view = banner;
        if (dismissable) {
            view.setOnClickListener(v -> removeIfShown(view));
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = new WeakReference<>(view);
        if (!infinite) {
            view.postDelayed(() -> removeIfShown(view), duration);
        }
        return this;
    }

    private static void removeIfShown(TextView view) {
        if (current != null && current.get() == view) {
            hide();
        }
    }
}
