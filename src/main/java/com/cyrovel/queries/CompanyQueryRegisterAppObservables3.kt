package com.cyrovel.queries

import com.cyrovel.apimodels.Company

internal object CompanyQueryRegisterAppObservables3: (List<Company>, String)->Unit
{
    override fun invoke(value: List<Company>, valueHash: String)
    {
        // Copying guards the loop against changes to the shared map made by subscribers.
        val queries = HashMap(CompanyQuerySingletonIndex.sharedQueries) //copy the shared queries
        for((_, q) in queries) //enumerate all of them
        {
            if (q !is CompanyQuery.AppCompanyQuery<*>) { continue } //only app queries carry app observables
            // Every app query gets the same list instance and hash.
            q.companyList?.notifySubscribers(value, valueHash)

        }
    }
}
