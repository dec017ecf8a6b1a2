package com.torsarix.homewifi.di.modules

import android.arch.lifecycle.ViewModel

import dagger.MapKey

import kotlin.reflect.KClass

/**
 * Map key of the ViewModel providers bound in ViewModelModule.
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)
