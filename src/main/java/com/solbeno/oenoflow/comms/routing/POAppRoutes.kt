/*
 * Stores the route templates of a navigation graph as named string constants in one object. Each
 * template is a slash-separated path that nests one screen name under the ones before it,
 * sometimes followed by a query part whose {name} tokens are replaced with values before
 * navigating. The same screen trees recur under several starting segments (splash, login, company,
 * machines, machine, or none), so the path shows how a screen was reached while the query carries
 * company, machine, site and tab values down the tree. No template is built from another; each one
 * is typed out in full, so a change to one tree's shape has to be repeated by hand in every copy.
 */
package com.solbeno.oenoflow.comms.routing

/**
 * A Kotlin object is a singleton created on first use, so every string here is initialised
 * together the first time any member is read and then shared by all readers. The members are plain
 * val, not const val, so each read goes through a getter, and none of them can be used where
 * Kotlin requires a compile-time constant, such as an annotation argument. No member refers to
 * another, so the order of declarations has no effect on any value.
 */
object POAppRoutes {
    /**
     * Naming rule used throughout: the property name is the path with every '/' turned into '_'
     * and the query part dropped, so "splash/forgot_password" becomes splash_forgot_password.
     * Segment names contain underscores themselves, so a name can't be split back into its
     * segments without reading the string: splash_forgot_password could mean one segment or two as
     * far as the name alone shows.
     */
    val splash_forgot_password = "splash/forgot_password"

    /**
     * Each deeper screen adds one segment on the right: reset_password sits under forgot_password,
     * which sits under splash. None of the three splash password routes has a query part, so
     * nothing in these strings needs replacing before use.
     */
    val splash_forgot_password_reset_password = "splash/forgot_password/reset_password"

    /**
     * Deepest of the splash password routes, at four segments. The name repeats reset_password
     * because the last segment is itself reset_password_success, and joining "reset_password" and
     * "reset_password_success" with '_' gives reset_password_reset_password_success.
     */
    val splash_forgot_password_reset_password_reset_password_success = "splash/forgot_password/reset_password/reset_password_success"

    /**
     * First template with an argument. Everything after '?' is the query part, and
     * {machines_companyId} must be replaced by a value; with a company id of 42 the result is
     * "splash/machines?machines_companyId=42". The token carries the machines prefix, which keeps
     * it apart from machine_companyId, a different token that appears beside it in deeper routes.
     * The two names differ by a single 's', so a typo can swap one for the other without any
     * error.
     */
    val splash_machines = "splash/machines?machines_companyId={machines_companyId}"

