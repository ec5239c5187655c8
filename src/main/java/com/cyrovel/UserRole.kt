/*
 * Lists three user roles, each with a string value equal to its name.
 */
package com.cyrovel

enum class UserRole(val value: String) {
    Admin("Admin"),
    Supervisor("Supervisor"),
    Operator("Operator")
}
