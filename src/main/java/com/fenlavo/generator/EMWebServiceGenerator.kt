/*
 * Generates Kotlin sources with KotlinPoet from the Swagger document named in the app's
 * web-service config. buildWebService drives it. A SwaggerHandler reads the document, keeps the
 * routes the config accepts and collects the models used as request bodies and responses.
 * buildWSModel then writes one data class per model, recursing into referenced models and
 * recording each class name in the handler's responseModelMap. Then buildWSApiClass writes a
 * Routes object, a Retrofit Api interface and a service class whose signatures are resolved
 * through that map, and buildApiModule writes a Dagger module that provides the service. Models
 * must therefore be built before the interface.
 */
package com.fenlavo.generator

import android.content.Context
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.config.models.EMWebserviceConfig
import com.fenlavo.emobakotlin.di.module.ApiModule
import com.fenlavo.emobakotlin.models.enums.ApplicationEnv
import com.fenlavo.emobakotlin.services.EMRestService
import com.fenlavo.emobakotlin.services.api.BaseRetrofitHandler
import com.fenlavo.emobakotlin.services.api.auth.IEMAuthentication
import com.fenlavo.emobakotlin.utils.beginWithLowerCase
import com.fenlavo.generator.swagger.ModelCustom
import com.fenlavo.generator.swagger.ModelImplCustom
import com.fenlavo.generator.swagger.PathCustom
import com.fenlavo.generator.swagger.SwaggerCustom
import com.fenlavo.generator.swagger.SwaggerParserCustom
import com.fenlavo.generator.utils.ReflectionUtils
import com.google.gson.JsonObject
import com.readystatesoftware.chuck.ChuckInterceptor
import com.squareup.kotlinpoet.AnnotationSpec
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.asClassName
import com.squareup.kotlinpoet.CodeBlock
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.ParameterSpec
import com.squareup.kotlinpoet.ParameterizedTypeName.Companion.parameterizedBy
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.asTypeName
import com.squareup.kotlinpoet.TypeSpec
import com.wordnik.swagger.models.RefModel
import com.wordnik.swagger.models.parameters.BodyParameter
import com.wordnik.swagger.models.parameters.FormParameter
import com.wordnik.swagger.models.parameters.PathParameter
import com.wordnik.swagger.models.parameters.QueryParameter
import com.wordnik.swagger.models.properties.ArrayProperty
import com.wordnik.swagger.models.properties.RefProperty
import dagger.Module
import dagger.Provides
import io.reactivex.Observable
import javax.inject.Named
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Holds the app config that supplies the base package and acronym used in every generated package
 * and class name. Keeps modelsInProgress across all model builds made through this instance.
 */
class EMWebServiceGenerator(val appConfig: EMAppConfig) {
    /**
     * Type that the generator uses for String-typed members of generated code, such as TAG, route
     * constants and URL parameters.
     */
    val stringType = ReflectionUtils.getDataType("string")
    /**
     * Response key whose schema decides an API method's return type; it is compared against the
     * keys of operation.responses.
     */
    private val RES_CODE_SUCCESS = "200"
    /**
     * Model classes whose generation has started but not finished; buildWSModel adds a class on
     * entry and removes it after writing the file, which stops recursive references from looping.
     */
    private val modelsInProgress = mutableSetOf<ClassName>()

    /**
     * The lower-case entry name becomes the last package segment of generated models, so models
     * land in ".models.request" or ".models.response".
     */
    enum class WSModelType {
        request,
        response
    }
    /**
     * Entry names are compared as-is to operation.method, so only the lower-case strings get,
     * post, put and delete pick their own annotation; any other method maps to POST.
     */
    enum class RestMethodType {
        get,
        post,
        put,
        delete
    }

    /**
     * name is the constant name inside the generated Routes object and url is the path string,
     * without its leading slash, that it holds.
     */
    data class RouteModel(val name: String, val url: String)
    /**
     * Pairs a generated model class with the model whose property refers to it; parentClassName is
     * null for a model built at the top level. buildWSModel uses the parent to keep only its own
     * direct children.
     */
    data class ClassNameModel(val className: ClassName, val parentClassName: ClassName?)

    /**
     * Shared state for one generation run: processSwaggerDoc fills swagger, wsConfig, validRoutes
     * and the two model maps, and buildWSModel later fills responseModelMap, which
     * buildApiInterface reads.
     */
    class SwaggerHandler {
        lateinit var swagger: SwaggerCustom
            private set
        private lateinit var wsConfig: EMWebserviceConfig