    /**
     * One level deeper the machine screen's four tokens are appended after the machines token,
     * giving five in a fixed order: machines_companyId, machine_tab, machine_companyId,
     * machine_machineId, machine_siteId. Example with company 42, tab 0, machine 7, site 3:
     * "splash/machines/machine?machines_companyId=42&machine_tab=0&machine_companyId=42&machine_machineId=7&machine_siteId=3".
     * The company id is written twice because each screen has its own token, and both tokens need
     * a value.
     */
    val splash_machines_machine = "splash/machines/machine?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Screens under machine keep this five-token query unchanged; only the path grows. So the
     * status tab's template holds every identifier gathered by its ancestors, while the extra
     * segment machine_status is what tells it apart from the machine screen itself.
     */
    val splash_machines_machine_machine_status = "splash/machines/machine/machine_status?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Notifications opened from the status tab. The query is copied character for character from
     * the parent, so adding or renaming a machine argument means editing this string and every
     * sibling in every tree; no code here keeps them in step.
     */
    val splash_machines_machine_machine_status_notifications = "splash/machines/machine/machine_status/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Two shapes of notification detail sit side by side: this one nests the detail under
     * notifications (…/notifications/notifications_detail), while the next attaches
     * notifications_detail straight to machine_status. They are different strings, so an equality
     * test against one never matches the other, even though both end in the same screen name.
     */
    val splash_machines_machine_machine_status_notifications_notifications_detail = "splash/machines/machine/machine_status/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * The direct detail form, one segment shorter than the nested form above and with the same
     * five tokens.
     */
    val splash_machines_machine_machine_status_notifications_detail = "splash/machines/machine/machine_status/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Within the machine trees, virtual_hmi appears only under machine_status and
     * machine_production; the optimization and maintenance branches have no virtual_hmi segment.
     */
    val splash_machines_machine_machine_status_virtual_hmi = "splash/machines/machine/machine_status/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Second tab of the machine screen. Its branch holds a notifications group, a settings group
     * with its own children, and a utility_costs group that also exists inside settings.
     */
    val splash_machines_machine_machine_optimization = "splash/machines/machine/machine_optimization?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Same notifications pattern as the status tab, with machine_optimization as the parent
     * segment and the query unchanged.
     */
    val splash_machines_machine_machine_optimization_notifications = "splash/machines/machine/machine_optimization/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Nested detail form for optimization notifications: six path segments before the '?',
     * counting splash, machines, machine, machine_optimization, notifications and
     * notifications_detail.
     */
    val splash_machines_machine_machine_optimization_notifications_notifications_detail = "splash/machines/machine/machine_optimization/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Direct detail form for the optimization tab, one segment shorter than the nested form above
     * it.
     */
    val splash_machines_machine_machine_optimization_notifications_detail = "splash/machines/machine/machine_optimization/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Settings opened from the optimization tab. Unlike machines/settings further down, which
     * carries only machines_companyId, this copy carries all five tokens because machine is in its
     * path.
     */
    val splash_machines_machine_machine_optimization_settings = "splash/machines/machine/machine_optimization/settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * changepassword is written as one word, unlike the snake_case segments around it; any string
     * compared with this template must use that exact spelling, since matching is by characters.
     */
    val splash_machines_machine_machine_optimization_settings_changepassword = "splash/machines/machine/machine_optimization/settings/changepassword?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * utility_costs inside settings. The same screen name also appears straight under
     * machine_optimization a few routes below, so within one prefix two different templates end in
     * utility_costs.
     */
    val splash_machines_machine_machine_optimization_settings_utility_costs = "splash/machines/machine/machine_optimization/settings/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * add_cost_tier under settings/utility_costs: seven segments before the query. Its twin
     * without the settings segment follows shortly.
     */
    val splash_machines_machine_machine_optimization_settings_utility_costs_add_cost_tier = "splash/machines/machine/machine_optimization/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * notification_settings is a different segment from notifications and notifications_detail;
     * only settings groups contain it.
     */
    val splash_machines_machine_machine_optimization_settings_notification_settings = "splash/machines/machine/machine_optimization/settings/notification_settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * utility_costs without the settings segment. Compared with the settings version the paths
     * differ only by "/settings", and the query parts are identical.
     */
    val splash_machines_machine_machine_optimization_utility_costs = "splash/machines/machine/machine_optimization/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * add_cost_tier reached without settings; the matching settings form sits three routes above.
     */
    val splash_machines_machine_machine_optimization_utility_costs_add_cost_tier = "splash/machines/machine/machine_optimization/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Third tab of the machine screen. Its branch has the notifications group and virtual_hmi, the
     * same children as machine_status.
     */
    val splash_machines_machine_machine_production = "splash/machines/machine/machine_production?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Production notifications, same query as its parent.
     */
    val splash_machines_machine_machine_production_notifications = "splash/machines/machine/machine_production/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Nested detail form under production notifications.
     */
    val splash_machines_machine_machine_production_notifications_notifications_detail = "splash/machines/machine/machine_production/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Direct detail form under production.
     */
    val splash_machines_machine_machine_production_notifications_detail = "splash/machines/machine/machine_production/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * virtual_hmi under the production tab; its only difference from the status tab's version is
     * the machine_production segment.
     */
    val splash_machines_machine_machine_production_virtual_hmi = "splash/machines/machine/machine_production/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Fourth tab of the machine screen. Besides the notifications group its branch holds
     * user_manuals, service_logs with edit_service_log beneath it, pdfviewer and
     * maintenance_data_detail.
     */
    val splash_machines_machine_machine_maintenance = "splash/machines/machine/machine_maintenance?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Maintenance notifications, same query as the tab itself.
     */
    val splash_machines_machine_machine_maintenance_notifications = "splash/machines/machine/machine_maintenance/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Nested detail form under maintenance notifications.
     */
    val splash_machines_machine_machine_maintenance_notifications_notifications_detail = "splash/machines/machine/machine_maintenance/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Direct detail form under maintenance.
     */
    val splash_machines_machine_machine_maintenance_notifications_detail = "splash/machines/machine/machine_maintenance/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * user_manuals has no token of its own; the only values in its query are the five inherited
     * machine arguments.
     */
    val splash_machines_machine_machine_maintenance_user_manuals = "splash/machines/machine/machine_maintenance/user_manuals?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * service_logs is a list screen whose only child in these trees is edit_service_log.
     */
    val splash_machines_machine_machine_maintenance_service_logs = "splash/machines/machine/machine_maintenance/service_logs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * edit_service_log is a child of service_logs, not of machine_maintenance directly. The
     * template has no token naming a particular log; its query is the same five machine arguments
     * as its parent's.
     */
    val splash_machines_machine_machine_maintenance_service_logs_edit_service_log = "splash/machines/machine/machine_maintenance/service_logs/edit_service_log?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * pdfviewer has no token naming a document; only the five machine arguments are in its query.
     */
    val splash_machines_machine_machine_maintenance_pdfviewer = "splash/machines/machine/machine_maintenance/pdfviewer?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * maintenance_data_detail as a child of the maintenance tab. A splash-level route with the
     * same last segment but no query appears further down.
     */
    val splash_machines_machine_machine_maintenance_maintenance_data_detail = "splash/machines/machine/machine_maintenance/maintenance_data_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Notifications attached to the machine screen itself rather than to a tab, so the path is
     * machines/machine/notifications with no tab segment between.
     */
    val splash_machines_machine_notifications = "splash/machines/machine/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Nested detail form at machine level.
     */
    val splash_machines_machine_notifications_notifications_detail = "splash/machines/machine/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Direct detail form at machine level, the last template of the splash/machines/machine tree.
     */
    val splash_machines_machine_notifications_detail = "splash/machines/machine/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Back at the machines level: settings hangs off machines, not machine, so its query has only
     * machines_companyId. Example: "splash/machines/settings?machines_companyId=42".
     */
    val splash_machines_settings = "splash/machines/settings?machines_companyId={machines_companyId}"

    /**
     * The machines-level settings group has the same four children as the optimization settings
     * group (changepassword, utility_costs, add_cost_tier, notification_settings), but with the
     * one-token query.
     */
    val splash_machines_settings_changepassword = "splash/machines/settings/changepassword?machines_companyId={machines_companyId}"

    /**
     * Same screen name as the utility_costs under machine_optimization, but here the only value
     * passed is machines_companyId.
     */
    val splash_machines_settings_utility_costs = "splash/machines/settings/utility_costs?machines_companyId={machines_companyId}"

