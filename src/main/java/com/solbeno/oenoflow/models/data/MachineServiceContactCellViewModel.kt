package com.solbeno.oenoflow.models.data

/**
 * Service contact shown in a machine's status and maintenance lists; both are null in a loading
 * cell.
 */
class MachineServiceContactCellViewModel(var name: String?, var phone: String?)