        /**
         * Route path to its Swagger path entry, limited to the routes chosen by the web-service
         * config; both the model collection and the API interface iterate only these.
         */
        var validRoutes: Map<String, PathCustom> = mutableMapOf()

        /**
         * Keyed by definition name, so a model used by several operations is stored once and later
         * builds one class.
         */
        var requestModels = mutableMapOf<String, ModelCustom>()
        var responseModels = mutableMapOf<String, ModelCustom>()
        val responseModelMap = mutableMapOf<String, ClassName>()
        val requestModelMap = mutableMapOf<String, ClassName>()

        fun getWSConfig(): EMWebserviceConfig = wsConfig

        /**
         * Returns false, leaving every field unset, when there is no web-service config or its
         * swaggerUrl is null or empty; getWSConfig and swagger must not be used after a false
         * result because their lateinit fields would throw on access.
         */
        fun processSwaggerDoc(): Boolean {
            if (EMAppConfigManager.getWebServiceConfig()?.swaggerUrl.isNullOrEmpty()) {
                return false
            }

            // The earlier check proved the config non-null, so the assertion cannot fail unless
            // the config manager returns a different value on this second call.
            wsConfig = EMAppConfigManager.getWebServiceConfig()!!

            // Sets a JVM-wide system property before the parser is created; it stays set after
            // this method returns.
            System.setProperty("debugParser", "true")

            val parser = SwaggerParserCustom()

            // Parses the document at the configured URL; a parse failure propagates out of
            // buildWebService.
            swagger = parser.read(wsConfig.swaggerUrl)
            // The config decides which paths count as valid routes; routes left out here get
            // neither models nor API methods.
            validRoutes = wsConfig.getRoutesFromSwagger(swagger)

            for ((routeName, path) in validRoutes) {
                for (operation in path.operations) {
                    if (operation.parameters != null) {
                        for (param in operation.parameters) {
                            if (param is BodyParameter) {
                                // Only body parameters with a $ref schema are collected; an
                                // inline schema is skipped.
                                val refModel = param.schema as? RefModel ?: continue
                                val refKey = refModel.simpleRef
                                // Only definitions that are ModelImplCustom are kept; the
                                // definition name is copied into model.name because buildWSModel
                                // uses it as the class and file name.
                                if (swagger.definitions[refKey] is ModelImplCustom) {
                                    val model = swagger.definitions[refKey] as ModelImplCustom
                                    model.name = refKey
                                    requestModels[refKey] = model
                                }
                            }
                        }
                    }

                    if (operation.responses != null) {
                        for (item in operation.responses) {
                            val st = item.value.schema
                            // Only responses whose schema is a direct $ref are collected; array or
                            // inline response schemas add no model.
                            if (st is RefProperty) {
                                val key = st.simpleRef
                                if (swagger.definitions[key] is ModelImplCustom) {
                                    val model = swagger.definitions[key] as ModelImplCustom
                                    model.name = key
                                    responseModels[key] = model
                                }
                            }
                        }
                    }
                }
            }
            return true
        }
    }

    /**
     * Returns the generated request model classes followed by the response model classes, or an
     * empty list when processSwaggerDoc finds no Swagger URL. The API class and module are written
     * as a side effect, and their names are not part of the result.
     */
    fun buildWebService(): List<ClassName> {
        val swaggerHandler = SwaggerHandler()
        val processResult = swaggerHandler.processSwaggerDoc()
        if (!processResult) {
            return emptyList()
        }

        val wsConfig = swaggerHandler.getWSConfig()

        val requestModelForConstructor = mutableListOf<ClassName>()
        val responseModelForConstructor = mutableListOf<ClassName>()

        // Request models are built before response models, so when a name exists in both, the
        // response class is the one left in responseModelMap and used later for @Body types.
        val requestClasses = buildWSModels(swaggerHandler, swaggerHandler.requestModels.values, WSModelType.request)
        val responseClasses = buildWSModels(swaggerHandler, swaggerHandler.responseModels.values, WSModelType.response)

        requestModelForConstructor.addAll(requestClasses)
        responseModelForConstructor.addAll(responseClasses)

        // Runs only after both model passes, because buildApiInterface looks up parameter and
        // return types in responseModelMap.
        val apiRetrofitClassRef = buildWSApiClass(swaggerHandler, wsConfig)
        buildApiModule(apiRetrofitClassRef)

        // Appends the response classes after the request classes so a single list is returned.
        requestModelForConstructor.addAll(responseModelForConstructor)
        return requestModelForConstructor
    }