    /**
     * add_cost_tier under machines-level settings; one token.
     */
    val splash_machines_settings_utility_costs_add_cost_tier = "splash/machines/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}"

    /**
     * Last child of the machines-level settings group.
     */
    val splash_machines_settings_notification_settings = "splash/machines/settings/notification_settings?machines_companyId={machines_companyId}"

    /**
     * splash/company has no query part, so its template needs no replacement. In the company trees
     * the company segment comes before machines in the path.
     */
    val splash_company = "splash/company"

    /**
     * Machines reached through company. The path gains the company segment but the query is
     * exactly that of splash/machines, so nothing in the query shows that the company screen came
     * first; only the path does.
     */
    val splash_company_machines = "splash/company/machines?machines_companyId={machines_companyId}"

    /**
     * From here to the company-level settings the splash/machines tree repeats with
     * "splash/company/" in place of "splash/". Example:
     * "splash/company/machines/machine?machines_companyId=42&machine_tab=1&machine_companyId=42&machine_machineId=7&machine_siteId=3".
     */
    val splash_company_machines_machine = "splash/company/machines/machine?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Status tab under splash/company; differs from the splash/machines version only by the
     * company segment.
     */
    val splash_company_machines_machine_machine_status = "splash/company/machines/machine/machine_status?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_status_notifications = "splash/company/machines/machine/machine_status/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_status_notifications_notifications_detail = "splash/company/machines/machine/machine_status/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_status_notifications_detail = "splash/company/machines/machine/machine_status/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * virtual_hmi under the status tab of the splash/company tree.
     */
    val splash_company_machines_machine_machine_status_virtual_hmi = "splash/company/machines/machine/machine_status/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Optimization tab under splash/company, with the same settings and utility_costs groups as in
     * the splash/machines tree.
     */
    val splash_company_machines_machine_machine_optimization = "splash/company/machines/machine/machine_optimization?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_optimization_notifications = "splash/company/machines/machine/machine_optimization/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_optimization_notifications_notifications_detail = "splash/company/machines/machine/machine_optimization/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_optimization_notifications_detail = "splash/company/machines/machine/machine_optimization/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Settings under the optimization tab in the splash/company tree, carrying all five tokens.
     */
    val splash_company_machines_machine_machine_optimization_settings = "splash/company/machines/machine/machine_optimization/settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_optimization_settings_changepassword = "splash/company/machines/machine/machine_optimization/settings/changepassword?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_optimization_settings_utility_costs = "splash/company/machines/machine/machine_optimization/settings/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Eight segments before the query: splash, company, machines, machine, machine_optimization,
     * settings, utility_costs, add_cost_tier.
     */
    val splash_company_machines_machine_machine_optimization_settings_utility_costs_add_cost_tier = "splash/company/machines/machine/machine_optimization/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_optimization_settings_notification_settings = "splash/company/machines/machine/machine_optimization/settings/notification_settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_optimization_utility_costs = "splash/company/machines/machine/machine_optimization/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_optimization_utility_costs_add_cost_tier = "splash/company/machines/machine/machine_optimization/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Production tab under splash/company.
     */
    val splash_company_machines_machine_machine_production = "splash/company/machines/machine/machine_production?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_production_notifications = "splash/company/machines/machine/machine_production/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_production_notifications_notifications_detail = "splash/company/machines/machine/machine_production/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_production_notifications_detail = "splash/company/machines/machine/machine_production/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_production_virtual_hmi = "splash/company/machines/machine/machine_production/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Maintenance tab under splash/company, with the same children as its splash/machines
     * counterpart.
     */
    val splash_company_machines_machine_machine_maintenance = "splash/company/machines/machine/machine_maintenance?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_maintenance_notifications = "splash/company/machines/machine/machine_maintenance/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_maintenance_notifications_notifications_detail = "splash/company/machines/machine/machine_maintenance/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_maintenance_notifications_detail = "splash/company/machines/machine/machine_maintenance/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_maintenance_user_manuals = "splash/company/machines/machine/machine_maintenance/user_manuals?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_maintenance_service_logs = "splash/company/machines/machine/machine_maintenance/service_logs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * edit_service_log in the splash/company tree, under service_logs.
     */
    val splash_company_machines_machine_machine_maintenance_service_logs_edit_service_log = "splash/company/machines/machine/machine_maintenance/service_logs/edit_service_log?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_maintenance_pdfviewer = "splash/company/machines/machine/machine_maintenance/pdfviewer?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_machine_maintenance_maintenance_data_detail = "splash/company/machines/machine/machine_maintenance/maintenance_data_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Machine-level notifications in the splash/company tree, with no tab segment.
     */
    val splash_company_machines_machine_notifications = "splash/company/machines/machine/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_notifications_notifications_detail = "splash/company/machines/machine/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val splash_company_machines_machine_notifications_detail = "splash/company/machines/machine/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Settings under splash/company/machines keep the one-token machines query, as under
     * splash/machines.
     */
    val splash_company_machines_settings = "splash/company/machines/settings?machines_companyId={machines_companyId}"

    val splash_company_machines_settings_changepassword = "splash/company/machines/settings/changepassword?machines_companyId={machines_companyId}"

    val splash_company_machines_settings_utility_costs = "splash/company/machines/settings/utility_costs?machines_companyId={machines_companyId}"

    val splash_company_machines_settings_utility_costs_add_cost_tier = "splash/company/machines/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}"

    /**
     * Last of the machines-level settings under splash/company.
     */
    val splash_company_machines_settings_notification_settings = "splash/company/machines/settings/notification_settings?machines_companyId={machines_companyId}"

