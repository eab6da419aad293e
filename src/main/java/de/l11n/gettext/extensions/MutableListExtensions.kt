/*
 * Conditional add helpers for mutable lists. Each returns true only when an element was actually
 * added. The check runs first, and the provider or function runs only when it passes.
 */
package de.l11n.gettext.extensions

import java.util.function.Function

/**
 * The caller has already built obj, but && skips add when condition is false. For example, passing
 * false returns false and leaves the list unchanged.
 */
fun <T : Any> MutableList<T>.addIfConditionMet(obj: T, condition: Boolean) : Boolean = condition && this.add(obj)
fun <T : Any, C : Any> MutableList<T>.addFromProviderIfConditionMet(param: C, provider: Function<C, T>, condition: Function<C, Boolean>) : Boolean {
    if(condition.apply(param)) {
        val new = provider.apply(param)
        return this.add(new)
    }
    return false
}

/**
 * C is unbounded, so the null check is what ensures func receives a non-null argument.
 */
fun <T : Any, C> MutableList<T>.addResultIfParamNotNull(parameter: C?, func: Function<C, T>) : Boolean {
    if(parameter != null) {
        val new = func.apply(parameter)
        return this.add(new)
    }
    return false
}

/**
 * Named-argument form of [MutableList.addIfConditionMet].
 */
@JvmName("addIfConditionMetTo")
fun <T : Any> addIfConditionMet(target: MutableList<T>, value: T, condition: Boolean): Boolean =
    target.addIfConditionMet(value, condition)

/**
 * Named-argument form of [MutableList.addFromProviderIfConditionMet].
 */
@JvmName("addFromProviderIfConditionMetTo")
fun <T : Any, C : Any> addFromProviderIfConditionMet(target: MutableList<T>, p: C, block: (C) -> T, condition: (C) -> Boolean): Boolean =
    target.addFromProviderIfConditionMet(p, block, condition)

/**
 * Named-argument form of [MutableList.addResultIfParamNotNull].
 */
@JvmName("addResultIfParamNotNullTo")
fun <T : Any, C> addResultIfParamNotNull(target: MutableList<T>, param: C?, func: (C) -> T): Boolean =
    target.addResultIfParamNotNull(param, func)
