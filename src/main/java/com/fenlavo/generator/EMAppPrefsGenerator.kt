/*
 * Generates an EMPrefs subclass that stores a WebSession under a fixed key and is reached through
 * a lazily created companion instance. The file is written only when it does not yet exist.
 */
package com.fenlavo.generator

import android.content.Context
import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.models.reponse.WebSession
import com.fenlavo.emobakotlin.services.prefs.EMPrefs
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asTypeName

class EMAppPrefsGenerator(val appConfig: EMAppConfig) {

  fun buildAppPrefs() {
    // The class lands in a comms subpackage: basePackagePath com.example and acronym AB give
    // com.example.comms.ABPrefs.
    val className = ClassName("${appConfig.basePackagePath}.comms", "${appConfig.appLevelAcronym}Prefs")
    val fileSpec = FileSpec.builder(
      className.packageName,
      className.simpleName
    )

    // The constructor's context is forwarded to the EMPrefs constructor.
    val prefsClassBuilder = TypeSpec.classBuilder(className.simpleName)
      .primaryConstructor(
        FunSpec.constructorBuilder()
          .addParameter("context", Context::class)
          .build()
      )
      .superclass(EMPrefs::class)
      .addSuperclassConstructorParameter("context", Context::class)

    // PrefKeys holds the storage key shared by the webSession getter and setter.
    val prefKeysObject = TypeSpec.objectBuilder("PrefKeys")
      .addProperty(
        PropertySpec.builder("WEB_SESSION", String::class)
          .mutable(false)
          .initializer("\"webSession\"")
          .build()
      )
      .build()
    prefsClassBuilder.addType(prefKeysObject)

    // Handle Session
    val webSessionProp = PropertySpec.builder("webSession", WebSession::class.java.asTypeName().asNullable())
      .mutable(true)
      .getter(
        FunSpec.getterBuilder()
          .addStatement("return getObject(%T::class.java, PrefKeys.WEB_SESSION) as %T", WebSession::class.java, WebSession::class.java)
          .build()
      )
      .setter(
        FunSpec.setterBuilder()
          .addParameter("value", WebSession::class.java.asTypeName().asNullable())
          .addStatement("setObject(PrefKeys.WEB_SESSION, value)")
          .build()
      )
      .build()

    // webSession has no backing value of its own: it reads through getObject and writes through
    // setObject, both keyed by PrefKeys.WEB_SESSION.
    prefsClassBuilder.addProperty(webSessionProp)

    // clearPrefsForSession is emitted with an empty body.
    prefsClassBuilder.addFunction(
      FunSpec.builder("clearPrefsForSession")
        .build()
    )

    // get keeps one instance: the first call builds it with the given context, and later calls
    // return that same object and ignore their context. Being an operator lets callers write
    // ABPrefs[context].
    val compObject = TypeSpec.companionObjectBuilder()
      .addProperty(
        PropertySpec.builder("instance", className.asNullable())
          .initializer("null")
          .mutable(true)
          .build()
      )
      .addFunction(
        FunSpec.builder("get")
          .addModifiers(KModifier.OPERATOR)
          .addParameter("context", Context::class)
          .returns(className)
          .beginControlFlow("if (instance == null)")
          .addStatement("instance = %T(context)", className)
          .endControlFlow()
          .addStatement("return instance!!")
          .build()
      )
      .build()
    prefsClassBuilder.addType(compObject)

    fileSpec.addType(prefsClassBuilder.build())
    // As with the activity, the file is skipped if it already exists at the package path.
    val destFile = writeToFile.resolve(className.packageName.replace(".", "/") + "/" + className.simpleName + ".kt")
    if (!destFile.exists()) {
      fileSpec.build().writeTo(writeToFile)
    }
  }
}
