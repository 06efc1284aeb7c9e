package com.zenvevo.tpvmoney.allinone.enterprise;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import binding.Binding;
import holder.IndexedHolder;

/**
 * Forwards an activity result to EnterpriseActivity.handleActivityResult; the argument must be an
 * ActivityResult or the cast throws ClassCastException.
 */
public final class EnterpriseServiceLoader implements ActivityResultCallback {
    @Override
    public void onActivityResult(Object obj) {
        EnterpriseActivity.handleActivityResult((ActivityResult) obj);
    }

    /**
     * Returns a fixed one-element list in place of a service lookup; any failure while building it
     * is rethrown as ServiceConfigurationError, the error ServiceLoader iteration raises.
     */
    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e10) {
            throw new ServiceConfigurationError(e10.getMessage(), e10);
        }
    }

    public static HashMap createSingleEntryMap(Class clazz, Binding binding) {
        HashMap map = new HashMap<>();
        map.put(clazz, binding);
        return map;
    }

    public static IndexedHolder createHolderFromMap(HashMap hashMap, int i3) {
        // The unmodifiable copy is built but not kept
        Collections.unmodifiableMap(new HashMap<>(hashMap));
        return new IndexedHolder(i3);
    }

    /**
     * Same pattern as loadDispatcherFactories, with the Android exception pre-handler as the only
     * entry.
     */
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e10) {
            throw new ServiceConfigurationError(e10.getMessage(), e10);
        }
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    /**
     * Always throws NullPointerException; none of the arguments are read.
     */
    public static void throwNullPointer(Object value, int first, int second, int third) {
        throw null;
    }
}
