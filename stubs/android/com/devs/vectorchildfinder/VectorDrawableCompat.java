// Stand-in for vectorchildfinder (com.devs:vectorchildfinder), which the registry does not serve:
// a Drawable that reads a <vector> resource (width/height, viewport, nested <group> transforms,
// <clip-path>, <path> with name, pathData, fill/stroke colour and alpha, strokeWidth, fillType)
// and draws it; each path is a VFullPath whose fillColor can be changed afterwards.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class VectorDrawableCompat extends Drawable {

    private static final int[] VECTOR = sorted(android.R.attr.width, android.R.attr.height,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight);
    private static final int[] GROUP = sorted(android.R.attr.rotation, android.R.attr.pivotX,
            android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY,
            android.R.attr.translateX, android.R.attr.translateY);
    private static final int[] PATH = sorted(android.R.attr.name, android.R.attr.pathData,
            android.R.attr.fillColor, android.R.attr.fillAlpha, android.R.attr.strokeColor,
            android.R.attr.strokeAlpha, android.R.attr.strokeWidth, android.R.attr.fillType);

    private final VGroup root = new VGroup(new Matrix());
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
        Deque<VGroup> groups = new ArrayDeque<>();
        groups.push(root);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                groups.pop();
            }
            if (event != XmlPullParser.START_TAG) continue;
            switch (parser.getName()) {
                case "vector": {
                    TypedArray a = context.obtainStyledAttributes(set, VECTOR);
                    width = (int) a.getDimension(index(VECTOR, android.R.attr.width), 0);
                    height = (int) a.getDimension(index(VECTOR, android.R.attr.height), 0);
                    viewportWidth = a.getFloat(index(VECTOR, android.R.attr.viewportWidth), width);
                    viewportHeight = a.getFloat(index(VECTOR, android.R.attr.viewportHeight), height);
                    a.recycle();
                    break;
                }
                case "group": {
                    TypedArray a = context.obtainStyledAttributes(set, GROUP);
                    float pivotX = a.getFloat(index(GROUP, android.R.attr.pivotX), 0);
                    float pivotY = a.getFloat(index(GROUP, android.R.attr.pivotY), 0);
                    Matrix m = new Matrix();
                    m.postTranslate(-pivotX, -pivotY);
                    m.postScale(a.getFloat(index(GROUP, android.R.attr.scaleX), 1), a.getFloat(index(GROUP, android.R.attr.scaleY), 1));
                    m.postRotate(a.getFloat(index(GROUP, android.R.attr.rotation), 0));
                    m.postTranslate(a.getFloat(index(GROUP, android.R.attr.translateX), 0) + pivotX,
                            a.getFloat(index(GROUP, android.R.attr.translateY), 0) + pivotY);
                    a.recycle();
                    VGroup group = new VGroup(m);
                    groups.peek().children.add(group);
                    groups.push(group);
                    break;
                }
                case "clip-path":
                case "path": {
                    TypedArray a = context.obtainStyledAttributes(set, PATH);
                    VFullPath path = new VFullPath(this, "clip-path".equals(parser.getName()));
                    path.name = a.getString(index(PATH, android.R.attr.name));
                    path.path = PathParser.createPathFromPathData(a.getString(index(PATH, android.R.attr.pathData)));
                    path.fillColor = a.getColor(index(PATH, android.R.attr.fillColor), Color.TRANSPARENT);
                    path.fillAlpha = a.getFloat(index(PATH, android.R.attr.fillAlpha), 1);
                    path.strokeColor = a.getColor(index(PATH, android.R.attr.strokeColor), Color.TRANSPARENT);
                    path.strokeAlpha = a.getFloat(index(PATH, android.R.attr.strokeAlpha), 1);
                    path.strokeWidth = a.getFloat(index(PATH, android.R.attr.strokeWidth), 0);
                    // fillType: 0 nonZero, 1 evenOdd
                    if (a.getInt(index(PATH, android.R.attr.fillType), 0) == 1) {
                        path.path.setFillType(Path.FillType.EVEN_ODD);
                    }
                    a.recycle();
                    groups.peek().children.add(path);
                    break;
                }
            }
        }
    }

    VFullPath findPath(String name) {
        return root.find(name);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || viewportWidth <= 0 || viewportHeight <= 0) return;
        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        root.draw(canvas, paint, alpha);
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

    private static class VGroup {
        final Matrix matrix;
        final List<Object> children = new ArrayList<>();

        VGroup(Matrix matrix) {
            this.matrix = matrix;
        }

        VFullPath find(String name) {
            for (Object child : children) {
                VFullPath found = child instanceof VGroup ? ((VGroup) child).find(name)
                        : name.equals(((VFullPath) child).name) ? (VFullPath) child : null;
                if (found != null) return found;
            }
            return null;
        }

        void draw(Canvas canvas, Paint paint, int alpha) {
            canvas.save();
            canvas.concat(matrix);
            for (Object child : children) {
                if (child instanceof VGroup) {
                    ((VGroup) child).draw(canvas, paint, alpha);
                } else {
                    ((VFullPath) child).draw(canvas, paint, alpha);
                }
            }
            canvas.restore();
        }
    }

    public static class VFullPath {
        private final VectorDrawableCompat owner;
        private final boolean clip;
        String name;
        Path path;
        int fillColor;
        float fillAlpha;
        int strokeColor;
        float strokeAlpha;
        float strokeWidth;

        VFullPath(VectorDrawableCompat owner, boolean clip) {
            this.owner = owner;
            this.clip = clip;
        }

        public int getFillColor() {
            return fillColor;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
            owner.invalidateSelf();
        }

        void draw(Canvas canvas, Paint paint, int alpha) {
            if (clip) {
                canvas.clipPath(path);
                return;
            }
            if (Color.alpha(fillColor) != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fillColor);
                paint.setAlpha((int) (Color.alpha(fillColor) * fillAlpha * alpha / 255));
                canvas.drawPath(path, paint);
            }
            if (strokeWidth > 0 && Color.alpha(strokeColor) != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                paint.setAlpha((int) (Color.alpha(strokeColor) * strokeAlpha * alpha / 255));
                canvas.drawPath(path, paint);
            }
        }
    }
}
