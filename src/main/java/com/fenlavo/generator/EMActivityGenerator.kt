/*
 * Generates Kotlin source with KotlinPoet for an app's activity class and its Application class.
 * The switches come from EMAppConfigManager and the EMAppConfig passed in. buildActivity emits an
 * EMBaseActivity subclass whose component() builds a Dagger activity component from the
 * Application's component field. buildApplication emits the EMApplication subclass whose onCreate
 * assigns that field. Web-service, prefs and database code is added only when the matching config
 * says to generate it. The activity file is written only if it does not exist yet, while the
 * Application file is rewritten on every call, both under the writeToFile output root.
 */
package com.fenlavo.generator

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.fenlavo.emobakotlin.activities.EMBaseActivity
import com.fenlavo.emobakotlin.application.EMApplication
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.delegates.AppDetailsProvider
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.devtools.DebugModalFragment
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.services.demodata.EMDemoDataService
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.ToolBarController
import com.fenlavo.emobakotlin.widgets.toolbar.ToolbarSetupDelegate
import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.LambdaTypeName
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.TypeVariableName
import com.squareup.kotlinpoet.asClassName
import com.squareup.kotlinpoet.asTypeName
import javax.inject.Inject

/**
 * Only basePackagePath is read from appConfig; the prefs and database switches come from
 * EMAppConfigManager.appConfig instead.
 */
class EMActivityGenerator(val appConfig: EMAppConfig) {