    /**
     * Flattens the classes generated for each top-level model; each result holds the model itself
     * and its direct referenced children.
     */
    private fun buildWSModels(
        swaggerHandler: SwaggerHandler,
        validModels: Collection<ModelCustom>,
        type: WSModelType
    ): List<ClassName> {
        val modelClassList = mutableListOf<ClassName>()

        for (model in validModels) {
            val res = buildWSModel(swaggerHandler, model, type)
            modelClassList.addAll(res.map { it.className })
        }

        return modelClassList
    }

    /**
     * Writes one Kotlin class file for model and returns it plus the direct children it
     * referenced, each tagged with its parent. Example: Order → Customer → Address. Address
     * returns [(Address, Customer)]. Customer keeps that entry and returns [(Address, Customer),
     * (Customer, Order)]. Order keeps only (Customer, Order) and returns [(Customer, Order),
     * (Order, parentClassName)]. Every nested file is still written on the way down. A model
     * reached again after its build finished is generated and written again.
     */
    private fun buildWSModel(
        swaggerHandler: SwaggerHandler,
        model: ModelCustom,
        type: WSModelType,
        parentClassName: ClassName? = null
    ): List<ClassNameModel> {
        val modelClassList = mutableListOf<ClassNameModel>()

        // Models with these names, and definitions that are not ModelImplCustom, produce no class
        // and return an empty list; callers then skip the property that referred to them.
        val ignoredNames = listOf("Void", "Unit")
        if (model !is ModelImplCustom || ignoredNames.contains(model.name)) {
            return modelClassList
        }

        val swagger = swaggerHandler.swagger
        // Request and response copies of the same definition get separate packages, so a model
        // used in both places becomes two classes.
        val packageName = appConfig.basePackagePath + ".models." + type.name
        val modelName = model.name

        // add returns false when this class is already under construction higher up the recursion,
        // as with a model that refers back to itself directly or through others.
        val modelClassRef = ClassName(packageName, modelName)
        // A model already being built is returned by reference only, so cycles end here.
        if (!modelsInProgress.add(modelClassRef)) {
            return mutableListOf(ClassNameModel(modelClassRef, parentClassName))
        }
        val fileSpecBuilder = FileSpec.builder(packageName, modelName)

        val typeSpecBuilder = TypeSpec.classBuilder(modelName)
        val constructorBuilder = FunSpec.constructorBuilder()

        // Each Swagger property becomes both a constructor parameter and a property initialized
        // from it; the property type depends on value.type as handled below.
        for ((propName, value) in model.properties) {
            when (value.type) {
                "ref" -> {
                    if (value is RefProperty) {
                        val key = value.simpleRef
                        // A reference to a missing definition silently drops the property.
                        val subModel = swagger.definitions[key] ?: continue

                        // Set model name
                        if (subModel is ModelImplCustom) {
                            subModel.name = key
                        }

                        // Passes this class as the parent so the returned entry for the submodel
                        // can be recognised below.
                        val subModelClassList: List<ClassNameModel> =
                            buildWSModel(swaggerHandler, subModel, type, modelClassRef)
                        if (subModelClassList.isEmpty()) continue

                        for (subModelClass: ClassNameModel in subModelClassList) {
                            // Keeps only entries whose parent is this class: the referenced model
                            // itself, or the in-progress reference returned for a cycle. Deeper
                            // descendants, which carry their own parent, are dropped here, so one
                            // ref yields one property.
                            if (subModelClass.parentClassName == null || subModelClass.parentClassName != modelClassRef) continue
                            // Add to the current class list
                            modelClassList.add(subModelClass)

                            // Add to the parent class's constructor
                            var propClassRef = subModelClass.className
                            // Only ref properties follow the required flag; an optional reference
                            // becomes a nullable type such as Customer?.
                            if (!value.required) {
                                propClassRef = propClassRef.asNullable()
                            }
                            constructorBuilder.addParameter(ParameterSpec.builder(propName, propClassRef).build())
                            typeSpecBuilder.addProperty(
                                PropertySpec.builder(propName, propClassRef)
                                    .initializer(propName)
                                    .build()
                            )
                        }
                    }
                }
                "array" -> {
                    // The cast throws ClassCastException if a property reports type "array" but is
                    // not an ArrayProperty.
                    value as ArrayProperty

                    val valueItem = value.items
                    val arrayClassRef = ClassName("kotlin.collections", "List")

                    // Arrays of model references become List<Model>; any other item type is looked
                    // up by its Swagger type name as a primitive List element.
                    if (valueItem is RefProperty) {
                        val key = valueItem.simpleRef
                        val subModel = swagger.definitions[key] ?: continue

                        // Set model name
                        if (subModel is ModelImplCustom) {
                            subModel.name = key
                        }

                        val subModelClassList: List<ClassNameModel> =
                            buildWSModel(swaggerHandler, subModel, type, modelClassRef)
                        if (subModelClassList.isEmpty()) continue

                        for (subModelClass: ClassNameModel in subModelClassList) {
                            if (subModelClass.parentClassName == null || subModelClass.parentClassName != modelClassRef) continue
                            // Add to the current class list
                            modelClassList.add(subModelClass)

                            // Add to the parent class's constructor
                            val propClassName = arrayClassRef.parameterizedBy(subModelClass.className)
                            constructorBuilder.addParameter(ParameterSpec.builder(propName, propClassName).build())
                            typeSpecBuilder.addProperty(
                                PropertySpec.builder(propName, propClassName)
                                    .initializer(propName)
                                    .mutable(true)
                                    .build()
                            )
                        }
                    } else {
                        // This can be a primitive type
                        val dataClassRef = ReflectionUtils.getDataType(valueItem.type)
                        // Array properties are never made nullable, whatever the required flag or
                        // model type.
                        val propClassName = arrayClassRef.parameterizedBy(dataClassRef)
                        constructorBuilder.addParameter(ParameterSpec.builder(propName, propClassName).build())
                        typeSpecBuilder.addProperty(
                            PropertySpec.builder(propName, propClassName)
                                .initializer(propName)
                                .mutable(true)
                                .build()
                        )
                    }
                }
                "object" -> {
                    // Free-form objects are typed as Gson JsonObject and are non-null in both
                    // request and response models.
                    val dataClassRef = JsonObject::class.java
                    constructorBuilder.addParameter(ParameterSpec.builder(propName, dataClassRef).build())
                    typeSpecBuilder.addProperty(
                        PropertySpec.builder(propName, dataClassRef)
                            .initializer(propName)
                            .mutable(true)
                            .build()
                    )
                }
                else -> {
                    // Scalar properties map by Swagger type name through ReflectionUtils.
                    var dataClassRef = ReflectionUtils.getDataType(value.type)

                    // Every scalar in a request model is nullable regardless of required, while
                    // response scalars are non-null, so a response JSON missing such a field gives
                    // a null in a non-null Kotlin property once parsed.
                    if (type == WSModelType.request) {
                        dataClassRef = dataClassRef.asNullable()
                    }

                    constructorBuilder.addParameter(ParameterSpec.builder(propName, dataClassRef).build())
                    typeSpecBuilder.addProperty(
                        PropertySpec.builder(propName, dataClassRef)
                            .initializer(propName)
                            .mutable(true)
                            .build()
                    )
                }
            }
        }

        val primaryConstructor = constructorBuilder.build()
        // A Kotlin data class needs at least one primary-constructor parameter, so a model with no
        // usable properties is generated as a plain class.
        if (primaryConstructor.parameters.isNotEmpty()) {
            typeSpecBuilder.addModifiers(KModifier.DATA)
        }
        typeSpecBuilder.primaryConstructor(primaryConstructor)
        // The file is written before the model leaves modelsInProgress, so a cycle still sees it
        // as in progress during the whole build.
        fileSpecBuilder.addType(typeSpecBuilder.build()).build().writeTo(writeToFile)

        // Request models are also looked up here when building @Body parameters
        when (type) {
            // Both branches use the same map, which is the one buildApiInterface reads for @Body
            // parameter types.
            WSModelType.request -> swaggerHandler.responseModelMap[modelName] = modelClassRef
            WSModelType.response -> swaggerHandler.responseModelMap[modelName] = modelClassRef
        }

        // This model's own entry goes last, after its children, and carries the caller's class as
        // parent so the caller's filter accepts it.
        modelClassList.add(ClassNameModel(modelClassRef, parentClassName))
        // Removing the class lets a later, unrelated reference build it again.
        modelsInProgress.remove(modelClassRef)
        return modelClassList
    }

