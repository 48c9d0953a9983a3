/*
 * Shows one of four pages in the activity's R.id.container, chosen by comparing a string against
 * each page's tag or name. Each page fragment is created on first request and kept in a field, so
 * repeated calls reuse the same instance. A fragment is added only when it is not already
 * attached. The constructor takes the activity's support fragment manager, which every transaction
 * uses. A string that matches none of the four pages does nothing.
 */
package app.main.ui;

import app.permission.SearchFragment;
import app.player.PlayerFragment;
import app.privacy.PrivacyFragment;

import com.garraTo.Top100TikTok.R;
import com.garraTo.Top100TikTok.main.MainActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentNavigator {
    public MainActivity activity;
    public FragmentManager fragmentManager;
    public PlayerFragment playerFragment;
    public PrivacyFragment privacyFragment;
    public MainFragment mainFragment;
    public SearchFragment searchFragment;

    /**
     * A null activity fails at once: checkNotNullParameter throws, so the throw after it is never
     * reached.
     */
    public FragmentNavigator(MainActivity activity) {

        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }
        this.activity = activity;
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "activity.supportFragmentManager");
        this.fragmentManager = fragmentManager;
    }

    /**
     * who selects the page. step is read only in the main-page branch, where the value 6 refreshes
     * the pager.
     */
    public final void navigateTo(String who, int step) {
        if (who == null) {
            Intrinsics.checkNotNullParameter(who, "who");
            throw null;
        }

        if (Intrinsics.areEqual(who, MainFragment.Companion.getPageTag())) {
            MainFragment myFragment = this.mainFragment;
            // The fragment is built on the first visit and reused after that, so the main page
            // keeps its instance between calls.
            if (myFragment == null) {
                myFragment = MainFragment.Companion.newInstance();
            }
            this.mainFragment = myFragment;
            MainFragment current = this.mainFragment;
            if (current == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!current.isAdded()) {
                FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                MainFragment mainFragment = this.mainFragment;
                if (mainFragment == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                transaction.add(R.id.container, mainFragment, MainFragment.Companion.getPageTag());
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state. The cost is that the add may not survive a state restore.
                transaction.commitAllowingStateLoss();
            }
            // For step 6 the existing main page refreshes its pager pages. If mainAdapterFragment
            // was never set, the call throws an uninitialized-property exception instead.
            if (step == 6) {
                MainFragment mainFragment2 = this.mainFragment;
                if (mainFragment2 != null) {
                    androidx.viewpager.widget.PagerAdapter pagerAdapter = mainFragment2.mainAdapterFragment;
                    if (pagerAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainAdapterFragment");
                        throw null;
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
            }

        } else {
            if (Intrinsics.areEqual(who, PlayerFragment.Companion.getPageTag())) {
                PlayerFragment playerFragment = this.playerFragment;
                if (playerFragment == null) {
                    playerFragment = PlayerFragment.Companion.newInstance();
                }
                this.playerFragment = playerFragment;

                // The player is swapped in only when it is neither added nor visible. It is
                // removed first, then added in a separate transaction under the player tag. A
                // player that is already added is left as it is.
                PlayerFragment player = this.playerFragment;
                if (player != null
                    && !player.isAdded()
                    && !player.isVisible()) {
                    FragmentTransaction removeTransaction = this.fragmentManager.beginTransaction();
                    removeTransaction.remove(player);
                    removeTransaction.commitAllowingStateLoss();
                    PlayerFragment player1 = this.playerFragment;
                    if (player1 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    FragmentTransaction addTransaction = this.fragmentManager.beginTransaction();
                    addTransaction.add(R.id.container, player1, PlayerFragment.Companion.getPageTag());
                    addTransaction.commitAllowingStateLoss();
                }

            } else {
                // The privacy page is matched by getPageName rather than a page tag, and the same
                // name is used as its fragment tag.
                if (Intrinsics.areEqual(who, PrivacyFragment.Companion.getPageName())) {

                    PrivacyFragment page = this.privacyFragment;
                    if (page == null) {
                        page = PrivacyFragment.Companion.newInstance();
                    }
                    this.privacyFragment = page;

                    PrivacyFragment privacy = this.privacyFragment;
                    if (privacy == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (!privacy.isAdded()) {
                        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                        PrivacyFragment privacyFragment = this.privacyFragment;
                        if (privacyFragment == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        transaction.add(R.id.container, privacyFragment, PrivacyFragment.Companion.getPageName());
                        // Unlike the main and player branches, privacy and search use commit(),
                        // which throws if the activity state has already been saved.
                        transaction.commit();
                    }

                } else {
                    // Search follows the same pattern as privacy: create once, then add only if
                    // not attached.
                    if (Intrinsics.areEqual(who, SearchFragment.Companion.getPageTag())) {
                        SearchFragment page = this.searchFragment;
                        if (page == null) {
                            page = SearchFragment.Companion.newInstance();
                        }
                        this.searchFragment = page;

                        SearchFragment search = this.searchFragment;
                        if (search == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        if (!search.isAdded()) {
                            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                            SearchFragment searchFragment = this.searchFragment;
                            if (searchFragment == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            transaction.add(R.id.container, searchFragment, SearchFragment.Companion.getPageTag());
                            transaction.commit();
                        }
                    }
                }
            }
        }
    }
}
