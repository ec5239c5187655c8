package com.fenlavo.emobakotlin.di.scopes

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

/**
 * {@link PerActivity} is a scoping annotation. To direct Dagger to limit the components an annotated class, we hook
 * them up to a custom scope.
 */
@Scope
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
