/*
 * A bottom menu bar with five tiles: four switch sections directly, and the fifth opens
 * MenuDialog. Tile clicks are forwarded to a host-supplied MenuBarListener and recorded in the
 * process-wide SELECTED_OPTION. updateOptionSelected then repaints every tile from that shared
 * value. Whether the extra dialog is open is kept in an activity-scoped MenuViewModel, so a
 * MenuBar rebuilt in the same activity reopens it. The view must be inflated from XML inside a
 * BaseActivity.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.MenuOption
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ControlMenuBarBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.MenuViewModel

class MenuBar : LinearLayout {

	private val pop: PopupWindow? = null
	private lateinit var binding: ControlMenuBarBinding
	/**
	 * Obtained from the hosting activity, so the flag survives recreation of this view and
	 * configuration changes of the activity.
	 */
	private lateinit var viewModel: MenuViewModel

	/**
	 * The host implements this to react to tile choices and to taps on the offline bar.
	 */
	interface MenuBarListener {
		abstract fun onMenuBarOptionSelected(option: MenuOption)
		abstract fun onMenuRefreshRequested()
	}

//====================================================================================================================//

	private var listener: MenuBarListener? = null

	/**
	 * Only clicks made after this call reach the listener; MenuDialog receives whatever listener
	 * is set at the moment actionMore runs.
	 */
	fun setListener(listener: MenuBarListener?) {
		this.listener = listener
	}

	companion object {
		/**
		 * Shared by every MenuBar in the process, so a newly built bar shows the last option
		 * chosen on any bar; Sites is the start value.
		 */
		var SELECTED_OPTION: MenuOption? = MenuOption.Sites
	}

//====================================================================================================================//

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		// The context is cast to BaseActivity here and below, so inflating this view under any
		// other context throws ClassCastException.
		val inflater = LayoutInflater.from(context)
		// Attaching to this LinearLayout makes the inflated tiles its children.
		binding = ControlMenuBarBinding.inflate(inflater, this, true)
		viewModel = ViewModelProvider(context as BaseActivity).get(MenuViewModel::class.java)

		// The listener is called before SELECTED_OPTION changes, so a listener that reads it still
		// sees the previous option.
		binding.optionSites.setOnClickListener {
			listener?.onMenuBarOptionSelected(MenuOption.Sites)
			SELECTED_OPTION = MenuOption.Sites
			updateOptionSelected()
		}

		binding.optionTanks.setOnClickListener {
			listener?.onMenuBarOptionSelected(MenuOption.Tanks)
			SELECTED_OPTION = MenuOption.Tanks
			updateOptionSelected()
		}

		binding.optionDashboard.setOnClickListener {
			listener?.onMenuBarOptionSelected(MenuOption.Dashboard)
			SELECTED_OPTION = MenuOption.Dashboard
			updateOptionSelected()
		}

		binding.optionFavs.setOnClickListener {
			listener?.onMenuBarOptionSelected(MenuOption.Favs)
			SELECTED_OPTION = MenuOption.Favs
			updateOptionSelected()
		}

		// The More tile opens the dialog without changing SELECTED_OPTION, so the highlight stays
		// on the current section.
		binding.optionMore.setOnClickListener { actionMore() }

		val manager = (context as BaseActivity).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		val networkInfo = manager.activeNetworkInfo
		val connected = networkInfo != null && networkInfo.isConnectedOrConnecting
		// Tapping the offline bar only asks the host to refresh; the bar itself does nothing else.
		binding.offlineBar.setOnClickListener {
			listener?.onMenuRefreshRequested()
		}

		// Paints the tiles from the shared selection before the bar is first shown.
		updateOptionSelected()

		// If the dialog was open when a previous bar in this activity was built, it is shown again
		// here; no listener has been set yet at this point, so the dialog gets null.
		if (viewModel.extraMenuRequested) {
			actionMore()
		}
	}

