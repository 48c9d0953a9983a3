/*
 * Hosts the player page. onViewCreated wires the seek bar and eight image buttons.
 * onActivityCreated takes the AudioPlayer, RingtoneSaver and PermissionHelper from the
 * activity-scoped CollectViewModel, observes the play-start, pause, progress and save-result
 * LiveData, and starts loading a native ad. handlePermissionRequest turns a requested type into a
 * chain of permission requests that ends either in a contact picker or in
 * RingtoneSaver.prepareAndApply; a picked contact comes back through onActivityResult. Views are
 * cached in viewCache until onDestroyView clears it, and the ad lives until onDestroy.
 */
package app.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import app.model.AudioItem;
import app.update.ui.CollectViewModel;
import app.update.ui.PermissionHelper;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.garraTo.Top100TikTok.R;
import com.umeng.analytics.MobclickAgent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import net.idik.lib.cipher.so.CipherClient;

import unnamed.PlayerProgressListener;
import unnamed.PlayerStateListener;

public final class PlayerFragment extends Fragment {

    public static final Companion Companion = new Companion(null);
    // page step passed to MainActivity.navigateTo when the list opens the player
    public static final int sourceMine = 1;

    /**
     * Obtained through an activity-scoped ViewModelProvider; the AudioPlayer, RingtoneSaver and
     * PermissionHelper fields below are read from it.
     */
    public CollectViewModel mainViewModel;
    public RingtoneSaver ringtoneSaver;
    public AudioPlayer playerViewModel;
    /**
     * Song that the ringtone and share actions apply to. handlePermissionRequest does nothing
     * while it is null.
     */
    public AudioItem currentSong;
    public boolean isLoading;
    public NativeAd nativeAd;
    /**
     * Created on first use by getCachedView and keyed by view id.
     */
    public HashMap viewCache;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    public PermissionHelper permissionHelper;
    /**
     * Request code for the contact picker. onActivityResult treats a result as a contact pick only
     * when it carries this code.
     */
    public int contactRequestCode = 8989;

