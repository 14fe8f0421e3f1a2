/*
 * Runs the login screen: it collects a username and password, enables the next button only when
 * both are non-blank after trimming, and hands sign-in to LoginViewModel. Observed LiveData from
 * the view model then drives the progress dialog, the error text, saving or deleting stored
 * credentials, and closing the screen once a default network is reported. On first creation it
 * asks CredentialsHandler for stored credentials and signs in with them automatically. A shared
 * CountingIdlingResource is incremented before each sign-in request and decremented when a result
 * arrives. In dev mode a panel lets the user edit a stored dev branch and sign out.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.test.espresso.idling.CountingIdlingResource
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UIUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.validation.RequiredValidator
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.credentials.CredentialsConnectionCallback
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.credentials.CredentialsHandler
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.credentials.CredentialsRequestCallback
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.credentials.CredentialsSaveCallback
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking.FirebaseHandler
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking.HydipFirebaseMessagingService
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivityHdLoginBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.viewmodel.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DataStoreRepo

class LoginHDActivity : BaseActivity() {
    companion object {
        /**
         * Created lazily by the idlingResource getter and kept in the companion, so one counter is
         * shared by every instance of this activity.
         */
        private var ires: CountingIdlingResource? = null

        val idlingResource: CountingIdlingResource
            get() {
                if (ires == null) {
                    // The second argument turns on debug logging of each increment and decrement.
                    ires = CountingIdlingResource(javaClass.name, true)
                }
                return ires!!
            }
    }

    private lateinit var binding: ActivityHdLoginBinding
    var progress: ProgressDialog? = null
    private val requiredValidator = RequiredValidator()


    /**
     * Decrements only when the count is above zero, because CountingIdlingResource throws if the
     * count goes negative. A result that arrives without a matching increment therefore leaves the
     * count at zero.
     */
    fun calmIdlingResources() {
        if (!idlingResource.isIdleNow) {
            idlingResource.decrement()
        }
    }

    override fun getPageName(): String
        = "LoginPage"

    /**
     * viewModels keeps this instance across configuration changes, so restoredLogin and
     * restoredPassword survive a rotation and the stored-credentials lookup is not repeated.
     */
    private val viewModel: LoginViewModel by viewModels { LoginViewModel.LoginViewModelFactory() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHdLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run after binding is assigned, because every step in prepareViews reads views from
        // it.
        prepareViews()
    }

    private fun prepareViews() {
        // Launched in lifecycleScope, so the dev-mode lookup is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            val isDevMode: Boolean = DataStoreRepo.getDevMode()

            withContext(Dispatchers.Main) {
                // the developer info panel is shown only in dev mode
                binding.devInfoHolder.visibility = if (isDevMode) View.VISIBLE else View.GONE
            }
        }
        binding.devSwitchButton.setOnClickListener {
            setLoading(true)

            signOutAction(true)
        }
        binding.devInfoButton.setOnClickListener { triggerBranchChangeDialog() }

        // The tag holds the button's last enabled state as a Boolean. The text watcher casts it to
        // Boolean, so it must be set before the first afterTextChanged call.
        binding.nextButton.tag = true

        binding.passwordInput.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                nextAction()
            }
            // Returning false does not consume the event, so the default handling for the action
            // still runs.
            false
        }

        binding.loginInput.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.passwordInput.requestFocus()
            }
            false
        }

        binding.resetButton.setOnClickListener {
            hideKeyboard()
            val resetPasswordIntent = Intent(this, ResetPasswordActivity::class.java)
            startActivity(resetPasswordIntent)
        }

        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // Shared by both inputs, so it reads both fields instead of using s. For example,
            // login "a" and password "  " trim to lengths 1 and 0, which gives hasInput false and
            // disables the button.
            override fun afterTextChanged(s: Editable) {
                val textLength = binding.passwordInput.text.toString().trim().length
                val loginTextLength = binding.loginInput.text.toString().trim().length
                val hasInput = textLength > 0 &&   loginTextLength > 0
                val previousState = (binding.nextButton.tag as Boolean)
                //put animation on buttons for better look and feel:
                if (previousState != hasInput) {
                    ViewUtils.applyAlphaAnimation(binding.nextButton,
                            if (hasInput) 0.4f else 1f, if (hasInput) 1f else 0.4f, 400)
                }
                binding.nextButton.tag = hasInput
                binding.nextButton.isEnabled = hasInput
                // Any edit to either field hides an error that is showing.
                if (binding.infoView.visibility == View.VISIBLE) {
                    setError(null)
                }
            }
        }

        binding.passwordInput.addTextChangedListener(textWatcher)
        binding.loginInput.addTextChangedListener(textWatcher)

        val keyboard = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.showSoftInput(binding.loginInput, InputMethodManager.SHOW_IMPLICIT)
        binding.loginInput.requestFocus()
        // Sets the initial button state. With empty fields and the tag starting true, the button
        // is disabled and fades from 1 to 0.4.
        textWatcher.afterTextChanged(SpannableStringBuilder())

        //check saved credentials:
        if ((viewModel.restoredPassword == null && viewModel.restoredLogin == null)) {
            CredentialsHandler(this) { }.getCredentialsAsync(object : CredentialsRequestCallback {
                override fun onCredentials(login: String?, password: String?) {
                    if (login != null && password != null) {
                        viewModel.restoredPassword = password
                        viewModel.restoredLogin = login
                        // Paired with calmIdlingResources in the success and error observers.
                        idlingResource.increment()
                        viewModel.signInAction(login, password)
                    }
                }

                // A failed lookup is ignored, and the user signs in by hand.
                override fun onFailed(reason: String?) {
                }
            })
        }
        binding.nextButton.setOnClickListener { nextAction() }
        viewModel.loadingState.observe(this) { loading -> setLoading(loading!!) }
        viewModel.responseOKData.observe(this) {
            // A non-null restoredPassword means a stored pair was loaded by onCredentials. The
            // pair used for the current sign-in is then saved again.
            if (viewModel.restoredPassword != null) {
                //Saved credentials were used, so store the current ones in the credentials locker again:
                CredentialsHandler(this, object : CredentialsConnectionCallback {
                    override fun onFail() {
                        Log.e(javaClass.name, "failed to save credentials")
                    }
                }).saveCredentialsAsync(viewModel.currentLogin, viewModel.currentPassword, object : CredentialsSaveCallback {
                    override fun onSuccess() {
                        Log.e(javaClass.name, "saved credentials")
                    }

                    override fun onFail(reason: String) {
                        Log.e(javaClass.name, "failed to save credentials : $reason")
                    }
                })
            }
            HydipFirebaseMessagingService.setupFirebaseMessaging(DMApp.instance)
            hideKeyboard()
            FirebaseHandler.getInstance(this).trackEvent("signed_in", "success")
            // The screen finishes only from onDefaultNetwork, and the idling counter is released
            // at that point.
            UIUtils.determineNetworksLaunch(this, object : UIUtils.NetworkLoadCallback {
                override fun onDefaultNetwork(defaultNetwork: LocalNetwork?) {
                    calmIdlingResources()
                    finish()
                }
            }, null)
        }

        viewModel.responseErrorData.observe(this) { errorMessage: String? ->
            setError(errorMessage)
            FirebaseHandler.getInstance(this).trackEvent("signed_in", "failed")
            // Deletes the restored pair whenever a sign-in fails after a restore, including later
            // attempts made by hand.
            if (viewModel.restoredPassword != null) {
                //Saved credentials were rejected, so delete them:
                CredentialsHandler(this) { }.deleteCredentials(viewModel.restoredLogin, viewModel.restoredPassword)
            }
            calmIdlingResources()
        }
        // The observed value is asserted non-null and copied into loggedOut.
        viewModel.loggedOutStateChanged.observe(this) { loggedOut -> this.loggedOut = loggedOut!! }
    }

    private fun triggerBranchChangeDialog() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Enter your DEV branch (no http(s)://)")

        // Set up the input
        val input = EditText(this)
        input.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        input.hint = "New DEV domain"
        // The stored branch is read on IO and written into the field on Main, so the dialog can
        // appear before its text is filled in.
        lifecycleScope.launch(Dispatchers.IO) {
            val storedBranch: String = DataStoreRepo.getDevBranch()
            lifecycleScope.launch(Dispatchers.Main) {
                input.setText(storedBranch)
            }
        }

        alertDialogBuilder.setView(input)
        // Set up the buttons
        alertDialogBuilder.setPositiveButton("OK") { dialog: DialogInterface, _: Int ->
            val changedBranch = input.text.toString().trim()

            // The save runs on IO and cancels the dialog on Main when it is done. signOutAction is
            // called right away on the main thread, without waiting for the save.
            lifecycleScope.launch(Dispatchers.IO) {
                DataStoreRepo.saveDevBranch(changedBranch)

                lifecycleScope.launch(Dispatchers.Main) {
                    dialog.cancel()
                }
            }

            //sign out user:
            signOutAction(false)
        }
        alertDialogBuilder.setNegativeButton("Cancel") { dialog: DialogInterface, _: Int -> dialog.cancel() }
        alertDialogBuilder.show()

        // The input only gets layout params from its container after show() has attached it, which
        // is why margins are set here. The cast requires that container to be a FrameLayout.
        val layoutParams = input.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = ViewUtils.convertDpToPixel(20f, this).toInt()
        layoutParams.rightMargin = ViewUtils.convertDpToPixel(20f, this).toInt()
        input.layoutParams = layoutParams
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            // Each true call creates a new dialog and replaces the reference, so a false call
            // dismisses only the latest one.
            progress = ViewUtils.showInderetminateProgressDialog(this, getString(R.string.common_logging_in), false)
        } else if (progress != null && progress!!.isShowing) {
            progress?.dismiss()
        }
    }

    private fun setError(error: String?) {
        if (error != null) {
            binding.infoView.visibility = View.VISIBLE
            binding.infoView.text = error
            val shake = AnimationUtils.loadAnimation(this, R.anim.shake)
            // A repeat count of 2 plays the shake three times in total.
            shake.repeatCount = 2
            binding.passwordInput.startAnimation(shake)
        } else {
            // INVISIBLE keeps the view's space in the layout, so the form does not shift when the
            // error is hidden.
            binding.infoView.visibility = View.INVISIBLE
        }
    }

    private fun nextAction() {
        val enteredLogin: String = binding.loginInput.text.toString()
        val enteredPassword: String = binding.passwordInput.text.toString()

        // Blocks when either field fails the validator; both are needed to reach signInAction.
        if (!requiredValidator.validate(enteredPassword) || !requiredValidator.validate(enteredLogin)) {
            setError("Password and username are required")
            return
        }
        // The untrimmed text is sent to signInAction, while the button's enabled state is based on
        // trimmed lengths.
        idlingResource.increment()
        viewModel.signInAction(enteredLogin, enteredPassword)
    }
}
