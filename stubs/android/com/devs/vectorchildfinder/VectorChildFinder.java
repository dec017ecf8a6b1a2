// Stand-in for vectorchildfinder (com.devs:vectorchildfinder), which the registry does not serve:
// puts the vector drawable drawableRes, drawn by this package's VectorDrawableCompat, into the
// ImageView and finds its paths by android:name so their colours can be changed.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

public class VectorChildFinder {

    private final VectorDrawableCompat vectorDrawable;

    public VectorChildFinder(Context context, int drawableRes, ImageView imageView) {
        vectorDrawable = VectorDrawableCompat.create(context, drawableRes);
        imageView.setImageDrawable(vectorDrawable);
    }

    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return vectorDrawable.findPath(pathName);
    }
}