    /**
     * Returns the cached view for this id, or finds it under the root view and caches it. Before
     * the view exists, or after onDestroyView, getView is null and this returns null. A null
     * lookup result is cached too, but it still reads as a miss, so it is looked up again on the
     * next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            cachedView = rootView.findViewById(id);
            HashMap hashMap2 = this.viewCache;
            if (hashMap2 != null) {
                hashMap2.put(id, cachedView);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        return cachedView;
    }

    // Wires the view models, their observers and the native ad.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // An existing view model is kept, so a repeated onActivityCreated reuses it. Scoping
            // to the activity shares the instance with other fragments of that activity.
            CollectViewModel mainViewModel =  this.mainViewModel;
            if (mainViewModel == null) {
                mainViewModel = new ViewModelProvider(activity).get(CollectViewModel.class);
            }
            this.mainViewModel = mainViewModel;
            this.playerViewModel = mainViewModel != null ? mainViewModel.getAudioPlayer() : null;
            this.ringtoneSaver = mainViewModel != null ? mainViewModel.getRingtoneSaver() : null;
            this.permissionHelper = mainViewModel != null ? mainViewModel.getPermissionHelper() : null;

            // Each observer is bound to this fragment's lifecycle, so it stops receiving updates
            // once the fragment is destroyed.
            AudioPlayer playerViewModel = this.playerViewModel;
            if (playerViewModel != null) {
                LiveData liveData = playerViewModel.playStartedSubject;
                if (liveData != null) {
                    liveData.observe(this, new PlayerStateListener(0, this));
                }
            }
            if (playerViewModel != null) {
                LiveData liveData2 = playerViewModel.pausedSubject;
                if (liveData2 != null) {
                    liveData2.observe(this, new PlayerStateListener(1, this));
                }
            }
            if (playerViewModel != null) {
                LiveData liveData3 = playerViewModel.progressSubject;
                if (liveData3 != null) {
                    liveData3.observe(this, new PlayerProgressListener(0, this));
                }
            }
            this.isLoading = false;
            RingtoneSaver ringtoneSaver = this.ringtoneSaver;
            if (ringtoneSaver != null) {

                LiveData liveData = ringtoneSaver.resultLiveData;
                if (liveData != null) {
                    liveData.observe(this, new PlayerProgressListener(1, this));
                }
            }

            // The ad is created once and reused. Its listener is set before loadAd, so the loaded
            // callback cannot arrive before anyone is listening.
            NativeAd nativeAd = this.nativeAd;
            if (nativeAd == null) {
                nativeAd = new NativeAd(getContext(), CipherClient.ad3());
            }
            this.nativeAd = nativeAd;
            NativeAdBase nativeAdBase = this.nativeAd;
            if (nativeAdBase != null) {
                nativeAdBase.setAdListener(new AdLoadListener(this));
            }
            if (nativeAdBase != null) {
                nativeAdBase.loadAd();
            }
        }
    }

    // Forwards permission results to the permission helper.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (permissions == null) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            throw null;
        }
        if (grantResults == null) {
            Intrinsics.checkNotNullParameter(grantResults, "grantResults");
            throw null;
        }
        // Results are dropped when no helper was set in onActivityCreated.
        PermissionHelper permissionHelper = this.permissionHelper;
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    // Handles activity results; a picked contact gets the current song as its ringtone.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionHelper permissionHelper = this.permissionHelper;
        boolean isContactPick = true;

        if (permissionHelper != null) {
            // Every result, whatever its request code, is first passed to requestWriteSettings.
            permissionHelper.requestWriteSettings(this, requestCode);
        }
        // Only a result carrying contactRequestCode with non-null data goes on to the contact
        // handling below.
        if (requestCode != this.contactRequestCode || data == null) {
            isContactPick = false;
        }
        if (isContactPick) {
            String[] projection = {"display_name"};
            Cursor cursor = null;
            // The contact URI is queried for its display name to check that it resolves to a row.
            // A query error is printed and leaves cursor null, which skips the rest.
            Uri contactUri = data.getData();
            try {
                Activity activity = getActivity();
                if (activity == null) {
                    cursor = null;
                } else {
                    ContentResolver contentResolver = activity.getContentResolver();
                    cursor = contentResolver != null ? contentResolver.query(contactUri, projection, null, null, null) : null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With at least one row, the wait overlay is shown and the song is applied to that
            // contact. The cursor is closed on both branches.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                RelativeLayout relativeLayout = (RelativeLayout) getCachedView(R.id.p2_wait);
                Intrinsics.checkNotNullExpressionValue(relativeLayout, "p2_wait");
                relativeLayout.setVisibility(View.VISIBLE);

                RingtoneSaver ringtoneSaver = this.ringtoneSaver;
                if (ringtoneSaver != null) {
                    AudioItem audioItem = this.currentSong;
                    // The custom type marks a contact ringtone, and the picked contact URI goes with it.
                    ringtoneSaver.prepareAndApply(audioItem, RingtoneSaver.Companion.getCustomType(), contactUri);
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Clears the cached views.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view hierarchy, so clearing them keeps
        // getCachedView from returning stale views once a new view is created.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.page2_fragment, container, false);
    }

    // Releases the native ad.
    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeAdBase nativeAdBase = this.nativeAd;
        if (nativeAdBase != null) {
            nativeAdBase.destroy();
        }
        // Clearing the field lets a later onActivityCreated build a new ad and makes
        // AdLoadListener skip rendering.
        this.nativeAd = null;
    }

    // Starts the analytics page.
    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPageEnd in onPause and getPageName, so each start is paired
        // with an end for one page.
        MobclickAgent.onPageStart("Two");
    }

    // Ends the analytics page.
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Two");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The seek bar and each button get a listener that holds this fragment; the buttons get
        // PlayerClickListener with indices 0 to 7.
        if (view != null) {
            ((AppCompatSeekBar) getCachedView(R.id.play_seek)).setOnSeekBarChangeListener(new PlaybackSeekListener(this));
            ((AppCompatImageView) getCachedView(R.id.r)).setOnClickListener(new PlayerClickListener(0, this));
            ((AppCompatImageView) getCachedView(R.id.n)).setOnClickListener(new PlayerClickListener(1, this));
            ((AppCompatImageView) getCachedView(R.id.c)).setOnClickListener(new PlayerClickListener(2, this));
            ((AppCompatImageView) getCachedView(R.id.a)).setOnClickListener(new PlayerClickListener(3, this));
            ((AppCompatImageView) getCachedView(R.id.privous)).setOnClickListener(new PlayerClickListener(4, this));
            ((AppCompatImageView) getCachedView(R.id.next)).setOnClickListener(new PlayerClickListener(5, this));
            ((AppCompatImageView) getCachedView(R.id.play)).setOnClickListener(new PlayerClickListener(6, this));
            ((AppCompatImageView) getCachedView(R.id.play_back)).setOnClickListener(new PlayerClickListener(7, this));
            return;
        }
        // Reached only for a null view, and checkNotNullParameter throws there.
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }

    /**
     * Companion.getPageTag returns this string, so it is the navigation tag and fragment tag for
     * this page, and it equals the analytics page name.
     */
    public static final String getPageName() {
        return "Two";
    }

