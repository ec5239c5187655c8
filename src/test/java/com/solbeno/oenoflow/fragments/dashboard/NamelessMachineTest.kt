/*
 * Seeds AppHost's stub API with a copy of the default seed in which one machine has no name. The
 * test then opens a machine's production tab and waits until the toolbar's machine switcher lists
 * both machines, by id and in order.
 */
package com.solbeno.oenoflow.fragments.dashboard

import com.google.gson.JsonParser
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.openMachineTab
import com.solbeno.oenoflow.fragments.dashboard.machine.production.MachineProductionTabFragment
import com.solbeno.oenoflow.models.cells.MachineStatusCellModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.api.ApiStubServer
import stubs.start.AppHost
import java.nio.file.Files
import java.nio.file.Path

/** A machine that the back end sends without a name is sorted with the others on the site dashboard and in the machine switcher. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class NamelessMachineTest {
    /**
     * The rule starts the app against the modified seed file.
     */
    @get:Rule val app = AppHost(seedWithoutName("m-1001"))

    @Test
    fun aMachineWithoutANameIsListedWithTheOthers() {
        app.openMachineTab<MachineProductionTabFragment>("Filter Unit 2", MachineTabControllerFragment.TabValue.machineproductiontab)
        val switcher = (app.current as MachineTabControllerFragment).toolbarSelectionOverlay!!.itemsManager!!
        app.pumpUntil("both Pauillac machines in the switcher") {
            // Only items whose data is a MachineStatusCellModel count. The ids must match this
            // exact order, so a dropped or misplaced nameless machine fails the wait.
            switcher.items.mapNotNull { (it.data as? MachineStatusCellModel)?.model?.machineId } == listOf("m-1001", "m-1002")
        }
    }

    /**
     * first throws if no machine has the id. Removing the key leaves the rest of the seed as it
     * was.
     */
    private fun seedWithoutName(id: String): Path {
        val seed = JsonParser.parseString(Files.readString(ApiStubServer.DEFAULT_SEED)).asJsonObject
        seed.getAsJsonArray("machines").map { it.asJsonObject }.first { it["id"].asString == id }.remove("name")
        // The temporary file is deleted when the JVM exits.
        return Files.createTempFile("seed", ".json").also { Files.writeString(it, seed.toString()); it.toFile().deleteOnExit() }
    }
}