//====================================================================================================================//

	fun actionMore() {
		// Opens MenuDialog and marks it open in the view model until it is dismissed.
		val dialog = MenuDialog(context, listener)
		dialog.setCancelable(true)
		dialog.setCanceledOnTouchOutside(true)
		// Cancel, back and outside taps all end in a dismiss, which clears the flag so a rebuilt
		// bar does not reopen the dialog.
		dialog.setOnDismissListener {
			viewModel.extraMenuRequested = false
		}
		// Set before show so the flag is already true if the bar is rebuilt while the dialog is
		// up.
		viewModel.extraMenuRequested = true
		dialog.show()
	}

	/**
	 * Resets all five tiles to the unselected look, then highlights at most one and returns after
	 * the first matching branch.
	 */
	fun updateOptionSelected() {
		// Every background is set to the same tile colour, so the selection shows only through
		// icon tint, text colour and font weight.
		binding.optionDashboard.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_tile_bkg))
		binding.optionMore.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_tile_bkg))
		binding.optionSites.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_tile_bkg))
		binding.optionTanks.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_tile_bkg))
		binding.optionFavs.setBackgroundColor(ContextCompat.getColor(context, R.color.menu_tile_bkg))

		binding.optionImageDashboard.setImageResource(R.drawable.icon_alerts)
		binding.optionImageMore.setImageResource(R.drawable.more_white)
		binding.optionImageSites.setImageResource(R.drawable.icon_sites)
		binding.optionImageTanks.setImageResource(R.drawable.icon_tanks)
		binding.optionImageFavs.setImageResource(R.drawable.icon_favourites)

		binding.optionImageDashboard.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_unselected), PorterDuff.Mode.SRC_ATOP)
		binding.optionImageMore.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_unselected), PorterDuff.Mode.SRC_ATOP)
		binding.optionImageSites.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_unselected), PorterDuff.Mode.SRC_ATOP)
		binding.optionImageTanks.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_unselected), PorterDuff.Mode.SRC_ATOP)
		binding.optionImageFavs.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_unselected), PorterDuff.Mode.SRC_ATOP)

		binding.optionTextDashboard.setTextColor(ContextCompat.getColor(context, R.color.menu_content_unselected))
		binding.optionTextMore.setTextColor(ContextCompat.getColor(context, R.color.menu_content_unselected))
		binding.optionTextSites.setTextColor(ContextCompat.getColor(context, R.color.menu_content_unselected))
		binding.optionTextTanks.setTextColor(ContextCompat.getColor(context, R.color.menu_content_unselected))
		binding.optionTextFavs.setTextColor(ContextCompat.getColor(context, R.color.menu_content_unselected))

		// applyTextStyle clears each label's cached font, so a label bolded earlier really returns
		// to the regular face.
		binding.optionTextDashboard.applyTextStyle(Typeface.NORMAL, this.context)
		binding.optionTextMore.applyTextStyle(Typeface.NORMAL, this.context)
		binding.optionTextSites.applyTextStyle(Typeface.NORMAL, this.context)
		binding.optionTextTanks.applyTextStyle(Typeface.NORMAL, this.context)
		binding.optionTextFavs.applyTextStyle(Typeface.NORMAL, this.context)

		// Example: with SELECTED_OPTION set to Tanks, this check and the Sites check fail, the
		// Tanks branch tints its icon and text with the selected colour, switches the label to the
		// bold style, and returns.
		if (SELECTED_OPTION == MenuOption.Dashboard) {
			binding.optionImageDashboard.colorFilter = null
			binding.optionImageDashboard.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_selected), PorterDuff.Mode.SRC_ATOP)
			binding.optionTextDashboard.setTextColor(ContextCompat.getColor(context, R.color.menu_content_selected))
		    binding.optionTextDashboard.applyTextStyle(Typeface.BOLD, this.context)
			return
		}

		if (SELECTED_OPTION == MenuOption.Sites) {
			binding.optionImageSites.colorFilter = null
			binding.optionImageSites.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_selected), PorterDuff.Mode.SRC_ATOP)
			binding.optionTextSites.setTextColor(ContextCompat.getColor(context, R.color.menu_content_selected))
			binding.optionTextSites.applyTextStyle(Typeface.BOLD, this.context)
			return
		}

		if (SELECTED_OPTION == MenuOption.Tanks) {
			binding.optionImageTanks.colorFilter = null
			binding.optionImageTanks.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_selected), PorterDuff.Mode.SRC_ATOP)
			binding.optionTextTanks.setTextColor(ContextCompat.getColor(context, R.color.menu_content_selected))
			binding.optionTextTanks.applyTextStyle(Typeface.BOLD, this.context)
			return
		}

		// These two options have no tile of their own, so the More tile is highlighted for them.
		if (SELECTED_OPTION == MenuOption.Alerts || SELECTED_OPTION == MenuOption.NearbyDevices) {
			binding.optionImageMore.colorFilter = null
			binding.optionImageMore.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_selected), PorterDuff.Mode.SRC_ATOP)
			binding.optionTextMore.setTextColor(ContextCompat.getColor(context, R.color.menu_content_selected))
			binding.optionTextMore.applyTextStyle(Typeface.BOLD, this.context)
			return
		}

		// Any value not matched by this or the branches above, including null, leaves every tile
		// unselected.
		if (SELECTED_OPTION == MenuOption.Favs) {
			binding.optionImageFavs.colorFilter = null
			binding.optionImageFavs.setColorFilter(ContextCompat.getColor(context, R.color.menu_content_selected), PorterDuff.Mode.SRC_ATOP)
			binding.optionTextFavs.setTextColor(ContextCompat.getColor(context, R.color.menu_content_selected))
			binding.optionTextFavs.applyTextStyle(Typeface.BOLD, this.context)
			return
		}



	}

}
