// Stand-in for FinestWebView (com.thefinestartist:finestwebview), which the registry does not
// serve: Builder(activity).show(url) opens the page in FinestWebViewActivity.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;

public class FinestWebView {

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void show(String url) {
            activity.startActivity(new Intent(activity, FinestWebViewActivity.class)
                    .putExtra(FinestWebViewActivity.EXTRA_URL, url));
        }
    }
}
