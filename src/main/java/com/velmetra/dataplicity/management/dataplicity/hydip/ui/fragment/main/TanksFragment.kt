package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking.FirebaseHandler
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.FragmentMainTanksBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.TankDetailsActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.TanksViewModel
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.ShimmerAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.TankRecyclerAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.BaseRestorableFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DataStoreRepo

/**
 * Tanks page of the main pager: the network's tanks under their group headers, with fill bars,
 * pull to refresh and favourite marks.
 */
class TanksFragment : BaseRestorableFragment() {

  private lateinit var binding: FragmentMainTanksBinding
  private var shimmerAdapter: ShimmerAdapter? = null
  private var adapter: TankRecyclerAdapter? = null
  private val viewModel: TanksViewModel by viewModels { TanksViewModel.TanksViewModelFactory() }

  var network: LocalNetwork? = null

  // The tank screen can change the tank's favourite, so the marks are read again on return.
  private val openTankResultContract: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      if ((adapter?.itemCount ?: 0) > 0) refreshFavs()
    }

  companion object {
    /**
     * As in FavFragment, the network is a property rather than an argument, so a fragment
     * recreated by the system loads nothing until it is set again.
     */
    fun newInstance(network: LocalNetwork): TanksFragment {
      val f = TanksFragment()
      f.network = network
      return f
    }
  }

  override val pageName: String?
    get() = "Tanks"

  override fun readArguments(args: Bundle?) {}

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentMainTanksBinding.inflate(inflater)
    bindViews()
    return binding.root
  }

  private fun bindViews() {
    activity?.let { thisActivity ->
      shimmerAdapter = ShimmerAdapter(thisActivity, R.layout.adapter_site_skeleton)
      // Twenty blank rows fill the skeleton list during the first load; the items carry no data,
      // only their count matters.
      val listItems = ArrayList<Any>()
      for (item in 0..19) listItems.add(Any())
      binding.loadingListView.adapter = shimmerAdapter
      shimmerAdapter!!.setItems(listItems)
      // The skeleton list is for show only and takes no touches.
      binding.loadingListView.isEnabled = false

      adapter = TankRecyclerAdapter(thisActivity)
      binding.tankRecycler.layoutManager = LinearLayoutManager(thisActivity)
      binding.tankRecycler.adapter = adapter

      val clr = ContextCompat.getColor(thisActivity, R.color.usual_text_color)
      // The same colour is given for every step of the refresh spinner so it does not change
      // colour as it turns.
      binding.tankRecyclerRefreshLayout.setColorSchemeColors(clr, clr, clr)
      binding.tankRecyclerRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.reloader_bkg)
      // Pull to refresh reloads through the same path as the pager, so both honour the same
      // company and network checks.
      binding.tankRecyclerRefreshLayout.setOnRefreshListener { loadDataTask() }

      adapter?.setListener(object : TankRecyclerAdapter.TankSelectionListener {
        override fun onTankSelected(tank: LocalTank) {
          openTank(tank)
        }
      })

      // The view's lifecycle owns the observers, so a recreated view does not add a second set.
      viewModel.loadingStateSmall.observe(viewLifecycleOwner) {
        // Here the small loading state drives only the pull spinner; this page has no separate top
        // bar.
        binding.tankRecyclerRefreshLayout.isRefreshing = it
      }

      viewModel.loadingStateBig.observe(viewLifecycleOwner) { setListShimmers(it) }

      viewModel.onCachedData.observe(viewLifecycleOwner) { fillWithData(it, false) }

      viewModel.responseOKData.observe(viewLifecycleOwner) { fillWithData(it, true) }

      viewModel.responseErrorData.observe(viewLifecycleOwner) {
        // An error stops the spinner; rows already in the list are left as they were.
        binding.tankRecyclerRefreshLayout.isRefreshing = false
        Toast.makeText(thisActivity, it, Toast.LENGTH_LONG).show()
      }

      // A recreated view gets the last lists again from the live data; only a first view loads.
      if (viewModel.groupedTanks.isEmpty()) {
        // The skeleton goes up before the load starts, so a first view never shows an empty list.
        setListShimmers(true)
        loadDataTask()
      }
    }
  }

  override fun onVisibleInPager() {
    // Every time this page comes into view a load starts, even when rows are already shown.
    loadDataTask()
  }

  private fun openTank(tank: LocalTank) {
    // The open is tracked with the tank id before the details screen is started.
    FirebaseHandler.getInstance(activity).trackEvent("tank_open", tank.tankId)

    val intent = Intent(activity, TankDetailsActivity::class.java)
    // REORDER_TO_FRONT brings an existing details screen forward rather than stacking a second
    // one.
    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    // Only the tank id is passed; the details screen gets no company or network.
    intent.putExtra(TankDetailsActivity.EXTRA_TANK_UID, tank.tankId)
    openTankResultContract.launch(intent)
  }

  /**
   * Cached rows that are empty leave the loaders as they are, since the server may still bring
   * tanks; an empty server answer shows the no-result view.
   */
  private fun fillWithData(payload: List<Any>?, fromNetwork: Boolean) {
    // Rows arriving after the host activity is gone are dropped.
    if (payload == null || !isActivityThere()) return
    if (payload.isEmpty()) {
      if (fromNetwork) setNoResultViewVisible(true)
      return
    }

    // Counted before the new rows are set, so the fade-in runs only when the list goes from empty
    // to filled.
    val oldItemCount = adapter?.itemCount ?: 0
    setListShimmers(false)
    setNoResultViewVisible(false)

    val items = ArrayList(payload)
    CoroutineScope(Dispatchers.IO).launch {
      // Favourite ids are read off the main thread; the adapter is touched only back on Main.
      val faved = DataStoreRepo.getFavedTankIds()
      withContext(Dispatchers.Main) {
        adapter?.setData(items, faved)
        if (oldItemCount <= 0) ViewUtils.applyFadeExpandListLayoutAnimation(binding.tankRecyclerRefreshLayout)
      }
    }
  }

  private fun refreshFavs() {
    CoroutineScope(Dispatchers.IO).launch {
      val faved = DataStoreRepo.getFavedTankIds()
      withContext(Dispatchers.Main) { adapter?.updateFavs(faved) }
    }
  }

  private fun setListShimmers(shimmers: Boolean) {
    binding.listShimmer.visibility = if (shimmers) View.VISIBLE else View.GONE
    binding.activityContent.visibility = if (shimmers) View.GONE else View.VISIBLE
    if (shimmers) binding.listShimmer.startShimmer() else binding.listShimmer.stopShimmer()
  }

  private fun setNoResultViewVisible(visible: Boolean) {
    binding.noResultView.visibility = if (visible) View.VISIBLE else View.GONE
    binding.tankRecyclerRefreshLayout.visibility = if (visible) View.GONE else View.VISIBLE
  }

  /**
   * Loads nothing until the host has a current company and this page has its network; the
   * company falls back to the stored one while the activity's copy is still being read.
   */
  internal fun loadDataTask() {
    // Only a BaseActivity host has freshCurrentCompany, so under any other host nothing loads.
    val thisActivity = activity as? BaseActivity ?: return
    val network = network ?: return
    lifecycleScope.launch {
      val company = thisActivity.freshCurrentCompany
        ?: withContext(Dispatchers.IO) { DataStoreRepo.getCurrentCompany() }
      if (company == null) {
        // lifecycleScope follows the fragment, not its view, so the view may be gone once the
        // stored company has been read; binding is touched only while a view exists.
        if (view != null) binding.tankRecyclerRefreshLayout.isRefreshing = false
        return@launch
      }
      viewModel.loadData(company, network)
    }
  }
}
