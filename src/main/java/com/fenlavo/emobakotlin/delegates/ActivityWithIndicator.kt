package com.fenlavo.emobakotlin.delegates

/**
 * Lets widgets ask their host to show or hide a busy indicator around a request.
 */
interface ActivityWithIndicator {

    /**
     * Called when widgets registered to this interface
     * should perform a request and the code might take few secs to complete
     */
    fun showActivityIndicator()

    /**
     * Called when widgets registered to this interface
     * has just successfully/or failed performing a request
     * completed the code is executed
     */
    fun hideActivityIndicator()
}
