/*
 * Dagger scope annotation, kept at runtime, that shares one instance per scoped component.
 */
package com.torsarix.homewifi.di.scopes

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