    /**
     * Company-level settings: no query at all, because neither machines nor machine is in the
     * path. It has the same four children as the other settings groups.
     */
    val splash_company_settings = "splash/company/settings"

    /**
     * changepassword at company level, with no tokens.
     */
    val splash_company_settings_changepassword = "splash/company/settings/changepassword"

    val splash_company_settings_utility_costs = "splash/company/settings/utility_costs"

    /**
     * add_cost_tier at company level: five segments and no tokens.
     */
    val splash_company_settings_utility_costs_add_cost_tier = "splash/company/settings/utility_costs/add_cost_tier"

    val splash_company_settings_notification_settings = "splash/company/settings/notification_settings"

    /**
     * uitest under splash; the bare uitest template appears just below.
     */
    val splash_uitest = "splash/uitest"

    /**
     * maintenance_data_detail directly under splash, with no query, unlike the deep
     * maintenance_data_detail templates that carry five tokens.
     */
    val splash_maintenance_data_detail = "splash/maintenance_data_detail"

    /**
     * The root splash route: one segment and no query. Every template above begins with "splash/".
     */
    val splash = "splash"

    /**
     * uitest with no parent segment and no arguments.
     */
    val uitest = "uitest"

    //==================================================================================================================
    //AUTH BASE SCREENS:
    //==================================================================================================================

    val login = "login"

    /**
     * Password routes without a prefix. The forgot_password chain appears here at the top level as
     * well as under splash and login; the bare login route is declared just above this line.
     */
    val forgot_password_reset_password = "forgot_password/reset_password"

    /**
     * Top-level form of the three-segment reset chain.
     */
    val forgot_password_reset_password_reset_password_success = "forgot_password/reset_password/reset_password_success"

    /**
     * Bare forgot_password, declared after its own children.
     */
    val forgot_password = "forgot_password"

    /**
     * reset_password as a starting segment rather than under forgot_password, so the success
     * screen is reachable through three different path shapes in this group alone.
     */
    val reset_password_reset_password_success = "reset_password/reset_password_success"

    /**
     * Bare reset_password.
     */
    val reset_password = "reset_password"

    /**
     * Bare reset_password_success, one segment.
     */
    val reset_password_success = "reset_password_success"

    /**
     * forgot_password under login: the same chain as under splash with login as the first segment.
     */
    val login_forgot_password = "login/forgot_password"

    val login_forgot_password_reset_password = "login/forgot_password/reset_password"

    /**
     * Four segments, no query; the login counterpart of
     * splash_forgot_password_reset_password_reset_password_success.
     */
    val login_forgot_password_reset_password_reset_password_success = "login/forgot_password/reset_password/reset_password_success"

    /**
     * The whole machines tree repeats under "login/". Example:
     * "login/machines?machines_companyId=42".
     */
    val login_machines = "login/machines?machines_companyId={machines_companyId}"

    /**
     * Machine screen under login, with the same five tokens in the same order as the splash
     * version.
     */
    val login_machines_machine = "login/machines/machine?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Status tab under login/machines/machine.
     */
    val login_machines_machine_machine_status = "login/machines/machine/machine_status?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_status_notifications = "login/machines/machine/machine_status/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_status_notifications_notifications_detail = "login/machines/machine/machine_status/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_status_notifications_detail = "login/machines/machine/machine_status/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_status_virtual_hmi = "login/machines/machine/machine_status/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Optimization tab under login; its settings and utility_costs groups follow.
     */
    val login_machines_machine_machine_optimization = "login/machines/machine/machine_optimization?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_optimization_notifications = "login/machines/machine/machine_optimization/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_optimization_notifications_notifications_detail = "login/machines/machine/machine_optimization/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_optimization_notifications_detail = "login/machines/machine/machine_optimization/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Settings under the login optimization tab, five tokens.
     */
    val login_machines_machine_machine_optimization_settings = "login/machines/machine/machine_optimization/settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_optimization_settings_changepassword = "login/machines/machine/machine_optimization/settings/changepassword?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_optimization_settings_utility_costs = "login/machines/machine/machine_optimization/settings/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_optimization_settings_utility_costs_add_cost_tier = "login/machines/machine/machine_optimization/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_optimization_settings_notification_settings = "login/machines/machine/machine_optimization/settings/notification_settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_optimization_utility_costs = "login/machines/machine/machine_optimization/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_optimization_utility_costs_add_cost_tier = "login/machines/machine/machine_optimization/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Production tab under login.
     */
    val login_machines_machine_machine_production = "login/machines/machine/machine_production?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_production_notifications = "login/machines/machine/machine_production/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_production_notifications_notifications_detail = "login/machines/machine/machine_production/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_production_notifications_detail = "login/machines/machine/machine_production/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_production_virtual_hmi = "login/machines/machine/machine_production/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Maintenance tab under login.
     */
    val login_machines_machine_machine_maintenance = "login/machines/machine/machine_maintenance?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_maintenance_notifications = "login/machines/machine/machine_maintenance/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_maintenance_notifications_notifications_detail = "login/machines/machine/machine_maintenance/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_maintenance_notifications_detail = "login/machines/machine/machine_maintenance/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_maintenance_user_manuals = "login/machines/machine/machine_maintenance/user_manuals?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_maintenance_service_logs = "login/machines/machine/machine_maintenance/service_logs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * edit_service_log under login/…/service_logs.
     */
    val login_machines_machine_machine_maintenance_service_logs_edit_service_log = "login/machines/machine/machine_maintenance/service_logs/edit_service_log?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_maintenance_pdfviewer = "login/machines/machine/machine_maintenance/pdfviewer?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_machine_maintenance_maintenance_data_detail = "login/machines/machine/machine_maintenance/maintenance_data_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Machine-level notifications under login.
     */
    val login_machines_machine_notifications = "login/machines/machine/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_notifications_notifications_detail = "login/machines/machine/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_machines_machine_notifications_detail = "login/machines/machine/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Machines-level settings under login, with one token.
     */
    val login_machines_settings = "login/machines/settings?machines_companyId={machines_companyId}"

