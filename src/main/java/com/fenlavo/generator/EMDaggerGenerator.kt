/*
 * Generates Kotlin source for a Dagger dependency graph with KotlinPoet: an application component
 * and module, a base and a concrete activity component, an activity module, an app-specific API
 * module, a refresh-token handler class and a fragment-handler module. Each build method starts a
 * FileSpec named after the target ClassName, builds one type into it and writes it to writeToFile.
 * The generated types refer to one another only through the ClassName arguments, so the output
 * compiles together only when callers pass the same names across calls. Besides appConfig, the
 * methods read the generation flags in EMAppConfigManager, which decide whether web-service and
 * session pieces appear.
 */
package com.fenlavo.generator

import android.app.Application
import android.content.Context
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.di.module.ApiModule
import com.fenlavo.emobakotlin.di.module.AppConfigModule
import com.fenlavo.emobakotlin.di.scopes.PerActivity
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.services.api.auth.RefreshTokenInvalidHandler
import com.squareup.kotlinpoet.AnnotationSpec
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asTypeName
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Holds the app configuration whose appLevelAcronym names the app-specific API module that
 * buildActivityComponent filters on and the provider function that buildAppApiModuleClass emits.
 */
class EMDaggerGenerator(val appConfig: EMAppConfig)
{
    fun buildAppComponent(appComponentClassName: ClassName,
                          applicationClassName: ClassName,
                          applicationModuleClassName: ClassName)
    {
        // The file name equals the type's simple name, so each generated file holds exactly one
        // top-level type.
        val file = FileSpec.builder(appComponentClassName.packageName, appComponentClassName.simpleName)

        val componentInterface = TypeSpec.interfaceBuilder(appComponentClassName.simpleName)
            .addAnnotation(Singleton::class)
            .addAnnotation(AnnotationSpec.builder(Component::class)
                .addMember("modules = [%T::class]", applicationModuleClassName).build())
            .addFunction(FunSpec.builder("inject")
                .addModifiers(KModifier.ABSTRACT)
                .addParameter("application", applicationClassName)
                .build())
            .addFunction(FunSpec.builder("provideApplication")
                .addModifiers(KModifier.ABSTRACT)
                .returns(applicationClassName)
                .build())

        file.addType(componentInterface.build())

        file.build().writeTo(writeToFile)
    }

    fun buildAbstractActivityComponent(appComponentClass : ClassName,
                                       activityModuleClass : ClassName,
                                       activityClass: ClassName,
                                       abstractActivityComponentClass : ClassName)
    {
        val file = FileSpec.builder(abstractActivityComponentClass.packageName, abstractActivityComponentClass.simpleName)

        val componentInterface = TypeSpec.interfaceBuilder(abstractActivityComponentClass.simpleName)
            .addAnnotation(PerActivity::class)
            .addAnnotation(AnnotationSpec.builder(Component::class)
                .addMember("dependencies = [%T::class]", appComponentClass)
                .addMember("modules = [%T::class]", activityModuleClass)
                .build())
            .addFunction(FunSpec.builder("activity")
                .addModifiers(KModifier.ABSTRACT)
                .returns(activityClass)
                .build())

        file.addType(componentInterface.build())

        file.build().writeTo(writeToFile)
    }

    /**
     * Builds the concrete activity component. It extends the abstract component, depends on the
     * app component, lists the filtered modules and declares one inject overload for the activity
     * and one for each fragment class.
     */
    fun buildActivityComponent(appComponentClass : ClassName,
                               activityComponentClass : ClassName,
                               abstractActivityComponentClass : ClassName,
                               activityClass: ClassName,
                               modules: List<ClassName>,
                               injectableFragments:List<ClassName>)
    {
        val file = FileSpec.builder(activityComponentClass.packageName, activityComponentClass.simpleName)

        // only keep the modules whose code is actually being generated
        val activityComponentModules = modules.filter {
            // Example: modules [AppSessionModule, ApiModule, XYApiModule, FooModule] with acronym
            // XY, web-service generation off and prefs generation on keeps [AppSessionModule,
            // FooModule]. If appConfig or prefs is null, the == true test fails and
            // AppSessionModule is dropped.
            when (it.simpleName) {
                "AppSessionModule" -> EMAppConfigManager.appConfig?.prefs?.shouldGenerate == true
                "AuthModule", "WSCommonModule", "ApiModule", "${appConfig.appLevelAcronym}ApiModule" ->
                    EMAppConfigManager.shouldGenerateWebServiceCode
                else -> true
            }
        }
        // Emits one %T placeholder per kept module, joined by a comma and newline, e.g.
        // "%T::class, \n%T::class" for two. The vararg at the addMember call comes from the same
        // list, so the placeholder and argument counts always match; an empty list yields modules
        // = [].
        val activityComponentDependenciesString = activityComponentModules.joinToString(", \n", transform = { return@joinToString "%T::class" })

        val componentInterface = TypeSpec.interfaceBuilder(activityComponentClass.simpleName)
            .addSuperinterface(abstractActivityComponentClass)
            .addAnnotation(PerActivity::class)
            .addAnnotation(AnnotationSpec.builder(Component::class)
                .addMember("dependencies = [%T::class]", appComponentClass)
                .addMember("modules = [$activityComponentDependenciesString]", *activityComponentModules.toTypedArray())
                .build())
            .addFunction(FunSpec.builder("inject")
                .addParameter("activityClass", activityClass)
                .build())

        // Each fragment class adds another inject overload, and Dagger picks the members-injection
        // method by the parameter type.
        injectableFragments.forEach {cls ->
            componentInterface.addFunction(FunSpec.builder("inject")
                .addParameter("fragment",cls)
                .build())
        }

        file.addType(componentInterface.build())
        // The comment is written at the top of the generated file, not inside the interface.
        file.addComment("TODO: add inject methods for any fragments using DI Components. Also update modules list")

        file.build().writeTo(writeToFile)
    }

