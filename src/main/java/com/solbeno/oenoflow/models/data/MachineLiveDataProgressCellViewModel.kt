/*
 * Holds up to five progress models for one cell, and any slot may be null.
 */
package com.solbeno.oenoflow.models.data

class MachineLiveDataProgressCellViewModel(var progressModel1: ProgressModel?, var progressModel2: ProgressModel?, var progressModel3: ProgressModel?, var progressModel4: ProgressModel?, var progressModel5: ProgressModel?) {
}
