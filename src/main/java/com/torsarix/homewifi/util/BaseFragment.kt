package com.torsarix.homewifi.util

import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar

open class BaseFragment : Fragment() {

    /**
     * The hosting BaseActivity's toolbar. Only valid once the activity has called setupToolbar().
     */
    val appBar: Toolbar
        get() = (activity as BaseActivity).toolbar

    /**
     * Called by StepActivity when back is pressed on this step. Does nothing unless overridden.
     */
    open fun onBackPressed(): Unit? = Unit
}
