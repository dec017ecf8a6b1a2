// Stand-in for vectorchildfinder (com.devs:vectorchildfinder), which the registry does not serve:
// a Drawable that reads a flat <vector> resource (width/height, viewport, <path> with name,
// pathData, fillColor) and fills each path, scaled from the viewport to the bounds; each path is
// a VFullPath whose fillColor can be changed afterwards. Groups, clip-paths and strokes are not read.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drawable's tint methods are not overridden, so setTint and setTintList have no effect here. The
 * library's VectorDrawableCompat tints its paths.
 */
public class VectorDrawableCompat extends Drawable {

    private static final int[] VECTOR = sorted(android.R.attr.width, android.R.attr.height,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight);
    private static final int[] PATH = sorted(android.R.attr.name, android.R.attr.pathData,
            android.R.attr.fillColor);

    private final List<VFullPath> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width, height;
    private float viewportWidth, viewportHeight;
    private int alpha = 255;

    public static VectorDrawableCompat create(Context context, int resId) {
        VectorDrawableCompat drawable = new VectorDrawableCompat();
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            drawable.inflate(context, parser);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + resId, e);
        }
        return drawable;
    }

    private void inflate(Context context, XmlResourceParser parser) throws Exception {
        AttributeSet set = Xml.asAttributeSet(parser);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if ("vector".equals(parser.getName())) {
                TypedArray a = context.obtainStyledAttributes(set, VECTOR);
                width = (int) a.getDimension(index(VECTOR, android.R.attr.width), 0);
                height = (int) a.getDimension(index(VECTOR, android.R.attr.height), 0);
                // A missing viewport falls back to the width and height, and a non-positive one
                // only makes draw skip. The library's VectorDrawableCompat instead throws while
                // inflating a vector without a positive viewport or size.
                viewportWidth = a.getFloat(index(VECTOR, android.R.attr.viewportWidth), width);
                viewportHeight = a.getFloat(index(VECTOR, android.R.attr.viewportHeight), height);
                a.recycle();
            } else if ("path".equals(parser.getName())) {
                TypedArray a = context.obtainStyledAttributes(set, PATH);
                VFullPath path = new VFullPath(this);
                path.name = a.getString(index(PATH, android.R.attr.name));
                path.path = PathParser.createPathFromPathData(a.getString(index(PATH, android.R.attr.pathData)));
                // fillAlpha and the vector's alpha and tint attributes are not read, so only
                // fillColor's own alpha applies. The library scales or tints the fill with them.
                path.fillColor = a.getColor(index(PATH, android.R.attr.fillColor), Color.TRANSPARENT);
                a.recycle();
                paths.add(path);
            }
        }
    }

    VFullPath findPath(String name) {
        for (VFullPath path : paths) {
            if (name.equals(path.name)) return path;
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || viewportWidth <= 0 || viewportHeight <= 0) return;
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        paint.setStyle(Paint.Style.FILL);
        for (VFullPath path : paths) {
            paint.setColor(path.fillColor);
            paint.setAlpha(Color.alpha(path.fillColor) * alpha / 255);
            canvas.drawPath(path.path, paint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static int[] sorted(int... attrs) {
        Arrays.sort(attrs);
        return attrs;
    }

    private static int index(int[] attrs, int attr) {
        return Arrays.binarySearch(attrs, attr);
    }

    public static class VFullPath {
        private final VectorDrawableCompat owner;
        String name;
        Path path;
        int fillColor;

        VFullPath(VectorDrawableCompat owner) {
            this.owner = owner;
        }

        public int getFillColor() {
            return fillColor;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
            owner.invalidateSelf();
        }
    }
}
