/*
 * Pairs a drawable and a string resource id for one menu row; Parcelize lets it go into a Bundle.
 */
package com.torsarix.homewifi.util.view

import android.annotation.SuppressLint
import android.os.Parcelable
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
data class BottomMenuItem(
    @DrawableRes val icon: Int,
    @StringRes val titleRes: Int
) : Parcelable
