package com.cyrovel

// Keys under which ServiceLoader tracks when each service was last loaded
enum class ServiceMethod {
    /**
     * ServiceLoader keys on `name`, so renaming a case resets its debounce history.
     */
    getMachines,
    getMachineStatus,
    getMachineMaintenance,
    getMachineProductionStep,
    getMachineLifeWarranty,
    getMachineNotifications,
    getMachineDocuments,
    getMaintenanceDashboardInfo,
    getCompanies
}