    private fun buildApiModule(apiServiceClassName: ClassName) {
        val packageName = appConfig.basePackagePath + ".di.module"
        val moduleName = appConfig.appLevelAcronym + "ApiModule"

        val fileSpecBuilder = FileSpec.builder(packageName, moduleName)
        val moduleTypeSpecBuilder = TypeSpec.classBuilder(moduleName)
            .addAnnotation(AnnotationSpec.builder(Module::class).build())

        // The generated body calls the service's one-argument constructor, matching the
        // constructor that buildWSApiClass generates.
        val providesFuncSpec = FunSpec.builder("provideQPApiService")
            .addAnnotation(AnnotationSpec.builder(Provides::class).build())
            .addParameter(
                ParameterSpec.builder("apiRetrofit", Retrofit::class)
                    .addAnnotation(
                        AnnotationSpec.builder(Named::class)
                            .addMember(CodeBlock.of("%T.RETROFIT_API", ApiModule::class))
                            .build()
                    )
                    .build()
            )
            .addCode("return %T(apiRetrofit)\n", apiServiceClassName)
            .returns(apiServiceClassName)
            .build()

        moduleTypeSpecBuilder.addFunction(providesFuncSpec)

        fileSpecBuilder.addType(moduleTypeSpecBuilder.build())

        val fileSpec = fileSpecBuilder.build()
        fileSpec.writeTo(writeToFile)
    }

