/*
 * Shows one network's favourite sites, each with its tanks, in a pull-to-refresh list, and shows a
 * shimmer skeleton while data loads. bindViews sets up the adapters and the refresh handler and
 * observes four LiveData streams on SitesViewModel. loadDataTask asks the view model to load data
 * for the host activity's current company and this fragment's network. The view model then answers
 * through those streams: loading flags drive the shimmer and bars, and cached or network results
 * go to fillWithData. Coming back from a site or tank detail screen reloads the data, but only
 * when the list already has items.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.FragmentMainFavsBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.SiteDetailsActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.TankDetailsActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.SitesViewModel
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.ShimmerAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.FavsRecyclerAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.BaseRestorableFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavFragment : BaseRestorableFragment() {

  private lateinit var binding: FragmentMainFavsBinding
  private var shimmerAdapter: ShimmerAdapter? = null
  private var adapter: FavsRecyclerAdapter? = null
  private var recyclerManager: LinearLayoutManager? = null
  /**
   * Scoped to this fragment and built by SitesViewModelFactory, so its cached groupedSites lasts
   * across view recreation.
   */
  private val viewModel: SitesViewModel by viewModels { SitesViewModel.SitesViewModelFactory() }

  /**
   * Set only through newInstance; while it is null, loadDataTask does nothing.
   */
  var network: LocalNetwork? = null

  /**
   * The activity result itself is ignored. The reload happens only when the adapter already shows
   * items, so an empty list stays as it is.
   */
  private val openSiteResultContract: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if ((adapter?.itemCount ?: 0) > 0) {
        // The IO coroutine switches straight to Main, so loadDataTask is called on the main
        // thread.
        CoroutineScope(Dispatchers.IO).launch {
          withContext(Dispatchers.Main) {
            loadDataTask()
          }
        }
      }
    }

  private val openTankResultContract: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if ((adapter?.itemCount ?: 0) > 0) {
        CoroutineScope(Dispatchers.IO).launch {
          withContext(Dispatchers.Main) {
            loadDataTask()
          }
        }
      }
    }

  companion object {
    fun newInstance(network: LocalNetwork): FavFragment {
      val f = FavFragment()
      f.network = network
      return f
    }
  }

  override val pageName: String
    get() = "Favourites"

  override fun readArguments(args: Bundle?) {

  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    arguments

    binding = FragmentMainFavsBinding.inflate(inflater)
    bindViews()

    return binding.root
  }

  override fun onStart() {
    super.onStart()
  }

  /**
   * Triggered by pull-to-refresh. It shows the shimmer first; fillWithData or the loadingStateBig
   * observer hides it again.
   */
  private fun reloadAction() {
    setListShimmers(true)
    loadDataTask()
  }

  private fun bindViews() {
    // When the fragment has no activity, no adapter, listener or observer is set up, and no first
    // load is started.
    activity?.let { thisActivity ->

      shimmerAdapter = ShimmerAdapter(thisActivity, R.layout.adapter_site_skeleton)
      recyclerManager = LinearLayoutManager(thisActivity)
      val listItems = ArrayList<Any>()
      // 0..19 is inclusive, so the skeleton list gets 20 blank placeholder items.
      for (item in 0..19) listItems.add(Any())

      binding.loadingListView.adapter = shimmerAdapter
      shimmerAdapter!!.setItems(listItems)
      binding.loadingListView.isEnabled = false

      adapter = FavsRecyclerAdapter(thisActivity)

      binding.siteRecycler.layoutManager = recyclerManager
      binding.siteRecycler.adapter = adapter

      val clr = ContextCompat.getColor(thisActivity, R.color.usual_text_color)
      binding.siteRecyclerRefreshLayout.setColorSchemeColors(clr, clr, clr)
      binding.siteRecyclerRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.reloader_bkg)
      binding.siteRecyclerRefreshLayout.setOnRefreshListener {
        reloadAction()
      }

      adapter?.setListener(object : FavsRecyclerAdapter.FavSelectionListener {
        override fun onFavSiteSelected(site: LocalSite) {
          openSite(site)
        }

        override fun onFavTankSelected(tank: LocalTank) {
          openTank(tank)
        }
      })

      // The observers use this fragment's view as lifecycle owner, so they are removed when the
      // view is destroyed.
      viewModel.loadingStateSmall.observe(viewLifecycleOwner) {
        setBarLoading(it)
        // The pull-to-refresh spinner follows the same small loading flag as the loading bar.
        binding.siteRecyclerRefreshLayout.isRefreshing = it
      }

      viewModel.loadingStateBig.observe(viewLifecycleOwner) {
        setListShimmers(it)
      }

      // Cached results are passed as not from the network, so an empty cached list never shows the
      // no-result view.
      viewModel.onCachedFavData.observe(viewLifecycleOwner) {
        fillWithData(it, false)
      }

      viewModel.responseFavOKData.observe(viewLifecycleOwner) {
        fillWithData(it, true)
      }

      // Loads only when the view model holds no grouped sites yet. onVisibleInPager loads again
      // each time the page becomes visible.
      if (viewModel.groupedSites.isEmpty()) loadDataTask()
    }
  }

  override fun onVisibleInPager() {
    loadDataTask()
  }

  private fun openSite(site: LocalSite) {
    val intent = Intent(activity, SiteDetailsActivity::class.java)
    // REORDER_TO_FRONT brings an existing instance of the detail activity forward instead of
    // stacking a new one.
    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    intent.putExtra("companyId", site.siteCompanyId)
    intent.putExtra("networkId", site.siteNetworkId)
    intent.putExtra("siteId", site.siteId)
    intent.putExtra("siteName", site.siteName)
    openSiteResultContract.launch(intent)
  }

  private fun openTank(tank: LocalTank) {
    val intent = Intent(activity, TankDetailsActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

    intent.putExtra("tank_uid", tank.tankId)

    openTankResultContract.launch(intent)
  }

  private fun fillWithData(payload: ArrayList<Pair<LocalSite, List<LocalTank>>>?, networkOperationSuccessful: Boolean) {
    // The count is read before setData so the layout animation runs only on the first fill. For
    // example, an old count of 0 animates, while an old count of 5 does not.
    val oldItemCount = adapter!!.itemCount

    // A null payload changes nothing. An empty payload from the network shows the no-result view
    // and leaves the shimmer as it is. An empty cached payload falls through and clears the list
    // instead.
    if (payload == null) {
      return
    } else if (payload.isEmpty() && networkOperationSuccessful) { // network operation was successful but there is no data targeted to this network
      setNoResultViewVisible(true)
      return
    }

    setListShimmers(false)
    setBarLoading(false)
    setNoResultViewVisible(false)

    // Each site carries its own favourite flag and its faved tanks.
    adapter?.setData(payload)
    if (oldItemCount <= 0) ViewUtils.applyFadeExpandListLayoutAnimation(binding.siteRecyclerRefreshLayout)
  }

  private fun setListShimmers(shimmers: Boolean) {
    binding.listShimmer.visibility = if (shimmers) View.VISIBLE else View.GONE
    binding.activityContent.visibility = if (shimmers) View.GONE else View.VISIBLE

    if (shimmers) binding.listShimmer.startShimmer() else binding.listShimmer.stopShimmer()
  }

  private fun setBarLoading(loading: Boolean) {
    binding.loadingBar.visibility = if (loading) View.INVISIBLE else View.GONE
  }

  private fun setNoResultViewVisible(visible: Boolean) {
    // It stops when there is no activity or the activity is finishing, because the fade-in
    // animation needs the activity as its context.
    if (activity == null) return
    if (activity?.isFinishing == true) return
    if (visible) {
      binding.siteRecyclerRefreshLayout.visibility = View.GONE
      // The text view is hidden first and then made visible with the fade-in, so the animation
      // plays each time the view is shown.
      binding.noResultTextView.visibility = View.GONE

      binding.noResultView.visibility = View.VISIBLE

      val fadeInAnimation =
        AnimationUtils.loadAnimation(
          activity,
          R.anim.fadein_amination
        )
      binding.noResultTextView.apply {
        visibility = View.VISIBLE
        startAnimation(fadeInAnimation)
      }
    } else {
      // Hiding the no-result view always brings the refresh layout back, because showing it had
      // hidden that layout.
      binding.noResultView.visibility = View.GONE
      binding.siteRecyclerRefreshLayout.visibility = View.VISIBLE
    }
  }

  /**
   * The host activity is cast to BaseActivity. The load runs only when both freshCurrentCompany
   * and network are non-null; otherwise nothing happens and the shimmer state is left unchanged.
   */
  internal fun loadDataTask() {
    lifecycleScope.launch {
      activity?.let { thisActivity ->
        (thisActivity as BaseActivity).freshCurrentCompany?.let { company ->
          network?.let { network ->
            viewModel.loadFavSitesWithTanks(company, network)
          }
        }
      }
    }
  }

}
