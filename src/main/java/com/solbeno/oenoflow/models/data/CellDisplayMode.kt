/*
 * Names two states a cell can be in: showing data, or loading.
 */
package com.solbeno.oenoflow.models.data

enum class CellDisplayMode {
    Data,
    Loading
}