    val login_machines_settings_changepassword = "login/machines/settings/changepassword?machines_companyId={machines_companyId}"

    val login_machines_settings_utility_costs = "login/machines/settings/utility_costs?machines_companyId={machines_companyId}"

    val login_machines_settings_utility_costs_add_cost_tier = "login/machines/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}"

    val login_machines_settings_notification_settings = "login/machines/settings/notification_settings?machines_companyId={machines_companyId}"

    /**
     * login/company, no query, the root of the login company tree.
     */
    val login_company = "login/company"

    /**
     * Machines under login/company, with one token.
     */
    val login_company_machines = "login/company/machines?machines_companyId={machines_companyId}"

    /**
     * Machine screen under login/company: "login/company/machines/machine" plus the five-token
     * query.
     */
    val login_company_machines_machine = "login/company/machines/machine?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_status = "login/company/machines/machine/machine_status?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_status_notifications = "login/company/machines/machine/machine_status/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_status_notifications_notifications_detail = "login/company/machines/machine/machine_status/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_status_notifications_detail = "login/company/machines/machine/machine_status/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_status_virtual_hmi = "login/company/machines/machine/machine_status/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Optimization tab under login/company.
     */
    val login_company_machines_machine_machine_optimization = "login/company/machines/machine/machine_optimization?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_optimization_notifications = "login/company/machines/machine/machine_optimization/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_optimization_notifications_notifications_detail = "login/company/machines/machine/machine_optimization/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_optimization_notifications_detail = "login/company/machines/machine/machine_optimization/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_optimization_settings = "login/company/machines/machine/machine_optimization/settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_optimization_settings_changepassword = "login/company/machines/machine/machine_optimization/settings/changepassword?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_optimization_settings_utility_costs = "login/company/machines/machine/machine_optimization/settings/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * The longest path in the login company tree: eight segments, from login through
     * add_cost_tier.
     */
    val login_company_machines_machine_machine_optimization_settings_utility_costs_add_cost_tier = "login/company/machines/machine/machine_optimization/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_optimization_settings_notification_settings = "login/company/machines/machine/machine_optimization/settings/notification_settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_optimization_utility_costs = "login/company/machines/machine/machine_optimization/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_optimization_utility_costs_add_cost_tier = "login/company/machines/machine/machine_optimization/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_production = "login/company/machines/machine/machine_production?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_production_notifications = "login/company/machines/machine/machine_production/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_production_notifications_notifications_detail = "login/company/machines/machine/machine_production/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_production_notifications_detail = "login/company/machines/machine/machine_production/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_production_virtual_hmi = "login/company/machines/machine/machine_production/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Maintenance tab under login/company.
     */
    val login_company_machines_machine_machine_maintenance = "login/company/machines/machine/machine_maintenance?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_maintenance_notifications = "login/company/machines/machine/machine_maintenance/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_maintenance_notifications_notifications_detail = "login/company/machines/machine/machine_maintenance/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_maintenance_notifications_detail = "login/company/machines/machine/machine_maintenance/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_maintenance_user_manuals = "login/company/machines/machine/machine_maintenance/user_manuals?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_maintenance_service_logs = "login/company/machines/machine/machine_maintenance/service_logs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_maintenance_service_logs_edit_service_log = "login/company/machines/machine/machine_maintenance/service_logs/edit_service_log?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_maintenance_pdfviewer = "login/company/machines/machine/machine_maintenance/pdfviewer?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_machine_maintenance_maintenance_data_detail = "login/company/machines/machine/machine_maintenance/maintenance_data_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_notifications = "login/company/machines/machine/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_notifications_notifications_detail = "login/company/machines/machine/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val login_company_machines_machine_notifications_detail = "login/company/machines/machine/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Machines-level settings under login/company.
     */
    val login_company_machines_settings = "login/company/machines/settings?machines_companyId={machines_companyId}"

    val login_company_machines_settings_changepassword = "login/company/machines/settings/changepassword?machines_companyId={machines_companyId}"

    val login_company_machines_settings_utility_costs = "login/company/machines/settings/utility_costs?machines_companyId={machines_companyId}"

    val login_company_machines_settings_utility_costs_add_cost_tier = "login/company/machines/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}"

    val login_company_machines_settings_notification_settings = "login/company/machines/settings/notification_settings?machines_companyId={machines_companyId}"

    /**
     * Company-level settings under login, with no tokens.
     */
    val login_company_settings = "login/company/settings"

    val login_company_settings_changepassword = "login/company/settings/changepassword"

    val login_company_settings_utility_costs = "login/company/settings/utility_costs"

    val login_company_settings_utility_costs_add_cost_tier = "login/company/settings/utility_costs/add_cost_tier"

    /**
     * Last template with the login prefix.
     */
    val login_company_settings_notification_settings = "login/company/settings/notification_settings"

    /**
     * Prefix-free company tree: the same machines tree with "company/" as the first segment. The
     * bare company template is declared further down, after the company-level settings.
     */
    val company_machines = "company/machines?machines_companyId={machines_companyId}"

