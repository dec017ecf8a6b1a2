/*
 * Shows a two-column grid of preset room names plus an add-your-own entry, and keeps the chosen
 * name and its index in fields that outlive the view. onViewCreated builds the list, marks the
 * remembered index as enabled, and hands the alias, index and a callback to PlaceAdapter. The
 * adapter reports each edit or pick through that callback, which writes the text and index back to
 * the fields, enables the next button only for non-blank text, and advances when asked. getAlias
 * reads from the adapter, so onViewCreated must run before it is called.
 */
package com.torsarix.homewifi.ui.claim.steps

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.claim.ClaimFragment
import com.torsarix.homewifi.ui.common.PlaceAdapter
import com.torsarix.homewifi.ui.common.PlaceItem
import com.torsarix.homewifi.util.GridSpacingItemDecoration
import com.torsarix.homewifi.util.toPx

import kotlinx.android.synthetic.main.fragment_claim_3_place.*

class Claim3PlaceFragment : ClaimFragment() {

    // Assigned only in onViewCreated; getAlias throws UninitializedPropertyAccessException if it
    // is called before then.
    private lateinit var placeAdapter : PlaceAdapter
    private var alias : String = ""
    // -1 means no room picked yet; the bounds check at the enable step skips it.
    private var position = -1

    override fun getSubtitleString(): String = getString(R.string.claim_subtitle_place)

    override fun hasBackButton() : Boolean = true

    override fun isCenteredSubtitle() = true

    override fun onBackPressed() = goToPreviousFragment()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_claim_3_place, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val items = mutableListOf(
                PlaceItem(
                        R.drawable.ic_claim_living_room,
                        getString(R.string.claim_place_living_room)
                ),
                PlaceItem(
                        R.drawable.ic_claim_backyard,
                        getString(R.string.claim_place_backyard)
                ),
                PlaceItem(
                        R.drawable.ic_claim_basement,
                        getString(R.string.claim_place_basement)
                ),
                PlaceItem(
                        R.drawable.ic_claim_bedroom,
                        getString(R.string.claim_place_bedroom)
                ),
                PlaceItem(
                        R.drawable.ic_claim_garage,
                        getString(R.string.claim_place_garage)
                ),
                PlaceItem(
                        R.drawable.ic_claim_bathroom,
                        getString(R.string.claim_place_bathroom)
                ),
                PlaceItem(
                        R.drawable.ic_claim_kitchen,
                        getString(R.string.claim_place_kitchen)
                ),
                PlaceItem(
                        R.drawable.ic_claim_add_your_own,
                        getString(R.string.claim_place_add_your_own)
                )
        )

        extenderNameRecycler.layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        extenderNameRecycler.itemAnimator = DefaultItemAnimator()

        // The same pixel value goes to both the decoration and the adapter, so the gaps and the
        // item sizing stay in step.
        val spacing = 10.toPx(activity!!)
        // The 2 here must match the GridLayoutManager span count above, or the spacing is computed
        // for the wrong number of columns.
        extenderNameRecycler.addItemDecoration(GridSpacingItemDecoration(2, spacing, true, 0))

        // Guards against -1 and against a stale index past the eight items, either of which would
        // throw IndexOutOfBoundsException.
        if (position >= 0 && position < items.size) {
            items[position].enabled = true
        }
        // The lambda parameter position shadows the field, which is why the assignments below use
        // this.
        placeAdapter = PlaceAdapter(items, alias, position, spacing, 2, { text, position, goToNext ->
            claimPlaceNextButton.isEnabled = !text.isBlank()
            this.alias = text
            this.position = position

            if (goToNext) {
                goToNextFragment()
            }
        })

        extenderNameRecycler.adapter = placeAdapter
        // Restores the button from the kept alias when the view is rebuilt; an empty or
        // whitespace-only alias leaves it disabled.
        claimPlaceNextButton.isEnabled = !alias.isBlank()

        claimPlaceNextButton.setOnClickListener {
            goToNextFragment()
        }
    }

    // Returns the adapter's placeName, not the alias field, so it reflects whatever the adapter
    // holds at call time.
    fun getAlias() : String = placeAdapter.placeName
}