    /**
     * Returns at once when no song is set. The success and share codes skip all permissions and go
     * straight to shareFile. Any other type first asks for write-storage. The custom type then
     * asks for the contacts permission and opens a contact picker; every other type asks for the
     * write-settings action and then calls prepareAndApply.
     */
    public final void handlePermissionRequest(int type) {

        if (this.currentSong != null) {
            if (type != RingtoneSaver.Companion.getSuccessCode()) {
                if (type != RingtoneSaver.Companion.getShareCode()) {
                    PermissionHelper permissionHelper = this.permissionHelper;
                    if (permissionHelper != null) {
                        permissionHelper.requestPermission(this, type, PermissionHelper.companion.getWriteStoragePermission(), new PermissionHelper.PermissionListener() {
                            @Override
                            public void onPermissionResult(String[] permissions, int result) {
                                if (permissions == null) {
                                    Intrinsics.checkNotNullParameter(permissions, "permissions");
                                    throw null;
                                }
                                PlayerFragment fragment = PlayerFragment.this;
                                PermissionHelper nextHelper = fragment.permissionHelper;
                                // If the fragment has no helper when the answer arrives, the chain
                                // stops here.
                                if (nextHelper == null) {
                                    return;
                                }
                                // Contacts need the contacts permission, all other types the write-settings permission
                                if (type == RingtoneSaver.Companion.getCustomType()) {
                                    nextHelper.requestPermission(fragment, type, PermissionHelper.companion.getWriteContactsPermission(), new PermissionHelper.PermissionListener() {
                                        @Override
                                        public void onPermissionResult(String[] permissions, int result) {
                                            if (permissions == null) {
                                                Intrinsics.checkNotNullParameter(permissions, "permissions");
                                                throw null;
                                            }
                                            // The picker starts only if some activity can handle
                                            // ACTION_PICK on contacts; otherwise the request ends
                                            // silently. Its result returns to onActivityResult
                                            // under contactRequestCode.
                                            Intent pickIntent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                                            Activity activity = PlayerFragment.this.getActivity();
                                            if (pickIntent.resolveActivity(activity != null ? activity.getPackageManager() : null) != null) {
                                                PlayerFragment fragment = PlayerFragment.this;
                                                fragment.startActivityForResult(pickIntent, fragment.contactRequestCode);
                                            }
                                        }
                                    });
                                } else {
                                    nextHelper.requestPermission(fragment, type, PermissionHelper.companion.getManageWriteSettingsAction(), new PermissionHelper.PermissionListener() {
                                        @Override
                                        public void onPermissionResult(String[] grantedPermissions, int requestCode) {
                                            if (grantedPermissions == null) {
                                                Intrinsics.checkNotNullParameter(grantedPermissions, "permissions");
                                                throw null;
                                            }
                                            // The wait overlay is shown before the song is
                                            // prepared. checkNotNullExpressionValue throws if the
                                            // view is already gone.
                                            RelativeLayout relativeLayout = (RelativeLayout) PlayerFragment.this.getCachedView(R.id.p2_wait);
                                            Intrinsics.checkNotNullExpressionValue(relativeLayout, "p2_wait");
                                            relativeLayout.setVisibility(View.VISIBLE);

                                            PlayerFragment fragment = PlayerFragment.this;
                                            RingtoneSaver ringtoneSaver = fragment.ringtoneSaver;
                                            if (ringtoneSaver != null) {
                                                // No contact URI is passed, and the type is the
                                                // request code the helper reports back.
                                                ringtoneSaver.prepareAndApply(fragment.currentSong, requestCode, null);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                    return;
                }
            }
            // Reached for the success and share codes: the file is shared with a null argument,
            // and no permission is requested.
            RingtoneSaver ringtoneSaver = this.ringtoneSaver;
            if (ringtoneSaver != null) {
                ringtoneSaver.shareFile(null);
            }
        }
    }

    /**
     * getPageTag is the value FragmentNavigator compares its who argument against.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {

        }

        /**
         * Returns a new fragment on every call. FragmentNavigator keeps the one it gets and reuses
         * it.
         */
        public final PlayerFragment newInstance() {
            return new PlayerFragment();
        }

        public final String getPageTag() {
            return PlayerFragment.getPageName();
        }
    }
}
