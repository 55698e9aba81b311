/*
 * Nav drawer entry that, when tapped, opens a consent dialog whose class is loaded by name from a
 * string resource, then waits for the consent flow to finish. On click it locks the screen to
 * portrait, shows the dialog unless one with the same tag is already present, and marks consent as
 * showing. It then subscribes to the shared consent view model's event stream. On a FinishedFlow
 * event it stores the tracking choice, snapshots the consent texts and the configured groups and
 * links into ConsentPreferences, and records consent and its date. Finally it restores sensor
 * orientation, clears the back stack and finishes the activity.
 */
package com.velrotor.reader.layout

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import com.velrotor.reader.BaseActivity
import com.velrotor.reader.Application
import com.velrotor.reader.base.preferences.ConsentPreferences
import com.velrotor.reader.base.utils.AppConfig
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.ui.tracking.consent.Consent3SharedViewModel
import com.velrotor.reader.ui.tracking.consent.GDPR3ConsentDialog
import com.velrotor.reader.utilities.ActivityUtility
import de.agrarzeitung.areader.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class CustomNavDrawerItemConsentDialog(context: Context, attrs: AttributeSet) : NavDrawerItemLayout(context, attrs) {

    override fun handleNavDrawerClick(baseActivity: BaseActivity?) {
        baseActivity?.apply {

            val fragmentManager = supportFragmentManager

            // The same tag is passed to show below, so this lookup keeps a second dialog from
            // stacking on top of one that is already visible.
            if (fragmentManager.findFragmentByTag("GDPR3ConsentDialog") == null) {

                // This is the GDPR3 dialog which is shown in the app - you can use your own one
                try {
                    // The class must expose a static newInstance, which is why invoke is called
                    // with a null receiver. Any failure, such as a missing class or a failed cast,
                    // lands in the catch block and no dialog appears, but the subscription below
                    // is still set up.
                    val consentDialog =
                        classLoader
                            .loadClass(getAppResources().getString(R.string.consent_dialog_class))
                            .getMethod("newInstance")
                            .invoke(null) as GDPR3ConsentDialog

                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    L.log("GDPR3", "handleNavDrawerClick start")

                    consentDialog
                        .apply {
                            show(fragmentManager, "GDPR3ConsentDialog")
                            // Paired with setShowing(false) at the end of the finished flow, so
                            // the flag stays true for as long as the flow is open.
                            ConsentPreferences.getInstance().setShowing(true)
                        }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A new subscription is made on every click, and bindToLifecycle ties its disposal to
            // the activity. The 100 ms debounce on the main thread delivers only the last event of
            // a burst, so a FinishedFlow followed within 100 ms by another event is never seen.
            getViewModel(Consent3SharedViewModel::class.java)
                .eventStream
                .compose(bindToLifecycle())
                .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { consent3SharedViewModelEvent ->
                    if (consent3SharedViewModelEvent is Consent3SharedViewModel.ViewModelEvents.FinishedFlow) {
                        // Here the consent flow has finished, and we can handle it ourselves
                        getUserPreferences().setTrackingEnabled(consent3SharedViewModelEvent.allowTracking)

                        ConsentPreferences.getInstance()
                            .apply {

                                val volatileResources = Application.getVolatileResources()
                                // All resource texts are joined with no separator into one string
                                // that is stored as the main text.
                                setMainText(volatileResources.getString(R.string.consent_main_text) +
                                        volatileResources.getString(R.string.consent_headline) +
                                        volatileResources.getString(R.string.consent_necessary) +
                                        volatileResources.getString(R.string.consent_selected) +
                                        volatileResources.getString(R.string.consent_all) +
                                        volatileResources.getString(R.string.consent_group_necessary_name) +
                                        volatileResources.getString(R.string.consent_group_necessary_description) +
                                        volatileResources.getString(R.string.consent_group_tracking_name) +
                                        volatileResources.getString(R.string.consent_group_tracking_description) +
                                        volatileResources.getString(R.string.consent_group_targeting_name) +
                                        volatileResources.getString(R.string.consent_group_targeting_description)
                                )

                                // optJSONArray yields null when the key is absent or is not an
                                // array, and in that case the stored groups are overwritten with
                                // null rather than kept.
                                AppConfig.getInstance().config.optJSONArray("consent_groups")?.let {
                                    setGroups(it.toString())
                                } ?: run {
                                    setGroups(null)
                                }

                                AppConfig.getInstance().config.optJSONArray("consent_links")?.let {
                                    setLinks(it.toString())
                                } ?: run {
                                    setLinks(null)
                                }

                            }

                        getUserPreferences().setConsentGiven(true)
                        val date = Calendar.getInstance().time
                        // The date is stored as day/month/year text using the default locale, not
                        // as a timestamp.
                        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                        ConsentPreferences.getInstance().setLastDate(dateFormat.format(date))

                        ConsentPreferences.getInstance().setShowing(false)
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        L.log("GDPR3", "handleNavDrawerClick end")

                        // Clear the back stack and finish the activity
                        ActivityUtility.clearBackStack(this)
                        finish()
                    }
                }
        }
    }
}
