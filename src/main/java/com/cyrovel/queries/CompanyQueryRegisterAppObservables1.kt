package com.cyrovel.queries

/**
 * Forwards a value and its hash to the matching app observable of every shared app query.
 */
internal object CompanyQueryRegisterAppObservables1: (Boolean, String)->Unit
{
    override fun invoke(value: Boolean, valueHash: String)
    {
        // Iterates over a copy so notified subscribers can change the shared map without
        // disturbing the loop.
        val queries = HashMap(CompanyQuerySingletonIndex.sharedQueries) //copy the shared queries
        for((_, q) in queries) //enumerate all of them
        {
            if (q !is CompanyQuery.AppCompanyQuery<*>) { continue } //only app queries carry app observables
            // Queries whose observable is null are skipped silently.
            q.hasLoadedFirstCompanies?.notifySubscribers(value, valueHash)

        }
    }
}
