// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions 0.10, rxjava2), which the
// registry does not serve: request(permissions) emits true at once when all are already granted;
// otherwise a headless support Fragment asks the system and emits whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean allGranted = true;
            for (String permission : permissions) {
                allGranted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            return allGranted ? Observable.just(true) : fragment().request(permissions);
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RxPermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;

        /**
         * The library keeps one subject per permission, so overlapping requests are each answered.
         * This fragment keeps a single subject, so a new request replaces it and only the latest
         * caller hears a result.
         */
        private PublishSubject<Boolean> result;

        Observable<Boolean> request(String[] permissions) {
            result = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return result;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // A fragment made anew after the activity was recreated has no one waiting.
            if (requestCode != REQUEST_CODE || result == null) return;
            boolean allGranted = grantResults.length > 0;
            for (int grant : grantResults) {
                allGranted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(allGranted);
            result.onComplete();
        }
    }
}
