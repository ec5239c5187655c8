/*
 * Builds the table of login credentials per environment and role that POAppState hands to its
 * credentials loader. getCredentialsMap walks every POApplicationEnv value, picks a fixed
 * role-to-list map for it and collects the pairs into a map keyed by environment. Environments
 * without their own branch still appear as keys, holding an empty map.
 */
@file:JvmName("POAppStateKt")

package com.solbeno.oenoflow.comms

import com.fenlavo.emobakotlin.services.credentials.AppCredentials
import com.solbeno.oenoflow.comms.POApplicationEnv.*
import com.cyrovel.UserRole

/**
 * Declared on the enum's companion, so it is called as POApplicationEnv.getCredentialsMap(), as
 * POAppState does.
 */
fun POApplicationEnv.Companion.getCredentialsMap(): Map<POApplicationEnv, Map<UserRole, List<AppCredentials>>> {
    // values() yields each constant once in declaration order, so each environment contributes
    // exactly one pair and toMap meets no duplicate key.
    return POApplicationEnv.values().map {env ->
        val map = when (env) {
            // Operator logins exist only for fenlavo and pallTest; a lookup of Operator elsewhere
            // finds no entry.
            fenlavo -> mapOf(
                UserRole.Admin to listOf(
                    AppCredentials(
                        "test_user@company.example",
                        "<PASSWORD_1>"
                    )
                ),
                UserRole.Supervisor to listOf(
                    AppCredentials(
                        "test-supervisor@vendor.example",
                        "<PASSWORD_2>"
                    )
                ),
                UserRole.Operator to listOf(
                    AppCredentials(
                        "test-operator@vendor.example",
                        "<PASSWORD_2>"
                    )
                )
            )
            // fenlavoDev has no Operator entry, and its Supervisor list holds five logins in
            // order, the first at index 0.
            fenlavoDev -> mapOf(
                UserRole.Admin to listOf(
                    AppCredentials(
                        "test_user@company.example",
                        "<PASSWORD_1>"
                    )
                ),
                UserRole.Supervisor to listOf(
                    AppCredentials(
                        "test_user_101@company.example",
                        "<PASSWORD_1>"
                    ),
                    AppCredentials(
                        "test_user_102@company.example",
                        "<PASSWORD_1>"
                    ),
                    AppCredentials(
                        "test_user_103@company.example",
                        "<PASSWORD_1>"
                    ),
                    AppCredentials(
                        "test_user_104@company.example",
                        "<PASSWORD_1>"
                    ),
                    AppCredentials(
                        "test@vendor.example",
                        "<PASSWORD_1>"
                    )
                )
            )
            // pallTest keeps two Supervisor logins and one Operator login with its own password.
            pallTest -> mapOf(
                UserRole.Admin to listOf(
                    AppCredentials(
                        "test_user@company.example",
                        "<PASSWORD_1>"
                    )
                ),
                UserRole.Supervisor to listOf(
                    AppCredentials(
                        "test_user_101@company.example",
                        "<PASSWORD_1>"
                    ),
                    AppCredentials(
                        "test_user_104@company.example",
                        "<PASSWORD_1>"
                    )
                ),
                UserRole.Operator to listOf(
                    AppCredentials(
                        "Test_User_101_Op@company.example",
                        "<PASSWORD_3>"
                    )
                )
            )
            // pallProd and pallStaging offer only an Admin login, so a Supervisor or Operator
            // lookup there finds nothing.
            pallProd -> mapOf(UserRole.Admin to listOf(AppCredentials("demo_user@company.example", "<PASSWORD_2>")))
            pallStaging -> mapOf(UserRole.Admin to listOf(AppCredentials("test_user@company.example", "<PASSWORD_1>")))
            else -> emptyMap()
        }
        // pallBeta, pallDev and pallInternal reach this pair through the else branch with an empty
        // map.
        env to map
    }.toMap()
}
