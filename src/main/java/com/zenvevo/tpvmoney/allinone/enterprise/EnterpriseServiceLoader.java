/*
 * Gathers small static helpers alongside an activity-result callback that hands each result to
 * EnterpriseActivity.handleActivityResult. Two loaders each return an iterator over one freshly
 * built coroutine handler, wrapping any construction failure in a ServiceConfigurationError. The
 * other helpers build a one-entry map, wrap an index in an IndexedHolder, join two strings or
 * throw.
 */
package com.zenvevo.tpvmoney.allinone.enterprise;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import binding.Binding;
import holder.IndexedHolder;

public final class EnterpriseServiceLoader implements ActivityResultCallback {
    @Override
    public void onActivityResult(Object result) {
        // The cast throws ClassCastException if the callback is handed anything other than an
        // ActivityResult.
        EnterpriseActivity.handleActivityResult((ActivityResult) result);
    }

    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new AndroidDispatcherFactory()).iterator();
        } catch (Throwable e) {
            // Any Throwable from the constructor, errors included, is rethrown as
            // ServiceConfigurationError with the original kept as its cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static HashMap createSingleEntryMap(Class clazz, Binding binding) {
        HashMap map = new HashMap<>();
        map.put(clazz, binding);
        return map;
    }

    public static IndexedHolder createHolderFromMap(HashMap hashMap, int index) {
        // The unmodifiable copy is built but not kept
        Collections.unmodifiableMap(new HashMap<>(hashMap));
        return new IndexedHolder(index);
    }

    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new AndroidExceptionPreHandler()).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static String concatStrings(String first, String second) {
        // A null argument is appended as the text "null" by Java string concatenation.
        return first + second;
    }

    public static void throwNullPointer(Object value, int first, int second, int third) {
        // Throws a NullPointerException with no message on every call, whatever the arguments.
        throw new NullPointerException();
    }
}