    /**
     * Emits a module that takes the Application in its constructor and provides it as a singleton.
     * Dagger cannot construct a module that has constructor parameters, so the generated component
     * must be handed an instance of it.
     */
    fun buildApplicationModule(appModuleClass: ClassName,applicationClass: ClassName)
    {
        val file = FileSpec.builder(appModuleClass.packageName, appModuleClass.simpleName)

        val moduleClass = TypeSpec.classBuilder(appModuleClass.simpleName)
            .addAnnotation(Module::class)
            .primaryConstructor(FunSpec.constructorBuilder()
                .addParameter(ParameterSpec.builder("application", applicationClass).build())
                .build())
            .addProperty(PropertySpec.builder("application", applicationClass)
                .mutable(true)
                .initializer("application")
                .build())
            .addFunction(FunSpec.builder("provideApplication")
                .addAnnotation(Provides::class)
                .addAnnotation(Singleton::class)
                .returns(applicationClass)
                .addStatement("return application")
                .build())

        file.addType(moduleClass.build())

        file.build().writeTo(writeToFile)
    }

    fun buildAppApiModuleClass(apiModuleClass : ClassName, apiServiceClass : ClassName) {

        val fileBuilder = FileSpec.builder(apiModuleClass.packageName, apiModuleClass.simpleName)
        val apiModuleHandler = TypeSpec.classBuilder(apiModuleClass.simpleName)
            .addAnnotation(Module::class)
            .addFunction(FunSpec.builder("provide${appConfig.appLevelAcronym}ApiService")
                .addAnnotation(Provides::class)
                .addParameter(ParameterSpec.builder("apiRetrofit", Retrofit::class)
                    .addAnnotation(
                        AnnotationSpec.builder(Named::class)
                            .addMember("%T.RETROFIT_API", ApiModule::class).build()
                    )
                    .build())
                .returns(apiServiceClass)
                .addStatement("return %T(apiRetrofit)", apiServiceClass)
                .build())

        fileBuilder.addType(apiModuleHandler.build())

        fileBuilder.build().writeTo(writeToFile)
    }

