/*
 * Hosts a four-page ViewPager2 and keeps the shown page, the menu bar highlight, the action bar
 * title and an analytics event in step. onCreate inflates the binding and calls prepareViews. If
 * no network is selected, prepareViews sends the user to NetworksActivity; otherwise it builds the
 * adapter, wires the menu bar, adds two header icons and reopens the menu dialog if it was open.
 * Every page change goes through setCurrentPagerPage into onMenuItemSelected. The view model holds
 * the current page and the dialog flag, so both outlast a configuration change.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MenuOption
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UIUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking.FirebaseHandler
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivityMainBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.MainActivityViewModel
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.MenuBar
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.MenuDialog
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.DashboardFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.MainFragmentAdapter

class MainActivity : BaseActivity() {
    /**
     * Holds currentPagerPage and extraMenuRequested, which prepareViews reads to restore the last
     * page and the open dialog.
     */
    private val viewModel: MainActivityViewModel by viewModels {
        MainActivityViewModel.MainActivityViewModelFactory()
    }

    /**
     * Stays null when prepareViews returns early, which is why onMenuItemSelected reaches it
     * through safe calls.
     */
    private var fragmentAdapter: MainFragmentAdapter? = null
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        FirebaseHandler.getInstance(this).trackEvent("app_open")

        prepareViews()
    }

    private fun prepareViews() {
        // With no network, the pager and menu are left unwired and NetworksActivity is brought
        // forward, with firstLaunched set, instead of a new copy being stacked.
        if (freshCurrentNetwork == null) {
            Toast.makeText(this, R.string.problem_selecting_network, Toast.LENGTH_LONG).show()
            val intent = Intent(this, NetworksActivity::class.java)
            intent.putExtra("firstLaunched", true)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            return
        }

        val viewPager = binding.viewPager

        fragmentAdapter = MainFragmentAdapter(this, freshCurrentNetwork!!)

        viewPager.adapter = fragmentAdapter

        // With four pages, a limit of 3 on each side keeps all pages created while any one of them
        // is shown.
        viewPager.offscreenPageLimit = 3
        // Swiping is off, so pages change only through menu selections made in code.
        viewPager.isUserInputEnabled = false

        val mb = binding.menuBar

        mb.setListener(this)

        // The saved page is applied before the callback below is registered, so this first
        // selection is handled once, by this call.
        setCurrentPagerPage(viewModel.currentPagerPage)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                setCurrentPagerPage(position)
            }
        })

        // A 50x38 dp view with 13 dp side and 5 dp top and bottom padding leaves a 24x28 dp area
        // for the icon.
        val ivSearch = ImageView(this)
        ivSearch.layoutParams = LinearLayout.LayoutParams(
            ViewUtils.convertDpToPixel(50F, this).toInt(),
            ViewUtils.convertDpToPixel(38F, this)
                .toInt()
        )
        ivSearch.setPadding(
            ViewUtils.convertDpToPixel(13.0f, this).toInt(),
            ViewUtils.convertDpToPixel(5.0f, this).toInt(),
            ViewUtils.convertDpToPixel(13.0f, this).toInt(),
            ViewUtils.convertDpToPixel(5.0f, this).toInt()
        )
        ivSearch.setImageResource(R.drawable.search_icon)
        ivSearch.id = R.id.header_search_view
        ivSearch.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        // If abRightAccessory is null, the icon is built but never shown.
        abRightAccessory?.addView(ivSearch)

        val ivAR = ImageView(this)
        ivAR.layoutParams = LinearLayout.LayoutParams(
            ViewUtils.convertDpToPixel(50F, this).toInt(),
            ViewUtils.convertDpToPixel(38F, this)
                .toInt()
        )
        ivAR.setPadding(
            ViewUtils.convertDpToPixel(13.0f, this).toInt(),
            ViewUtils.convertDpToPixel(5.0f, this).toInt(),
            ViewUtils.convertDpToPixel(13.0f, this).toInt(),
            ViewUtils.convertDpToPixel(5.0f, this).toInt()
        )
        ivAR.setImageResource(R.drawable.icon_ar)
        ivAR.setOnClickListener {
            // onMenuItemSelected has no branch for NearbyDevices, so this click falls through to
            // the base class handling.
            onMenuItemSelected(MenuOption.NearbyDevices)
        }
        abRightAccessory?.addView(ivAR)

        abMenuButton?.visibility = View.VISIBLE
        abMenuButton?.setOnClickListener {
            actionMore()
        }

        // Reopens the menu dialog if it was showing before the activity was recreated.
        if (viewModel.extraMenuRequested) {
            actionMore()
        }
    }

    /**
     * The flag is set before show and cleared on dismiss, so it is true only while the dialog is
     * up.
     */
    private fun actionMore() {
        val d = MenuDialog(this, this)
        d.setCancelable(true)
        d.setCanceledOnTouchOutside(true)
        d.setOnDismissListener { viewModel.extraMenuRequested = false }
        viewModel.extraMenuRequested = true
        d.show()
    }

    override fun onReceiveCompanySelected(companyKey: Long) {
        super.onReceiveCompanySelected(companyKey)

        // After the company changes, the networks launch is decided for the new company, and the
        // callback closes this activity.
        UIUtils.determineNetworksLaunch(this, null) { finish() }
    }

    private fun setCurrentPagerPage(position: Int) {
        viewModel.currentPagerPage = position
        val mb = binding.menuBar

        // Pages: 0 Dashboard, 1 Sites, 2 Tanks, 3 Favourites
        var option = MenuOption.Sites
        // Any position outside 0 to 3 keeps the Sites default; for example, 5 maps to Sites.
        if (position == 0) option = MenuOption.Dashboard
        if (position == 1) option = MenuOption.Sites
        if (position == 2) option = MenuOption.Tanks
        if (position == 3) option = MenuOption.Favs

        // Set before onMenuItemSelected and updateOptionSelected run below.
        MenuBar.SELECTED_OPTION = option

        onMenuItemSelected(option)

        mb.updateOptionSelected()
    }

    /**
     * Each tab branch moves the pager, pings that page's fragment, sets the title and returns.
     * Favourites logs no event, and any other option is passed to the base class.
     */
    override fun onMenuItemSelected(option: MenuOption) {
        val viewPager = binding.viewPager

        if (option === MenuOption.Dashboard) {
            FirebaseHandler.getInstance(this)
                .trackEvent("tab_switched_to", "alerts")

            viewPager.currentItem = 0

            fragmentAdapter?.pingFragment(0)

            // Index 0 holds the dashboard, which is asked to fetch data each time its tab is
            // chosen.
            val df = fragmentAdapter?.fragments?.get(0) as DashboardFragment
            df.requestData()

            abTitleView?.text = "Dashboard"

            return
        } else if (option === MenuOption.Sites) {
            viewPager.currentItem = 1

            fragmentAdapter?.pingFragment(1)

            abTitleView?.text = "Sites"

            FirebaseHandler.getInstance(this)
                .trackEvent("tab_switched_to", "sites")

            return
        } else if (option === MenuOption.Tanks) {
            viewPager.currentItem = 2

            fragmentAdapter?.pingFragment(2)

            abTitleView?.text = "Tanks"

            FirebaseHandler.getInstance(this)
                .trackEvent("tab_switched_to", "tanks")

            return
        } else if (option === MenuOption.Favs) {
            viewPager.currentItem = 3

            abTitleView?.text = "Favourites"

            fragmentAdapter?.pingFragment(3)

            return
        }

        super.onMenuItemSelected(option)
    }
}
