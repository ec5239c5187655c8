/*
 * Five fixed file categories; declaration order sets each constant's ordinal, Log first.
 */
package com.fenlavo.emobakotlin.models

enum class FileType {
    Log,
    Image,
    Database,
    Session,
    Other
}
