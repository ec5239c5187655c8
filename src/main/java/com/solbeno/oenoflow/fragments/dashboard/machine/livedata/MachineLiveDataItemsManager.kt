package com.solbeno.oenoflow.fragments.dashboard.machine.livedata

import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.welsarix.invocations.observables.EMAppObservable
import com.solbeno.oenoflow.comms.extensions.getMachineQuery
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
     * This builds a new weak reference on each read and holds null when the delegate is absent or
     * is not this fragment type.
     */
    val fragmentView : WeakReference<MachineLiveDataFragment>
        get() {
            return WeakReference(this.listFragmentDelegate?.get() as? MachineLiveDataFragment)
        }

    private var queryResult : MachineHmi? = null


    override fun getQueryResult() : MachineHmi? {
        return this.queryResult
    }


    /**
     * Every field is null, so each cell built from it falls back to its missing-value text.
     */
    private var placeholderHmi: MachineHmi = MachineHmi(
        null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null
    )

    override val query: EMAppObservable<MachineHmi, EMBaseItemsManager>
        get() =
            getMachineQuery(this).virtualHMI

    override val isLoadingObservable: EMAppObservable<Boolean, EMBaseItemsManager?>?
        get() =
            getMachineQuery(this).isLoading

    /**
     * This always returns false. When nothing has arrived yet, the all-null placeholder is
     * installed instead, so the status, progress and tank cells render with "-" values rather than
     * an empty state.
     */
    override fun isQueryResultEmpty(): Boolean {
        if (this.queryResult == null) {
            setQueryResult(this.placeholderHmi);
        }
        return false;
    }

    /**
     * Polling starts and stops together with the subscription, so HMI requests run only while the
     * manager is observing.
     */
    override fun subscribe() {
        super.subscribe()

        OenoPollingManager.shared.startHmiPolling()
    }

    override fun unsubscribe() {
        super.unsubscribe()

        OenoPollingManager.shared.stopHmiPolling()
    }

    /**
     * A null value is replaced by the placeholder, so once this has run the result is never null
     * and the cells are rebuilt from it.
     */
    override fun setQueryResult(value: MachineHmi?) {
        this.queryResult = value ?: placeholderHmi
        this.queryResult?.let { loadQueryResult(it) }
    }

    /**
     * The fetch happens only while no result is held. After the first result, including the
     * placeholder, updates arrive only through the query and HMI polling.
     */
    override fun fetchData() {
        if (this.queryResult == null) {
            super.fetchData()
            // Set straight after the fetch request so the list shows placeholder cells until real
            // data is emitted.
            this.setQueryResult(this.placeholderHmi)
        }
    }

    override fun buildCells(queryResult: MachineHmi): MutableList<RListItemModel> {
        val cells = mutableListOf<RListItemModel>()

        val statusItemData = MachineLiveDataStatusCellViewModel(
            flowIn = queryResult.fic1.formattedLabel,
            flowOut = queryResult.fi2.formattedLabel,
            inlet = queryResult.pt1.formattedLabel,
            slop = queryResult.pt2.formattedLabel,
            filter = queryResult.pt3.formattedLabel,
            permeate = queryResult.pt4.formattedLabel,
            rh = queryResult.pt5.formattedLabel,
            micronFilter = queryResult.tit1.formattedLabel,
            carbonLoop = queryResult.tit2.formattedLabel,
            waterFilter = queryResult.tit3.formattedLabel,
            differentialPressure = queryResult.dpt.formattedLabel,
            filterPermeability = queryResult.dpm.formattedLabel,
            p2 = if (queryResult.p2 == true)
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOn)
            else
                if (queryResult.p2 == null) "-" else OenoflowLocalizer.shared.stringForLocalizerKey(
                    LocalizableKeys.commonOff
                ),
            p80 = if (queryResult.p80 == true)
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOn)
            else
                if (queryResult.p80 == null) "-" else OenoflowLocalizer.shared.stringForLocalizerKey(
                    LocalizableKeys.commonOff
                ),
            p10thLastStopped = queryResult.lsl10,
            lastDataUpdate = queryResult.lastUpdateTime
        )
        cells.add(MachineLiveDataStatusCellModel(statusItemData))


        // The progress values are converted with toInt, which drops any fraction (for example,
        // 42.9 becomes 42). Null values stay null.
        val progressData = MachineLiveDataProgressCellViewModel(
            permeate = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemP01),
                queryResult.p01?.toInt()
            ),
            slopPerm = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemP03),
                queryResult.p03?.toInt()
            ),
            slop = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemP10),
                queryResult.p10?.toInt()
            ),
            running = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemM02),
                queryResult.m02?.toInt()
            ),
            forward = ProgressModel(
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.virtualhmiItemM06),
                queryResult.m06?.toInt()
            )
        )
        cells.add(MachineLiveDataProgressCellModel(progressData))


        val tankLevelsData = MachineLiveDataTankLevelsCellViewModel(
            tank1 = TankLevelModel(
                queryResult.tank1Content ?: "-",
                String.format(
                    OenoflowLocalizer.shared.stringForLocalizerKey(
                        LocalizableKeys.virtualhmiTankName
                    ), "1"
                ),
                queryResult.tank1
            ),
            tank2 = TankLevelModel(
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
     * The order here matches the order of the real cells in buildCells: status, progress, then
     * tank levels.
     */
    override fun buildLoadingCells(): MutableList<RListItemModel> {
        return mutableListOf<RListItemModel>(
            MachineLiveDataStatusCellModel.loadingCell,
            MachineLiveDataProgressCellModel.loadingCell,
            MachineLiveDataTankLevelsCellModel.loadingCell
        )
    }
}