  /**
   * Builds one activity class named by activityClass. The other ClassName arguments appear only as
   * types inside emitted statements, so they must name classes that exist in the generated app for
   * it to compile.
   */
  fun buildActivity(
    activityClass: ClassName,
    applicationClassName: ClassName,
    appStateClassName: ClassName,
    prefsClassName: ClassName,
    databaseClassName: ClassName,
    databaseGenClassName: ClassName,
    activityComponentClass: ClassName,
    daggerActivityComponentClass: ClassName,
    activityModuleClass: ClassName,
    apiServiceClass: ClassName
  ) {
    // The file takes the activity's package and simple name, so com.example.app.MainActivity would
    // land in com/example/app/MainActivity.kt under the output root.
    val fileSpec = FileSpec.builder(activityClass.packageName, activityClass.simpleName)
    // The app's R class sits in basePackagePath; the !! throws if that path is null, before
    // anything is written.
    val rClass = ClassName(appConfig.basePackagePath!!, "R")

    // The generated class is an EMBaseActivity that also implements the fragment and debug-menu
    // delegate interfaces, which is why most functions below are marked OVERRIDE.
    val activityClassBuilder = TypeSpec.classBuilder(activityClass.simpleName)
      .superclass(EMBaseActivity::class)
      .addSuperinterface(EMBaseFragment.FragmentDelegate::class.java, CodeBlock.of(""))
      .addSuperinterface(EMBaseActivity.DebugMenuDelegate::class.java, CodeBlock.of(""))

    // apiService is an injected lateinit field, so in the generated class it is only usable after
    // injectActivity has run; it is emitted only when web-service generation is on.
    if (EMAppConfigManager.shouldGenerateWebServiceCode) {
      activityClassBuilder
        .addProperty(
          PropertySpec.builder("apiService", apiServiceClass)
            .addAnnotation(Inject::class)
            .addModifiers(KModifier.LATEINIT)
            .mutable(true)
            .build()
        )
    }

    // The emitted component() caches the Dagger component. The first call builds it from the
    // Application's component and a new activity module for this activity. Later calls return the
    // same object, and injectActivity goes through it. The cast to applicationClassName means the
    // app must run with that Application class, whose component must already be set. The view
    // fields start null and are looked up in the emitted onCreate only after super.onCreate.
    activityClassBuilder
      .addProperty(
        PropertySpec.builder("component", activityComponentClass.asNullable())
          .addModifiers(KModifier.PRIVATE)
          .initializer("null")
          .mutable(true)
          .build()
      )
      .addProperty(
        PropertySpec.builder("toolbarController", ToolBarController::class.java.asTypeName().asNullable())
          .initializer("null")
          .mutable(true)
          .build()
      )
      .addProperty(
        PropertySpec.builder("coordinatorLayout", CoordinatorLayout::class.java.asTypeName().asNullable())
          .initializer("null")
          .mutable(true)
          .build()
      )
      .addProperty(
        PropertySpec.builder("networkReconnectedCallback",
          LambdaTypeName.get(parameters = *arrayOf(TypeVariableName("")), returnType = Unit::class.asClassName()))
          .addModifiers(KModifier.OVERRIDE)
          .mutable(true)
          .initializer("{}")
          .build()
      )
      .addFunction(
        FunSpec.builder("component")
          .returns(activityComponentClass)
          .addStatement("if (component == null) {\n" +
            "component = %T.builder()\n" +
            ".appComponent((application as %T).component)\n" +
            ".activityModule(%T(this))\n" +
            ".build()\n" +
            "}\n" +
            "return component!!", daggerActivityComponentClass, applicationClassName, activityModuleClass)
          .build()
      )
      .addFunction(
        FunSpec.builder("injectActivity")
          .addModifiers(KModifier.OVERRIDE)
          .addStatement("component().inject(this)")
          .build()
      )
      .addFunction(
        FunSpec.builder("onCreate")
          .addModifiers(KModifier.OVERRIDE)
          .addParameter("savedInstanceState", Bundle::class.asTypeName().asNullable())
          .addStatement("super.onCreate(savedInstanceState)")
          .addStatement("toolbarController = findViewById(%T.id.toolbarController)", rClass)
          .addStatement("coordinatorLayout = findViewById(%T.id.coordinatorLayout)", rClass)
          .build()
      )

    // The debug model always carries the app environment; prefs and database entries are appended
    // only when their config section exists and has shouldGenerate set.
    val getDebugModalModelFunBuilder = FunSpec.builder("getDebugModalModel")
      .addModifiers(KModifier.OVERRIDE)
      .returns(DebugModalFragment.DebugModalModel::class.java)
      .addStatement("val model = %T()", DebugModalFragment.DebugModalModel::class.java)
      .addStatement("model.appEnv = %T.appEnvironment", appStateClassName)
    // Indexing the prefs class with the activity relies on an operator get(context) on its
    // companion, the shape EMAppPrefsGenerator emits.
    if (EMAppConfigManager.appConfig?.prefs != null && EMAppConfigManager.appConfig?.prefs!!.shouldGenerate) {
      getDebugModalModelFunBuilder.addStatement("model.prefs = %T[this@%T]", prefsClassName, activityClass)
    }
    // With a database, the model gets a new database instance and the generated NAME constant. It
    // also gets a clearDB call wrapped in a lambda, so clearing happens only when the action is
    // invoked.
    if (EMAppConfigManager.appConfig?.database != null && EMAppConfigManager.appConfig?.database!!.shouldGenerate) {
      getDebugModalModelFunBuilder
        .addStatement("model.database = %T()", databaseClassName)
        .addStatement("model.databaseName = %T.NAME", databaseGenClassName)
        .addStatement("model.clearDBAction = { %T.clearDB() }", databaseGenClassName)
    }
    // The return statement has to be added last because KotlinPoet emits statements in the order
    // they are added.
    getDebugModalModelFunBuilder.addStatement("return model")
    activityClassBuilder.addFunction(getDebugModalModelFunBuilder.build())

    // The shake debug menu is offered only when the app environment equals Development; every
    // other environment returns false.
    activityClassBuilder
      .addFunction(
        FunSpec.builder("canShowShakeDebugMenu")
          .addModifiers(KModifier.OVERRIDE)
          .returns(Boolean::class.java)
          .addStatement("return %T.appEnvironment == %T.Development", appStateClassName, ApplicationEnv::class.java)
          .build()
      )
    // Both activity-indicator overrides are emitted with empty bodies.
    activityClassBuilder
      .addFunction(
        FunSpec.builder("showActivityIndicator")
          .addModifiers(KModifier.OVERRIDE)
          .build()
      )
    activityClassBuilder
      .addFunction(
        FunSpec.builder("hideActivityIndicator")
          .addModifiers(KModifier.OVERRIDE)
          .build()
      )
    // Initial navigation hands off to the fragment manager obtained for this activity, which loads
    // the root fragment.
    activityClassBuilder
      .addFunction(
        FunSpec.builder("handleInitialNavigation")
          .addModifiers(KModifier.OVERRIDE)
          .addStatement("%T[this].loadRootFragment()", EMFragManager::class.java)
          .build()
      )
    // Styles are pushed to whatever fragment is in the default container and in the modal
    // container; the ?. call skips a container that holds no fragment.
    activityClassBuilder
      .addFunction(
        FunSpec.builder("setupActivityStyleFromConfig")
          .addModifiers(KModifier.OVERRIDE)
          .addParameter("config", EMStyleConfig::class)
          .addStatement("%T[this].findFragmentById(%T.defaultFragmentContainerId)?.setupDefaultStylesFromConfig(config)", EMFragManager::class.java, EMFragManager::class.java)
          .addStatement("%T[this].findFragmentById(%T.modalFragmentContainerId)?.setupDefaultStylesFromConfig(config)", EMFragManager::class.java, EMFragManager::class.java)
          .build()
      )

    // The emitted setupToolbar first shows the bar, then narrows it. Null options make it
    // INVISIBLE, keeping its layout space. Options whose visibility is anything but VISIBLE, such
    // as GONE or INVISIBLE, make it GONE. Only VISIBLE options reach toolbarController.setup with
    // the callback. Every call uses ?. so a missing toolbar view is skipped.
    activityClassBuilder
      .addFunction(
        FunSpec.builder("setupToolbar")
          .addModifiers(KModifier.OVERRIDE)
          .addParameter("options", TBOptions::class.asTypeName().asNullable())
          .addParameter(ParameterSpec.builder("toolbarSetupCallback",
            ToolbarSetupDelegate::class.asTypeName().asNullable()).build())
          .addStatement("toolbarController?.visibility = %T.VISIBLE", View::class.java)
          .beginControlFlow("if (options == null)")
          .addStatement("toolbarController?.visibility = %T.INVISIBLE", View::class.java)
          .addStatement("return")
          .endControlFlow()
          .beginControlFlow("else if (options.visibility != %T.VISIBLE)", View::class.java)
          .addStatement("toolbarController?.visibility = %T.GONE", View::class.java)
          .addStatement("return")
          .endControlFlow()
          .addStatement("toolbarController?.setup(this, options, toolbarSetupCallback)")
          .build()
      )

    fileSpec.addType(activityClassBuilder.build())
    // destFile mirrors the path writeTo uses for this package and name; if that file already
    // exists nothing is written, so the existing activity source is kept unchanged.
    val destFile = writeToFile.resolve(activityClass.packageName.replace(".", "/") + "/" + activityClass.simpleName + ".kt")
    if (!destFile.exists()) {
      fileSpec.build().writeTo(writeToFile)
    }
  }

