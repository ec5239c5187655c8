/*
 * Holds engine options; jsLogsVerbose adds identifiers to JS log lines.
 */
package com.welsarix.engine

class EMJSEngineConfig constructor(val jsLogsVerbose: Boolean = false)
