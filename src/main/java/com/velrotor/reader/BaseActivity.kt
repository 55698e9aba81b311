/*
 * Base activity offering its resources, fresh UserPreferences wrappers per call, and ViewModels
 * from a NewInstanceFactory provider scoped to this activity, so fragments asking through it share
 * one instance.
 */
package com.velrotor.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.trello.rxlifecycle3.components.support.RxFragmentActivity
import com.velrotor.reader.base.preferences.UserPreferences

open class BaseActivity : RxFragmentActivity() {
    fun getAppResources() = resources
    fun <T : ViewModel> getViewModel(modelClass: Class<T>) = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(modelClass)
    fun getUserPreferences() = UserPreferences(this)
}
