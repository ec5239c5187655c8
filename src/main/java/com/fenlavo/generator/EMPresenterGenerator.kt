/*
 * Generates the source file for a fragment's presenter class with KotlinPoet, and skips it when
 * that file already exists. buildPresenter assembles a class that implements IEMBasePresenter. Its
 * primary constructor takes context, fragmentView and view and, when a handler class is given,
 * handler, in that order; each parameter is also kept as a private read-only property of the same
 * name. The class gets an empty initializeView override and is written under writeToFile.
 */
package com.fenlavo.generator

import android.content.Context
import android.view.View
import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.fragments.base.presenters.IEMBasePresenter
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier.OVERRIDE
import com.squareup.kotlinpoet.KModifier.PRIVATE
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asClassName
import java.io.File

class EMPresenterGenerator(
        val appConfig: EMAppConfig
) {
    /**
     * A null handlerClassName means the presenter gets neither a handler parameter nor a handler
     * property.
     */
    fun buildPresenter(
            presenterClassName: ClassName,
            fragmentView: ClassName,
            handlerClassName: ClassName? = null
    ) {
        val fileSpec = FileSpec.builder(
                presenterClassName.packageName,
                presenterClassName.simpleName
        )

        val classSpec = TypeSpec.classBuilder(presenterClassName.simpleName)

        val contextTypeName = Context::class.asClassName()
        val viewTypeName = View::class.asClassName()

        val constructorSpec = FunSpec.constructorBuilder()

        // The initializer names the constructor parameter of the same name, which lets KotlinPoet
        // emit it as a private val inside the primary constructor instead of as a separate
        // property in the class body.
        val contextPropertySpec = PropertySpec
                .builder("context", contextTypeName)
                .addModifiers(PRIVATE)
                .mutable(false)
                .initializer("context")
                .build()
        classSpec.addProperty(contextPropertySpec)

        constructorSpec.addParameter("context", contextTypeName)

        val fragmentViewPropertySpec = PropertySpec
                .builder("fragmentView", fragmentView)
                .addModifiers(PRIVATE)
                .mutable(false)
                .initializer("fragmentView")
                .build()
        classSpec.addProperty(fragmentViewPropertySpec)
        constructorSpec.addParameter("fragmentView", fragmentView)

        val viewPropertySpec = PropertySpec
                .builder("view", viewTypeName)
                .addModifiers(PRIVATE)
                .mutable(false)
                .initializer("view")
                .build()
        classSpec.addProperty(viewPropertySpec)
        constructorSpec.addParameter("view", viewTypeName)

        // If fragment has dependencies
        if (handlerClassName != null) {
            val handlerPropertySpec = PropertySpec
                    .builder("handler", handlerClassName)
                    .addModifiers(PRIVATE)
                    .mutable(false)
                    .initializer("handler")
                    .build()
            classSpec.addProperty(handlerPropertySpec)

            constructorSpec.addParameter("handler", handlerClassName)
        }

        // The override is built without any statements, so the generated initializeView has an
        // empty body for the developer to fill in.
        val initializeViewOverrideSpec = FunSpec
                .builder("initializeView")
                .addModifiers(OVERRIDE)
                .build()

        classSpec
                .primaryConstructor(constructorSpec.build())
                .addSuperinterface(IEMBasePresenter::class.asClassName())
                .addFunction(initializeViewOverrideSpec)

        // For package com.example.presenters and simple name HomePresenter, this resolves to
        // com/example/presenters/HomePresenter.kt under writeToFile, which is the same place
        // FileSpec.writeTo puts the file.
        val targetFilePath = writeToFile.resolve(
                "${presenterClassName.packageName.replace(".", "/")}/${presenterClassName.simpleName}.kt"
        )
        // Build presenter only if it not already exists
        if (!File(targetFilePath.path).exists()) {
            // A presenter already on disk is never overwritten, so edits made to it survive
            // reruns, and later changes to this builder do not reach it.
            val interfaceSpec = fileSpec.addType(classSpec.build())
                    .build()
            interfaceSpec.writeTo(writeToFile)
        }
    }
}
