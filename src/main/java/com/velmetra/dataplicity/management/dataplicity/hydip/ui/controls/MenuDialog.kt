/*
 * Shows a popup menu whose entries report a MenuOption to a MenuBar listener and then close the
 * dialog. A separate company entry opens CompanySelectionActivity. onCreate tags five views with
 * their MenuOption and points them all at one shared click listener, which reads the tag back. Two
 * IO coroutines then read the company count from the database. One attaches the company entry's
 * click handler. The other sets that entry's visibility and shows the current company's name on
 * the main thread.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MenuOption
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.DialogMenuBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.CompanySelectionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import unnamed.DataStoreRepo

class MenuDialog(context: Context, private var listener: MenuBar.MenuBarListener?) : Dialog(context) {

    lateinit var binding: DialogMenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title feature must be requested before setContentView; Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The tag is the only link between a view and its option, because the shared listener
        // casts it back to MenuOption.
        binding.menuLogout.tag = MenuOption.SignOut
        binding.menuLogout.setOnClickListener(menuClickListener)

        binding.menuSettings.tag = MenuOption.Settings
        binding.menuSettings.setOnClickListener(menuClickListener)

        binding.menuLcd.tag = MenuOption.LCD
        binding.menuLcd.setOnClickListener(menuClickListener)

        binding.menuLcdHydip.tag = MenuOption.LCDHYDIP
        binding.menuLcdHydip.setOnClickListener(menuClickListener)

        binding.menuAlerts.tag = MenuOption.Alerts
        binding.menuAlerts.setOnClickListener(menuClickListener)

        binding.versionTextView.text = "Version: " + ViewUtils.getFormattedVersion(context)

        // Check for multiple companies to show the company selection menu item
        // Need to do this on a Coroutine as we have to wait for the Flow
        // Then off to the UI thread to get things done.
        CoroutineScope(Dispatchers.IO).launch {
            // first() takes a single emission from the count Flow, and a null count is treated as
            // 0.
            val companyCount =
                DMDatabase.getDatabase(context).companyDao().getCount().first() ?: 0

            val multipleCompanies: Boolean = companyCount > 1

            withContext(Dispatchers.Main) {
                // Until this runs, tapping the company entry does nothing. With a count of 1, a
                // tap only dismisses; with 3, it also starts the selection screen.
                binding.menuCompany.setOnClickListener {
                    // Only open the company selection when there is more than one company
                    if (multipleCompanies) {
                        val intent = Intent(context, CompanySelectionActivity::class.java)
                        // The menuRequest extra is set to true when the selection screen is opened
                        // from this menu.
                        intent.putExtra("menuRequest", true)
                        context.startActivity(intent)
                    }

                    dismiss()
                }
            }
        }

        CoroutineScope(Dispatchers.IO).launch {

            var company = DataStoreRepo.getCurrentCompany()

            val companyCount =
                DMDatabase.getDatabase(context).companyDao().getCount().first() ?: 0

            val multipleCompanies: Boolean = companyCount > 1

            // With no current company, neither the visibility nor the name is changed, so both
            // keep their layout values.
            company?.let { comp ->

                withContext(Dispatchers.Main) {

                    // A count of 1 gives false, so the entry is hidden; 2 or more shows it.
                    if (multipleCompanies) {
                        binding.menuCompany.visibility = View.VISIBLE
                    } else {
                        binding.menuCompany.visibility = View.GONE
                    }

                    binding.companyView.text = comp.name
                }
            }
        }
    }

    /**
     * Property initializers run at construction, before onCreate, so this is already set when the
     * views are wired.
     */
    private val menuClickListener = View.OnClickListener {
        // With a null listener nothing is reported, but the dialog still closes.
        listener?.onMenuBarOptionSelected(it.tag as MenuOption)
        dismiss()
    }


}
