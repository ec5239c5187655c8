package com.cyrovel.queries

internal object CompanyQueryRegisterAppObservables2: (Boolean, String)->Unit
{
    override fun invoke(value: Boolean, valueHash: String)
    {
        // The copy keeps iteration stable if subscribers register or drop queries.
        val queries = HashMap(CompanyQuerySingletonIndex.sharedQueries) //copy the shared queries
        for((_, q) in queries) //enumerate all of them
        {
            if (q !is CompanyQuery.AppCompanyQuery<*>) { continue } //only app queries carry app observables
            // A null isLoading observable means that query receives nothing.
            q.isLoading?.notifySubscribers(value, valueHash)

        }
    }
}
