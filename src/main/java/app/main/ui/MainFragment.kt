/*
 * Hosts the main screen: a toolbar with a side drawer above a three-page tab pager. Page titles
 * and fragments are built in onCreate, views are looked up in onCreateView, and everything is
 * wired together in onActivityCreated, so the lateinit fields depend on that lifecycle order.
 * Drawer menu choices and the search icon hand control to the host MainActivity, which the casts
 * require as the host. Page start and end events go to MobclickAgent under the companion's page
 * name.
 */
package app.main.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.garraTo.Top100TikTok.main.MainActivity
import com.umeng.analytics.MobclickAgent
import app.audio.AudioListFragment
import app.favorite.FavFragment
import app.database.AppListFragment
import app.privacy.PrivacyFragment
import app.permission.SearchFragment
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import com.garraTo.Top100TikTok.R

/**
 * 主页面承载Fragment，包含了三个标签页
 */
class MainFragment : Fragment(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Tab titles in page order; index i names the fragment at index i of fragments.
     */
    private lateinit var titles: Array<String>

    /**
     * Pages handed to the adapter; list order decides tab position, so it must match titles.
     */
    val fragments: MutableList<Fragment> = ArrayList()

    private lateinit var toolbar: Toolbar
    /**
     * Set only in onActivityCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainAdapterFragment: TitledFragmentAdapter
    lateinit var drawer: DrawerLayout

    companion object {
        // page step passed to MainActivity.navigateTo (6 would also refresh the pager)
        const val sourceHome = 0

        /**
         * Resolves through getPageTitle, so getPageName, getPageTag and getPageTitle all yield
         * "Main".
         */
        fun getPageName(): String {
            return getPageTitle()
        }

        fun getPageTag() = getPageName()

        fun newInstance(): MainFragment {
            return MainFragment()
        }

        fun getPageTitle(): String {
            return "Main"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
        // Pairs with the onPageStart in onResume under the same name, so the analytics page span
        // closes when the fragment leaves the foreground.
        MobclickAgent.onPageEnd(MainFragment.getPageName())
    }

    /**
     * 进入页面统计
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(MainFragment.getPageName())
    }

    /**
     * 设置活动栏工具的展示，切换按钮
     * @param savedInstanceState
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toggle = ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        // Aligns the toggle icon with the drawer's current open or closed state.
        toggle.syncState()
        requireView().findViewById<NavigationView>(R.id.main_nav).setNavigationItemSelectedListener(this)
        requireView().findViewById<TabLayout>(R.id.main_tab).addTab(requireView().findViewById<TabLayout>(R.id.main_tab).newTab().setText(R.string.home_tab_one))
        requireView().findViewById<TabLayout>(R.id.main_tab).addTab(requireView().findViewById<TabLayout>(R.id.main_tab).newTab().setText(R.string.home_tab_two))
        requireView().findViewById<TabLayout>(R.id.main_tab).addTab(requireView().findViewById<TabLayout>(R.id.main_tab).newTab().setText(R.string.home_tab_three))

        // Needs fragments and titles from onCreate; childFragmentManager keeps the page fragments
        // owned by this fragment.
        mainAdapterFragment = TitledFragmentAdapter(childFragmentManager, fragments, titles)

        requireView().findViewById<ViewPager>(R.id.main_List).adapter = mainAdapterFragment
        requireView().findViewById<TabLayout>(R.id.main_tab).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.main_List))
        requireView().findViewById<AppCompatImageView>(R.id.m_s).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                (activity as MainActivity).navigateTo(SearchFragment.getPageName(), 0)
            }

        })
    }

    /**
     * 初始化页面显示元素
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        this.toolbar = view.findViewById(R.id.main_toolbar)
        this.drawer = view.findViewById(R.id.main_drawer)
        setHasOptionsMenu(true)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        return view
    }

    /**
     * 抽屉菜单项的点击监听，处理各菜单项对应的操作
     * @param item
     * @return
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Ids not listed fall through with no action, but the drawer still closes below.
            R.id.nav_finish -> {
                (activity as MainActivity).showExitDialog()
            }
            R.id.nav_review -> {
                (activity as MainActivity).openStorePage(true, "")
            }
            R.id.nav_prvacypolice -> {
                (activity as MainActivity).navigateTo(PrivacyFragment.getPageName(), 0)
            }
            R.id.nav_google -> {
                (activity as MainActivity).openStorePage(false, "")
            }
        }
        requireView().findViewById<DrawerLayout>(R.id.main_drawer).closeDrawer(GravityCompat.START)
        // Returning false tells NavigationView not to show the tapped item as selected.
        return false
    }

    /**
     * 初始化标签标题和各标签页的Fragment
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        titles = arrayOf(getString(R.string.home_tab_one), getString(R.string.home_tab_two), getString(R.string.home_tab_three))
        // The order matches titles: AudioListFragment sits under tab one, FavFragment under tab
        // two and AppListFragment under tab three.
        fragments.add(AudioListFragment.newInstance())
        fragments.add(FavFragment.newInstance())
        fragments.add(AppListFragment.newInstance())
    }

}
