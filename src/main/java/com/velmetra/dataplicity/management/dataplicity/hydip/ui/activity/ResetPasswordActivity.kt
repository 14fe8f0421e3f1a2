/*
 * Collects an email address, fades and enables the next button to match whether the address passes
 * validation, and on submit asks the service dispatcher to reset the password. The text watcher
 * drives the button state and clears any shown error. Both the IME Done action and the button go
 * through nextAction, which re-checks validity before resetTask calls the service off the main
 * thread. The button's tag holds the validity last shown, so the fade plays only when it changes.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.validation.EmailValidator
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.databinding.ActivityResetPasswordBinding
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResetPasswordActivity : BaseActivity() {
    override fun getPageName(): String {
        return "ResetPasswordPage"
    }

    private lateinit var binding: ActivityResetPasswordBinding
    private val validator = EmailValidator()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prepareViews()
    }

    private fun prepareViews() {
        // The tag starts true, so the first watcher run on an empty field sees a change to invalid
        // and fades the button from 1.0 to 0.4.
        binding.nextButton.tag = true
        binding.backButton.setOnClickListener { finish() }
        binding.emailInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                nextAction()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.nextButton.setOnClickListener { nextAction() }
        val textWatcher = object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val isValid = validator.validate(binding.emailInput.text.toString())
                // Fades only when validity flips. For example, with tag false and valid input, it
                // animates from 0.4 to 1 over 400.
                if ((binding.nextButton.tag as Boolean) != isValid) {
                    val startA = if (isValid) 0.4f else 1.0f
                    val endA = if (isValid) 1f else 0.4f
                    // animate the button to denote the state change
                    ViewUtils.applyAlphaAnimation(binding.nextButton, startA, endA, 400)
                }
                binding.nextButton.tag = isValid
                binding.nextButton.isEnabled = isValid
                // Any edit hides an error shown by an earlier failed request.
                if (binding.infoView.visibility == View.VISIBLE) {
                    setError(null)
                }
            }
        }

        binding.emailInput.addTextChangedListener(textWatcher)
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(binding.emailInput, InputMethodManager.SHOW_IMPLICIT)
        binding.emailInput.requestFocus()
        // Runs the watcher once so the button matches the field's starting text. The empty
        // argument is ignored because the watcher reads the field directly.
        textWatcher.afterTextChanged(SpannableStringBuilder())
    }

    /**
     * A null error hides the info line with INVISIBLE, which keeps its layout space. Any other
     * value shows the text and shakes the input.
     */
    internal fun setError(error: String?) {
        if (error != null) {
            binding.infoView.visibility = View.VISIBLE
            binding.infoView.text = error
            val shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake)
            // A repeatCount of 2 plays the shake three times in all.
            shakeAnimation.repeatCount = 2
            binding.emailInput.startAnimation(shakeAnimation)
        } else {
            binding.infoView.visibility = View.INVISIBLE
        }
    }

    private fun nextAction() {
        // This check is needed because the Done key is not gated by the button's enabled state.
        if (!validator.validate(binding.emailInput.text.toString())) {
            return
        }
        resetTask()
    }

    private fun resetTask() {
        // The text is trimmed here, but validation ran on the untrimmed text.
        val email = binding.emailInput.text.toString().trim()
        // The dialog may be null, which is why it is checked before being dismissed.
        val dialog = ViewUtils.showInderetminateProgressDialog(this, getString(R.string.common_logging_in), false)

        lifecycleScope.launch {
            // The request runs on the IO dispatcher, and the toast, error and dialog updates
            // switch back to Main.
            withContext(Dispatchers.IO) {
                val response = DMServiceDispatcher.getInstance().resetPassword(email)
                withContext(Dispatchers.Main) {
                    if (response.ok()) {
                        Toast.makeText(this@ResetPasswordActivity, "Instructions has been sent on provided email.", Toast.LENGTH_LONG).show()
                        finish()
                    } else {
                        val error = response.error
                        if (error != null) {
                            setError(error.message)
                        } else {
                            setError("Error resetting password")
                        }
                    }
                    // The dialog is dismissed on both success and failure, after finish or
                    // setError.
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
