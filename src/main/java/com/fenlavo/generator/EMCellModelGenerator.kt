/*
 * Generates Kotlin source for list cell model classes, plus a matching XML item layout for each,
 * from a JSON definition, using KotlinPoet. buildCellModels reads the cell definitions and
 * resolves each one's backing model type through getModelClassName. buildCellModel then emits a
 * class extending RListItemModel with a nested ViewHolder, setupCell, unbindCell and
 * styleDidUpdate overrides and a hash property. It also fills the item template's placeholder with
 * one view per outlet. Existing source and layout files are kept unless the matching flag in
 * EMCellModelGeneratorConfig asks for them to be replaced.
 */
package com.fenlavo.generator

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenlavo.emobakotlin.config.models.EMAppConfig
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.services.models.EMCellModelsConfig
import com.fenlavo.emobakotlin.utils.JSONUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.jaychang.srv.SimpleViewHolder
import com.squareup.kotlinpoet.ClassName
import com.squareup.kotlinpoet.FileSpec
import com.squareup.kotlinpoet.FunSpec
import com.squareup.kotlinpoet.KModifier
import com.squareup.kotlinpoet.PropertySpec
import com.squareup.kotlinpoet.TypeSpec
import com.squareup.kotlinpoet.asTypeName
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter

class EMCellModelGenerator(
    private val appConfig: EMAppConfig,
    private val config: EMCellModelGeneratorConfig = EMCellModelGeneratorConfig()
) {
    /**
     * Both flags default to false, so a second run leaves hand-edited cell classes and layouts
     * untouched; they are mutable, so callers can switch them after construction.
     */
    class EMCellModelGeneratorConfig(
        var overwriteCellModel: Boolean = false,
        var overwriteCellLayout: Boolean = false
    )

    /**
     * Gson parse errors and file I/O errors from reading or writing propagate to the caller, while
     * a missing definition file is treated as nothing to generate.
     */
    @Throws(Exception::class)
    fun buildCellModels(
        apiResponseClasses: List<ClassName>,
        dbModelClasses: List<ClassName>
    ) {
        val cellModelConfigFile = File("$rootDir/assets/app_definitions/cell_models.json")
        if (!cellModelConfigFile.exists()) return

        val jsonCellModels = cellModelConfigFile.readText()
        val cellModelsConfig = JSONUtils.gson.fromJson(
            jsonCellModels,
            EMCellModelsConfig::class.java
        )

        /**
         * Generated classes go into the models.cells subpackage of the app's base package, named
         * exactly as the definition's cellViewClassName.
         */
        for (cellModel in cellModelsConfig.cellViews) {
            buildCellModel(
                ClassName(
                    "${appConfig.basePackagePath}.models.cells",
                    cellModel.cellViewClassName.toString()
                ), getModelClassName(cellModel, apiResponseClasses, dbModelClasses),
                cellModel
            )
        }
    }

    /**
     * API response classes take priority over database classes when both lists contain a simple
     * name equal to the configured one. If neither matches, a class of that name under the
     * models.data subpackage is assumed. modelClassName is asserted non-null there, so a
     * definition without one fails on the fallback path.
     */
    private fun getModelClassName(
        cellModel: EMCellModelsConfig.EMCellModelConfig, apiResponseClasses: List<ClassName>,
        dbModelClasses: List<ClassName>
    ): ClassName {
        val apiModelClassNames = apiResponseClasses.map { it.simpleName }
        val dbModelClassNames = dbModelClasses.map { it.simpleName }
        var modelClassName: ClassName? = null

        if (apiModelClassNames.contains(cellModel.modelClassName)) modelClassName =
            apiResponseClasses.find { it.simpleName == cellModel.modelClassName }
        else if (dbModelClassNames.contains(cellModel.modelClassName)) modelClassName =
            dbModelClasses.find { it.simpleName == cellModel.modelClassName }

        if (modelClassName == null)
            modelClassName =
                ClassName("${appConfig.basePackagePath}.models.data", cellModel.modelClassName!!)

        return modelClassName
    }

    private fun buildCellModel(
        cellModelClass: ClassName, modelClassName: ClassName,
        cellModel: EMCellModelsConfig.EMCellModelConfig
    ) {
        // The generated code refers to the app's R class for both the layout passed to the
        // superclass and the view ids.
        val rClassName = ClassName(appConfig.basePackagePath!!, "R")
        // Derives the layout name from the class name, e.g. ProductCellModel lowercases to
        // productcellmodel, loses cellmodel and becomes item_product; the XML written further down
        // uses the same name.
        val itemCellLayoutName = "item_${cellModelClass.simpleName.toLowerCase().replace("cellmodel", "")}"

        // File
        val cellModelFile = FileSpec.builder(cellModelClass.packageName, cellModelClass.simpleName)

        // Class
        val cellModelTypeBuilder = TypeSpec.classBuilder(cellModelClass.simpleName)
            .addModifiers(KModifier.OPEN)
            .superclass(RListItemModel::class.java)
            .addSuperclassConstructorParameter("%T.layout.$itemCellLayoutName", rClassName)
            .primaryConstructor(
                FunSpec.constructorBuilder().addParameter("model", modelClassName).build()
            )
            .addProperty(
                PropertySpec.builder("model", modelClassName)
                    .initializer("model").build()
            )

        // ViewHolder
        val viewHolder = TypeSpec.classBuilder("ViewHolder")
            .primaryConstructor(FunSpec.constructorBuilder().addParameter("v", View::class).build())
            .superclass(SimpleViewHolder::class.java)
            .addSuperclassConstructorParameter("v")

        // Each outlet becomes a ViewHolder property named after its outletId, initialised by
        // findViewById on R.id with that same id, so outletId must be a valid Kotlin identifier
        // and Android resource name.
        for (view in cellModel.outlets) {
            val outletName = view.name
            val viewClassName = view.outletType
            val outletId = view.outletId
            viewHolder.addProperty(
                PropertySpec.builder(outletId, viewClassName)
                    .initializer("v.findViewById(%T.id.$outletId)", rClassName)
                    .build()
            )
        }

        // ViewHolder
        cellModelTypeBuilder.addType(viewHolder.build())

        // Hash Property
        val hashProperty = PropertySpec.builder("hash", String::class)
            .mutable(true)
            .addModifiers(KModifier.OVERRIDE)
            .getter(
                FunSpec.getterBuilder().addStatement("return \"\"").build()
            )
            .setter(
                FunSpec.setterBuilder().addParameter("value", String::class).build()
            ).build()

        // Style Functions
        val styleDidUpdateFunction = FunSpec.builder("styleDidUpdate")
            .addModifiers(KModifier.OVERRIDE)
            .addParameter("holder", SimpleViewHolder::class.java)
            .addParameter("position", Int::class.java)
            .addParameter("context", Context::class.java)
            .addParameter("payload", Any::class.asTypeName().asNullable())
            .addParameter("style", EMStyleConfig::class)

        // setupCell, unbindCell and styleDidUpdate each open an if(holder is ViewHolder) block
        // here and close it below, so any statement added in between runs only for this cell's own
        // holder type.
        val setupCellFunction = FunSpec.builder("setupCell")
            .addModifiers(KModifier.OVERRIDE)
            .addParameter("holder", SimpleViewHolder::class.java)
            .addParameter("position", Int::class.java)
            .addParameter("context", Context::class.java)
            .addParameter("payload", Any::class.asTypeName().asNullable())

        val unbindCellFunction = FunSpec.builder("unbindCell")
            .addModifiers(KModifier.OVERRIDE)
            .addParameter("holder", SimpleViewHolder::class.java)
            .addParameter("position", Int::class.java)
            .beginControlFlow("if(holder is ViewHolder)")

        setupCellFunction.beginControlFlow("if(holder is ViewHolder)")
        styleDidUpdateFunction.beginControlFlow("if(holder is ViewHolder)")

        for (view in cellModel.outlets) {
            val outletName = view.name
            val viewClassName = view.outletType
            val outletId = view.outletId

            // Outlets without a bound model property get a ViewHolder field and a layout view but
            // no assignment in setupCell.
            val modelMemberProperty = view.property
            if (modelMemberProperty != null) {
                val propType = modelMemberProperty.type
                val propName = modelMemberProperty.name

                // An ImageView outlet is always set from the model's iconResId, regardless of the
                // configured property; any other outlet gets its text set, using the property
                // directly when its type is "String" and through toString() otherwise.
                val propValueSetter =
                    if (viewClassName == ImageView::class.asTypeName()) "setImageResource(model.iconResId!!)"
                    else "text = model.${if (propType == "String") propName else "$propName.toString()"}"
                setupCellFunction.addStatement(
                    "holder.${outletId}.$propValueSetter",
                )
            }
        }

        // Closes the three if blocks opened above; the begin and end calls must stay paired or
        // KotlinPoet produces unbalanced braces.
        unbindCellFunction.endControlFlow()
        setupCellFunction.endControlFlow()
        styleDidUpdateFunction.endControlFlow()

        cellModelTypeBuilder
            .addFunction(unbindCellFunction.build())
            .addFunction(setupCellFunction.build())
            .addFunction(styleDidUpdateFunction.build())
            .addProperty(hashProperty)
            .addFunction(
                FunSpec.builder("onCreateViewHolder")
                    .addModifiers(KModifier.OVERRIDE)
                    .addParameter("parent", ViewGroup::class.java)
                    .addParameter("cellView", View::class.java)
                    .returns(SimpleViewHolder::class.java)
                    .addStatement("return ViewHolder(cellView)")
                    .build()
            )

        val cellModelFilePath =
            "${cellModelClass.packageName.replace(".", "/")}/${cellModelClass.simpleName}.kt"

        // The existence check looks at the same path that FileSpec.writeTo would produce under
        // writeToFile, since package segments become directories.
        val cellModelPathFile = writeToFile.resolve(cellModelFilePath)
        val cellModelRelativePath = cellModelPathFile.path
        val cellModelFileSpec =
            cellModelFile.addType(cellModelTypeBuilder.build())
                .build()
        if (config.overwriteCellModel || !File(cellModelRelativePath).exists())
            cellModelFileSpec.writeTo(writeToFile)

        // Create Cell Layout XML File
        val itemTemplatePath = "$emobaRootDir/assets/templates/item_template.xml"
        // The layout goes into the app's res/layout directory under the name the generated class
        // already passes to RListItemModel, so the two stay in sync.
        val itemLayoutPath = "$rootDir/res/layout/$itemCellLayoutName.xml"
        val itemLayoutFile = File(itemLayoutPath)
        val itemTemplateFile = File(itemTemplatePath)

        var layoutXml = itemTemplateFile.readText()
        val layoutViews = mutableListOf<String>()

        // Each outlet becomes a full-width, wrap-content element whose tag is the outlet's type
        // name and whose id matches the ViewHolder's findViewById lookup.
        for (view in cellModel.outlets) {
            val viewClassName = view.outletType
            val outletId = view.outletId
            layoutViews.add(
                """<$viewClassName
        android:id="@+id/$outletId"
        android:layout_width="match_parent"
        android:layout_height="wrap_content"/>"""
            )
        }
        // Views are separated by a blank line and a tab, then substituted for every {content}
        // occurrence in the template; with no outlets the placeholder is replaced by nothing.
        val replacedContent = layoutViews.joinToString("\n\n\t")
        layoutXml = layoutXml.replace("{content}", replacedContent)

        if (config.overwriteCellLayout || !itemLayoutFile.exists()) {
            itemLayoutFile.createNewFile()

            // FileOutputStream truncates an existing file, so with overwriteCellLayout set the
            // previous layout is fully replaced; use closes the writer and flushes the buffered
            // output.
            PrintWriter(FileOutputStream(itemLayoutFile).bufferedWriter()).use {
                it.print(layoutXml)
            }
        }
    }
}
