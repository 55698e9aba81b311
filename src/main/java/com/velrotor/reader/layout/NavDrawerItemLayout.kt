/*
 * Clickable drawer row that passes its context, or null when it isn't a BaseActivity, to an
 * overridable hook whose default calls an empty startActivity.
 */
package com.velrotor.reader.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.velrotor.reader.BaseActivity

open class NavDrawerItemLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    init { setOnClickListener { handleNavDrawerClick(context as? BaseActivity) } }
    open fun handleNavDrawerClick(baseActivity: BaseActivity?) = startActivity()
    open fun startActivity() {}
}
