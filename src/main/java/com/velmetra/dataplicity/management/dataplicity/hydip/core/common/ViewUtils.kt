/*
 * Bundles Android UI helpers for dp and pixel conversion, view animations, device and app
 * identification, clickable span text, dialogs, the keyboard and the clipboard. The fade helpers
 * are the base that setMergeViewsLoading uses to cross-fade a loading view against a content view.
 * applyBlinkAnimation chains its own animations through a queue, and each animation's end callback
 * starts the next one. The object holds one piece of mutable state, the atomic counter behind
 * generateViewId. getDeviceUUID can also read and write a persisted installation UID through
 * DataStoreRepo.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.google.common.base.Strings
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp

import java.util.ArrayDeque
import java.util.Queue
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import unnamed.DataStoreRepo

object ViewUtils {
    fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // densityDpi divided by 160 gives the scale factor, so at 480 dpi the factor is 3 and 10dp
        // becomes 30px.
        return dp * (metrics.densityDpi / 160f)
    }

    fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // This is the inverse of convertDpToPixel, so at 480 dpi 30px becomes 10dp.
        return px / (metrics.densityDpi / 160f)
    }

    /**
     * Cross-fades the two views over 200 ms when animated, and otherwise swaps them at once.
     * Either way only one of the two views is left visible.
     */
    fun setMergeViewsLoading(
        loading: Boolean,
        mergeLoadingView: View,
        contentView: View,
        animated: Boolean
    ) {
        if (loading) {
            if (animated) {
                // The content fades out and the loading view fades in together. Visibility is
                // forced to VISIBLE so the fade-in can be seen even if the view started INVISIBLE.
                applyFadeAnimation(false, contentView, 200)
                applyFadeAnimation(true, mergeLoadingView, 200)
                mergeLoadingView.visibility = View.VISIBLE
            } else {
                contentView.visibility = View.INVISIBLE
                mergeLoadingView.alpha = 1f
                mergeLoadingView.visibility = View.VISIBLE
            }
        } else {
            if (animated) {
                // Content must be VISIBLE before its fade-in starts. Without this, a view hidden
                // by the non-animated path would stay invisible.
                contentView.visibility = View.VISIBLE
                applyFadeAnimation(false, mergeLoadingView, 200)
                applyFadeAnimation(true, contentView, 200)
            } else {
                contentView.visibility = View.VISIBLE
                // Resets alpha so the content is fully opaque after a non-animated switch.
                contentView.alpha = 1f
                mergeLoadingView.visibility = View.INVISIBLE
            }
        }
    }

    fun applyAlphaAnimation(
        view: View,
        startingAlpha: Float,
        targetAlpha: Float,
        duration: Int
    ) {
        val alphaAnimation = AlphaAnimation(startingAlpha, targetAlpha)
        alphaAnimation.duration = duration.toLong()
        // fillAfter keeps the view at targetAlpha after the animation ends. Without it the view
        // would snap back to its original alpha.
        alphaAnimation.fillAfter = true
        view.startAnimation(alphaAnimation)
    }

    /**
     * Plays blinks alternating alpha animations in sequence, starting with a fade-in from 0.1 to
     * 1. For example, blinks = 3 plays in, out, in, and onEnd runs after the third one.
     */
    fun applyBlinkAnimation(
        blinks: Int,
        view: View,
        blinkDuration: Long,
        onEnd: Runnable?
    ) {
        val queue: Queue<Animation> = ArrayDeque()
        var fadeIn = true
        for (i in 0 until blinks) {
            val alphaAnimation = AlphaAnimation(
                if (fadeIn) .1f else 1f,
                if (fadeIn) 1f else .1f
            )
            alphaAnimation.duration = blinkDuration
            alphaAnimation.fillBefore = true
            alphaAnimation.isFillEnabled = false
            alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // Each listener captures its own index i. Only the last animation runs onEnd;
                // every earlier one polls the next animation off the shared queue and starts it on
                // the same view.
                override fun onAnimationEnd(animation: Animation) {
                    if (i == blinks - 1) {
                        onEnd?.run()
                    } else {
                        val nextAnimation = queue.poll()
                        view.startAnimation(nextAnimation)
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            fadeIn = !fadeIn
            queue.add(alphaAnimation)
        }
        // The first animation is polled here, so by the time its end callback fires, the queue
        // head is the second animation.
        val firstAnimation = queue.poll()
        view.startAnimation(firstAnimation)
    }

    fun applyListenableFadeAnimation(fadeIn: Boolean, view: View, duration: Int, onEnd: Runnable?, minFade: Float) {
        val alphaObservableAnimation = AlphaObservableAnimation(
            if (fadeIn) minFade else 1f,
            if (fadeIn) 1f else minFade
        )
        alphaObservableAnimation.duration = duration.toLong()
        alphaObservableAnimation.view = view
        alphaObservableAnimation.fillAfter = true
        alphaObservableAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                onEnd?.run()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        alphaObservableAnimation.interpolator = AccelerateDecelerateInterpolator()
        view.startAnimation(alphaObservableAnimation)
    }

    @JvmOverloads
    fun applyFadeAnimation(
        fadeIn: Boolean,
        view: View?,
        duration: Int,
        onEnd: Runnable? = null,
        minFade: Float = 0f
    ) {
        // A null view is ignored entirely, and in that case onEnd is never run.
        if (view != null) {
            // minFade is the low end of the fade, so with the default 0 a fade-out ends fully
            // transparent.
            val alphaAnimation = AlphaAnimation(
                (if (fadeIn) minFade else 1f),
                (if (fadeIn) 1f else minFade)
            )
            alphaAnimation.duration = duration.toLong()
            alphaAnimation.fillAfter = true
            alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    onEnd?.run()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            alphaAnimation.interpolator = AccelerateDecelerateInterpolator()
            view.startAnimation(alphaAnimation)
        }
    }

    fun applyFadeExpandListLayoutAnimation(view: ViewGroup) {
        val animationSet = AnimationSet(true)
        val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.duration = 350
        animationSet.addAnimation(alphaAnimation)
        val scale: Animation = AlphaAnimation(.1f, 1.1f)
        scale.duration = 80
        scale.interpolator = DecelerateInterpolator()
        animationSet.addAnimation(scale)
        // Each child of the ViewGroup starts its animation after a delay of 0.1 times the
        // animation duration relative to the previous child, which staggers the list entry.
        val controller = LayoutAnimationController(animationSet, .1f)
        view.layoutAnimation = controller
    }

    // Prefers the telephony device id, then the Android id, then a stored per-installation UUID.
    suspend fun getDeviceUUID() : String {
        var deviceId: String?
        try {
            val mTelephonyManager = DMApp.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            deviceId = mTelephonyManager.deviceId
        } catch (e: Exception) {
            Log.e("ERROR", "", e)
            // The Android id is read only when reading the telephony id throws, for example when
            // the call is not permitted.
            deviceId = Settings.Secure.getString(DMApp.instance.contentResolver, Settings.Secure.ANDROID_ID)
        }
        // A null or empty id falls through to the stored installation UID.
        if (!Strings.isNullOrEmpty(deviceId)) {
            return deviceId!!
        }
        var localUid = DataStoreRepo.getInstallationUid()
        // A random UUID is generated only once and then persisted, so later calls return the same
        // value.
        if (localUid == null) {
            localUid = UUID.randomUUID().toString()
            DataStoreRepo.setInstallationUid(localUid)
        }
        return localUid ?: ""
    }

    /**
     * Finds the VERSION_CODES constants by reflection and appends the name of each one whose value
     * equals SDK_INT after the release string. A field that can't be read keeps -1, so it never
     * matches.
     */
    fun getDeviceName(): String {
        val field = Build.VERSION_CODES::class.java.fields
        val currentVersion = Build.VERSION.SDK_INT
        val desc = StringBuilder("Android : ").append(Build.VERSION.RELEASE)
        for (r in field) {
            val fieldName = r.name
            var fieldValue = -1
            try {
                fieldValue = r.getInt(Any())
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            if (fieldValue == currentVersion) {
                desc.append(" : ").append(fieldName).append(" : sdk=").append(fieldValue)
            }
        }
        return desc.toString()
    }

    fun getFormattedVersion(ctx: Context): String? {
        val manager = ctx.packageManager
        var versionName: String? = null
        try {
            val info = manager.getPackageInfo(
                ctx.packageName, 0
            )
            // Formats the result as "name (code)", for example "1.2 (15)". Null is returned when
            // the package lookup fails.
            versionName = info.versionName + " (" + info.versionCode + ")"
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(ViewUtils::class.java.name, "error", e)
        }
        return versionName
    }

    /**
     * Builds the text in two passes. The first pass concatenates every non-null part and records
     * offsets on each part that has an action; these offsets are written into the caller's
     * SpannablePart objects. For example, "Read the " followed by an actionable "terms" gives
     * terms the span 9 to 14. The second pass attaches the spans at those offsets.
     */
    fun linkifyView(underline: Boolean, textView: TextView, vararg parts: SpannablePart) {
        var fullText = ""
        for (spannablePart in parts) {
            val spannableText = spannablePart.text
            if (spannableText != null) {
                if (spannablePart.action != null) {
                    spannablePart.spanStart = fullText.length
                    spannablePart.spanEnd = spannablePart.spanStart!! + spannableText.length
                }
                fullText += spannableText
            }
        }
        val spannableString = SpannableString(fullText)
        for (spannablePart in parts) {
            // Parts without an action, or without recorded offsets, get no clickable, colour or
            // bold spans.
            if (spannablePart.action != null && spannablePart.spanStart != null && spannablePart.spanEnd != null) {
                val span = InternalClickableSpan(
                    View.OnClickListener {
                        spannablePart.action?.run()
                    },
                    Typeface.create(
                        textView.typeface,
                        Typeface.BOLD
                    )
                )
                spannableString.setSpan(
                    span,
                    spannablePart.spanStart!!,
                    spannablePart.spanEnd!!,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                // The colour span is added only when the part sets a colour; otherwise the text
                // keeps the view's colour.
                if (spannablePart.color != null) {
                    spannableString.setSpan(
                        ForegroundColorSpan(spannablePart.color!!),
                        spannablePart.spanStart!!,
                        spannablePart.spanEnd!!,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                val boldSpan = StyleSpan(Typeface.BOLD)
                spannableString.setSpan(
                    boldSpan,
                    spannablePart.spanStart!!,
                    spannablePart.spanEnd!!,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        // When set, the underline covers the whole text, not only the actionable parts.
        if (underline) {
            spannableString.setSpan(
                UnderlineSpan(),
                0,
                spannableString.length,
                0
            )
        }
        textView.text = spannableString
        val method = textView.movementMethod
        // Clickable spans respond to taps only under a LinkMovementMethod. It is installed only
        // when one isn't already set and the view allows link clicks.
        if (method == null || method !is LinkMovementMethod) {
            if (textView.linksClickable) {
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus
        // If nothing has focus there is no window token to use, so the keyboard is left as is.
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun fillViewWithData(
        view: TextView,
        data: Any?,
        prefix: String?,
        suffix: String?
    ) {
        // Null data leaves the view's current text unchanged.
        if (data != null) {
            // A Double is formatted with the currency format. Any other value goes through
            // Html.fromHtml and back to a string, which strips HTML markup and decodes entities.
            var value = if (data is Double) NumberFormatting.DefaultAUCurrencyFormat.format(data) else Html.fromHtml(data.toString()).toString()
            if (prefix != null) {
                value = prefix + value
            }
            if (suffix != null) {
                value = value + suffix
            }
            view.text = value
        }
    }

    fun showInderetminateProgressDialog(context: Context?, content: String?, cancellable: Boolean): ProgressDialog {
        // Colours the whole message black. The dialog has an empty title, is indeterminate, and
        // can be cancelled only when cancellable is true.
        val spannable = SpannableString(content)
        val colour = ForegroundColorSpan(Color.BLACK)
        spannable.setSpan(
            colour,
            0,
            spannable.length,
            0
        )
        return ProgressDialog.show(context, "", spannable, true, cancellable)
    }

    fun displayDialog(context: Context?, title: String?, content: String?) {
        val dialog = AlertDialog.Builder(context)
        // The dialog can't be dismissed by back or by an outside tap. Its only way out is the "OK"
        // button, whose null listener just closes it.
        dialog.setTitle(title).setMessage(content)
            .setCancelable(false).setNegativeButton("OK", null)
        val alertDialog = dialog.create()
        alertDialog.show()
    }

    /**
     * Uses a compare-and-set loop so that concurrent callers each get a distinct id. The loop
     * retries whenever another thread has moved the counter between the read and the write.
     */
    fun generateViewId(): Int {
        var result: Int
        do {
            result = nextGeneratedId.get()
            // Wrap around to 1 before leaving the 24-bit id range.
            var newValue = result + 1
            if (newValue > 0xFFFFFF) {
                newValue = 1
            }
        } while (!nextGeneratedId.compareAndSet(result, newValue))
        // Returns the value from before the increment, so ids run from 1 up to 0xFFFFFF. At
        // 0xFFFFFF the call returns 0xFFFFFF and resets the counter to 1.
        return result
    }

    fun copyToClipboard(text: String?, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is a constant and only the text varies.
        val clip = ClipData.newPlainText("Dataplicity", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Starts at 1, so the first generated id is 1 and 0 is never returned.
     */
    private val nextGeneratedId = AtomicInteger(1)
}