    /**
     * Machine screen in the company tree. Example:
     * "company/machines/machine?machines_companyId=42&machine_tab=3&machine_companyId=42&machine_machineId=7&machine_siteId=3".
     */
    val company_machines_machine = "company/machines/machine?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_status = "company/machines/machine/machine_status?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_status_notifications = "company/machines/machine/machine_status/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_status_notifications_notifications_detail = "company/machines/machine/machine_status/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_status_notifications_detail = "company/machines/machine/machine_status/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_status_virtual_hmi = "company/machines/machine/machine_status/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Optimization tab in the company tree.
     */
    val company_machines_machine_machine_optimization = "company/machines/machine/machine_optimization?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_optimization_notifications = "company/machines/machine/machine_optimization/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_optimization_notifications_notifications_detail = "company/machines/machine/machine_optimization/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_optimization_notifications_detail = "company/machines/machine/machine_optimization/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_optimization_settings = "company/machines/machine/machine_optimization/settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_optimization_settings_changepassword = "company/machines/machine/machine_optimization/settings/changepassword?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_optimization_settings_utility_costs = "company/machines/machine/machine_optimization/settings/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Seven segments before the query, from company through add_cost_tier.
     */
    val company_machines_machine_machine_optimization_settings_utility_costs_add_cost_tier = "company/machines/machine/machine_optimization/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_optimization_settings_notification_settings = "company/machines/machine/machine_optimization/settings/notification_settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_optimization_utility_costs = "company/machines/machine/machine_optimization/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_optimization_utility_costs_add_cost_tier = "company/machines/machine/machine_optimization/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Production tab in the company tree.
     */
    val company_machines_machine_machine_production = "company/machines/machine/machine_production?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_production_notifications = "company/machines/machine/machine_production/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_production_notifications_notifications_detail = "company/machines/machine/machine_production/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_production_notifications_detail = "company/machines/machine/machine_production/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_production_virtual_hmi = "company/machines/machine/machine_production/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Maintenance tab in the company tree.
     */
    val company_machines_machine_machine_maintenance = "company/machines/machine/machine_maintenance?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_maintenance_notifications = "company/machines/machine/machine_maintenance/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_maintenance_notifications_notifications_detail = "company/machines/machine/machine_maintenance/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_maintenance_notifications_detail = "company/machines/machine/machine_maintenance/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_maintenance_user_manuals = "company/machines/machine/machine_maintenance/user_manuals?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_maintenance_service_logs = "company/machines/machine/machine_maintenance/service_logs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_maintenance_service_logs_edit_service_log = "company/machines/machine/machine_maintenance/service_logs/edit_service_log?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_maintenance_pdfviewer = "company/machines/machine/machine_maintenance/pdfviewer?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_machine_maintenance_maintenance_data_detail = "company/machines/machine/machine_maintenance/maintenance_data_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Machine-level notifications in the company tree.
     */
    val company_machines_machine_notifications = "company/machines/machine/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_notifications_notifications_detail = "company/machines/machine/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val company_machines_machine_notifications_detail = "company/machines/machine/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Machines-level settings in the company tree, one token.
     */
    val company_machines_settings = "company/machines/settings?machines_companyId={machines_companyId}"

    val company_machines_settings_changepassword = "company/machines/settings/changepassword?machines_companyId={machines_companyId}"

    val company_machines_settings_utility_costs = "company/machines/settings/utility_costs?machines_companyId={machines_companyId}"

    val company_machines_settings_utility_costs_add_cost_tier = "company/machines/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}"

    val company_machines_settings_notification_settings = "company/machines/settings/notification_settings?machines_companyId={machines_companyId}"

    /**
     * Company-level settings with no prefix and no tokens.
     */
    val company_settings = "company/settings"

    val company_settings_changepassword = "company/settings/changepassword"

    val company_settings_utility_costs = "company/settings/utility_costs"

    val company_settings_utility_costs_add_cost_tier = "company/settings/utility_costs/add_cost_tier"

    val company_settings_notification_settings = "company/settings/notification_settings"

    /**
     * Bare company template, declared after its children.
     */
    val company = "company"

