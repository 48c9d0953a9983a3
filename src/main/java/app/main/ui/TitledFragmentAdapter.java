package app.main.ui;

import androidx.fragment.app.Fragment;

import i.k.d.FragmentManager;
import i.k.d.u;

import j.o.c.Intrinsics;

import java.util.List;

/**
 * Holds the page fragments and their titles; titles are kept alongside the fragments, so a title
 * is expected for each fragment position.
 */
public final class TitledFragmentAdapter extends u {
    public List<? extends Fragment> fragments;
    public String[] titles;

    public TitledFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {

        super(fm);
        // Null arguments are rejected here, after the superclass has already been built with the
        // manager.
        if (fm == null) {
            Intrinsics.a("fm");
            throw null;
        }
        if (fragments == null) {
            Intrinsics.a("fragments");
            throw null;
        }
        if (titles == null) {
            Intrinsics.a("titles");
            throw null;
        }
        this.fragments = fragments;
        this.titles = titles;
    }
}
