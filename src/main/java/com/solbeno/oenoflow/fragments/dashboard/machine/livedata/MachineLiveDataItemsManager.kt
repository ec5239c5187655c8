/*
 * Supplies the rows of the machine live data list from the machine query's HMI observable. A null
 * result is never kept: the queryResult setter swaps in an all-null placeholder and loads it, and
 * isQueryResultEmpty and fetchData both force that placeholder, so the list shows its three rows
 * with dashes or null values instead of an empty state. Subscribing starts HMI polling on the
 * shared polling manager and unsubscribing stops it, each after the base call. For each result,
 * buildCells maps the HMI into a status cell, a progress cell and a tank levels cell, in the same
 * order as the loading cells.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.livedata

import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.machineQuery
import com.solbeno.oenoflow.daemons.OenoPollingManager
import com.solbeno.oenoflow.fragments.base.itemmanagers.POBaseQueriedNullableSingleItemManager
import com.solbeno.oenoflow.models.cells.MachineLiveDataProgressCellModel
import com.solbeno.oenoflow.models.cells.MachineLiveDataStatusCellModel
import com.solbeno.oenoflow.models.cells.MachineLiveDataTankLevelsCellModel
import com.solbeno.oenoflow.models.data.MachineLiveDataProgressCellViewModel
import com.solbeno.oenoflow.models.data.MachineLiveDataStatusCellViewModel
import com.solbeno.oenoflow.models.data.MachineLiveDataTankLevelsCellViewModel
import com.solbeno.oenoflow.models.data.ProgressModel
import com.solbeno.oenoflow.models.data.TankLevelModel
import com.cyrovel.apimodels.MachineHmi
import com.cyrovel.formattedLabel
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.lang.ref.WeakReference

class MachineLiveDataItemsManager(activity: FragmentActivity) :
    POBaseQueriedNullableSingleItemManager<MachineHmi>(activity) {

    /**
     * Builds a fresh weak reference on each read; it holds null when the delegate is unset,
     * already cleared or not a MachineLiveDataFragment.
     */
    val fragmentView : WeakReference<MachineLiveDataFragment>
        get() {
            return WeakReference(this.listFragmentDelegate?.get() as? MachineLiveDataFragment)
        }

    override var queryResult : MachineHmi? = null
        set(value) {
            // Null is replaced by the placeholder, so once assigned the field stays non-null, and
            // loadQueryResult runs on every set, placeholder included.
            field = value ?: placeholderHmi
            field?.let { loadQueryResult(it) }
        }


    /**
     * Every field is null, so buildCells renders dashes and null values for it; this one instance
     * is reused for each null result.
     */
    private var placeholderHmi: MachineHmi = MachineHmi(
        null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null
    )

    override fun getQuery(): EMAppObservable<MachineHmi?, EMBaseItemsManager> =
            this.machineQuery.virtualHMI

    override fun isLoadingObservable(): EMAppObservable<Boolean, EMBaseItemsManager> =
            this.machineQuery.isLoading

    /**
     * Always reports non-empty; as a side effect, a missing result is filled with the placeholder,
     * which also triggers loadQueryResult through the setter.
     */
    override fun isQueryResultEmpty(): Boolean {
        if (this.queryResult == null) {
            queryResult = this.placeholderHmi
        }
        return false;
    }

    override fun subscribe() {
        super.subscribe()

        // Each start here is paired with the stop in unsubscribe, both running after the base
        // class call.
        OenoPollingManager.shared.startHmiPolling()
    }

    override fun unsubscribe() {
        super.unsubscribe()

        OenoPollingManager.shared.stopHmiPolling()
    }

    /**
     * Only the first fetch reaches the base class: setting the placeholder afterwards makes
     * queryResult non-null, so later calls, such as the one from each fragment resume, do nothing
     * here.
     */
    override fun fetchData() {
        if (this.queryResult == null) {
            super.fetchData()
            this.queryResult = this.placeholderHmi
        }
    }

    override fun buildCells(queryResult: MachineHmi): MutableList<RListItemModel> {
        val cells = mutableListOf<RListItemModel>()

        // Sensor readings go through formattedLabel; p2 and p80 map true to the localized On,
        // false to Off and null to a dash, e.g. p2 = null shows "-".
        val statusItemData = MachineLiveDataStatusCellViewModel(
            fic1 = queryResult.fic1.formattedLabel(),
            fi2 = queryResult.fi2.formattedLabel(),
            pt1 = queryResult.pt1.formattedLabel(),
            pt2 = queryResult.pt2.formattedLabel(),
            pt3 = queryResult.pt3.formattedLabel(),
            pt4 = queryResult.pt4.formattedLabel(),
            pt5 = queryResult.pt5.formattedLabel(),
            tit1 = queryResult.tit1.formattedLabel(),
            tit2 = queryResult.tit2.formattedLabel(),
            tit3 = queryResult.tit3.formattedLabel(),
            changePt = queryResult.dpt.formattedLabel(),
            changePM = queryResult.dpm.formattedLabel(),
            p2Status = if (queryResult.p2 == true)
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOn)
            else
                if (queryResult.p2 == null) "-" else OenoflowLocalizer.shared.stringForLocalizerKey(
                    LocalizableKeys.commonOff
                ),
            p80Status = if (queryResult.p80 == true)
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOn)
            else
                if (queryResult.p80 == null) "-" else OenoflowLocalizer.shared.stringForLocalizerKey(
                    LocalizableKeys.commonOff
                ),
            lsl10 = queryResult.lsl10,
            lastUpdateTime = queryResult.lastUpdateTime
        )
        cells.add(MachineLiveDataStatusCellModel(statusItemData))


        // Each progress value is converted with toInt and a null value stays null; every label
        // comes from its own localized key.
        val progressData = MachineLiveDataProgressCellViewModel(
            progressModel1 = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemP01),
                queryResult.p01?.toInt()
            ),
            progressModel2 = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemP03),
                queryResult.p03?.toInt()
            ),
            progressModel3 = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemP10),
                queryResult.p10?.toInt()
            ),
            progressModel4 = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemM02),
                queryResult.m02?.toInt()
            ),
            progressModel5 = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemM06),
                queryResult.m06?.toInt()
            )
        )
        cells.add(MachineLiveDataProgressCellModel(progressData))


        // A missing tank content shows "-"; each tank name fills the localized tank name format
        // with "1" or "2".
        val tankLevelsData = MachineLiveDataTankLevelsCellViewModel(
            tankLevelModel1 = TankLevelModel(
                queryResult.tank1Content ?: "-",
                String.format(
                    OenoflowLocalizer.shared.stringForLocalizerKey(
                        LocalizableKeys.virtualhmiTankName
                    ), "1"
                ),
                queryResult.tank1
            ),
            tankLevelModel2 = TankLevelModel(
                queryResult.tank2Content ?: "-",
                String.format(
                    OenoflowLocalizer.shared.stringForLocalizerKey(
                        LocalizableKeys.virtualhmiTankName
                    ), "2"
                ),
                queryResult.tank2
            )
        )
        cells.add(MachineLiveDataTankLevelsCellModel(tankLevelsData))


        return cells
    }

    /**
     * Returns the same three cell kinds in the same order as buildCells: status, progress, then
     * tank levels.
     */
    override fun buildLoadingCells(): MutableList<RListItemModel> {
        return mutableListOf<RListItemModel>(
            MachineLiveDataStatusCellModel.getLoadingCell(),
            MachineLiveDataProgressCellModel.getLoadingCell(),
            MachineLiveDataTankLevelsCellModel.loadingCell
        )
    }
}