    /**
     * Writes one file containing the Routes object, the Api interface and a service class that
     * extends BaseRetrofitHandler<Api> and passes apiRetrofit.createInstance() to its superclass.
     * Returns the service class name for buildApiModule.
     */
    private fun buildWSApiClass(swaggerHandler: SwaggerHandler, wsConfig: EMWebserviceConfig): ClassName {
        val packageName = appConfig.basePackagePath + ".comms.webservices"
        val serviceName = appConfig.appLevelAcronym + "ApiService"

        val fileSpecBuilder = FileSpec.builder(packageName, serviceName)
        val typeSpecBuilder = TypeSpec.classBuilder(serviceName)

        val apiInterfaceData = this.buildApiInterface(swaggerHandler)
        val apiInterface = apiInterfaceData.first as TypeSpec
        // The interface gets a ClassName with no package, so it is written as the bare name Api
        // and resolves to the interface declared in the same file.
        val serviceClassRef = ClassName("", apiInterface.name!!)
        val routes = apiInterfaceData.second as List<RouteModel>
        val routesSpec = buildRoutesDefinition(routes)

        val baseClassRef = BaseRetrofitHandler::class.asClassName()
        // The superclass is parameterized with the interface type, tying the handler to that
        // Retrofit API.
        val superApiRef1 = baseClassRef.parameterizedBy(serviceClassRef)

        typeSpecBuilder
            .primaryConstructor(
                FunSpec.constructorBuilder()
                    .addParameter(
                        ParameterSpec.builder("apiRetrofit", Retrofit::class)
                            .build()
                    ).build()
            )
            .superclass(superApiRef1)
            .addSuperclassConstructorParameter(CodeBlock.of("apiRetrofit.createInstance()"))
            .addType(
                TypeSpec.companionObjectBuilder()
                    .addProperty(
                        PropertySpec.builder("TAG", stringType)
                            .initializer("$serviceName::class.java.simpleName")
                            .build()
                    )
                    .build()
            )

        fileSpecBuilder.addType(routesSpec)
        fileSpecBuilder.addType(apiInterface)
        fileSpecBuilder.addType(typeSpecBuilder.build())
        // createInstance appears only inside a code string, so KotlinPoet cannot infer its import,
        // and it is added explicitly.
        fileSpecBuilder.addImport("com.fenlavo.emobakotlin.services.api", "createInstance")

        val fileSpec = fileSpecBuilder.build()
        fileSpec.writeTo(writeToFile)
        return ClassName(packageName, serviceName)
    }

