/*
 * Drives the whole code generator: each public method loads the app definitions from configPath
 * and runs some of the individual generators, but only when that load returns a config. generate
 * derives every shared ClassName from basePackagePath and appLevelAcronym. It then calls the
 * generators in an order set by data flow: fragments before the Dagger builders that list their
 * classes, data models before the database, and web services and data models before cell models.
 * The update methods and generateFragment rerun one slice of that pipeline and rebuild the names
 * they need. Flags and fragment definitions are read from EMAppConfigManager after loading.
 */
package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig
import com.fenlavo.emobakotlin.di.module.ApiModule
import com.fenlavo.emobakotlin.di.module.AppSessionModule
import com.fenlavo.emobakotlin.di.module.AuthModule
import com.fenlavo.emobakotlin.di.module.WSCommonModule
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.asClassName

/**
 * This class is the starting point of the generator process
 */
class EMProjectGenerator {

    /**
     * This function will generate all code
     */
    fun generate() {
        // A null config makes generate return without producing any code.
        val appConfig = EMAppConfigManager.loadAppConfigForGenerator(configPath)

        if (appConfig != null) {
            // These flags are read from EMAppConfigManager.appConfig, not from the returned
            // appConfig; a missing section or flag counts as false.
            val shouldGeneratePrefs = EMAppConfigManager.appConfig?.prefs?.shouldGenerate ?: false
            val shouldGenerateDatabase = EMAppConfigManager.appConfig?.database?.shouldGenerate ?: false

            // Global Classes
            val appStateClass = ClassName(
                    "${appConfig.basePackagePath}.comms",
                    "${appConfig.appLevelAcronym}AppState"
            )

            val prefsClass = ClassName(
                    "${appConfig.basePackagePath}.comms",
                    "${appConfig.appLevelAcronym}Prefs"
            )

            // With basePackagePath com.example and acronym ABC, this names
            // com.example.comms.data.ABCDatabase; databaseGenClass below sits in the parallel
            // generated package.
            val databaseClass = ClassName(
                    "${appConfig.basePackagePath}.comms.data",
                    "${appConfig.appLevelAcronym}Database"
            )
            val databaseGenClass = ClassName(
                    "${appConfig.basePackagePath}.generated.comms.data",
                    "${appConfig.appLevelAcronym}DatabaseGen"
            )

            val applicationClass = ClassName(
                    "${appConfig.basePackagePath}.application",
                    "${appConfig.appLevelAcronym}Application"
            )

            // The activity's package appends activity.packagePath to the base package;
            // generateFragment rebuilds this name the same way, so the two must stay in step.
            val activityClass = ClassName(
                    "${appConfig.basePackagePath}.${appConfig.activity?.packagePath}",
                    "${appConfig.appLevelAcronym}Activity"
            )

            // Dependency injection classes
            val diPackage = "${appConfig.basePackagePath}.di"
            val componentPackage = "$diPackage.component"
            val modulePackage = "$diPackage.module"
            // The DI class names here are fixed rather than prefixed with the acronym; only
            // apiModule below carries the acronym.
            val daggerActivityComponent = ClassName(componentPackage, "DaggerActivityComponent")
            val appComponent = ClassName(componentPackage, "AppComponent")
            val applicationModule = ClassName(modulePackage, "ApplicationModule")
            val activityModule = ClassName(modulePackage, "ActivityModule")
            val fragmentHandlersModule = ClassName(modulePackage, "FragmentHandlersModule")

            val apiModule = ClassName(modulePackage, "${appConfig.appLevelAcronym}ApiModule")
            val apiService = ClassName(
                    "${appConfig.basePackagePath}.comms.webservices",
                    "${appConfig.appLevelAcronym}ApiService"
            )
            val buildConfig = ClassName("${appConfig.basePackagePath}", "BuildConfig")

            val signoutRefreshTokenInvalidHandler = ClassName(
                    "${appConfig.basePackagePath}.comms.webservices",
                    "SignoutRefreshTokenInvalidHandler"
            )

            val abstractActivityComponent = ClassName(componentPackage, "AbstractActivityComponent")
            val activityComponent = ClassName(componentPackage, "ActivityComponent")

            // Mixes the generated modules with library modules from emobakotlin and is handed, in
            // this order, to buildActivityComponent.
            val activityModules = listOf(
                    activityModule,
                    AppSessionModule::class.asClassName(),
                    WSCommonModule::class.asClassName(),
                    AuthModule::class.asClassName(),
                    apiModule,
                    ApiModule::class.asClassName(),
                    fragmentHandlersModule
            )

            // Generator classes
            val emDaggerGenerator = EMDaggerGenerator(appConfig)
            val emActivityGenerator = EMActivityGenerator(appConfig)

            // Generate activity and application
            emActivityGenerator.buildApplication(
                    applicationClass,
                    databaseClass,
                    databaseGenClass,
                    appComponent,
                    applicationModule,
                    buildConfig
            )
            emActivityGenerator.buildActivity(
                    activityClass,
                    applicationClass,
                    appStateClass,
                    prefsClass,
                    databaseClass,
                    databaseGenClass,
                    activityComponent,
                    daggerActivityComponent,
                    activityModule,
                    apiService
            )

            // Generate dagger components
            emDaggerGenerator.buildAppComponent(
                    appComponent,
                    applicationClass,
                    applicationModule
            )
            emDaggerGenerator.buildAbstractActivityComponent(
                    appComponent,
                    activityModule,
                    activityClass,
                    abstractActivityComponent
            )

            emDaggerGenerator.buildActivityModule(
                    activityModule,
                    activityClass,
                    applicationClass,
                    buildConfig,
                    appStateClass,
                    signoutRefreshTokenInvalidHandler
            )
            emDaggerGenerator.buildApplicationModule(
                    applicationModule,
                    applicationClass
            )

            // The app API module and the refresh-token handler are only generated when the config
            // manager reports that web service code should be generated.
            if (EMAppConfigManager.shouldGenerateWebServiceCode) {
                emDaggerGenerator.buildAppApiModuleClass(
                        apiModule,
                        apiService
                )
                emDaggerGenerator.buildSignoutRefreshTokenInvalidHandler(
                        signoutRefreshTokenInvalidHandler
                )
            }

            // The manifest is updated with the same application and activity class names used for
            // the generated classes above.
            val emManifestHandler = EMManifestHandler(appConfig)
            emManifestHandler.updateManifest(
                    applicationClass,
                    activityClass
            )

            // Gradle handler
            val emGradleHandler = EMGradleHandler(appConfig)
            emGradleHandler.updateGradleFile()

            // Fragment generation
            val appFragmentConfig = EMAppConfigManager.fragmentConfig
            // Stays empty when no fragment config is loaded, and the two Dagger builders below
            // then receive empty lists.
            val fragmentsList = mutableListOf<EMFragmentGenerator.FragmentBuilder.FragmentClassNamesHolder>()

            if (appFragmentConfig != null) {
                val emFragmentGenerator = EMFragmentGenerator(
                        appConfig,
                        appFragmentConfig,
                        activityClass,
                        apiService
                )

                // Stores generated classes for created fragments
                fragmentsList.addAll(
                        emFragmentGenerator.buildFragments(addFragmentHelperViews)
                )
            }

            // Only fragments with a handler class feed the Dagger builders, and
            // fragmentGenClassName is asserted non-null for each of them, so a holder that has a
            // handler but no gen class throws NullPointerException.
            val fgmentsAndHandlers = fragmentsList.filter { it.handlerClassName != null }

            // Build fragment component modules
            val fragmentGenClasses = fgmentsAndHandlers.map { it.fragmentGenClassName!! }
            val handlerClasses = fgmentsAndHandlers.map { it.handlerClassName!! }

            // Both Dagger builders run after fragment generation because they need the handler and
            // gen class lists collected from it.
            emDaggerGenerator.buildFragmentHandlersModule(
                    fragmentHandlersModule,
                    apiService,
                    handlerClasses
            )
            emDaggerGenerator.buildActivityComponent(
                    appComponent,
                    activityComponent,
                    abstractActivityComponent,
                    activityClass,
                    activityModules,
                    fragmentGenClasses
            )

            // Prefs generation
            if (shouldGeneratePrefs) {
                val emAppPrefsGenerator = EMAppPrefsGenerator(appConfig)
                emAppPrefsGenerator.buildAppPrefs()
            }

            // App state generation
            val emAppStateGenerator = EMAppStateGenerator(appConfig)
            emAppStateGenerator.buildAppState()

            // App Utils generation
            val emAppUtilsGenerator = EMAppUtilsGenerator(appConfig)
            emAppUtilsGenerator.buildAppUtils()

            // Data model generation
            val mutableDataModelClasses = mutableListOf<ClassName>()

            // The data model classes returned here are used twice: as the model list for the
            // database, and through mutableDataModelClasses as input to the cell models.
            val emDataModelGenerator = EMDataModelGenerator(appConfig)
            // Data models
            val generatedDataModels = emDataModelGenerator.buildDataModels(databaseClass)
            mutableDataModelClasses.addAll(generatedDataModels)

            if (shouldGenerateDatabase) {
                // Database generation
                val emDatabaseGenerator = EMDatabaseGenerator(appConfig)
                emDatabaseGenerator.buildDatabase(
                        databaseClass,
                        generatedDataModels
                )
            }

            // Web services generation
            val emWebServiceGenerator = EMWebServiceGenerator(appConfig)
            // The web service classes returned here feed the cell model generator below.
            val generatedWebServiceClasses = emWebServiceGenerator.buildWebService()

            // Cell model generation
            val emCellModelGenerator = EMCellModelGenerator(appConfig)
            emCellModelGenerator.buildCellModels(
                    generatedWebServiceClasses,
                    mutableDataModelClasses
            )

            // Unit tests
            val emUnitTestGenerator = EMUnitTestGenerator(appConfig)
            // Unit tests are generated last, after every other generator has run.
            emUnitTestGenerator.generateUnitTests()
        }
    }

