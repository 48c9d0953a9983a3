/*
 * Feeds a view pager from a list of fragments and a parallel array of titles. Position n returns
 * fragments[n] and titles[n], and the page count is the list size. A title array shorter than the
 * list makes getPageTitle throw at the extra positions.
 */
package app.main.ui;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TitledFragmentAdapter extends FragmentPagerAdapter {
    public List<? extends Fragment> fragments;
    public String[] titles;

    public TitledFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {

        // super(fm) has to be the first statement, so the null check on fm runs after it.
        super(fm);
        if (fm == null) {
            Intrinsics.checkNotNullParameter(fm, "fm");
            throw null;
        }
        if (fragments == null) {
            Intrinsics.checkNotNullParameter(fragments, "fragments");
            throw null;
        }
        if (titles == null) {
            Intrinsics.checkNotNullParameter(titles, "titles");
            throw null;
        }
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