    /**
     * Builds a separate "RestService" file that extends EMRestService. It embeds its own copies of
     * Routes and the Api interface and wires config, auth and logging in an init block.
     * buildWebService does not call it.
     */
    private fun buildWebServiceClass(swaggerHandler: SwaggerHandler, wsConfig: EMWebserviceConfig) {
        val packageName = appConfig.basePackagePath + ".comms.webservices"
        val serviceName = appConfig.appLevelAcronym + "RestService"

        val fileSpecBuilder = FileSpec.builder(packageName, serviceName)
        val typeSpecBuilder = TypeSpec.classBuilder(serviceName)

        val apiInterfaceData = this.buildApiInterface(swaggerHandler)
        val apiInterface = apiInterfaceData.first as TypeSpec
        val serviceClassRef = ClassName("", apiInterface.name!!)
        val routes = apiInterfaceData.second as List<RouteModel>
        val routesSpec = buildRoutesDefinition(routes)

        // The generated body joins protocol, "://", host, the Swagger basePath, a slash and the
        // route. With basePath "/v1" and route "users" the result ends in "/v1/users". A null
        // basePath leaves only the slash before the route.
        val getServiceUrl = FunSpec.builder("getServiceUrl")
            .addModifiers(KModifier.OVERRIDE)
            .addParameter(ParameterSpec.builder("route", stringType).build())
            .returns(stringType)
            .addCode(
                "return %L + \"://\"+%L+\"${swaggerHandler.swagger.basePath ?: ""}/\"+%L",
                "${appConfig.appLevelAcronym}AppState.appEnvironment.protocol()",
                "${appConfig.appLevelAcronym}AppState.appEnvironment.url()",
                "route"
            )
            .build()

        val listClass = ClassName("kotlin.collections", "List")
        val interceptorType = Interceptor::class.java.asTypeName()

        val listOfInterceptors = listClass.parameterizedBy(interceptorType)

        // attemptSaveWebSession
        val attemptSaveWebSession = FunSpec.builder("attemptSaveWebSession")
            .addModifiers(KModifier.OVERRIDE)
            .addParameter(ParameterSpec.builder("rawJson", stringType).build())
            .build()

        // attemptFetchRefreshToken
        val attemptFetchRefreshToken = FunSpec.builder("attemptFetchRefreshToken")
            .addModifiers(KModifier.OVERRIDE)
            .addParameter(ParameterSpec.builder("loggingInterceptors", listOfInterceptors).build())
            .addCode(CodeBlock.of("authService.refreshToken()\n"))
            .build()

        // getTokenAuthenticator
        val getTokenAuthenticator = FunSpec.builder("getTokenAuthenticator")
            .addModifiers(KModifier.OVERRIDE)
            .addParameter(ParameterSpec.builder("loggingInterceptors", listOfInterceptors).build())
            .returns(Authenticator::class.java.asTypeName().asNullable())
            .addCode("return null")
            .build()

        // BuildConfig is taken from the app's base package; its DEBUG flag switches request
        // logging on in the generated config.
        val buildConfigClassRef = ClassName("${appConfig.basePackagePath}", "BuildConfig")

        // The accessToken getter always reads authService.getAccessToken(), so the null
        // initializer only seeds the backing field.
        typeSpecBuilder
            .primaryConstructor(
                FunSpec.constructorBuilder()
                    .addParameter(
                        ParameterSpec.builder("context", Context::class)
                            .build()
                    )
                    .addParameter(
                        ParameterSpec.builder("authService", IEMAuthentication::class)
                            .build()
                    ).build()
            )
            .addProperty(
                PropertySpec.builder("accessToken", stringType.asNullable())
                    .addModifiers(KModifier.OVERRIDE)
                    .initializer("null")
                    .mutable(true)
                    .getter(FunSpec.getterBuilder().addStatement("return authService.getAccessToken()").build())
                    .build()
            )
            .addProperty(PropertySpec.builder("context", Context::class)
                .initializer("context")
                .build()
            )
            .addProperty(PropertySpec.builder("authService", IEMAuthentication::class)
                .initializer("authService")
                .addModifiers(KModifier.PRIVATE)
                .build())
            .superclass(EMRestService::class)
            .addType(routesSpec)
            .addType(apiInterface)
            .addFunction(getServiceUrl)
            .addFunction(attemptSaveWebSession)
            .addFunction(attemptFetchRefreshToken)
            .addFunction(getTokenAuthenticator)
            .addProperty(
                PropertySpec.builder("restApi", serviceClassRef.asNullable())
                    .mutable(true)
                    .initializer("null")
                    .build()
            )
            .addInitializerBlock(
                CodeBlock.builder()
                    .add(
                        "config = %T()\n" +
                                "\t\t\t.setAuthorizationKey(\"${wsConfig.authorizationKey}\")\n" +
                                "\t\t\t.setAuthorizationValueKey(\"${wsConfig.authorizationValueKey}\")\n" +
                                "\t\t\t.setRefreshTokenRoute(\"${wsConfig.refreshRoute}\")\n" +
                                "\t\t\t.setLoggingEnabled(%T.DEBUG)\n" +
                                "\t\t\t.setLoggingLevel(%T.Level.BODY)\n" +
                                "\t\t\t.setRetryEnabled(${wsConfig.retryEnabled})\n" +
                                "\t\t\t.setRetryRoutes(mutableListOf(${wsConfig.retryRoutes.joinToString(",")}))\n",
                        EMRestService.EMRestConfig::class,
                        buildConfigClassRef,
                        HttpLoggingInterceptor::class
                    )
                    .beginControlFlow("if (${appConfig.appLevelAcronym}AppState.appEnvironment == %T.Development)", ApplicationEnv::class)
                    .add("setAdditionalInterceptors(listOf(%T(context)) as List<%T>)", ChuckInterceptor::class, Interceptor::class)
                    .endControlFlow()
                    .add("restApi = getRetrofit(context).create(%T::class.java)", serviceClassRef)
                    .build()
            )
            .addType(
                TypeSpec.companionObjectBuilder()
                    .addProperty(
                        PropertySpec.builder("TAG", stringType)
                            .initializer("$serviceName::class.java.simpleName")
                            .build()
                    )
                    .build()
            )

        fileSpecBuilder.addType(typeSpecBuilder.build())

        val fileSpec = fileSpecBuilder.build()
        fileSpec.writeTo(writeToFile)
    }