    /**
     * This function will only update/generate
     * webservice code
     */
    fun updateWebServices() {
        // Regenerates only the web service code; the list of classes it returns is discarded.
        val appConfig = EMAppConfigManager.loadAppConfigForGenerator(configPath)

        if (appConfig != null) {
            // Web services generation
            val emWebServiceGenerator = EMWebServiceGenerator(appConfig)
            emWebServiceGenerator.buildWebService()
        }
    }

    /**
     * This function will only update/generate
     * unit test code
     */
    fun updateUnitTests() {
        val appConfig = EMAppConfigManager.loadAppConfigForGenerator(configPath)

        if (appConfig != null) {
            val emUnitTestGenerator = EMUnitTestGenerator(appConfig)
            emUnitTestGenerator.generateUnitTests()
        }
    }

    /**
     * This function will only update/generate
     * cell model code
     */
    fun updateCellModels() {
        val appConfig = EMAppConfigManager.loadAppConfigForGenerator(configPath)

        if (appConfig != null) {

            // Web services generation
            val emWebServiceGenerator = EMWebServiceGenerator(appConfig)
            // Cell models need both the web service and the data model class lists, so both
            // generators are rerun here, rewriting their output, before the cell models are built.
            val generatedWebServiceClasses = emWebServiceGenerator.buildWebService()
            val generatedDataModels = mutableListOf<ClassName>()

            // Built with the same pattern as in generate, so the data models refer to the same
            // database class.
            val databaseClass = ClassName(
                    "${appConfig.basePackagePath}.comms.data",
                    "${appConfig.appLevelAcronym}Database"
            )

            val emDataModelGenerator = EMDataModelGenerator(appConfig)
            val dataModels = emDataModelGenerator.buildDataModels(databaseClass)
            generatedDataModels.addAll(dataModels)

            // Cell model generation
            val emCellModelGenerator = EMCellModelGenerator(appConfig)
            emCellModelGenerator.buildCellModels(
                    generatedWebServiceClasses,
                    generatedDataModels
            )

        }
    }

