/*
 * Splits the requested names into those already held, which are answered at once, and the rest,
 * whose answers arrive through one retained headless fragment that keeps a subject per name until
 * the user answers. Concatenating the per-name observables keeps the results in the order the
 * names were given.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for the RxPermissions library (not served by any registry). Permissions already held
 * are reported at once; the others are asked of the user through Android's permission request,
 * made by a headless fragment, and reported when the user answers. Subscribe on the main thread.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
    }

    /** Emits one result, true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList()
                .map(list -> {
                    for (Permission permission : list) {
                        if (!permission.granted) {
                            return false;
                        }
                    }
                    return true;
                }).toObservable();
    }

    /** Emits one Permission per name, in the order given. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> results = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED) {
                    results.add(Observable.just(new Permission(name, true)));
                } else {
                    PublishSubject<Permission> subject = getFragment().subjectFor(name);
                    results.add(subject);
                    missing.add(name);
                }
            }
            if (!missing.isEmpty()) {
                getFragment().requestPermissions(missing.toArray(new String[0]), RequestFragment.REQUEST_CODE);
            }
            return Observable.concat(results);
        });
    }

    private RequestFragment getFragment() {
        FragmentManager manager = mActivity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that asks for the permissions and hands the answers to the subjects. */
    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 42;
        private final Map<String, PublishSubject<Permission>> mSubjects = new HashMap<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        PublishSubject<Permission> subjectFor(String name) {
            PublishSubject<Permission> subject = mSubjects.get(name);
            if (subject == null) {
                subject = PublishSubject.create();
                mSubjects.put(name, subject);
            }
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // Removing the subject here means a later request for the same name gets a fresh
                // subject, not one that has already completed.
                PublishSubject<Permission> subject = mSubjects.remove(permissions[i]);
                if (subject != null) {
                    subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    subject.onComplete();
                }
            }
        }
    }
}