    /**
     * Tree rooted at machines with no outer segment. The five-token query still begins with
     * machines_companyId, since the machines screen is the first segment of the path.
     */
    val machines_machine = "machines/machine?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_status = "machines/machine/machine_status?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_status_notifications = "machines/machine/machine_status/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_status_notifications_notifications_detail = "machines/machine/machine_status/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_status_notifications_detail = "machines/machine/machine_status/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_status_virtual_hmi = "machines/machine/machine_status/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Optimization tab in the machines-rooted tree.
     */
    val machines_machine_machine_optimization = "machines/machine/machine_optimization?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_notifications = "machines/machine/machine_optimization/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_notifications_notifications_detail = "machines/machine/machine_optimization/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_notifications_detail = "machines/machine/machine_optimization/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_settings = "machines/machine/machine_optimization/settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_settings_changepassword = "machines/machine/machine_optimization/settings/changepassword?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_settings_utility_costs = "machines/machine/machine_optimization/settings/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_settings_utility_costs_add_cost_tier = "machines/machine/machine_optimization/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_settings_notification_settings = "machines/machine/machine_optimization/settings/notification_settings?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_utility_costs = "machines/machine/machine_optimization/utility_costs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_optimization_utility_costs_add_cost_tier = "machines/machine/machine_optimization/utility_costs/add_cost_tier?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Production tab in the machines-rooted tree.
     */
    val machines_machine_machine_production = "machines/machine/machine_production?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_production_notifications = "machines/machine/machine_production/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_production_notifications_notifications_detail = "machines/machine/machine_production/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_production_notifications_detail = "machines/machine/machine_production/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_production_virtual_hmi = "machines/machine/machine_production/virtual_hmi?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Maintenance tab in the machines-rooted tree.
     */
    val machines_machine_machine_maintenance = "machines/machine/machine_maintenance?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_maintenance_notifications = "machines/machine/machine_maintenance/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_maintenance_notifications_notifications_detail = "machines/machine/machine_maintenance/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_maintenance_notifications_detail = "machines/machine/machine_maintenance/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_maintenance_user_manuals = "machines/machine/machine_maintenance/user_manuals?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_maintenance_service_logs = "machines/machine/machine_maintenance/service_logs?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_maintenance_service_logs_edit_service_log = "machines/machine/machine_maintenance/service_logs/edit_service_log?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_maintenance_pdfviewer = "machines/machine/machine_maintenance/pdfviewer?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_machine_maintenance_maintenance_data_detail = "machines/machine/machine_maintenance/maintenance_data_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Machine-level notifications in the machines-rooted tree.
     */
    val machines_machine_notifications = "machines/machine/notifications?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_notifications_notifications_detail = "machines/machine/notifications/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machines_machine_notifications_detail = "machines/machine/notifications_detail?machines_companyId={machines_companyId}&machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Machines-level settings without a prefix, with one token.
     */
    val machines_settings = "machines/settings?machines_companyId={machines_companyId}"

    val machines_settings_changepassword = "machines/settings/changepassword?machines_companyId={machines_companyId}"

    val machines_settings_utility_costs = "machines/settings/utility_costs?machines_companyId={machines_companyId}"

    val machines_settings_utility_costs_add_cost_tier = "machines/settings/utility_costs/add_cost_tier?machines_companyId={machines_companyId}"

    val machines_settings_notification_settings = "machines/settings/notification_settings?machines_companyId={machines_companyId}"

    /**
     * Bare machines template, declared after its own children. Example:
     * "machines?machines_companyId=42".
     */
    val machines = "machines?machines_companyId={machines_companyId}"

    /**
     * Templates rooted at machine drop machines_companyId: only the machine screen's four tokens
     * remain, starting with machine_tab. Example with tab 2, company 42, machine 7, site 3:
     * "machine/machine_status?machine_tab=2&machine_companyId=42&machine_machineId=7&machine_siteId=3".
     */
    val machine_machine_status = "machine/machine_status?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Status notifications rooted at machine, with four tokens.
     */
    val machine_machine_status_notifications = "machine/machine_status/notifications?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_status_notifications_notifications_detail = "machine/machine_status/notifications/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_status_notifications_detail = "machine/machine_status/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * virtual_hmi rooted at machine.
     */
    val machine_machine_status_virtual_hmi = "machine/machine_status/virtual_hmi?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Optimization tab rooted at machine.
     */
    val machine_machine_optimization = "machine/machine_optimization?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_optimization_notifications = "machine/machine_optimization/notifications?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_optimization_notifications_notifications_detail = "machine/machine_optimization/notifications/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_optimization_notifications_detail = "machine/machine_optimization/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Optimization settings rooted at machine carry four tokens, one fewer than under
     * machines/machine.
     */
    val machine_machine_optimization_settings = "machine/machine_optimization/settings?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_optimization_settings_changepassword = "machine/machine_optimization/settings/changepassword?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_optimization_settings_utility_costs = "machine/machine_optimization/settings/utility_costs?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Six segments before the query, from machine through add_cost_tier.
     */
    val machine_machine_optimization_settings_utility_costs_add_cost_tier = "machine/machine_optimization/settings/utility_costs/add_cost_tier?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_optimization_settings_notification_settings = "machine/machine_optimization/settings/notification_settings?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_optimization_utility_costs = "machine/machine_optimization/utility_costs?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_optimization_utility_costs_add_cost_tier = "machine/machine_optimization/utility_costs/add_cost_tier?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Production tab rooted at machine.
     */
    val machine_machine_production = "machine/machine_production?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_production_notifications = "machine/machine_production/notifications?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_production_notifications_notifications_detail = "machine/machine_production/notifications/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_production_notifications_detail = "machine/machine_production/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_production_virtual_hmi = "machine/machine_production/virtual_hmi?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Maintenance tab rooted at machine.
     */
    val machine_machine_maintenance = "machine/machine_maintenance?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_maintenance_notifications = "machine/machine_maintenance/notifications?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_maintenance_notifications_notifications_detail = "machine/machine_maintenance/notifications/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_maintenance_notifications_detail = "machine/machine_maintenance/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_maintenance_user_manuals = "machine/machine_maintenance/user_manuals?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_maintenance_service_logs = "machine/machine_maintenance/service_logs?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * edit_service_log rooted at machine, under service_logs.
     */
    val machine_machine_maintenance_service_logs_edit_service_log = "machine/machine_maintenance/service_logs/edit_service_log?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_maintenance_pdfviewer = "machine/machine_maintenance/pdfviewer?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_machine_maintenance_maintenance_data_detail = "machine/machine_maintenance/maintenance_data_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Machine-level notifications rooted at machine; the bare machine template with the same four
     * tokens is declared in the section below.
     */
    val machine_notifications = "machine/notifications?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    val machine_notifications_notifications_detail = "machine/notifications/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * Last machine-rooted template with tokens.
     */
    val machine_notifications_detail = "machine/notifications_detail?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    //==================================================================================================================
    //MACHINE
    //==================================================================================================================