    /**
     * This function will generate the code for
     * a new fragment
     *
     * @param fragmentName: Name of the fragment
     */
    fun generateFragment(fragmentName: String) {

        val appConfig = EMAppConfigManager.loadAppConfigForGenerator(configPath)

        if (appConfig != null) {
            val apiService = ClassName(
                    "${appConfig.basePackagePath}.comms.webservices",
                    "${appConfig.appLevelAcronym}ApiService"
            )

            // Built the same way as in generate, so the new fragment refers to the existing
            // activity class.
            val activityClass = ClassName(
                    "${appConfig.basePackagePath}.${appConfig.activity?.packagePath}",
                    "${appConfig.appLevelAcronym}Activity"
            )

            // Throws NullPointerException if no fragment config was loaded along with the app
            // config.
            val appFragmentConfig = EMAppConfigManager.fragmentConfig!!

            val emFragmentGenerator = EMFragmentGenerator(
                    appConfig,
                    appFragmentConfig,
                    activityClass,
                    apiService
            )
            // The returned holders are not used here, so the handlers module and the activity
            // component are not rebuilt for the new fragment.
            emFragmentGenerator.buildFragments(addFragmentHelperViews, fragmentName)
        }
    }

    /**
     * Generates the app routes from the loaded fragment config; the config must be present,
     * because the non-null assertion below throws otherwise.
     */
    fun generateAppRoutes() {
        val appConfig = EMAppConfigManager.loadAppConfigForGenerator(configPath)

        if (appConfig != null) {
            val appFragmentConfig = EMAppConfigManager.fragmentConfig!!

            val emAppRoutesGenerator = EMAppRoutesGenerator(
                    appConfig,
                    appFragmentConfig
            )

            emAppRoutesGenerator.generateAppRoutes()
        }
    }
}
