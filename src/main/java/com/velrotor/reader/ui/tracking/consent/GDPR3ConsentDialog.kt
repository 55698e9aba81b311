/*
 * Shows a two-button consent alert and reports the choice as FinishedFlow on a PublishSubject kept
 * in a ViewModel scoped to the host activity: true for accept all, false for necessary only. The
 * host must be a BaseActivity, or the cast throws. A PublishSubject delivers only to current
 * subscribers, so the host must subscribe before a button is pressed.
 */
package com.velrotor.reader.ui.tracking.consent

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import com.velrotor.reader.BaseActivity
import com.velrotor.reader.ui.tracking.consent.Consent3SharedViewModel.ViewModelEvents.FinishedFlow
import de.agrarzeitung.areader.R
import io.reactivex.subjects.PublishSubject

class GDPR3ConsentDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val eventStream = (activity as BaseActivity).getViewModel(Consent3SharedViewModel::class.java).eventStream
        return AlertDialog.Builder(activity)
            .setTitle(R.string.consent_headline)
            .setMessage(R.string.consent_main_text)
            .setPositiveButton(R.string.consent_all) { _, _ -> eventStream.onNext(FinishedFlow(true)) }
            .setNegativeButton(R.string.consent_necessary) { _, _ -> eventStream.onNext(FinishedFlow(false)) }
            .create()
    }
    companion object { @JvmStatic fun newInstance() = GDPR3ConsentDialog() }
}

class Consent3SharedViewModel : ViewModel() {
    val eventStream = PublishSubject.create<ViewModelEvents>()

    sealed class ViewModelEvents {
        class FinishedFlow(val allowTracking: Boolean) : ViewModelEvents()
    }
}
