package app.main.ui;

import app.permission.SearchFragment;
import app.player.PlayerFragment;
import app.privacy.PrivacyFragment;

import com.garraTo.Top100TikTok.R;
import com.garraTo.Top100TikTok.main.MainActivity;

import i.k.d.FragmentManager;
import i.k.d.FragmentTransaction;

import j.o.c.Intrinsics;

/**
 * Keeps one lazily created instance per page and adds each to the container only when it is not
 * already added.
 */
public final class FragmentNavigator {
    public MainActivity activity;
    public FragmentManager fragmentManager;
    public PlayerFragment playerFragment;
    public PrivacyFragment thirdFragment;
    public MainFragment mainFragment;
    public SearchFragment sFragment;

    public FragmentNavigator(MainActivity activity) {

        if (activity == null) {
            Intrinsics.a("activity");
            throw null;
        }
        this.activity = activity;
        // The manager is taken once at construction, so this navigator is tied to the activity
        // passed in.
        FragmentManager fragmentManager = this.activity.i();
        Intrinsics.a(fragmentManager, "activity.supportFragmentManager");
        this.fragmentManager = fragmentManager;
    }

    /**
     * Only "Main", "Two", "Three" and "S" act; any other name falls through every branch and does
     * nothing.
     */
    public final void navigateTo(String who, int step) {
        if (who == null) {
            Intrinsics.a("who");
            throw null;
        }

        MainFragment.Companion.getPageTag();

        // An existing MainFragment is reused, so state on it survives repeated navigation.
        if (Intrinsics.a((Object) who, (Object) "Main")) {
            MainFragment myFragment = this.mainFragment;
            if (myFragment == null) {
                myFragment = MainFragment.Companion.newInstance();
            }
            this.mainFragment = myFragment;
            MainFragment current = this.mainFragment;
            if (current == null) {
                Intrinsics.a();
                throw null;
            }
            // Adding an already added fragment again would fail, so the add only runs when it is
            // not yet added.
            if (!current.v()) {
                FragmentTransaction transaction = this.fragmentManager.a();
                MainFragment mainFragment = this.mainFragment;
                if (mainFragment == null) {
                    Intrinsics.a();
                    throw null;
                }
                MainFragment.Companion.getPageTag();
                // The tag matches the one the name comparison uses, so lookups by tag find this
                // fragment.
                transaction.a(R.id.container, mainFragment, "Main", 1);
                transaction.b();
            }
            // Step 6 additionally tells the main pager adapter to refresh; a missing adapter
            // throws instead of being skipped.
            if (step == 6) {
                MainFragment mainFragment2 = this.mainFragment;
                if (mainFragment2 != null) {
                    i.x.a.a pagerAdapter = mainFragment2.adapter;
                    if (pagerAdapter == null) {
                        Intrinsics.b("mainAdapterFragment");
                        throw null;
                    }
                    pagerAdapter.c();
                }
            }

        } else {
            PlayerFragment.Companion.getPageTag();

            if (Intrinsics.a((Object) who, (Object) "Two")) {
                PlayerFragment playerFragment = this.playerFragment;
                if (playerFragment == null) {
                    playerFragment = PlayerFragment.Companion.newInstance();
                }
                this.playerFragment = playerFragment;

                PlayerFragment player = this.playerFragment;
                // Unlike the other pages, the player is removed and re-added only when it is
                // neither added nor in the state checked by the second call.
                if (player != null
                    && !player.v()
                    && !player.z()) {
                    // Removal and add run as two separate transactions, the remove committed
                    // first.
                    FragmentTransaction removeTransaction = this.fragmentManager.a();
                    removeTransaction.c(player);
                    removeTransaction.b();
                    PlayerFragment player1 = this.playerFragment;
                    if (player1 == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    FragmentTransaction addTransaction = this.fragmentManager.a();
                    PlayerFragment.Companion.getPageTag();
                    addTransaction.a(R.id.container, player1, "Two", 1);
                    addTransaction.b();
                }

            } else {
                PrivacyFragment.companion.getPageTag();

                if (Intrinsics.a((Object) who, (Object) "Three")) {

                    PrivacyFragment thirdFragment = this.thirdFragment;
                    if (thirdFragment == null) {
                        thirdFragment = PrivacyFragment.companion.newInstance();
                    }
                    this.thirdFragment = thirdFragment;

                    PrivacyFragment privacy = this.thirdFragment;
                    if (privacy == null) {
                        Intrinsics.a();
                        throw null;
                    }
                    if (!privacy.v()) {
                        FragmentTransaction transaction = this.fragmentManager.a();
                        PrivacyFragment privacyFragment = this.thirdFragment;
                        if (privacyFragment == null) {
                            Intrinsics.a();
                            throw null;
                        }
                        PrivacyFragment.companion.getPageTag();
                        transaction.a(R.id.container, privacyFragment, "Three", 1);
                        // This page and the search page commit through a different transaction
                        // call than the main and player pages.
                        transaction.a();
                    }

                } else {
                    SearchFragment.Companion.getPageTag();

                    if (Intrinsics.a((Object) who, (Object) "S")) {
                        SearchFragment sFragment = this.sFragment;
                        if (sFragment == null) {
                            sFragment = SearchFragment.Companion.newInstance();
                        }
                        this.sFragment = sFragment;

                        SearchFragment search = this.sFragment;
                        if (search == null) {
                            Intrinsics.a();
                            throw null;
                        }
                        if (!search.v()) {
                            FragmentTransaction transaction = this.fragmentManager.a();
                            SearchFragment searchFragment = this.sFragment;
                            if (searchFragment == null) {
                                Intrinsics.a();
                                throw null;
                            }
                            SearchFragment.Companion.getPageTag();
                            transaction.a(R.id.container, searchFragment, "S", 1);
                            transaction.a();
                        }
                    }
                }
            }
        }
    }
}
