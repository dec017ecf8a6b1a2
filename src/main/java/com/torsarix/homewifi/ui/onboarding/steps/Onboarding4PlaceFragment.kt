/*
 * Lets the user name the device by picking from a two-column grid of eight preset places, the last
 * of which is for a custom name. The adapter reports each choice through a callback. The callback
 * stores the name and index in this fragment, turns the next button on or off, and can move to the
 * next step by itself. Because alias and position are fields of the fragment rather than of the
 * view, a rebuilt view marks the earlier choice again and restores the button state.
 */
package com.torsarix.homewifi.ui.onboarding.steps

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torsarix.homewifi.R
import com.torsarix.homewifi.ui.common.PlaceAdapter
import com.torsarix.homewifi.ui.common.PlaceItem
import com.torsarix.homewifi.ui.onboarding.OnboardingFragment
import com.torsarix.homewifi.util.GridSpacingItemDecoration
import com.torsarix.homewifi.util.toPx

import kotlinx.android.synthetic.main.fragment_onboarding_4_place.*

class Onboarding4PlaceFragment : OnboardingFragment() {

    // Assigned only in onViewCreated, so getAlias throws if it is called before the view has been
    // created.
    private lateinit var placeAdapter: PlaceAdapter
    private var alias = ""
    // Index of the chosen place in the grid list; -1 means nothing has been chosen yet.
    private var position = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_4_place, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = mutableListOf(
            PlaceItem(R.drawable.ic_claim_living_room, getString(R.string.claim_place_living_room)),
            PlaceItem(R.drawable.ic_claim_kitchen, getString(R.string.claim_place_kitchen)),
            PlaceItem(R.drawable.ic_claim_backyard, getString(R.string.claim_place_backyard)),
            PlaceItem(R.drawable.ic_claim_bathroom, getString(R.string.claim_place_bathroom)),
            PlaceItem(R.drawable.ic_claim_stairs, getString(R.string.claim_place_basement)),
            PlaceItem(R.drawable.ic_claim_bedroom, getString(R.string.claim_place_bedroom)),
            PlaceItem(R.drawable.ic_claim_garage, getString(R.string.claim_place_garage)),
            PlaceItem(R.drawable.ic_claim_add_your_own, getString(R.string.claim_place_add_your_own))
        )

        extenderNameRecycler.apply {
            layoutManager = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        }

        extenderNameRecycler.apply {
            itemAnimator = DefaultItemAnimator()
        }

        // Ten is converted to pixels for the current display, and the same value is passed to both
        // the item decoration and the adapter.
        val spacing = 10.toPx(activity!!)
        extenderNameRecycler.apply {
            addItemDecoration(GridSpacingItemDecoration(2, spacing, true, 0))
        }

        // Marks the earlier pick again when the view is rebuilt; the range check skips the initial
        // -1 and any index past the eighth item.
        if(position in 0..(list.size.dec())) list[position].enabled = true

        // The callback receives a name, its index and a flag for moving on at once. For example, a
        // non-blank name with the flag true enables the button, stores both values and advances to
        // the next step.
        placeAdapter = PlaceAdapter(list, alias, position, spacing, 2) { name, pos, next ->
            onboardingPlaceNextButton.isEnabled = name.isNotBlank()

            alias = name
            position = pos

            if(next) goToNextFragment()
        }
        extenderNameRecycler.adapter = placeAdapter

        // Uses the same rule as the callback, so the button is disabled on first display, when
        // alias is still empty.
        onboardingPlaceNextButton.isEnabled = alias.isNotBlank()

        onboardingPlaceNextButton.setOnClickListener {
            goToNextFragment()
        }
    }

    override fun hasBackButton() = true

    override fun getSubtitleString() = getString(R.string.onboarding_subtitle_place)

    override fun onBackPressed() = goToPreviousFragment()

    // Reads the name held by the adapter, not the alias field.
    fun getAlias(): String {
        return placeAdapter.placeName
    }

}