    val machine = "machine?machine_tab={machine_tab}&machine_companyId={machine_companyId}&machine_machineId={machine_machineId}&machine_siteId={machine_siteId}"

    /**
     * From here on the tab groups appear with no parent segment and no query, so a template such
     * as machine_status/notifications holds no machine, company or site identifier. The machine
     * template just above this line is the only one in this section with tokens.
     */
    val machine_status_notifications = "machine_status/notifications"

    /**
     * Nested detail form with only two segments and no tokens.
     */
    val machine_status_notifications_notifications_detail = "machine_status/notifications/notifications_detail"

    val machine_status_notifications_detail = "machine_status/notifications_detail"

    /**
     * virtual_hmi under machine_status, with no tokens.
     */
    val machine_status_virtual_hmi = "machine_status/virtual_hmi"

    /**
     * Bare tab template machine_status, declared after its children.
     */
    val machine_status = "machine_status"

    val machine_optimization_notifications = "machine_optimization/notifications"

    val machine_optimization_notifications_notifications_detail = "machine_optimization/notifications/notifications_detail"

    val machine_optimization_notifications_detail = "machine_optimization/notifications_detail"

    /**
     * Optimization settings with no parent and no tokens.
     */
    val machine_optimization_settings = "machine_optimization/settings"

    val machine_optimization_settings_changepassword = "machine_optimization/settings/changepassword"

    val machine_optimization_settings_utility_costs = "machine_optimization/settings/utility_costs"

    /**
     * Three segments: machine_optimization, settings and add_cost_tier are joined by utility_costs
     * in between.
     */
    val machine_optimization_settings_utility_costs_add_cost_tier = "machine_optimization/settings/utility_costs/add_cost_tier"

    val machine_optimization_settings_notification_settings = "machine_optimization/settings/notification_settings"

    val machine_optimization_utility_costs = "machine_optimization/utility_costs"

    /**
     * add_cost_tier reached straight from machine_optimization without settings.
     */
    val machine_optimization_utility_costs_add_cost_tier = "machine_optimization/utility_costs/add_cost_tier"

    /**
     * Bare optimization tab.
     */
    val machine_optimization = "machine_optimization"

    val machine_production_notifications = "machine_production/notifications"

    val machine_production_notifications_notifications_detail = "machine_production/notifications/notifications_detail"

    val machine_production_notifications_detail = "machine_production/notifications_detail"

    /**
     * virtual_hmi under production, with no tokens.
     */
    val machine_production_virtual_hmi = "machine_production/virtual_hmi"

    /**
     * Bare production tab.
     */
    val machine_production = "machine_production"

    val machine_maintenance_notifications = "machine_maintenance/notifications"

    val machine_maintenance_notifications_notifications_detail = "machine_maintenance/notifications/notifications_detail"

    val machine_maintenance_notifications_detail = "machine_maintenance/notifications_detail"

    val machine_maintenance_user_manuals = "machine_maintenance/user_manuals"

    val machine_maintenance_service_logs = "machine_maintenance/service_logs"

    /**
     * Three segments from machine_maintenance down to edit_service_log.
     */
    val machine_maintenance_service_logs_edit_service_log = "machine_maintenance/service_logs/edit_service_log"

    val machine_maintenance_pdfviewer = "machine_maintenance/pdfviewer"

    val machine_maintenance_maintenance_data_detail = "machine_maintenance/maintenance_data_detail"

    /**
     * Bare maintenance tab.
     */
    val machine_maintenance = "machine_maintenance"

    /**
     * From here the deeper screens stand alone as one- or two-segment templates:
     * maintenance_data_detail, service_logs, pdfviewer and the rest, none with a query.
     */
    val maintenance_data_detail = "maintenance_data_detail"

    /**
     * service_logs as a starting segment with edit_service_log under it.
     */
    val service_logs_edit_service_log = "service_logs/edit_service_log"

    val service_logs = "service_logs"

    /**
     * edit_service_log as a single segment.
     */
    val edit_service_log = "edit_service_log"

    val pdfviewer = "pdfviewer"

    val user_manuals = "user_manuals"

    /**
     * Bare virtual_hmi.
     */
    val virtual_hmi = "virtual_hmi"

    /**
     * Settings children with settings as the first segment.
     */
    val settings_changepassword = "settings/changepassword"

    val settings_utility_costs = "settings/utility_costs"

    /**
     * Three segments with no tokens.
     */
    val settings_utility_costs_add_cost_tier = "settings/utility_costs/add_cost_tier"

    val settings_notification_settings = "settings/notification_settings"

    /**
     * Bare settings.
     */
    val settings = "settings"

    /**
     * utility_costs as a starting segment with add_cost_tier under it.
     */
    val utility_costs_add_cost_tier = "utility_costs/add_cost_tier"

    val utility_costs = "utility_costs"

    val notification_settings = "notification_settings"

    /**
     * Bare add_cost_tier.
     */
    val add_cost_tier = "add_cost_tier"

    /**
     * Bare changepassword, written as one word like every other changepassword segment.
     */
    val changepassword = "changepassword"

    /**
     * Nested notification detail with notifications as the first segment.
     */
    val notifications_notifications_detail = "notifications/notifications_detail"

    /**
     * Bare notifications.
     */
    val notifications = "notifications"

    /**
     * Bare notifications_detail, the last template; like the other single-segment templates it has
     * no query and needs no replacement before use.
     */
    val notifications_detail = "notifications_detail"

}
