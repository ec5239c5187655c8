package com.fenlavo.emobakotlin.services.exceptions

/// <summary>
/// There was a connection problem
/// </summary>
class NetworkException(detailMessage: String, throwable: Throwable) :
    Exception(detailMessage, throwable)
