/*
 * Shows the current company's networks in a pull-to-refresh list. When one is picked, it saves
 * that network as the current one and opens MainActivity. onCreate wires the list, the adapter and
 * three view-model streams. loadData reads the current company on the IO dispatcher and asks the
 * view model to load, or closes the screen if no company is set. Cached and fresh results both
 * pass through fillWithData, which replaces the list, toggles the no-result view and opens the
 * network at once when exactly one is listed.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MenuOption
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivityNetworksBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.NetworksViewModel
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.NetworkAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.MenuBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DataStoreRepo

class NetworksActivity : BaseActivity() {
    /**
     * Set by the first goToNetwork call and never cleared, so any later tap or single-item result
     * on this instance does nothing.
     */
    private var networkSelected = false
    private lateinit var binding: ActivityNetworksBinding
    internal val viewModel: NetworksViewModel by viewModels {
        NetworksViewModel.NetworksViewModelFactory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNetworksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prepareViews()
    }

    override fun onStart() {
        super.onStart()
        // Set on every start, not just on create, so the menu bar again shows Sites when this
        // screen comes back to the front.
        MenuBar.SELECTED_OPTION = MenuOption.Sites
        binding.menuBar.updateOptionSelected()
    }

    private var adapter: NetworkAdapter? = null

    override fun getPageName(): String
        = "Networks"

    private fun prepareViews() {
        binding.menuBar.setListener(this)

        this.title = "Networks"
        binding.mainListView.setOnRefreshListener { loadData() }

        // positions are shifted by one because of the pull-to-refresh header
        binding.mainListView.setOnItemClickListener { parent, view, position, id ->
            val network = adapter?.getItem(position - 1) as LocalNetwork
            goToNetwork(network)
        }

        adapter = NetworkAdapter(
            this,
            binding.mainListView.refreshableView,
            ArrayList()
        )
        binding.mainListView.setAdapter(adapter)
        // Stops views inside rows from taking focus, which leaves the tap to the list's item click
        // listener.
        binding.mainListView.descendantFocusability =
            ViewGroup.FOCUS_BLOCK_DESCENDANTS

        binding.mainListView.refreshableView.setPadding(
            0,
            ViewUtils.convertDpToPixel(15f, this).toInt(), 0,
            ViewUtils.convertDpToPixel(15f, this).toInt()
        )
        // With clipping on, rows scroll behind the 15 dp top and bottom padding instead of drawing
        // into it.
        binding.mainListView.refreshableView.clipToPadding = true

        viewModel.loadingStateSmall.observe(
            this
        ) { loading -> setLoading(loading!!) }

        viewModel.onCachedData.observe(
            this
        ) { value ->
            if (value != null) {
                // Cached data passes useEmptyView false, so an empty cache shows an empty list
                // rather than the no-result view. It also leaves the refresh spinner running.
                fillWithData(value, false)
            }
        }

        viewModel.responseOKData.observe(
            this
        ) { value ->
            if (value != null) {
                fillWithData(value, true)
                // Only the fresh result ends the pull-to-refresh spinner.
                binding.mainListView.onRefreshComplete()
            }
        }
        loadData()
    }

    private fun loadData() {
        lifecycleScope.launch {
            // The store is read off the main thread. The toast and finish must switch back to Main
            // because they touch the UI.
            withContext(Dispatchers.IO) {
                val currentCompany = DataStoreRepo.getCurrentCompany()
                if (currentCompany != null) {
                    viewModel.loadDataTask(currentCompany)
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            this@NetworksActivity,
                            "Company is not selected", Toast.LENGTH_LONG
                        ).show()
                        finish()
                    }
                }
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.loadingView.visibility = if (loading) View.VISIBLE else View.INVISIBLE
    }

    private fun goToNetwork(clickedNetwork: LocalNetwork) {
        if (networkSelected) {
            return
        }
        networkSelected = true
        val intent = Intent(this, MainActivity::class.java)
        // Brings a MainActivity already in the task to the front instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        lifecycleScope.launch {
            // Saved before MainActivity starts, so that screen reads the newly chosen network.
            withContext(Dispatchers.IO) {
                DataStoreRepo.setCurrentNetwork(clickedNetwork)
            }
            withContext(Dispatchers.Main) {
                startActivity(intent)
                finish()
            }
        }
    }

    private fun fillWithData(
        data: List<LocalNetwork>?,
        useEmptyView: Boolean
    ) {
        val initialAdapterCount = adapter?.count ?: 0
        // Reads as (data non-empty) or (not useEmptyView). For example, an empty fresh result
        // shows the no-result view, while an empty cached result fills the list with nothing.
        if (data != null
            && data.isNotEmpty()
            || !useEmptyView
        ) {
            setNoResultViewVisible(false)
            adapter?.setList(ArrayList(data!!))

            // Animates only when the list held nothing before, as on the first fill, not when a
            // filled list is refreshed.
            if (initialAdapterCount <= 0) {
                ViewUtils.applyFadeExpandListLayoutAnimation(binding.mainListView)
            }
        } else {
            setNoResultViewVisible(true)
        }
        // a single network is opened right away
        if (adapter?.count == 1) {
            goToNetwork(adapter?.getItem(0) as LocalNetwork)
        }
    }

    private fun setNoResultViewVisible(visible: Boolean) {
        if (visible) {
            val fadeIn =
                AnimationUtils.loadAnimation(
                    this@NetworksActivity,
                    R.anim.fadein_amination
                )

            binding.mainListView.visibility = View.GONE
            // The text view is hidden and then shown again before its fade-in starts.
            binding.noResultTextView.visibility = View.GONE
            binding.noResultView.visibility = View.VISIBLE
            binding.noResultTextView.visibility = View.VISIBLE
            binding.noResultTextView.startAnimation(fadeIn)
        } else {
            binding.noResultView.visibility = View.GONE
            binding.mainListView.visibility = View.VISIBLE
        }
    }

}