  /**
   * Builds the Application class that owns the app-wide Dagger component and a companion instance,
   * and sets up the database on launch when configured.
   */
  fun buildApplication(
    applicationClassName: ClassName,
    databaseClassName: ClassName,
    databaseGenClassName: ClassName,
    appComponentClass: ClassName,
    applicationModuleClass: ClassName,
    buildConfigClass: ClassName
  ) {
    val fileSpec = FileSpec.builder(applicationClassName.packageName, applicationClassName.simpleName)

    val applicationClassBuilder = TypeSpec.classBuilder(applicationClassName.simpleName)
      .superclass(EMApplication::class)
      .addSuperinterface(AppDetailsProvider::class)

    // DBFlow's generated database holder is referenced by its fully qualified name, so it is
    // resolved only when the generated app compiles.
    val generatedDBHolderClass = ClassName("com.raizlabs.android.dbflow.config", "GeneratedDatabaseHolder")
    // The Dagger builder is always taken as DaggerAppComponent in appComponentClass's package,
    // whatever appComponentClass itself is called.
    val componentName = ClassName(appComponentClass.packageName, "DaggerAppComponent")

    // component is lateinit: reading it before onCreate assigns it throws, and the generated
    // activity's component() reads it.
    applicationClassBuilder.addProperty(
      PropertySpec.builder("component", appComponentClass)
        .addModifiers(KModifier.LATEINIT)
        .mutable(true)
        .build()
    )

    // instance is set right after super.onCreate, before the database and component setup below.
    val onCreateFunBuilder = FunSpec.builder("onCreate")
      .addModifiers(KModifier.OVERRIDE)
      .addStatement("super.onCreate()")
      .addStatement("instance = this")

    // When database generation is on, DBFlow is initialised with the generated holder and a config
    // for databaseClassName named by the generated NAME constant. Demo data is initialised only
    // after that, in the same order.
    if (EMAppConfigManager.appConfig?.database != null && EMAppConfigManager.appConfig?.database!!.shouldGenerate) {
      onCreateFunBuilder.addStatement(
        "%T.init(%T(this)\n" +
          ".addDatabaseHolder(%T::class.java)\n" +
          ".addDatabaseConfig(%T.builder(%T::class.java)\n" +
          "      .databaseName(%T.NAME)\n" +
          "      .build()).build())",
        FlowManager::class.java,
        FlowConfig.Builder::class.java,
        generatedDBHolderClass,
        DatabaseConfig::class.java,
        databaseClassName,
        databaseGenClassName
      )
        .addStatement(
          "%T.initialize(this)",
          EMDemoDataService::class
        )
    }

    // The component is built last in onCreate. Android runs the Application's onCreate before
    // creating any activity, so an activity's component() finds it already set.
    onCreateFunBuilder.addStatement(
      "component = %T.builder()\n" +
        "      .applicationModule(%T(this))\n" +
        "      .build()",
      componentName,
      applicationModuleClass
    )

    applicationClassBuilder.addFunction(onCreateFunBuilder.build())

    // The application id is returned from the BuildConfig class passed in.
    applicationClassBuilder.addFunction(
      FunSpec.builder("provideApplicationId")
        .addModifiers(KModifier.OVERRIDE)
        .returns(stringType)
        .addStatement("return %T.APPLICATION_ID", buildConfigClass)
        .build()
    )

    applicationClassBuilder.addFunction(
      FunSpec.builder("getAppComponent")
        .returns(appComponentClass)
        .addStatement("return component")
        .build()
    )

    // The companion's lateinit instance gives global access to the Application once onCreate has
    // run; reading it earlier throws.
    applicationClassBuilder
      .addType(
        TypeSpec.companionObjectBuilder()
          .addProperty(
            PropertySpec.builder("instance", applicationClassName)
              .addModifiers(KModifier.LATEINIT)
              .mutable(true)
              .build()
          )
          .build()
      )

    fileSpec.addType(applicationClassBuilder.build())
    // Unlike buildActivity, this writes without checking for an existing file, so the Application
    // source is regenerated on every call.
    fileSpec.build().writeTo(writeToFile)
  }
}