    /**
     * Emits an activity-scoped module that keeps the activity and provides the Application from
     * applicationClass.instance, and BuildConfig VERSION_NAME and BUILD_TYPE as strings named
     * "VERSION" and "DISPLAY_CONFIG". It also provides ApplicationEnv from
     * appStateClass.appEnvironment, and the activity both as its own type and as Context.
     */
    fun buildActivityModule(activityModuleClass: ClassName,
                            activityClass: ClassName,
                            applicationClass: ClassName,
                            buildConfigClass: ClassName,
                            appStateClass: ClassName,
                            signoutRTInvalidHandler: ClassName)
    {
        val file = FileSpec.builder(activityModuleClass.packageName, activityModuleClass.simpleName)

        val moduleClass = TypeSpec.classBuilder(activityModuleClass.simpleName)
            .addAnnotation(Module::class)
            .primaryConstructor(FunSpec.constructorBuilder()
                .addParameter("activity", activityClass)
                .build())
            .addProperty(PropertySpec.builder("activity", activityClass)
                .initializer("activity")
                .build())

            .addFunction(FunSpec.builder("provideApplication")
                .addAnnotation(PerActivity::class)
                .addAnnotation(Provides::class)
                .returns(Application::class)
                .addStatement("return %T.instance", applicationClass)
                .build())

            .addFunction(FunSpec.builder("getBuildVersion")
                .addAnnotation(PerActivity::class)
                .addAnnotation(Provides::class)
                .addAnnotation(AnnotationSpec.builder(Named::class).addMember("\"VERSION\"").build())
                .returns(stringType)
                .addStatement("return %T.VERSION_NAME", buildConfigClass)
                .build())

            .addFunction(FunSpec.builder("getDisplayConfig")
                .addAnnotation(PerActivity::class)
                .addAnnotation(Provides::class)
                .addAnnotation(AnnotationSpec.builder(Named::class).addMember("\"DISPLAY_CONFIG\"").build())
                .returns(stringType)
                .addStatement("return %T.BUILD_TYPE", buildConfigClass)
                .build())

            .addFunction(FunSpec.builder("getApplicationEnv")
                .addAnnotation(PerActivity::class)
                .addAnnotation(Provides::class)
                .addAnnotation(AnnotationSpec.builder(Named::class).addMember("%T.APPLICATION_ENV", AppConfigModule::class).build())
                .returns(ApplicationEnv::class)
                .addStatement("return %T.appEnvironment", appStateClass)
                .build())

            .addFunction(FunSpec.builder("provideActivity")
                .addAnnotation(PerActivity::class)
                .addAnnotation(Provides::class)
                .returns(activityClass)
                .addStatement("return activity")
                .build())

            .addFunction(FunSpec.builder("provideContext")
                .addAnnotation(PerActivity::class)
                .addAnnotation(Provides::class)
                .returns(Context::class)
                .addStatement("return activity")
                .build())


        // This follows the same flag that makes buildActivityComponent drop the web-service
        // modules. The provider calls the no-argument constructor of the class that
        // buildSignoutRefreshTokenInvalidHandler generates, which declares no constructor of its
        // own.
        if (EMAppConfigManager.shouldGenerateWebServiceCode) {
            moduleClass.addFunction(FunSpec.builder("provideRefreshInvalidHandler")
                .addAnnotation(PerActivity::class)
                .addAnnotation(Provides::class)
                .addAnnotation(AnnotationSpec.builder(Named::class).addMember("%T.REFRESH_INVALID_HANDLER", AppConfigModule::class).build())
                .returns(RefreshTokenInvalidHandler::class)
                .addStatement("return %T()", signoutRTInvalidHandler)
                .build())
        }

        file.addType(moduleClass.build())
        file.addComment("TODO: add provide methods for other DI needs")

        file.build().writeTo(writeToFile)
    }

    fun buildSignoutRefreshTokenInvalidHandler(signoutRTInvalidHandler: ClassName) {
        val fileBuilderHandler = FileSpec.builder(signoutRTInvalidHandler.packageName, signoutRTInvalidHandler.simpleName)
        // The override has no parameters and an empty body, so the generated handler does nothing
        // until code is added to it.
        val classToOverride = TypeSpec.classBuilder(signoutRTInvalidHandler.simpleName)
            .addSuperinterface(RefreshTokenInvalidHandler::class)
            .addFunction(FunSpec.builder("onRefreshTokenInvalid")
                .addModifiers(KModifier.OVERRIDE)
                .build())

        fileBuilderHandler.addType(classToOverride.build())
        fileBuilderHandler.build().writeTo(writeToFile)
    }

    /**
     * Emits a module with one provider per handler, named provide<SimpleName> and returning a new
     * handler built from a Context. Example: LoginHandler with web-service generation on gives
     * provideLoginHandler(context, apiService) returning LoginHandler(context, apiService).
     */
    fun buildFragmentHandlersModule(fragmentHandlersModuleClass : ClassName, apiServiceClassName: ClassName, fragmentHandlers: List<ClassName>) {
        val fileBuilder = FileSpec.builder(fragmentHandlersModuleClass.packageName,
                                    fragmentHandlersModuleClass.simpleName)
        val moduleClass = TypeSpec.classBuilder(fragmentHandlersModuleClass.simpleName)
            .addAnnotation(Module::class)

        fragmentHandlers.forEach {handlerClass ->
            val providerMethod = FunSpec.builder("provide${handlerClass.simpleName}")
                .addAnnotation(Provides::class)
                .addParameter("context", Context::class.asTypeName())
                .returns(handlerClass)
            // The handler's constructor must match the arguments chosen here: (Context, api
            // service) when web-service code is generated, or (Context) alone otherwise.
            if (EMAppConfigManager.shouldGenerateWebServiceCode) {
                providerMethod.addParameter("apiService", apiServiceClassName)
                providerMethod.addStatement("return %T(context, apiService)", handlerClass)
            } else {
                providerMethod.addStatement("return %T(context)", handlerClass)
            }
            moduleClass.addFunction(providerMethod.build())
        }

        fileBuilder.addType(moduleClass.build())
        fileBuilder.build().writeTo(writeToFile)

    }
}
