/*
 * Runs a local search screen that finds sites and tanks by name among lists the view model has
 * loaded, and opens the details screen for a tapped result. onCreate wires the views and starts
 * loadData; the view model's LiveData callbacks then call checkResponses, which hides the shimmer
 * and runs performSearch. Each text change re-runs performSearch over the cached lists, builds a
 * grouped result list and hands it to the adapter together with favourite ids read from
 * DataStoreRepo on the IO dispatcher. Returning from a tank screen refreshes only the favourite
 * markers of the current rows.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels

import com.google.android.gms.common.util.Strings
import com.google.common.collect.Iterables
import com.google.common.collect.Lists
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking.FirebaseHandler
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivitySearchBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.SearchViewModel
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.SearchAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.ShimmerAdapter

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DataStoreRepo

class SearchActivity : BaseActivity() {
    private lateinit var binding: ActivitySearchBinding
    /**
     * Created lazily by the first performSearch that gets past the null check on both responses,
     * then reused for every later query.
     */
    internal var searchAdapter: SearchAdapter? = null
    private var shimmerAdapter: ShimmerAdapter? = null
    private val viewModel by viewModels<SearchViewModel> { SearchViewModel.SearchViewModelFactory() }

    /**
     * Runs when TankDetailsActivity returns, whatever its result. The elvis binds before the
     * comparison, so a missing adapter counts as zero rows and nothing reloads. Favourites may
     * have changed on the tank screen, so both id sets are read again off the main thread and
     * applied on Main.
     */
    private val openTankResultContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){
        if (searchAdapter?.count ?: 0 > 0){
            CoroutineScope(Dispatchers.IO).launch {
                val favTankIds = DataStoreRepo.getFavedTankIds()
                val favSiteIds = DataStoreRepo.getFavedSiteIds()
                withContext(Dispatchers.Main) {
                    searchAdapter?.updateFavs(favTankIds, favSiteIds)

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.search_title)
        this.prepareViews()
    }

    override fun getPageName() = "Search"

    private fun prepareViews() {
        binding.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            // Searches on every edit, so each keystroke also sends a tracking event and refilters
            // both lists.
            override fun afterTextChanged(editable: Editable) {
                performSearch()
            }
        })

        binding.searchView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Consuming the Done action hides the keyboard without handing the event on; other
                // actions return false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard()
                    return true
                }
                return false
            }
        })

        abBackButton?.visibility = View.VISIBLE

        // The loading list gets 20 blank placeholder rows (0..19) with the skeleton layout and is
        // disabled so they can't be tapped.
        shimmerAdapter = ShimmerAdapter(this, R.layout.adapter_site_skeleton)
        val shimmerItems: MutableList<Any> = arrayListOf()
        for (i in 0..19)
            shimmerItems.add(Any())
        binding.loadingListView.adapter = shimmerAdapter
        shimmerAdapter?.setItems(shimmerItems)
        binding.loadingListView.isEnabled = false

        binding.mainListView.setOnRefreshListener { reloadAction() }

        // The adapter index is position minus one, so list position 1 maps to adapter item 0. Rows
        // that are neither LocalSite nor LocalTank, such as group headers, are ignored.
        binding.mainListView.setOnItemClickListener { parent, view, position, id ->
            val item = searchAdapter!!.getItem(position - 1)
            if (item is LocalSite) {
                openSite(item)
            } else if (item is LocalTank) {
                openTank(item)
            }
        }

        setListShimmers(false)

        viewModel.onCachedData.observe(this) { checkResponses() }
        viewModel.responseOKData.observe(this) {
            checkResponses()
            binding.mainListView.onRefreshComplete()
        }
        // Any load error shows its message and closes the screen, so no partial results stay
        // visible.
        viewModel.responseErrorData.observe(this) {
            Toast.makeText(this@SearchActivity, it, Toast.LENGTH_SHORT).show()
            finish()
        }

        val listView = binding.mainListView.refreshableView
        listView.id = R.id.search_view_refreshable

        loadData()
    }


    override fun onResume() {
        super.onResume()
        binding.searchView.requestFocus()
    }

    private fun openSite(site: LocalSite) {
        val intent = Intent(this@SearchActivity, SiteDetailsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.putExtra("companyId", site.siteCompanyId)
        intent.putExtra("networkId", site.siteNetworkId)
        intent.putExtra("siteId", site.siteId)
        startActivity(intent)
    }

    /**
     * Does nothing when the tank layer is already gone. Otherwise it cross-fades the main
     * container in and the tank layer out over 300 ms, and sets the layer to GONE only when its
     * fade finishes.
     */
    private fun closeOpenTank(){
        if (binding.tankLayerView.visibility == View.GONE) {
            return
        }

        binding.container.visibility = View.VISIBLE
        ViewUtils.applyFadeAnimation(true, binding.container, 300,
            Runnable { binding.container.clearAnimation() }, .0f)
        ViewUtils.applyFadeAnimation(false, binding.tankLayerView, 300,
            Runnable {
                binding.tankLayerView.clearAnimation()
                binding.tankLayerView.visibility = View.GONE
            }, .0f)

        binding.tankLayerView.setOnClickListener(null)
    }

    /**
     * The tank is opened through the result launcher rather than startActivity so that favourites
     * can be refreshed on return.
     */
    private fun openTank(tank: LocalTank) {

        FirebaseHandler.getInstance(this).trackEvent("tank_open", tank.tankId)

        val intent = Intent(this@SearchActivity, TankDetailsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.putExtra("tank_uid", tank.tankId)
        openTankResultContract.launch(intent)
    }

    private fun reloadAction() {
        loadData()
    }

    /**
     * The shimmer and the real content are mutually exclusive: exactly one of them is VISIBLE.
     */
    private fun setListShimmers(shimmers: Boolean) {
        binding.listShimmer.visibility = if (shimmers) View.VISIBLE else View.GONE
        binding.activityContent.visibility = if (shimmers) View.GONE else View.VISIBLE
        if (shimmers) binding.listShimmer.startShimmer()
        else binding.listShimmer.stopShimmer()
    }

    /**
     * Always stores and tracks the query first, but filters only once both responses are non-null;
     * until then the text is kept and checkResponses applies it later.
     */
    private fun performSearch() {
        closeOpenTank()
        viewModel.searchQuery = binding.searchView.text.toString()
        FirebaseHandler.getInstance(this).trackEvent("search_query", viewModel.searchQuery)

        if (viewModel.siteResponse == null || viewModel.tankResponse == null) {
            return
        }

        var siteFiltered: List<LocalSite>
        var tanksFiltered: List<LocalTank>
        // Matching is a case-insensitive substring test using the default locale. For example, the
        // query "nor" matches a site named "North Yard". A blank query yields two empty lists
        // rather than every item.
        if (!Strings.isEmptyOrWhitespace(viewModel.searchQuery)) {
            var siteResult = Iterables.filter(viewModel.siteResponse!!) { input: LocalSite ->
                input.name!!.lowercase(Locale.getDefault()).contains(viewModel.searchQuery!!.lowercase(Locale.getDefault()))
            }
            siteFiltered = Lists.newArrayList(siteResult)
            var tanksResult = Iterables.filter(viewModel.tankResponse!!) { input: LocalTank ->
                input.tankName!!.lowercase(Locale.getDefault()).contains(viewModel.searchQuery!!.lowercase(Locale.getDefault()))
            }
            tanksFiltered = Lists.newArrayList(tanksResult)
        } else {
            siteFiltered = ArrayList()
            tanksFiltered = ArrayList()
        }

        // Each non-empty category is preceded by a LocalSiteGroup header carrying the current
        // company key and network id. For example, 2 site hits and 1 tank hit give [Sites, s1, s2,
        // Tanks, t1]. Both current values must be non-null here.
        val finalList: MutableList<Any> = arrayListOf()
        if (siteFiltered.isNotEmpty()) {
            var sitesGroup = LocalSiteGroup()
            sitesGroup.companyId = freshCurrentCompany!!.key
            sitesGroup.networkId = freshCurrentNetwork!!.networkId
            sitesGroup.name = "Sites"
            finalList.add(sitesGroup)
            finalList.addAll(siteFiltered)
        }
        if (tanksFiltered.isNotEmpty()) {
            var tanksGroup = LocalSiteGroup()
            tanksGroup.companyId = freshCurrentCompany!!.key
            tanksGroup.networkId = freshCurrentNetwork!!.networkId
            tanksGroup.name = "Tanks"
            finalList.add(tanksGroup)
            finalList.addAll(tanksFiltered)
        }

        if (searchAdapter == null){
            searchAdapter = SearchAdapter(this, binding.mainListView.refreshableView)
            binding.mainListView.setAdapter(searchAdapter)
        }

        // Adapter contents are replaced asynchronously after the favourite ids load, so the
        // visibility changes below run before the new rows appear.
        CoroutineScope(Dispatchers.IO).launch {
            val favSites = DataStoreRepo.getFavedSiteIds()
            val favTanks = DataStoreRepo.getFavedTankIds()
            withContext(Dispatchers.Main) {
                searchAdapter?.setData(finalList, favTanks, favSites)
            }
        }

        // The "no result" view appears only when a non-blank query matches nothing; a blank query
        // keeps the empty list visible instead.
        if (finalList.size > 0) {
            binding.noResultView.visibility = View.GONE
            binding.mainListView.visibility = View.VISIBLE
        } else if (Strings.isEmptyOrWhitespace(viewModel.searchQuery)) {
            binding.noResultView.visibility = View.GONE
            binding.mainListView.visibility = View.VISIBLE
        } else {
            binding.noResultView.visibility = View.VISIBLE
            binding.mainListView.visibility = View.GONE
        }
    }

    protected fun getGAPageName(): String {
        return "Search"
    }

    protected fun getTackingPageKey(): String {
        return "time_search_page"
    }

    /**
     * Both the current company and the current network must be set; otherwise a toast explains
     * which one is missing and no request is made.
     */
    private fun loadData() {
        if (freshCurrentCompany == null) {
            Toast.makeText(this, "No default company selected",Toast.LENGTH_SHORT).show()
            return
        }

        if (freshCurrentNetwork == null) {
            Toast.makeText(this, "No default network selected",Toast.LENGTH_SHORT).show()
            return
        }

        freshCurrentCompany?.let { company ->
            freshCurrentNetwork?.let { network ->
                viewModel.loadData(company, network)
            }
        }
    }

    /**
     * Returns only when both responses are null. If just one has arrived, the shimmer is still
     * hidden, but performSearch stops at its own check until the other one arrives too.
     */
    private fun checkResponses() {
        if (viewModel.siteResponse == null && viewModel.tankResponse == null) {
            return
        }

        setListShimmers(false)
        performSearch()
    }

    companion object {

        /**
         * Draws the view at its measured size, so the view must already have been measured. A zero
         * width or height makes Bitmap.createBitmap throw.
         */
        fun loadBitmapFromView(view: View): Bitmap {
            val b = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            view.draw(c)
            return b
        }
    }
}
