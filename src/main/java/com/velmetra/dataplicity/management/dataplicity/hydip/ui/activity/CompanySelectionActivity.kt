/*
 * Shows the user's companies in a pull-to-refresh list and moves on to NetworksActivity once one
 * is chosen. The view model drives the screen through LiveData: a loading flag, cached companies,
 * and a fresh response that also ends the pull-to-refresh. Both data streams go through
 * fillWithData, which opens the company by itself when the list holds exactly one. goToCompany
 * stores the choice through DataStoreRepo on an IO coroutine, then on the main thread starts the
 * next screen, broadcasts the selection inside this app and finishes this screen.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ListView
import androidx.activity.viewModels
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MenuOption
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiver
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiverCoreDef
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivityCompanySelectionBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.CompaniesViewModel
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.CompanyAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.MenuBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DataStoreRepo

class CompanySelectionActivity: BaseActivity() {

    companion object {
        const val EXTRA_REQUEST_FROM_MENU = "menuRequest"
    }

    override fun getPageName(): String {
        return "CompanySelection"
    }

    private val viewModel: CompaniesViewModel by viewModels { CompaniesViewModel.CompaniesViewModelFactory() }

    private lateinit var binding: ActivityCompanySelectionBinding

    private var adapter: CompanyAdapter? = null
    /**
     * Set on the first goToCompany call and never reset here, so later calls return early, e.g. a
     * tap made while the single-company auto-open is still running.
     */
    private var companySelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCompanySelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prepareViews()
    }

    override fun onStart() {
        super.onStart()
        // SELECTED_OPTION is a shared static, so it is set again on every start before the bar
        // refreshes its highlight.
        MenuBar.SELECTED_OPTION = MenuOption.Sites
        binding.menuBar.updateOptionSelected()
    }

    private fun prepareViews() {
        binding.menuBar.setListener(this)
        setTitle("Companies")

        // The refresh spinner is stopped only by the responseOKData observer below.
        binding.mainListView.setOnRefreshListener { _ -> loadData() }

        binding.mainListView.setOnItemClickListener { _: AdapterView<*>?, _: View?, pos, _: Long ->
            // The list has a header row, so positions are shifted by one
            val p = pos-1
            goToCompany(adapter?.getItem(p) as LocalCompany)
        }

        val listView: ListView = binding.mainListView.getRefreshableView()
        adapter = CompanyAdapter(this, listView, ArrayList());
        binding.mainListView.setAdapter(adapter)
        // Keeps row children from taking focus so that taps reach the item click listener.
        binding.mainListView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS


        // Adds 15dp above and below the list, converted to pixels for this screen's density.
        binding.mainListView.getRefreshableView().setPadding(
            0, ViewUtils.convertDpToPixel(15f, this).toInt(),
            0, ViewUtils.convertDpToPixel(15f, this).toInt())
        binding.mainListView.getRefreshableView().setClipToPadding(true);

        viewModel.loadingStateSmall.observe(this) { b ->
            setLoading(b)
        }

        // Cached data passes false, so an empty cache takes the else branch: it hides the
        // no-result view and loads an empty list instead of showing the empty message.
        viewModel.onCachedData.observe(this) {
            it?.let {
                fillWithData(it, false)
            }
        }

        // A fresh empty response shows the no-result view and leaves the adapter's current rows
        // unchanged.
        viewModel.responseOKData.observe(this) {
            it?.let {
                fillWithData(it, true)
                binding.mainListView.onRefreshComplete()
            }
        }

        loadData()
    }

    private fun setLoading(b: Boolean) {
        binding.loadingView.visibility = if(b) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Runs the normal navigation path, including the companySelected guard, with a hand-built
     * company instead of a list row.
     */
    fun testsGoToDefaultCompany() {
        val company = LocalCompany()
        company.key = 2
        goToCompany(company)
    }

    private fun goToCompany(company: LocalCompany) {
        if(companySelected)
            return

        companySelected = true
        val intent = Intent(this, NetworksActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;

        // The company is written before anything on the main thread runs, and startActivity,
        // sendBroadcast and finish are called back on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            DataStoreRepo.setCurrentCompany(company)
            withContext(Dispatchers.Main){
                startActivity(intent)
                val intentAction = Intent(ActivityReceiver.ACTION_ACTIVITY)
                intentAction.putExtra("eventType", ActivityReceiverCoreDef.EVENT_REQUESTED_COMPANY_SELECT)
                intentAction.putExtra("companyKey", company.key)
                // Limits delivery of the broadcast to receivers in this app's package.
                intentAction.setPackage(packageName)
                sendBroadcast(intentAction)
                finish();
            }
        }
    }


    private fun fillWithData(data: List<LocalCompany>, showNoDataMessage: Boolean) {
        // The fade animation runs only when the adapter was empty before this fill. For example, 3
        // cached rows followed by 4 fresh ones animate once, on the cached fill.
        val prevCount = adapter?.count ?: 0
        if(data.isEmpty() && showNoDataMessage) {
            setNoResultViewVisible(true)
        } else {
            setNoResultViewVisible(false)
            adapter?.setList(ArrayList(data))
            if (prevCount <= 0) {
                ViewUtils.applyFadeExpandListLayoutAnimation(binding.mainListView)
            }
        }

        // A single company is opened directly
        if(adapter?.count == 1) {
            goToCompany(adapter?.getItem(0) as LocalCompany)
        }
    }

    private fun setNoResultViewVisible(visible: Boolean) {
        if (visible) {
            binding.mainListView.visibility = View.GONE
            binding.noResultTextView.visibility = View.GONE
            binding.noResultView.visibility = View.VISIBLE
            // The message is made visible and its fade-in is restarted each time the empty state
            // is shown.
            var animation = AnimationUtils.loadAnimation(this, R.anim.fadein_amination)
            binding.noResultTextView.visibility = View.VISIBLE
            binding.noResultTextView.startAnimation(animation)
        } else {
            binding.noResultView.visibility = View.GONE
            binding.mainListView.visibility = View.VISIBLE
        }
    }

    private fun loadData() {
        // Results come back only through the LiveData observers set up in prepareViews.
        viewModel.loadDataTask()
    }
}
