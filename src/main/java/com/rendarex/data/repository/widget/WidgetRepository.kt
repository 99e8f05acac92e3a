/*
 * Builds the widget stream for an event screen. The event id goes to the V3 service together with
 * the selected venue id and, only when the stored seat belongs to that venue, its seat tier. The
 * returned list is then flattened into single items. The service and both preference stores come
 * from the shared data component.
 */
package com.rendarex.data.repository.widget

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.helper.SeatSelectionPreferences
import com.rendarex.data.model.Widget
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * Loads the widgets of an event screen through the V3 service. Fields are injected during
 * construction.
 */
class WidgetRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    @Inject
    lateinit var seatSelectionPreferences: SeatSelectionPreferences

    @Inject
    lateinit var preferences: Preferences

    init {
        // Injection runs in init, so every lateinit field is set before any method reads it.
        // Reading one that was never set throws UninitializedPropertyAccessException.
        RendaRexData.getComponent().inject(this)
    }

    /**
     * Emits the widgets one at a time, in server order. The selected venue and seat are read when
     * this is called, so a stream built before a seat change still asks for the old seat; callers
     * rebuild it on each seat selection change.
     */
    fun getWidgetFlowable(eventId: String): Flowable<Widget> {
        val venueId = preferences.getSelectedVenueId()

        // The seat tier goes along only when the stored seat belongs to the selected venue.
        val seatTierId: Int? =
            if (seatSelectionPreferences.hasSeatSelectedForVenue(venueId))
                seatSelectionPreferences.getSeatPreferences().seatTierId
            else
                null

        // flattenAsFlowable turns the single list from the call into separate items. An empty list
        // completes with no items, and a failed call reaches subscribers as the Flowable's error.
        return rendaRexApiServiceV3.getWidgets(eventId, venueId, seatTierId)
            .flattenAsFlowable { widgets -> widgets }
    }
}
