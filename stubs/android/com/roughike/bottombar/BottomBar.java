// Stand-in for roughike BottomBar (com.roughike:bottom-bar), which the registry does not serve:
// a row of tabs read from the XML named by app:bb_tabXmlResource
// (<tabs><tab id="@+id/.." title="@string/.." icon="@drawable/.."/>...</tabs>), one clickable
// icon + title per tab. The selected tab is drawn in the theme's accent colour, the others in
// grey. The listener hears the selected tab's id when it is set, and again on every change.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarix.homewifi.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final int INACTIVE_COLOR = 0x8A000000;

    private final List<LinearLayout> tabs = new ArrayList<>();
    private int activeColor;
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        activeColor = accent.data;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        // Only bb_tabXmlResource is read here. The library's other bb_ attributes, such as its tab
        // colours and scroll behaviour, are ignored; the selected colour always comes from
        // colorAccent.
        int tabXml = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        a.recycle();
        if (tabXml != 0) {
            readTabs(tabXml);
            selectTab(0, false);
        }
    }

    private void readTabs(int tabXml) {
        float dp = getResources().getDisplayMetrics().density;
        try (XmlResourceParser parser = getResources().getXml(tabXml)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) continue;
                // Each tab is read for id, title and icon only. Per-tab colour attributes that the
                // library's tab XML accepts have no effect here.
                int id = parser.getAttributeResourceValue(null, "id", NO_ID);
                int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                CharSequence title = titleRes != 0 ? getResources().getText(titleRes) : parser.getAttributeValue(null, "title");
                int icon = parser.getAttributeResourceValue(null, "icon", 0);

                LinearLayout tab = new LinearLayout(getContext());
                tab.setOrientation(VERTICAL);
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(0, (int) (6 * dp), 0, (int) (6 * dp));
                tab.setId(id);
                tab.setClickable(true);
                ImageView image = new ImageView(getContext());
                if (icon != 0) image.setImageResource(icon);
                tab.addView(image, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
                TextView text = new TextView(getContext());
                text.setText(title);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                final int position = tabs.size();
                tab.setOnClickListener(v -> selectTab(position, true));
                addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                tabs.add(tab);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the BottomBar tab XML", e);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentPosition >= 0) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    /**
     * The animate argument is ignored. The tab colours change at once, with none of the library's
     * animation.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        selectTab(position, true);
    }

    private void selectTab(int position, boolean notify) {
        if (position == currentPosition) return;
        currentPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == position;
            LinearLayout tab = tabs.get(i);
            int color = selected ? activeColor : INACTIVE_COLOR;
            ((ImageView) tab.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            TextView text = (TextView) tab.getChildAt(1);
            text.setTextColor(color);
            text.setTypeface(null, selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            tab.setSelected(selected);
        }
        if (notify && onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }
}