    /**
     * Builds the Retrofit interface "Api" with one abstract method per operation of every valid
     * route, and returns it with the route constants that its annotations refer to.
     */
    private fun buildApiInterface(swaggerHandler: SwaggerHandler): Pair<TypeSpec, MutableList<RouteModel>> {
        val typeSpecBuilder = TypeSpec.interfaceBuilder("Api")
        val routes = mutableMapOf<String, RouteModel>()

        for (item in swaggerHandler.validRoutes) {
            val routeName = item.key
            val routeSpec = item.value

            for (operation in routeSpec.operations) {
                // Method names come from operationId with a lower-case first letter; two
                // operations with the same id would produce clashing methods.
                val methodName = operation.operationId.beginWithLowerCase()

                val funSpecBuilder = FunSpec.builder(methodName)
                    .addModifiers(KModifier.ABSTRACT)

                // An unknown or differently cased method string falls back to POST.
                val annotationClass = when (operation.method) {
                    RestMethodType.get.name -> GET::class.java
                    RestMethodType.post.name -> POST::class.java
                    RestMethodType.put.name -> PUT::class.java
                    RestMethodType.delete.name -> DELETE::class.java
                    else -> POST::class.java
                }

                // The return type is Observable<Model> only when the 200 response references a
                // model that was built; otherwise the method returns Call<ResponseBody>.
                val successRes = operation.responses[RES_CODE_SUCCESS]
                val successResType = successRes?.schema
                val successSimpleResType = (successResType as? RefProperty)?.simpleRef
                val successResClass = swaggerHandler.responseModelMap[successSimpleResType]
                val singleRef = Observable::class.java.asClassName()
                val callRef = Call::class.java.asClassName()
                val returnType = if (successResClass != null) {
                    singleRef.parameterizedBy(successResClass)
                } else {
                    callRef.parameterizedBy(ResponseBody::class.java.asClassName())
                }

                val routeUrl = routeName.removePrefix("/")
                // Turns a path into a constant name. For example "/users/{id}/avatar" becomes
                // "users/{id}/avatar", then "USERS/{ID}/AVATAR", then "USERS_ID_AVATAR". Any other
                // character outside A–Z, 0–9 and underscore, such as "-", becomes "_".
                val routeKey = routeUrl.uppercase().replace("/", "_").replace("{", "").replace("}", "")
                    .replace(Regex("[^A-Z0-9_]"), "_")
                // Keyed by constant name, so several operations on one path share an entry, and
                // two paths that normalise to the same key keep the last URL.
                routes[routeKey] = RouteModel(routeKey, routeUrl)

                // The verb annotation points at the Routes constant rather than a string literal,
                // so Routes must be emitted in the same file, as both callers do.
                funSpecBuilder.addAnnotation(
                    AnnotationSpec.builder(annotationClass)
                        .addMember("Routes.$routeKey")
                        .build()
                )

                // A multipart consumes entry gets @Multipart, and its formData parameters below
                // are then annotated with @Part instead of @Field.
                val isMultipart = operation.consumes?.contains("multipart/form-data") == true
                if (isMultipart) {
                    funSpecBuilder.addAnnotation(Multipart::class)
                }

                // Parameters are matched on both their parsed class and their in value, and each
                // kind gets the matching Retrofit annotation; parameters of any other kind are
                // left out of the method.
                if (operation.parameters != null && operation.parameters.isNotEmpty()) {
                    for (parameter in operation.parameters) {
                        when (parameter) {
                            is BodyParameter -> {
                                if (parameter.`in` == "body") {
                                    val refModel = parameter.schema as? RefModel ?: continue
                                    val refKey = refModel.simpleRef
                                    // Throws if no class was generated for the referenced name,
                                    // for example when its definition is not ModelImplCustom.
                                    val paramClass = swaggerHandler.responseModelMap[refKey]!!

                                    funSpecBuilder.addParameter(
                                        ParameterSpec.builder(parameter.name, paramClass)
                                            .addAnnotation(Body::class)
                                            .build()
                                    )
                                }
                            }
                            is PathParameter -> {
                                if (parameter.`in` == "path") {
                                    // Path and query parameters become nullable only when the spec
                                    // marks them as not required.
                                    var paramClass = ReflectionUtils.getDataType(parameter.type ?: "")

                                    if (!parameter.required) {
                                        paramClass = paramClass.asNullable()
                                    }

                                    funSpecBuilder.addParameter(
                                        ParameterSpec.builder(parameter.name, paramClass)
                                            .addAnnotation(
                                                AnnotationSpec.builder(Path::class)
                                                    .addMember("\"${parameter.name}\"")
                                                    .build()
                                            )
                                            .build()
                                    )
                                }
                            }
                            is QueryParameter -> {
                                if (parameter.`in` == "query") {
                                    var paramClass = ReflectionUtils.getDataType(parameter.type ?: "")

                                    if (!parameter.required) {
                                        paramClass = paramClass.asNullable()
                                    }

                                    funSpecBuilder.addParameter(
                                        ParameterSpec.builder(parameter.name, paramClass)
                                            .addAnnotation(
                                                AnnotationSpec.builder(Query::class)
                                                    .addMember("\"${parameter.name}\"")
                                                    .build()
                                            )
                                            .build()
                                    )
                                }
                            }
                            is FormParameter -> {
                                if (parameter.`in` == "formData") {

                                    // File form fields are typed as MultipartBody.Part; other form
                                    // fields map by their Swagger type name.
                                    val paramClass  = if (parameter.type == "file") {
                                        MultipartBody.Part::class.java.asTypeName()
                                    } else {
                                        ReflectionUtils.getDataType(parameter.type)
                                    }

                                    val formAnnotation = AnnotationSpec.builder(if (isMultipart) Part::class else Field::class)
                                    // Retrofit requires a @Part parameter of type
                                    // MultipartBody.Part to carry no part name, so only file parts
                                    // in a multipart method are left unnamed.
                                    if (!(isMultipart && parameter.type == "file")) {
                                        formAnnotation.addMember("\"${parameter.name}\"")
                                    }
                                    funSpecBuilder.addParameter(
                                        ParameterSpec.builder(parameter.name, paramClass)
                                            .addAnnotation(formAnnotation.build())
                                            .build()
                                    )
                                }
                            }
                        }
                    }
                }

                funSpecBuilder.returns(returnType)
                typeSpecBuilder.addFunction(funSpecBuilder.build())
            }
        }
        // The interface and the deduplicated routes are returned together so callers can emit both
        // into one file.
        return typeSpecBuilder.build() to routes.values.toMutableList()
    }

    /**
     * Emits an object with one const String per route, holding the route URL, which the API
     * annotations reference as Routes.KEY.
     */
    private fun buildRoutesDefinition(routes: List<RouteModel>): TypeSpec {
        val typeSpecBuilder = TypeSpec.objectBuilder("Routes")

        for (route in routes) {
            // The URL is placed inside quotes without escaping, so a path containing a quote or a
            // dollar sign would end up verbatim in the generated source.
            val key = route.name.uppercase()
            typeSpecBuilder.addProperty(
                PropertySpec.builder(key, stringType)
                    .addModifiers(KModifier.CONST)
                    .mutable(false)
                    .initializer("\"${route.url}\"")
                    .build()
            )
        }

        return typeSpecBuilder.build()
    }
}
