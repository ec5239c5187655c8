package com.cyrovel.queries

import com.cyrovel.apimodels.Company

internal object CompanyQueryRegisterAppObservables4: (Company?, String)->Unit
{
    override fun invoke(value: Company?, valueHash: String)
    {
        // Copying guards the loop against changes to the shared map during notification.
        val queries = HashMap(CompanyQuerySingletonIndex.sharedQueries) //copy the shared queries
        for((_, q) in queries) //enumerate all of them
        {
            if (q !is CompanyQuery.AppCompanyQuery<*>) { continue } //only app queries carry app observables
            // A null company is forwarded as is, so subscribers must accept null.
            q.activeCompany?.notifySubscribers(value, valueHash)

        }
    }
}
